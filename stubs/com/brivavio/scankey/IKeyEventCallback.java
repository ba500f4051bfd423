package com.brivavio.scankey;

import android.os.RemoteException;

/**
 * Stand-in for the Brivavio scan key service's callback interface, an AIDL interface in the vendor
 * SDK (not served by any registry). Stub is the base a client extends.
 */
public interface IKeyEventCallback {
	void onKeyDown(int keyCode) throws RemoteException;

	void onKeyUp(int keyCode) throws RemoteException;

	abstract class Stub implements IKeyEventCallback {
	}
}
