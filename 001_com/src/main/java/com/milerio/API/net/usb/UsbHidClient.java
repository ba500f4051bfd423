/*
 * Drives a USB HID device through javax.usb. Connect finds the device by fixed vendor and product
 * ids, claims its first interface, opens one sending pipe and one receiving pipe, and starts a
 * background read loop. Outgoing bytes are cut into max-packet-sized chunks and written
 * synchronously; a message that expects a reply is first stored in the shared info slot under
 * lockinfo, and its sender waits on the slot's event. The read loop hands each packet to process,
 * which completes the waiting message when a frame's id matches and otherwise raises a
 * notification. close and disConnect only set a flag, and the read loop does the teardown.
 */
package com.milerio.API.net.usb;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.SendMessageCallbackHandle;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.ICommunication;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.net.ReceiveBuffer;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.usb.UsbConfiguration;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbDisconnectedException;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbInterfacePolicy;
import javax.usb.UsbPipe;
import javax.usb.UsbServices;

/**
 * UsbHid方式通信
 */
public class UsbHidClient extends ICommunication {
    /**
     * Claimed interface. open sets it, and the read loop releases and clears it on close.
     */
    private UsbInterface iface = null;

    private UsbPipe sendUsbPipe;

    private UsbPipe receivedUsbPipe;// 接收 接口管道

    /**
     * Volatile because the caller's thread writes it and the read-loop thread polls it. The loop
     * resets it to false once teardown is done.
     */
    private volatile boolean isClose = false;

    /**
     * Runs the read loop, taking one pooled thread for each startReceive call.
     */
    private ExecutorService cachedThreadPool = Executors
            .newCachedThreadPool();

    private String deviceName;

    public UsbHidClient(String deviceName) {
        this.deviceName = deviceName;
        receiveBuffer = new ReceiveBuffer();
    }

    /**
     * 打开USBHID接口设备
     *
     * @param device USB设备
     * @return 是否打开成功
     **/
    private boolean open(UsbDevice device) {
        try {
            if (device == null) {
                return false;
            }

            // 配置信息
            UsbConfiguration configuration = device.getActiveUsbConfiguration();

            if (configuration.getUsbInterfaces().size() <= 0) {
                return false;
            }
            // 第一个接口
            iface = (UsbInterface) configuration.getUsbInterfaces().get(0);
            // 声明独占,无论是否已被占用
            iface.claim(new UsbInterfacePolicy() {
                // javax.usb asks this when the interface is already claimed elsewhere. Returning
                // true takes it anyway.
                public boolean forceClaim(UsbInterface usbInterface) {
                    return true;
                }
            });
            // 判断端点是发送还是接收,有些需要交换
            UsbEndpoint sendUsbEndpoint = (UsbEndpoint) iface
                    .getUsbEndpoints().get(0);
            UsbEndpoint receivedUsbEndpoint;

            // Direction is read from the descriptor's text. If endpoint 0 is not OUT, endpoint 0
            // becomes the receiver and endpoint 1 the sender.
            if (!sendUsbEndpoint.getUsbEndpointDescriptor().toString()
                    .contains("OUT")) {
                receivedUsbEndpoint = sendUsbEndpoint;// 接收 接口端点
                sendUsbEndpoint = (UsbEndpoint) iface.getUsbEndpoints().get(1);
            } else {
                receivedUsbEndpoint = (UsbEndpoint) iface.getUsbEndpoints()
                        .get(1);
            }
            // Both pipes must be open before startReceive, because the read loop uses
            // receivedUsbPipe right away.
            sendUsbPipe = sendUsbEndpoint.getUsbPipe();
            sendUsbPipe.open();
            receivedUsbPipe = receivedUsbEndpoint.getUsbPipe();
            receivedUsbPipe.open();
            // Connect() sets isConnected only after open() succeeds, so the read loop starts only
            // when none is running. A reconnect from inside the loop keeps the existing thread.
            if (!isConnected) {
                startReceive();
            }
            // Runs on every successful open, so a reconnect from the read loop also reports true.
            if (connectStateListener != null) {
                connectStateListener.isConnected(true);
            }
            return true;
        } catch (UsbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 释放USBHID接口设备，实际释放由接收线程完成
     **/
    @Override
    public void close() {
        try {
            // Teardown waits until the read in progress returns and the loop reaches its next
            // pass.
            isClose = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * UsbHid发送数据
     *
     * @param data
     *            数据
     */
    private void send(byte[] data) {
        // Locks on the class object, so writes from every instance are serialized, not only this
        // one's.
        synchronized (UsbHidClient.class) {
            try {
                short packetSize = sendUsbPipe.getUsbEndpoint()
                        .getUsbEndpointDescriptor().wMaxPacketSize();

                // 数据包长度
                int size = data.length / packetSize;
                if (data.length % packetSize != 0) {
                    size += 1;
                }
                // One array is reused for every chunk, and each syncSubmit sends the full
                // packetSize array.
                byte[] packet = new byte[packetSize];
                int dataLen = data.length;
                for (int k = 0; k < size; k++) {
                    if (dataLen <= packetSize) {
                        System.arraycopy(data, k * packetSize, packet, 0, dataLen);
                    } else {
                        dataLen -= packetSize;
                        System.arraycopy(data, k * packetSize, packet, 0,
                                packetSize);
                    }
                    sendUsbPipe.syncSubmit(packet);

                }
            } catch (Exception e) {
                // Write errors are printed and passed on to the caller.
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 建立连接
     */
    @Override
    public boolean Connect() {
        // Searches the whole device tree from the root hub.
        UsbDevice attachedUsbDevices = getAttachedUsbDevices();
        if (attachedUsbDevices != null) {
            if (open(attachedUsbDevices)) {
                // Set only after open, which reads the old value to decide whether to start a read
                // thread.
                isConnected = true;
                return true;
            }
        }
        return false;
    }

    /**
     * 发送消息，有返回，阻塞直到获取到返回信息或者到超时才会返回
     */
    @Override
    public boolean send(final IMessage msg) {
        // A one-element array lets the anonymous callbacks write a result that this method can
        // read.
        final boolean[] isSuc = new boolean[1];
        isSuc[0] = false;
        // The callback variant returns only after its own wait, so the callbacks have already run
        // when sendRes is checked.
        boolean sendRes = send(msg, new SendMessageCallbackHandle() {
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
        if (!sendRes)
            return false;
        if (msg.getIsReturn()) {
            // Polls in 100 ms steps. A timeout of 3000 allows at most 30 sleeps, and a timeout
            // under 100 allows none. An interrupted sleep is printed and counting goes on.
            int waitcount = msg.getTimeout() / 100;
            while (!isSuc[0]) {
                if (waitcount > 0) {
                    waitcount--;
                } else
                    break;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return isSuc[0];
        } else {
            return true;
        }
    }

    /**
     * 发送消息，需要返回时等待应答或超时，然后通过回调通知结果
     */
    private boolean send(final IMessage msg,
                         final SendMessageCallbackHandle acall) {
        try {
            byte[] data = msg.getTransmitterData();
            if (msg.getIsReturn()) {
                messageInfo current = new messageInfo();
                current.msg = msg;
                current.ev = new AutoResetEvent();
                // info is published before the write, so a reply that the read thread gets quickly
                // still finds its slot.
                synchronized (lockinfo) {
                    info = current;
                }
                send(data);

                // waitone returns whether the event was set within the message's timeout.
                boolean flag = current.ev.waitone(current.msg.getTimeout());

                synchronized (lockinfo) {
                    // isDone is checked under the lock, so a reply matched just after the wait
                    // timed out still counts as Success. Clearing info sends later frames with
                    // this id to notifications.
                    flag = flag || current.isDone;
                    info = null;
                }
                if (flag) {
                    msg.setStatusCode(MsgStatusCode.Success);
                } else {
                    msg.setStatusCode(MsgStatusCode.Timeout);
                }
                if (acall != null)
                    acall.SendMessageCallback(msg);

            } else {
                // No reply is expected, so no slot is registered and success is reported right
                // after the write.
                send(data);
                if (acall != null)
                    acall.SendMessageSuccess();
            }

            return true;
        } catch (Exception ex) {
            // A failed write, for example the RuntimeException from send(byte[]), clears the slot
            // only if it still holds this message, so another sender's slot stays. The method
            // returns false without calling the callback.
            synchronized (lockinfo) {
                if (info != null && info.msg == msg) {
                    info = null;
                }
            }
            return false;
        }
    }

    // 断开连接
    @Override
    public boolean disConnect() {
        // Returns true at once; the read loop tears down on its next pass.
        isClose = true;
        return true;
    }

    @Override
    public void process(byte[] buffer) {
        // One packet may give several frames or none, and a null or empty list is skipped.
        List<byte[]> list = iProcess.parse(buffer);

        if (list != null && list.size() > 0) {
            for (byte[] b : list) {
                boolean isMatch;
                IMessageNotification messageNotification = null;
                synchronized (lockinfo) {
                    if (info != null && !info.isDone) {
                        int msgid = iProcess.getMessageID(b);
                        // Matches when every bit of the received id is also set in the expected
                        // id. Expected 0x13: received 0x12 gives 0x12 & 0x13 = 0x12, a match;
                        // received 0x14 gives 0x10, no match. A received id of 0 always matches.
                        isMatch = msgid == (msgid & // 与运算
                                info.msg.getMessageID());
                    } else {
                        isMatch = false;
                    }
                    // isDone stops a second matching frame from overwriting the reply already
                    // stored.
                    if (isMatch) {
                        info.msg.setReceivedData(b);
                        info.isDone = true;
                        info.ev.set();
                    }
                }
                // Notifications run outside lockinfo. Errors from parsing or from the handler are
                // printed, and the remaining frames are still handled.
                if (!isMatch) {
                    try {
                        messageNotification = iProcess.parseMessageNotification(b);
                        if (OnMsgReceived != null && messageNotification != null) {
                            OnMsgReceived.msgReceivedHandle(messageNotification);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void dispose() {

    }

    @Override
    public void sendBuffer(byte[] buffer) {

    }

    /*----------------------------------
      | - 功能 ：开始接收数据
      -----------------------------------*/
    private void startReceive() {
        cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                // Read size comes from the receiving endpoint's descriptor, taken once when the
                // thread starts.
                short wMaxPacketSize = receivedUsbPipe.getUsbEndpoint()
                        .getUsbEndpointDescriptor().wMaxPacketSize();
                while (true) {
                    if (isClose && iface != null) {
                        try {
                            // Resetting the flag keeps the read loop of a later Connect from
                            // exiting at once.
                            isClose = false;
                            sendUsbPipe.close();
                            sendUsbPipe = null;
                            receivedUsbPipe.close();
                            receivedUsbPipe = null;
                            iface.release();
                            iface = null;
                        } catch (UsbException e) {
                        }
                        // Cleared so that the next Connect starts a new read thread.
                        isConnected = false;
                        break;
                    }

                    try {
                        // 读接收端数据管道
                        byte[] buffer = new byte[wMaxPacketSize];
                        // syncSubmit blocks until a transfer completes and returns the byte count,
                        // so only that many bytes are copied on.
                        int ret = receivedUsbPipe.syncSubmit(buffer);
                        byte[] realData = new byte[ret];
                        System.arraycopy(buffer, 0, realData, 0, ret);

                        process(realData);
                    } catch (UsbDisconnectedException e) {
                        // On unplug it reports false, waits 3 s and calls Connect. open sees
                        // isConnected still true and does not start a second thread, and this loop
                        // keeps reading either way.
                        if (connectStateListener != null) {
                            connectStateListener.isConnected(false);
                        }
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        Connect();
                    } catch (Exception e) {
                    }

                    try {
                        // A 5 ms pause between reads.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取已连接的USB设备
     *
     * @return USB设备
     */
    private UsbDevice getAttachedUsbDevices() {
        UsbServices usbServices;
        try {
            // Any UsbException from loading the services or reading the root hub makes the search
            // give null.
            usbServices = UsbHostManager.getUsbServices();

            return findDevice(usbServices.getRootUsbHub());

        } catch (UsbException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Depth-first search. Each device is checked against the ids before its children, and the
     * first match found is returned.
     */
    private UsbDevice findDevice(UsbHub hub) {
        UsbDevice device = null;
        List list = hub.getAttachedUsbDevices();
        for (int i = 0; i < list.size(); i++) {
            device = (UsbDevice) list.get(i);
            UsbDeviceDescriptor desc = device.getUsbDeviceDescriptor();
            // A device is chosen only by these fixed vendor and product ids.
            if (desc.idVendor() == 1003 && desc.idProduct() == 9249) {
                return device;
            }
            if (device.isUsbHub()) {
                UsbDevice found = findDevice((UsbHub) device);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
