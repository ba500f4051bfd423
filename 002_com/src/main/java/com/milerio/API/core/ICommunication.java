/*
 * Abstract transport that subclasses complete with Connect, send, disConnect, sendBuffer and
 * process. BaseReader fills iProcess, receiveBuffer.parseMsg, OnMsgReceived and the state listener
 * before calling Connect. info holds the outstanding message, and lockEvent and lockinfo are
 * available as monitors. A queue of received byte arrays, guarded by lockQBufferObj, links a
 * producer and a consumer. setBufferQueue blocks once 1024 entries are waiting, and getBufferQueue
 * removes one entry and wakes it.
 */
package com.milerio.API.core;

import com.milerio.API.net.IConnectStateListener;
import com.milerio.API.net.ReceiveBuffer;

import java.io.Closeable;
import java.net.Socket;
import java.util.LinkedList;

/**
 * 交互类接口
 *
 */
public abstract class ICommunication implements Closeable {
    //region 属性
    /**
     * 表示连接状态
     *
     */
    protected volatile boolean isConnected;

    protected Socket socket;
    //endregion

    //region 事件
    /** 数据已接收 */
    public MsgReceivedHandle OnMsgReceived;

    /**
     * 缓存已接收到的数据事件
     */
    public BuffReceivedHandle OnBuffReceived;

    protected IConnectStateListener connectStateListener;

    public void setConnectStateListener(IConnectStateListener connectStateListener) {
        this.connectStateListener = connectStateListener;
    }

    //endregion

    /** 当前发送的消息 */
    protected volatile messageInfo info;
    protected String readerName;
    protected IProcess iProcess;

    /**
     * 线程锁
     */
    protected Object lockEvent = new Object();
    protected Object lockinfo = new Object();

    /**
     * Groups the message being sent, an AutoResetEvent a waiter can poll, and a done flag.
     */
    public static class messageInfo {
        public AutoResetEvent ev = null;
        public IMessage msg = null;
        public volatile boolean isDone = false;
    }

    /**
     * 接收缓冲区
     */
    public ReceiveBuffer receiveBuffer;

    private volatile boolean isReturnReadTag = false;
    private volatile boolean isGetOneTag = false;

    //读标签数据
    private Object lockQBufferObj = new Object();
    private LinkedList<byte[]> qBuffer = new LinkedList<>();

    /**
     * Returns null when the queue is empty. Returns an empty array if poll throws, and in that
     * case skips the notify.
     */
    protected final byte[] getBufferQueue() {
        synchronized (this.lockQBufferObj) {
            byte[] res = null;

            if (this.qBuffer == null) {
                this.qBuffer = new LinkedList<byte[]>();
            }

            try {
                if (this.qBuffer != null && this.qBuffer.size() > 0) {
                    res = this.qBuffer.poll();
                }
            } catch (IllegalStateException ex) {
                return new byte[0];
            } catch (RuntimeException rex) {
                return new byte[0];
            }

            // Wakes a producer that may be blocked in setBufferQueue at the 1024-entry limit.
            this.lockQBufferObj.notify();

            return res;
        }
    }

    protected final void setBufferQueue(byte[] value) {
        synchronized (this.lockQBufferObj) {
            if (this.qBuffer == null) {
                this.qBuffer = new LinkedList<byte[]>();
            }
            // At 1024 queued entries it waits for a consumer's notify. An interrupt is only
            // printed, and the entry is still added.
            if (this.qBuffer.size() >= 1024) {
                try {
                    this.lockQBufferObj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.qBuffer.offer(value);
            // Wakes one thread waiting on the lock, such as a consumer.
            this.lockQBufferObj.notify();
        }
    }

    protected Thread threadProcess;

    //region 发送
    /**
     * 连接设备
     *
     * @return 成功为 True,否则 False
     */
    public abstract boolean Connect();

    /**
     * 发送消息并等待回应
     *
     * @param msg 发送信息
     * @return True 成功收到回应，否则 False
     */
    public abstract boolean send(IMessage msg);

    /**
     * 断开连接
     */
    public abstract boolean disConnect();

    /**
     * 停止客户端并被释放
     */
    public void dispose() {
    }

    /**
     * 发送消息并等待回应
     *
     * @param msg 发送信息
     * @param timeOut 设置超时时间为ms
     * @return True 成功收到回应，否则 False
     */
    public final boolean send(IMessage msg, int timeOut) {
        return true;

    }//endregion

    /**
     * 发送二进制数据
     *
     * @param buff 数据
     */
    public abstract void sendBuffer(byte[] buff);

    /**
     * 解析数据
     *
     * @param e 数据
     */
    public abstract void process(byte[] e);

}
