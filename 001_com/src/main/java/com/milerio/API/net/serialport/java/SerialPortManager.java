package com.milerio.API.net.serialport.java;

import gnu.io.RXTXPort;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serial-port helper of RS232JavaImpl over gnu.io (nrjavaserial).
 */
public class SerialPortManager {

    /**
     * Opens the port at the given baud rate, 8 data bits, 1 stop bit, no parity. Returns null when
     * the port cannot be opened, e.g. when the device does not exist.
     */
    public static final SerialPort openPort(String portName, int baudrate) {
        SerialPort serialPort = null;
        try {
            // Opened by its device name, so ports that gnu.io does not enumerate (a pty such as
            // /dev/pts/3) open as well.
            serialPort = new RXTXPort(portName);
            serialPort.setSerialPortParams(baudrate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
                    SerialPort.PARITY_NONE);
            return serialPort;
        } catch (Exception e) {
            e.printStackTrace();
            if (serialPort != null) {
                serialPort.close();
            }
            return null;
        }
    }

    /**
     * Write errors are logged and give false. A request sent this way then ends as a Timeout.
     */
    static boolean sendToPort(SerialPort serialPort, byte[] order) {
        try {
            OutputStream out = serialPort.getOutputStream();
            out.write(order);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Non-blocking read of all the bytes available. It returns an empty array when nothing is
     * available.
     */
    static byte[] readFromPort(SerialPort serialPort) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            InputStream in = serialPort.getInputStream();
            int bytesNum = in.available();
            while (bytesNum > 0) {
                byte[] readBuffer = new byte[bytesNum];
                int len = in.read(readBuffer);
                if (len <= 0) {
                    break;
                }
                data.write(readBuffer, 0, len);
                bytesNum = in.available();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data.toByteArray();
    }

    /**
     * The listener is called on gnu.io's monitor thread each time data arrives.
     */
    static void addListener(SerialPort port, final DataAvailableListener dataAvailableListener) {
        try {
            port.addEventListener(new SerialPortEventListener() {
                @Override
                public void serialEvent(SerialPortEvent event) {
                    if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
                        dataAvailableListener.dataAvailable();
                    }
                }
            });
            port.notifyOnDataAvailable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DataAvailableListener {
        void dataAvailable();
    }
}
