/*
 * openSerialPort opens a SerialPort with the flags kept from the constructor and reports success
 * or failure to the open listener. It then starts a daemon thread that polls the input every 10 ms
 * and passes chunks of up to 1024 bytes to the data listener until closeSerialPort clears
 * mReading. sendBytes writes and flushes, then passes the sent bytes to onDataSend.
 */
package android_serialport_api;

import android_serialport_api.callback.OnOpenSerialPortListener;
import android_serialport_api.callback.OnSerialPortDataListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android_serialport_api.SerialPortManager (outside code that no registry serves):
 * opens a SerialPort, reads it on its own thread and reports through the callback listeners.
 */
public class SerialPortManager {

    private final int mFlags;
    private OnOpenSerialPortListener mOnOpenSerialPortListener;
    private OnSerialPortDataListener mOnSerialPortDataListener;
    private SerialPort mSerialPort;
    private volatile boolean mReading;

    /**
     * Opens nothing: the port opens in openSerialPort, with these flags.
     */
    public SerialPortManager(File device, int baudrate, int flags) {
        mFlags = flags;
    }

    public void setOnOpenSerialPortListener(OnOpenSerialPortListener listener) {
        mOnOpenSerialPortListener = listener;
    }

    public void setOnSerialPortDataListener(OnSerialPortDataListener listener) {
        mOnSerialPortDataListener = listener;
    }

    /**
     * Returns false, after onFailure, when the device cannot be opened.
     */
    public boolean openSerialPort(File device, int baudRate) {
        if (device.exists() && !(device.canRead() && device.canWrite())) {
            if (mOnOpenSerialPortListener != null) {
                mOnOpenSerialPortListener.onFailure(device, OnOpenSerialPortListener.Status.NO_READ_WRITE_PERMISSION);
            }
            return false;
        }
        try {
            mSerialPort = new SerialPort(device, baudRate, mFlags);
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnOpenSerialPortListener != null) {
                mOnOpenSerialPortListener.onFailure(device, OnOpenSerialPortListener.Status.OPEN_FAIL);
            }
            return false;
        }
        if (mOnOpenSerialPortListener != null) {
            mOnOpenSerialPortListener.onSuccess(device);
        }
        mReading = true;
        final InputStream in = mSerialPort.getInputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    // Polls, so closeSerialPort stops the thread without waiting for data.
                    while (mReading) {
                        int available = in.available();
                        if (available <= 0) {
                            Thread.sleep(10);
                            continue;
                        }
                        int len = in.read(buffer, 0, Math.min(available, buffer.length));
                        if (len > 0 && mOnSerialPortDataListener != null) {
                            byte[] data = new byte[len];
                            System.arraycopy(buffer, 0, data, 0, len);
                            mOnSerialPortDataListener.onDataReceived(data);
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    if (mReading) {
                        e.printStackTrace();
                    }
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    /**
     * Returns false when no port is open or the write fails.
     */
    public boolean sendBytes(byte[] sendBytes) {
        if (mSerialPort == null) {
            return false;
        }
        try {
            mSerialPort.getOutputStream().write(sendBytes);
            mSerialPort.getOutputStream().flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (mOnSerialPortDataListener != null) {
            mOnSerialPortDataListener.onDataSend(sendBytes);
        }
        return true;
    }

    public void closeSerialPort() {
        mReading = false;
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }
}
