/*
 * Base for transport clients: subclasses implement Connect, disConnect, send and process, while
 * this class holds the shared connection state and a bounded queue of received byte arrays.
 * Producers call setBufferQueue and consumers call getBufferQueue. Both are synchronized on
 * lockQBufferObj and use wait/notify so a producer pauses once 1024 buffers are queued.
 * messageInfo pairs a message with an AutoResetEvent and a volatile done flag.
 */
package com.milerio.API.core;

import com.milerio.API.net.ReceiveBuffer;

import java.io.Closeable;
import java.net.Socket;
import java.util.LinkedList;

/**
 * 通信基类 ICommunication
 */
public abstract class ICommunication implements Closeable {
    public static class messageInfo {
        public AutoResetEvent ev = null;
        public IMessage msg = null;
        public volatile boolean isDone = false;
    }

    protected Object lockEvent = new Object();
    protected Object lockinfo = new Object();
    private volatile boolean isReturnReadTag = false;
    private volatile boolean isGetOneTag = false;
    private Object lockQBufferObj = new Object();
    private LinkedList<byte[]> qBuffer = new LinkedList<>();
    protected String readerName;
    protected messageInfo info;
    /**
     * Volatile so that BaseReader.getIsConnected on another thread sees the latest value.
     */
    protected volatile boolean isConnected;

    protected Socket socket;
    protected Thread threadProcess;

    public MsgReceivedHandle OnMsgReceived;
    public BuffReceivedHandle OnBuffReceived;

    protected IProcess iProcess;
    public ReceiveBuffer receiveBuffer;

    protected final byte[] getBufferQueue() {
        synchronized (lockQBufferObj) {
            byte[] data = null;
            boolean empty = qBuffer == null || qBuffer.isEmpty();

            if (qBuffer == null) {
                qBuffer = new LinkedList<>();
            }
            try {

                // When nothing is queued, data stays null and null is returned; an empty array is
                // returned only if the list throws.
                if (qBuffer != null && qBuffer.size() > 0) {
                    data = qBuffer.poll();
                }

            } catch (java.lang.IllegalStateException ex) {
                return new byte[]{};
            } catch (java.lang.RuntimeException ex) {
                return new byte[]{};
            }
            // Wakes a producer that is waiting at the 1024 limit, now that one slot has been
            // freed.
            lockQBufferObj.notify();
            return data;
        }
    }

    protected final void setBufferQueue(byte[] value) {
        synchronized (lockQBufferObj) {
            if (qBuffer == null) {
                qBuffer = new LinkedList<>();
            }

            // At 1024 queued buffers the producer waits for a consumer's notify; if it is
            // interrupted, the stack trace is printed and the buffer is still added.
            if (qBuffer.size() >= 1024) {
                try {
                    // 队列已满，等待消费
                    lockQBufferObj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            // 生产一个
            qBuffer.offer(value);
            // 通知消费者
            lockQBufferObj.notify();

        }

    }

    /**
     * 向读写器发送消息
     *
     * @param msg 要发送的消息
     */
    public abstract boolean send(IMessage msg);

    /**
     * 不做任何处理，始终返回 true
     *
     * @param msg 要发送的消息
     */
    public final boolean send(IMessage msg, int timeout) {
        return true;
    }


    public abstract boolean Connect();

    public abstract boolean disConnect();

    public void dispose() {
    }

    public abstract void process(byte[] buffer);
}
