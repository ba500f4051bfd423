package com.brivavio.scankey;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Brivavio handheld's scan key service (vendor SDK, not served by any registry).
 * A client registers a callback for a comma-separated list of key codes; keyEvent plays a press or
 * release of the handheld's key (a test or a run gives it).
 */
public class ScanKeyService {
	private static final ScanKeyService instance = new ScanKeyService();

	private final List<IKeyEventCallback> callbacks = new ArrayList<IKeyEventCallback>();
	private final List<List<String>> keyCodes = new ArrayList<List<String>>();

	public static ScanKeyService getInstance() {
		return instance;
	}

	public synchronized void registerCallback(IKeyEventCallback callback, String keys) {
		callbacks.add(callback);
		keyCodes.add(Arrays.asList(keys.split(",")));
	}

	public synchronized void keyEvent(int keyCode, boolean down) throws RemoteException {
		for (int i = 0; i < callbacks.size(); i++) {
			if (keyCodes.get(i).contains(String.valueOf(keyCode))) {
				if (down) {
					callbacks.get(i).onKeyDown(keyCode);
				} else {
					callbacks.get(i).onKeyUp(keyCode);
				}
			}
		}
	}
}
