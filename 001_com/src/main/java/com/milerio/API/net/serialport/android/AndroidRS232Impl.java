/*
 * Serial-port transport. Connect opens the port, starts a reader task that copies each chunk read
 * into process, and then sends the protocol's connect message. The two-argument send writes to the
 * port. For messages expecting a reply, it holds sendMsgLock so only one request is pending,
 * stores it in info and waits on its event, which process sets when a frame ID matches. disConnect
 * and close clear isConnected, which ends the reader loop, and then close the port.
 */
package com.milerio.API.net.serialport.android;

import android_serialport_api.SerialPort;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.Util;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.ICommunication;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.net.ReceiveBuffer;
import com.milerio.API.net.SendMessageCallbackHandle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidRS232Impl extends ICommunication {

    private SerialPort serialPort;


    private String ComPort;
    private int BaudRate;
    /**
     * Each successful Connect submits one long-running reader task to this pool.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public AndroidRS232Impl(String COM, int Baud) {
        ComPort = COM;
        BaudRate = Baud;
        receiveBuffer = new ReceiveBuffer();
    }

    /**
     * isconnecting is true while Connect runs, and a second call during that time returns false at
     * once.
     */
    private boolean isconnecting = false;
    public boolean tryConnect = true;

    @Override
    public boolean Connect() {

        if (isconnecting) return false;
        isconnecting = true;
        try {
            serialPort = new SerialPort(new File(ComPort), BaudRate, 0);
            // isConnected is set before the reader starts, because the reader loop runs only while
            // it is true.
            isConnected = true;
            cachedThreadPool.execute(new Runnable() {

                @Override
                public void run() {

                    int byteCount = 0;

                    InputStream in = serialPort.getInputStream();
                    while (isConnected) {

                        try {

                            // With a null stream, continue skips the 1 ms sleep, so the loop
                            // retries without pausing.
                            if (null == in) {
                                continue;
                            }
                            try {

                                // A fresh 1024-byte buffer is read each pass, and only the
                                // byteCount bytes read are copied, so process never sees stale or
                                // unused bytes. A return of -1 or 0 passes nothing on.
                                byte[] buffer = new byte[1024];
                                byteCount = in.read(buffer);
                                if (byteCount > 0) {
                                    byte[] realData = new byte[byteCount];
                                    System.arraycopy(buffer, 0, realData, 0, byteCount);
                                    process(realData);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                // disConnect clears isConnected, so the reader loop ends after
                                // this pass.
                                disConnect();
                            }
                            Thread.sleep(1);

                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }


                    }
                }
            });
            // Connect returns true whatever this send returns. If the connect message expects a
            // reply, Connect blocks until it arrives or times out.
            send(iProcess.getConnectMessage());


            isconnecting = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            isconnecting = false;
            return false;
        }

    }

    /**
     * Serialises requests that wait for a reply, because info can hold only one pending entry at a
     * time.
     */
    private Object sendMsgLock = new Object();

    public void send(IMessage msg, SendMessageCallbackHandle callback) {
        // Reports the failure and returns without sending.
        if (!isConnected && callback != null) {
            callback.SendMessageFailed();
            return;
        }
        try {


            if (msg.getIsReturn()) {
                synchronized (sendMsgLock) {
                    messageInfo newInfo = new messageInfo();
                    newInfo.msg = msg;
                    newInfo.ev = new AutoResetEvent();
                    synchronized (lockinfo) {
                        info = newInfo;
                    }
                    SerialPortManager.sendToPort(serialPort, msg.getTransmitterData());
                    // info still refers to newInfo here, because any other reply-waiting request
                    // is held back by sendMsgLock.
                    boolean received = info.ev.waitone(info.msg.getTimeout());
                    if (received) {
                        msg.setStatusCode(MsgStatusCode.Success);
                    } else {

                        msg.setStatusCode(MsgStatusCode.Timeout);
                    }

                    if (callback != null) {
                        callback.SendMessageCallback(msg);
                    }


                }
            } else {

                // For messages without a reply, the boolean returned by sendToPort picks which
                // callback is invoked.
                if (SerialPortManager.sendToPort(serialPort, msg.getTransmitterData())) {
                    if (callback != null) {
                        callback.SendMessageSuccess();
                    }
                } else if (callback != null) {
                    callback.SendMessageFailed();
                }
            }


        } catch (Exception ex) {
            // Any exception during the send is logged and reported through SendMessageFailed.
            ex.printStackTrace();
            if (callback != null) {
                callback.SendMessageFailed();
            }
        }
    }

    /**
     * Unlike the BLE client, SendMessageCallback sets success even when the status is Timeout, so
     * true here means the request finished and getStatusCode must be checked.
     */
    @Override
    public boolean send(IMessage msg) {

        final boolean[] isSuc = {false};
        send(msg, new SendMessageCallbackHandle() {
            @Override
            public void SendMessageCallback(IMessage exmsg) {
                msg.setIsReturn(exmsg.getIsReturn());
                msg.setReceivedData(exmsg.getReceivedData());
                msg.setStatusCode(exmsg.getStatusCode());
                isSuc[0] = true;
            }

            @Override
            public void SendMessageSuccess() {
                isSuc[0] = true;
            }

            @Override
            public void SendMessageFailed() {
                isSuc[0] = false;
            }

        });

        // 阻塞 等待
        if (msg.getIsReturn()) {
            // The loop sleeps only when SendMessageFailed left isSuc false, adding up to the
            // message timeout before returning false.
            int waitcount = msg.getTimeout() / 100;
            while (!isSuc[0] && waitcount > 0) {
                waitcount--;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuc[0];
    }

    @Override
    public void sendBuffer(byte[] buffer) {

    }

    @Override
    public void close() throws IOException {
        if (isConnected) {
            isConnected = false;
            serialPort.close();
        }
    }

    @Override
    public boolean disConnect() {
        // Resetting isconnecting lets a later Connect run again.
        isconnecting = false;
        if (isConnected) {
            isConnected = false;
            serialPort.close();
        }
        // Returns true once the port is closed or was not connected.
        return true;
    }

    @Override
    public void process(byte[] buffer) {
        Util.convertByteArrayToHexString(buffer);
        List<byte[]> list = iProcess.parse(buffer);

        if (list != null && list.size() > 0) {
            IMessageNotification messageNotification;
            for (byte[] current : list) {
                boolean isMatch = false;
                synchronized (lockinfo) {
                    if (info != null && !info.isDone) {
                        int msgid = iProcess.getMessageID(current);
                        isMatch = (msgid == (msgid & info.msg.getMessageID()));
                        // A match also needs a non-null event, since the waiting sender is
                        // released through it.
                        if (isMatch && info.ev != null) {
                            info.msg.setReceivedData(current);
                            info.isDone = true;
                            info.ev.set();
                            continue;
                        }

                    }
                }
                messageNotification = null;
                // Errors from parsing or from the handler are not caught here. The reader loop's
                // outer catch logs them, and the rest of this buffer's frames are dropped.
                messageNotification = iProcess.parseMessageNotification(current);
                boolean canNotify = OnMsgReceived != null && messageNotification != null;
                if (canNotify) {
                    OnMsgReceived.msgReceivedHandle(messageNotification);
                }


            }

        }
    }
}
