/*
 * Opens a serial device at a stored path and baud rate, then polls it from a reader task on a
 * static thread pool, passing each chunk of bytes to process. send writes a frame and, when the
 * message expects a reply, registers a pending request under lockinfo and blocks on its event. It
 * stops waiting when process matches a parsed frame by message ID or when the message's timeout
 * runs out. Parsed frames that do not complete the pending request become notifications for
 * OnMsgReceived. Path and baud are static, so the last constructed instance sets them for every
 * instance, and Connect must succeed before send has a port to write to.
 */
package com.milerio.API.net;

import android.util.Log;

import android_serialport_api.SerialPort;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.ICommunication;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("all")
/**
 * 连接设备:COM串口通信类
 * 
 *
 */
public class RS232  extends ICommunication
{
    /**
     * Each instance gets its own ReceiveBuffer, but the path and baud overwrite the static values
     * any instance uses on its next Connect.
     */
    public RS232(String COM, int Baud)
    {
        ComPort = COM;
        BaudRate = Baud;
        receiveBuffer = new ReceiveBuffer();
    }

    /**
     * Static connect guard for all instances: set on the first attempt and cleared only by
     * disConnect.
     */
    private static boolean isconnecting = false;
    public static boolean tryConnect = true;
    private static String ComPort;
    private static int BaudRate;

    private SerialPort serialPort;
    /**
     * Shared by every instance; each successful Connect submits one reader task to it.
     */
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * Returns false if the guard is set, true once the port opens and the reader is submitted, and
     * false if opening throws.
     */
    public boolean Connect()
    {
        if (isconnecting)
            return false;
        isconnecting = true;

        try
        {
            serialPort = new SerialPort(new File(ComPort),BaudRate, 0);
            isConnected = true;

            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    InputStream in = serialPort.getInputStream();
                    // The loop ends only when close or disConnect clears isConnected.
                    while(isConnected)
                    {
                        try{
                            if (null == in) {
                                Log.d("LockControl", "ReadThread inputstream is null break");
                                continue;
                            }
                            byte[] readBuffer = new byte[0];
                            try {
                                int bytesNum = in.available();
                                if (bytesNum > 0) {
                                    int maxSize = 1024;
                                    // Caps one read at 1024 bytes. For example, with 3000 bytes
                                    // available, 1024 are read now and the rest on later passes.
                                    if(bytesNum > maxSize){
                                        bytesNum = maxSize;
                                    }
                                    readBuffer = new byte[bytesNum];

                                    int len = in.read(readBuffer);

                                    if (len > 0) {
                                        // Trims to the count actually read, so parse never sees
                                        // unused zero bytes. A 512-byte buffer filled with 300
                                        // bytes is copied down to 300.
                                        process(len < readBuffer.length ? Arrays.copyOf(readBuffer, len) : readBuffer);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // An I/O failure clears isConnected through disConnect, which ends
                                // the loop.
                                disConnect();
                            }
                            Thread.sleep(1);
                        }catch(Exception ex)
                        {
                            Log.d("LockControl", "ReadThread IOException e: "+ ex.toString());
                            ex.printStackTrace();
                        }
                    }
                }
            });

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }
    
    @Override
    public boolean send(final IMessage msg)
    {
        // The pending request is set up before the frame is written. If no reply is expected the
        // method returns false, even though the frame was sent.
        if(msg.getIsReturn()) {
            // Replaces any earlier pending request, so only the latest reply-expecting send can be
            // matched.
            synchronized(lockinfo)
            {
                info = new messageInfo();
                info.msg=msg;
                info.ev=new AutoResetEvent();
            }
        }
        SerialPortManager.sendToPort(serialPort, msg.getTransmitterData());
        if(msg.getIsReturn()) {
            try
            {
                // Returns true only if process calls set on this event before the timeout.
                boolean waiting = info.ev.waitone(info.msg.getTimeout());
                if(waiting==true)
                {
                     msg.setStatusCode(MsgStatusCode.Success);
                    return true;
                }
                else
                {
                     msg.setStatusCode(MsgStatusCode.Timeout);
                    return false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }
    
    @Override
    public void process(byte[] buffer) {
        IMessageNotification messageNotification=null;
        // One chunk can yield zero, one or several frames.
        List<byte[]> list= iProcess.parse(buffer);
        if(list!=null&&list.size()>0) {
        for (byte[] current:list)
        {
             
                synchronized(lockinfo)
                {
                    if(info!=null&&!info.isDone)
                    {
                        int msgid=iProcess.getMessageID(current);
                        // A frame matches when every bit of its ID is also set in the pending ID.
                        // Pending 0x0F accepts 0x05, since 0x05 & 0x0F is 0x05, but rejects 0x10.
                        if (msgid == (msgid & info.msg.getMessageID()))
                        {
                            info.msg.setReceivedData( current);
                            info.isDone=true;
                            info.ev.set();
                            messageNotification=null;
                            // A matched reply is consumed here and is not also raised as a
                            // notification.
                            continue;
                        }
                    }
                }
                try
                {
                    // A parse or handler exception is logged, and the remaining frames are still
                    // processed.
                    messageNotification=iProcess.parseMessageNotification(current);
                    if (OnMsgReceived!=null&&messageNotification != null)
                        OnMsgReceived.msgReceivedHandle(messageNotification);
                }
                 catch (Exception e)
                 {
                     Log.d("xby",e.getMessage());
                 }
            }
            }
        }
    @Override
    public void close() throws IOException {
        // Leaves the connect guard set, so a later Connect returns false until disConnect runs.
        if(isConnected)
        {
            isConnected=false;
            serialPort.close();
        }
    }

    @Override
    public boolean disConnect() {
        // Clearing the guard lets Connect open the port again.
        isconnecting = false;
        if(isConnected)
        {
            isConnected=false;
            serialPort.close();
        }
        // Returns true once the port is closed or was not connected.
        return true;
    }
}
