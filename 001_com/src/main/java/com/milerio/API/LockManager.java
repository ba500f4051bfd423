/*
 * Builds five-byte lock-board command frames and sends them through a SerialPortManager, with open
 * and data listeners that the caller supplies in initLockConnect. Each frame is a start byte, a
 * board address, a lock address or zero, a command byte, and then the XOR of those four. Every
 * send method returns silently while no manager exists, so initLockConnect must run first.
 */
package com.milerio.API;

import android_serialport_api.SerialPortManager;
import android_serialport_api.callback.OnOpenSerialPortListener;
import android_serialport_api.callback.OnSerialPortDataListener;

import java.io.File;

public class LockManager{
    private SerialPortManager manager;
    /**
     * Has a void return type, so it is an ordinary method and not a constructor; initLockConnect
     * creates the manager when it is null.
     */
    public void LockManager() throws Exception {
        manager = new SerialPortManager(null, 0,0);

    }


    public void initLockConnect(String path, int baud, OnOpenSerialPortListener onOpenSerialPortListener, OnSerialPortDataListener onSerialPortDataListener) throws Exception {
        if(manager == null) { manager = new SerialPortManager(null, 0,0); }
        manager.setOnOpenSerialPortListener(onOpenSerialPortListener);
        manager.setOnSerialPortDataListener(onSerialPortDataListener);
        manager.openSerialPort(new File(path), baud);
    }

    public void checkSingleLockState(int boardAddr, int lockAddr) {
        if(manager  == null) return;
        byte[]  data = new byte[]{-128, 1,1, 51, -78};
        data[1] = (byte) boardAddr;
        data[2] = (byte) lockAddr;
        // Example for board 1, lock 1: 0x80 ^ 0x01 ^ 0x01 ^ 0x33 = 0x33.
        data[4] = (byte)(data[0] ^ data[1] ^ data[2] ^ data[3]);

        manager.sendBytes(data);
    }

    public void checkAllLockState(int boardAddr) {
        if(manager  == null) return;
        byte[] data = new byte[]{ -128, 1, 0, 51, -78 };
        data[1] = (byte) boardAddr;
        data[4] = (byte)(data[0] ^ data[1] ^ data[2] ^ data[3]);
        manager.sendBytes(data);
    }

    public void openSingleLock(int boardAddr, int lockAddr) {
        if(manager  == null) return;
        byte[] data = new byte[]{-118, 1,1, 17, 0};
        data[1] = (byte) boardAddr;
        data[2] = (byte) lockAddr;
        data[4] = (byte)(data[0] ^ data[1] ^ data[2] ^ data[3]);
        manager.sendBytes(data);
    }

    public void checkBoardOnline(int boardAddr) {
        if(manager  == null) return;
        // The initial last byte is always overwritten by the checksum below.
        byte[] data = new byte[]{-127, 1, 1, -103, 24};
        data[1] = (byte) boardAddr;
        data[4] = (byte)(data[0] ^ data[1] ^ data[2] ^ data[3]);
        manager.sendBytes(data);
    }


    /**
     * A failure to close is only printed, and manager stays set.
     */
    public void disConnect() {
        if(manager  != null) {
            try {
                manager.closeSerialPort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
