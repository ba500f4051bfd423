/*
 * Static helpers around android_serialport_api: listing device paths, closing a port, writing a
 * command with a hex log line, and a non-blocking read capped at 1024 bytes. AndroidRS232Impl
 * writes through sendToPort.
 */
package com.milerio.API.net.serialport.android;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import com.milerio.API.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class SerialPortManager {

    public static final ArrayList<String> findPorts() {

        SerialPortFinder mSerialPortFinder = new SerialPortFinder();
        // Each path from SerialPortFinder is copied in order; with no devices the returned list is
        // empty.
        String[] portList = mSerialPortFinder.getAllDevicesPath();
        ArrayList<String> portNameList = new ArrayList<String>();

        if (portList.length > 0) {
            String portName;
            for (int i = 0; i < portList.length; i++) {
                portName = portList[i];
                portNameList.add(portName);
            }
        }
        return portNameList;
    }

    public static void closePort(SerialPort serialPort) {
        // A null port is ignored, so this can be called on a port that was never opened.
        if (serialPort != null) {
            serialPort.close();
        }
    }

    /**
     * Write errors are logged and give false. A request sent this way then ends as a Timeout.
     */
    static boolean sendToPort(SerialPort serialPort, byte[] order) {
        OutputStream out = null;
        try {
            out = serialPort.getOutputStream();
            System.out.println("发送指令：" + Util.convertByteArrayToHexString(order));
            out.write(order);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    static byte[] readFromPort(SerialPort serialPort) {

        InputStream in = null;
        byte[] readBuffer = new byte[0];

        try {
            in = serialPort.getInputStream();
            // available reports what can be read without blocking, and the read is capped at 1024
            // bytes. With 3000 bytes waiting, one call returns 1024 and leaves the rest for the
            // next call. When nothing is waiting, or on an IOException, the result is an empty
            // array.
            int bytesNum = in.available();
            if (bytesNum > 0) {
                bytesNum = bytesNum > 1024 ? 1024 : bytesNum;
                readBuffer = new byte[bytesNum];
                // read may fill fewer bytes than were requested, so the array is cut to the bytes read.
                int readNum = in.read(readBuffer);
                if (readNum < bytesNum) {
                    readBuffer = Arrays.copyOf(readBuffer, Math.max(readNum, 0));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return readBuffer;
    }

    static void addListener(SerialPort port, final DataAvailableListener dataAvailableListener) {
    }

    /**
     * Callback interface carrying a no-argument notice that data can be read; it takes no bytes,
     * so the receiver reads them itself.
     */
    public interface DataAvailableListener {
        void dataAvailable();
    }
}
