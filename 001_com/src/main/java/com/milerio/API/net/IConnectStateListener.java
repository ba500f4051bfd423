/*
 * Callback receiving a boolean connection result from a network client.
 */
package com.milerio.API.net;

public interface IConnectStateListener
{
    void isConnected(boolean result);
}
