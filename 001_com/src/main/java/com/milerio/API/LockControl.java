/*
 * Controls a lock board over a serial port through static state that every caller shares.
 * OpenSerialPort opens the port, starts a reader task on a cached thread pool and sends a
 * drawer-check frame. SendMessage writes raw frames only while isConnected is true. Outgoing
 * frames are five bytes ending in the XOR of the first four. The reader collects incoming bytes,
 * drops any that come before a 0x80 start byte, and sets isAllClosed when a status reply arrives;
 * IsAllClosed checks that flag after sending its query. Close clears isConnected, which ends the
 * reader loop and stops SendMessage, then closes the port.
 */
package com.milerio.API;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LockControl {
    /**
     * Close sets this back to null, which lets a later OpenSerialPort reopen the port.
     */
    static private SerialPort mSerialPort;
    static private OutputStream mOutputStream;
    /**
     * Volatile because the reader thread reads it while callers change it; it is the only stop
     * signal for the read loop.
     */
    static private volatile boolean isConnected = false;
    private static DataHandler mHandler = new DataHandler();
    public static boolean GetIsConnected()
    {
        return isConnected;
    }
    /***打开串口***/
    public static boolean OpenSerialPort(String serialPort, int baudrate) {
        // A second call while the port is open returns true without reopening it or starting
        // another reader.
        if(isConnected && mSerialPort != null)
            return true;
        try {
            // If this constructor throws, isConnected stays false and the catch blocks below only
            // log, so the method returns false.
            mSerialPort = new SerialPort(new File(serialPort), baudrate, 0);
            mOutputStream = mSerialPort.getOutputStream();
            isConnected = true;
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Kept across reads so that a frame split over several reads can be assembled.
                    List<Byte> bufferList = new ArrayList<>();
                    InputStream is = mSerialPort.getInputStream();
                    while (isConnected) {
                        try {
                            if(null == is) {
                                Log.d("LockControl", "ReadThread inputstream is null break");
                                break;
                            }
                            byte[] buffer = new byte[20];

                            // Blocks until bytes arrive; a result of -1 or 0 adds nothing to the
                            // list.
                            int byteCount = is.read(buffer);

                            if (byteCount > 0) {
                                for (int i = 0; i < byteCount; i++) {
                                    bufferList.add(buffer[i]);
                                }
                            }
                            // -128 is 0x80 as a signed Java byte. For example, the bytes 05 80 01
                            // ... leave the list starting at 80.
                            while (bufferList.size() > 0 && bufferList.get(0) != -128) {
                                bufferList.remove(0);
                            }
                            // In a frame of at least seven bytes, index 5 equal to 0x33 marks a
                            // status reply. Index 4 equal to -1 (0xFF) then sets isAllClosed to
                            // true, and any other value sets it to false.
                            if(bufferList.size() >= 7) {
                                if(bufferList.get(5) == 0x33) {
                                    if(bufferList.get(4) == -1)
                                        isAllClosed = true;
                                    else isAllClosed = false;
                                }
                            }
                        } catch (IOException e) {
                            Log.d("LockControl", "ReadThread IOException e: " + e.toString());
                            e.printStackTrace();
                        }
                        // The list is emptied once seven or more bytes have been examined, so a
                        // frame split over several reads is still matched.
                        if (bufferList.size() >= 7) {
                            bufferList.clear();
                        }
                    }
                }
            });
            // Waits 100 ms after submitting the reader task before the first frame is sent.
            Thread.sleep(100);
            CheckDrawer();
            Log.i("DeviceAPI", "serialport open success");
        } catch (IOException ex) {
            Log.i("DeviceAPI", "serialport open fail");
        } catch (SecurityException se) {
            Log.i("DeviceAPI", "serialport open fail , permission denied");
        } catch (InvalidParameterException ipe) {
            Log.i("DeviceAPI", "serialport open fail , invalid param");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // True whenever the port opened, even if the sleep was interrupted.
        return isConnected;
    }

    /**
     * Creates threads on demand; each successful open submits one reader task to it.
     */
    static private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static void Close() {
        try {
            // Cleared first so that SendMessage stops writing and the reader loop exits at its
            // next check before the streams are closed.
            isConnected = false;
            if (mSerialPort == null) {
                return;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mSerialPort.closeStream();
            mSerialPort.close();
            mOutputStream.close();
            // Only the port reference is cleared; the next successful OpenSerialPort replaces
            // mOutputStream.
            mSerialPort = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when not connected, and a write failure is only printed, so callers never see
     * an error.
     */
    public static void SendMessage(byte[] data) {
        if(isConnected) {
            try {
                mOutputStream.write(data);
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes messages whose what is 1 to analysisData, with msg.obj cast to byte[]; other codes
     * are ignored.
     */
    private static class DataHandler extends Handler {
        private static final int HANDLE_RECEIVE_MESSAGE = 1;
        public DataHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_RECEIVE_MESSAGE: {
                    byte[] result = (byte[]) msg.obj;
                    analysisData(result);
                    break;
                }
            }
        }
    }
    public static boolean CheckDrawer() {
        byte[] data = new byte[]{ -127, 1, 1, -103, 0 };
        // The checksum is the XOR of bytes 0 to 3: 0x81 ^ 0x01 ^ 0x01 ^ 0x99 = 0x18 (24).
        data[4] = (byte) (data[0] ^ data[1] ^ data[2] ^ data[3]);
        SendMessage(data);
        return true;
    }

    public static boolean OpenDrawer(byte layerAddr) {
        byte[] data = new byte[]{ -118, 1, 1, 17, 0 };
        data[2] = layerAddr;
        // Byte 2 is replaced by layerAddr before the checksum is taken; for layerAddr 2 it is 0x8A
        // ^ 0x01 ^ 0x02 ^ 0x11 = 0x98.
        data[4] = (byte) (data[0] ^ data[1] ^ data[2] ^ data[3]);
        SendMessage(data);
        return true;
    }

    /**
     * Written by the reader thread and read by IsAllClosed on the caller's thread, hence volatile.
     */
    private static volatile boolean isAllClosed = false;
    public static boolean IsAllClosed(){
        // The checksum is already filled in: 0x80 ^ 0x01 ^ 0x00 ^ 0x33 = 0xB2 (-78).
        byte[] data = new byte[]{-128, 1, 0, 51, -78};
        // Cleared before sending, so the method returns true only if a reply arrives within the
        // one-second wait; the calling thread is blocked for that second.
        isAllClosed = false;
        SendMessage(data);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isAllClosed;
    }
    private static void analysisData(byte[] data){
    }

    /**
     * 读取串口的线程
     */
    private class ReadThread extends Thread {
        // 读取串口的数据
        private List<Byte> bufferList;
        /**
         * Shadows the outer static port and holds the port passed to the constructor.
         */
        private SerialPort mSerialPort;
        private InputStream is;

        /**
         * An exception from getInputStream is printed and leaves is null, which makes run return
         * at once.
         */
        public ReadThread(SerialPort serialPort) {
            try {
                mSerialPort = serialPort;
                is = mSerialPort.getInputStream();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        public void interrupt() {
            try {
                if(null != is) {
                    is.close();
                    is = null;
                }
                if(null != mSerialPort) {
                    mSerialPort.closeStream();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                super.interrupt();
            }
        }

        @Override
        public void run() {
            super.run();
            if(null == is) {
                Log.d("LockControl", "ReadThread inputstream is null");
                return;
            }
            bufferList = new ArrayList<>();
            while (isConnected) {
                try {
                    if(null == is) {
                        Log.d("LockControl", "ReadThread inputstream is null break");
                        continue;
                    }
                    byte[] buffer = new byte[20];

                    int byteCount = is.read(buffer);

                    if (byteCount > 0) {
                        for (int i = 0; i < byteCount; i++) {
                            bufferList.add(buffer[i]);
                        }
                    }
                    while (bufferList.size() > 0 && bufferList.get(0) != -128) {
                        bufferList.remove(0);
                    }
                    // Uses the same frame check as the pool reader.
                    if(bufferList.size() >= 7) {
                        if(bufferList.get(5) == 0x33) {
                            if(bufferList.get(4) == -1)
                                isAllClosed = true;
                            else isAllClosed = false;
                        }
                    }
                } catch (IOException e) {
                    Log.d("LockControl", "ReadThread IOException e: " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
