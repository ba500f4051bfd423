/*
 * Connects to a BLE device through the located IBleService, subscribes to notifications on one
 * characteristic, and routes every notified packet into process. Connect blocks by polling the
 * volatile connecting state until the connect or notify callback settles it, so it has to run off
 * the main thread. send(IMessage) wraps the private send: for a message expecting a reply, it
 * publishes a messageInfo in the shared info field under lockinfo, writes the bytes and waits on
 * that entry's event. process, called from the notification callback, parses frames and hands a
 * frame whose ID matches the pending request to it, signalling the event. Every other frame goes
 * to OnMsgReceived as a notification.
 */
package com.milerio.API.net.bluetooth;

import android.os.SystemClock;

import com.galrenex.app.blesdk.bleservice.IBleCallBack;
import com.galrenex.app.blesdk.bleservice.IBleService;
import com.galrenex.app.blesdk.bleservice.IFeedbackCallBack;
import com.galrenex.app.blesdk.bleservice.INotifyCallBack;
import com.galrenex.app.blesdk.utils.BleServiceLocater;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.SendMessageCallbackHandle;
import com.milerio.API.Util;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.ICommunication;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.net.ReceiveBuffer;

import java.io.IOException;
import java.util.List;

public class BluetoothClient extends ICommunication {
    /**
     * mac holds the colon-separated address built in the constructor; uuid is the characteristic
     * id passed to isNotifiable, setNotify and write.
     */
    private String mac, uuid;

    public BluetoothClient(String mac, String uuid) {
        // Inserts a colon before every third character position, so bare hex pairs become an
        // address: "A1B2C3" gets ':' at index 2 to give "A1:B2C3", then at index 5 to give
        // "A1:B2:C3". The loop stops because 8 is not less than the new length.
        StringBuilder sb = new StringBuilder(mac);
        for (int i = 2; i < sb.length(); i += 3) {
            sb.insert(i, ':');
        }
        this.mac = sb.toString();
        this.uuid = uuid;
        // receiveBuffer is inherited from ICommunication and is initialised here for this
        // transport.
        receiveBuffer = new ReceiveBuffer();
    }

    /**
     * -1 means still pending, 1 means connected and the notify step finished, and 0 means the
     * connect failed. It is volatile because callback threads write it while Connect polls it.
     */
    private volatile int connecting;

    @Override
    public boolean Connect() {
        // Resetting to -1 before connectDevice keeps a result left over from an earlier call from
        // ending the poll at once.
        connecting = -1;
        BleServiceLocater.getService(IBleService.class).connectDevice(mac, new IBleCallBack() {

            //连接成功
            @Override
            public void onSuccess() {
                // 订阅数据
                SystemClock.sleep(300);
                // The state is set to 1 only after setNotify, so the notification setup is queued
                // ahead of a request sent right after Connect returns and its reply is not lost.
                // isNotify arrives on the main thread, so Connect must be called off it.
                BleServiceLocater.getService(IBleService.class).isNotifiable(uuid, new INotifyCallBack() {
                    @Override
                    public void isNotify(boolean isNotify) {
                        System.out.println("isNotify--:" + isNotify);
                        // When the characteristic is not notifiable, setNotify is skipped, but
                        // connecting still becomes 1, so Connect returns true with no
                        // subscription.
                        if (isNotify) {
                            BleServiceLocater.getService(IBleService.class).setNotify(uuid, new IFeedbackCallBack() {
                                //蓝牙收到的数据
                                @Override
                                public void receiveData(byte[] bytes) {
                                    //转换16进制字符串
                                    String receiveBleData = Util.convertByteArrayToHexString(bytes);
                                    System.out.println("收到蓝牙数据:" + receiveBleData);
                                    process(bytes);
                                }

                                //设置失败
                                @Override
                                public void onFail(Throwable throwable) {
                                    throwable.printStackTrace();
                                }

                            });
                        }
                        connecting = 1;
                    }
                });


            }

            @Override
            public void onFail(Throwable throwable) {
                throwable.printStackTrace();
                connecting = 0;
                //连接失败
            }
        });
        // Polls every 5 ms. There is no upper bound, so this returns only after isNotify or
        // onFail runs.
        while (connecting == -1) {

            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Only state 1 counts as connected; state 0 from onFail returns false.
        if (connecting == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean send(IMessage msg) {
        // A null message is treated as sent, with nothing written.
        if (msg == null) {
            return true;
        }
        // A one-element array lets the anonymous callback write a result that this method reads
        // afterwards.
        final boolean[] isSuc = {false};
        send(msg, new SendMessageCallbackHandle() {
            @Override
            public void SendMessageCallback(IMessage exmsg) {
                msg.setIsReturn(exmsg.getIsReturn());
                msg.setReceivedData(exmsg.getReceivedData());
                msg.setStatusCode(exmsg.getStatusCode());
                // Only a Success status counts as success, so a request that timed out makes send
                // return false.
                if (exmsg.getStatusCode() == MsgStatusCode.Success) {
                    isSuc[0] = true;
                } else {
                    isSuc[0] = false;
                }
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
            // The private send already blocks until the reply or timeout and calls the callback
            // before returning, so isSuc is settled by now. The loop only sleeps when it is false,
            // for up to timeout/100 steps: a 3000 ms timeout gives 30 sleeps of 100 ms, and a
            // timeout under 100 gives none.
            int waitcount = msg.getTimeout() / 100;
            while (!isSuc[0] && waitcount > 0) {
                waitcount--;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return isSuc[0];
        } else {
            // With no reply expected the result is always true, because the write callbacks report
            // nothing back.
            return true;
        }


    }

    /**
     * A request expecting a reply blocks this thread until process signals its event or the
     * timeout passes. The status is then set to Success or Timeout and the callback is invoked
     * before returning.
     */
    private void send(IMessage msg, SendMessageCallbackHandle callback) {
        byte[] data = msg.getTransmitterData();
        if (msg.getIsReturn()) {
            messageInfo pending = new messageInfo();
            pending.msg = msg;
            pending.ev = new AutoResetEvent();
            // info is published before the write, so a reply that arrives quickly already finds
            // the pending entry.
            synchronized (lockinfo) {
                info = pending;
            }

            sendBluetoothBuffer(data);

            // received is true when process has set the event for this entry within the message
            // timeout.
            boolean received = pending.ev.waitone(pending.msg.getTimeout());
            if (received) {
                msg.setStatusCode(MsgStatusCode.Success);
            } else {

                msg.setStatusCode(MsgStatusCode.Timeout);
            }
            if (callback != null) {
                callback.SendMessageCallback(msg);
            }
            // Clearing info afterwards sends later frames with a matching ID to notifications
            // instead of to a finished request.
            synchronized (lockinfo) {
                info = null;
            }

        } else {
            sendBluetoothBuffer(data);
            if (callback != null) {
                callback.SendMessageSuccess();
            }
        }
    }

    private void sendBluetoothBuffer(byte[] data) {

        String sendBlueData = Util.convertByteArrayToHexString(data);
        System.out.println("发送蓝牙数据：" + sendBlueData);

        // Both write callbacks are empty, so a failed write is not reported and surfaces only as a
        // Timeout for requests.
        BleServiceLocater.getService(IBleService.class).write(uuid, data, new IFeedbackCallBack() {
            @Override
            public void receiveData(byte[] bytes) {

            }

            @Override
            public void onFail(Throwable throwable) {

            }

        });

    }


    @Override
    public void sendBuffer(byte[] buffer) {

    }

    @Override
    public boolean disConnect() {
        // Disconnects the device and then releases the service; the method reports true without
        // checking either call.
        BleServiceLocater.getService(IBleService.class).disConnect();
        BleServiceLocater.getService(IBleService.class).release();
        return true;
    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public void process(byte[] buffer) {
        // iProcess splits the raw bytes into protocol frames; a null or empty result ends
        // processing.
        List<byte[]> list = iProcess.parse(buffer);

        if (list != null && list.size() > 0) {
            IMessageNotification messageNotification;
            for (byte[] current : list) {
                boolean isMatch = false;
                synchronized (lockinfo) {
                    // isDone keeps a second matching frame from overwriting the reply already
                    // delivered to the waiting request.
                    if (info != null && !info.isDone) {
                        int msgid = iProcess.getMessageID(current);
                        // A frame matches when its ID bits are a subset of the expected ID. With
                        // an expected ID of 0x0F, a frame ID of 0x05 matches because 0x05 & 0x0F
                        // is 0x05, while 0x10 gives 0 and does not match. A frame ID of 0 matches
                        // any request.
                        isMatch = (msgid == (msgid & info.msg.getMessageID()));
                        if (isMatch) {
                            info.msg.setReceivedData(current);
                            info.isDone = true;
                            info.ev.set();
                            // continue skips notification parsing, so the reply frame is not also
                            // delivered to OnMsgReceived.
                            continue;
                        }
                    }
                }
                messageNotification = null;
                // Errors from parsing or from the handler are logged per frame, so the remaining
                // frames in the list are still processed.
                try {
                    messageNotification = iProcess.parseMessageNotification(current);
                    boolean canNotify = OnMsgReceived != null && messageNotification != null;
                    if (canNotify) {
                        OnMsgReceived.msgReceivedHandle(messageNotification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
