/*
 * Keeps a TCP link to one address, with the inherited iProcess building, splitting and identifying
 * messages. Connect runs a loop on the send pool that opens a socket, sends the connect message,
 * feeds each read into process() until the socket closes, then retries after 3 seconds; a separate
 * thread resends that message every 3 seconds as a heartbeat. Sends expecting a reply take
 * sendMsgLock, publish themselves in the shared info slot under lockinfo and wait on its event,
 * which process() sets when an incoming message ID matches. Other messages go to OnMsgReceived.
 */
package com.milerio.API.net;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.ICommunication;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpClient extends ICommunication {

    private InetSocketAddress socketAddress;
    private Socket socket;
    private DataOutputStream outputS;
    private DataInputStream inputS;


    /// <summary>
    /// 在连接的过程中
    /// </summary>
    private boolean isconnecting = false;


    /**
     * Ten threads shared by the connect loop, which holds one for its life, by queued writes and
     * by reply sends, each held until reply or timeout.
     */
    private ExecutorService executorServiceSend;

    /**
     * Serializes reply-awaiting sends, since info holds only one outstanding request.
     */
    private Object sendMsgLock = new Object();

    public boolean tryConnect = true;

    /**
     * Created only while null and never reset, so one heartbeat thread per client at most.
     */
    private Thread reconnectThread = null;

    /**
     * Counts Connect calls, so a connect loop left from before a disConnect ends instead of
     * running beside the new one.
     */
    private volatile int connectRound = 0;

    public TcpClient(String ip, int port) {
        tryConnect = true;
        executorServiceSend = Executors.newFixedThreadPool(10);
        receiveBuffer = new ReceiveBuffer();
        socketAddress = new InetSocketAddress(ip, port);
    }

    /**
     * Nulling socket makes isConnected() false, so later sendmessage writes are skipped and new
     * send calls fail at once.
     */
    public void destroy() {
        try {
            if (socket != null) {
                socket.close();
            }
            socket = null;

            if (outputS != null) {
                outputS.close();
            }

            if (inputS != null) {
                inputS.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public boolean Connect() {
        // A second Connect while a loop is alive returns false at once.
        if (isconnecting) return false;
        isconnecting = true;
        tryConnect = true;
        // Example: Connect makes round 1; after disConnect the next Connect makes 2, so the old
        // loop sees 1 != 2, exits and skips the isconnecting reset.
        final int round = ++connectRound;

        executorServiceSend.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socket != null && !socket.isClosed()) {
                        socket.close();
                        socket = null;
                    }

                    while (tryConnect && round == connectRound) {
                        try {
                            System.out.println("重新构建socket");
                            socket = new Socket();
                            socket.setKeepAlive(true);
                            // Linger timeout 0 makes close() reset the connection at once,
                            // dropping unsent data.
                            socket.setSoLinger(true, 0);
                            socket.setReuseAddress(true);
                            socket.setTrafficClass(1);
                            // Waits at most 2000 ms; failure throws into the catch below, which
                            // sleeps 3 s before retrying.
                            socket.connect(socketAddress, 2000);

                            if (outputS != null)
                                outputS.close();
                            if (inputS != null)
                                inputS.close();

                            outputS = new DataOutputStream(socket.getOutputStream());
                            inputS = new DataInputStream(socket.getInputStream());
                            // The inherited isConnected field set here is what Connect's wait and
                            // the heartbeat thread poll.
                            if (isConnected()) {
                                isConnected = true;
                                // The connect message is the first thing sent on every new
                                // connection. It is sent without waiting, since its answer is
                                // read only by the loop below.
                                IMessage connectMsg = iProcess.getConnectMessage();
                                if (connectMsg != null) sendmessage(connectMsg.getTransmitterData());
                                // Ends once disConnect closes the socket.
                                while (socket.isConnected() && !socket.isClosed()) {
                                    try {
                                        byte[] buffer = new byte[1024];
                                        // Blocks until data arrives. A result of 0 is ignored and
                                        // -1 ends the loop; only the bytes actually read are
                                        // copied to process().
                                        int ret = inputS.read(buffer);
                                        if (ret < 0) break;
                                        if (ret > 0) {
                                            byte[] realData = new byte[ret];
                                            System.arraycopy(buffer, 0, realData, 0, ret);
                                            process(realData);
                                        }
                                    } catch (IOException e) {
                                        // An IOException ends reading; other exceptions, for
                                        // example from process(), are printed and reading
                                        // continues.
                                        e.printStackTrace();
                                        break;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Thread.sleep(2L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        break;
                                    }


                                }
                                System.out.println("socket 已经断开...");
                            }

                            Thread.sleep(3000L);
                        } catch (Exception e) {
                            e.printStackTrace();

                            Thread.sleep(3000L);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Only the newest round clears the guard, so a stale loop cannot let a new Connect
                // start beside a live one.
                if (round == connectRound) isconnecting = false;
            }
        });
        // Polls 30 times at 100 ms, so Connect returns within about 3 s with whatever isConnected
        // shows while the loop keeps retrying.
        int waitcount = 30;
        while (!isConnected && waitcount > 0) {
            waitcount--;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (reconnectThread == null) {

            // Every 3 s while isConnected holds, sends the connect message via send(IMessage),
            // true for null or no-reply messages; success reports true to connectStateListener.
            // When isConnected turns false, break ends the thread; an exception restarts the loop.
            reconnectThread = new Thread() {
                @Override
                public void run() {
                    int count = 0;
                    while (true) {
                        try {
                            while (isConnected) {
                                sleep(3000);
                                //心跳保持
                                if (send(iProcess.getConnectMessage())) {
                                    count = 0;

                                    if (connectStateListener != null)
                                        connectStateListener.isConnected(true);
                                } else {
                                    count++;
                                    if (count >= 3) {
                                    }
                                }
                            }
                            break;
                        } catch (Exception e) {
                            System.out.println("线程异常");
                            e.printStackTrace();
                        }
                    }
                }
            };
            reconnectThread.start();
        }

        return isConnected;
    }

    @Override
    public boolean disConnect() {
        // Without a socket the flags are left unchanged; the result is true either way.
        if (socket != null) {
            try {
                isConnected = false;
                // Stops the connect loop after its current attempt. A later Connect sets
                // tryConnect back to true.
                tryConnect = false;
                isconnecting = false;
                // Closing makes the blocked read throw, ending reading; the connect loop then
                // sleeps 3 s and exits since tryConnect is false.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 发送多条数据
     *
     * @param buffer 发送字节数组
     */
    public void sendmessage(final byte[] buffer) {
        // The write runs on the pool, is dropped when not connected, and on error closes
        // everything through destroy().
        executorServiceSend.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isConnected()) return;
                    outputS.write(buffer, 0, buffer.length);
                    outputS.flush();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    destroy();
                }
            }
        });
    }

    /**
     * Socket.isConnected() stays true after close(), so this is false only when socket is null,
     * never connected or unbound.
     */
    public boolean isConnected() {
        try {
            if (socket == null || !socket.isConnected() || !socket.isBound()) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Failure when not connected is reported on the calling thread; other outcomes reach callback
     * from a pool thread.
     */
    public void send(final IMessage msg, final com.milerio.API.SendMessageCallbackHandle callback) {
        if (!isConnected()) {
            if (callback != null) callback.SendMessageFailed();
            return;
        }
        executorServiceSend.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = msg.getTransmitterData();
                    if (msg.getIsReturn()) {
                        synchronized (sendMsgLock) {
                            synchronized (lockinfo) {
                                info = new messageInfo();
                                info.msg = msg;
                                info.ev = new AutoResetEvent();
                            }

                            outputS.write(data, 0, data.length);
                            outputS.flush();

                            // True if process() set the event within the timeout;
                            // SendMessageCallback runs either way, the status code telling success
                            // from timeout.
                            boolean flag = info.ev.waitone(info.msg.getTimeout());
                            if (flag) {
                                msg.setStatusCode(MsgStatusCode.Success);
                            } else {
                                msg.setStatusCode(MsgStatusCode.Timeout);
                            }
                            if (callback != null) {
                                callback.SendMessageCallback(msg);
                            }
                            // Replies arriving after this go to OnMsgReceived instead.
                            synchronized (lockinfo) {
                                info = null;
                            }
                        }
                    } else {
                        outputS.write(data, 0, data.length);
                        outputS.flush();
                        if (callback != null) {
                            callback.SendMessageSuccess();
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    destroy();
                    if (callback != null) {
                        callback.SendMessageFailed();
                    }
                }
            }
        });
    }

    @Override
    public boolean send(final IMessage msg) {
        // A null message counts as sent, so a null connect message passes the heartbeat.
        if (msg == null) return true;

        final boolean[] isSuc = {false};

        send(msg, new com.milerio.API.SendMessageCallbackHandle() {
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

        // Polls timeout/100 rounds of 100 ms, e.g. 2500 ms gives 25; the worker's own wait starts
        // later, so this can return false first. A timed-out reply still returns true, since
        // SendMessageCallback sets isSuc.
        if (msg.getIsReturn()) {
            int waitcount = msg.getTimeout() / 100;
            while (!isSuc[0] && waitcount > 0) {
                waitcount--;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return isSuc[0];
        }

        // No-reply messages return true before the queued write runs.
        return true;
    }

    @Override
    public void sendBuffer(byte[] buffer) {
        sendmessage(buffer);
    }

    @Override
    public void process(byte[] buffer) {
        // A null or empty list from iProcess.parse means nothing is handled.
        List<byte[]> list = iProcess.parse(buffer);
        //剥离数据

        if (list != null && list.size() > 0) {
            for (byte[] msgInfo : list) {

                IMessageNotification messageNotification = null;

                synchronized (lockinfo) {
                    if (info != null && !info.isDone) {
                        int msgid = iProcess.getMessageID(msgInfo);
                        // Matches when every bit of the incoming ID is set in the request's: with
                        // request ID 0x0F, incoming 0x05 matches but 0x10 gives 0 and does not; ID
                        // 0 always matches.
                        if (msgid == (msgid & info.msg.getMessageID())) {
                            info.msg.setReceivedData(msgInfo);
                            info.isDone = true;
                            info.ev.set();
                            // A claimed reply is not also passed on as a notification.
                            continue;
                        }
                    }

                }

                // A failure here is printed and the remaining messages are still handled.
                try {
                    messageNotification = iProcess.parseMessageNotification(msgInfo);
                    if (OnMsgReceived != null && messageNotification != null) {
                        OnMsgReceived.msgReceivedHandle(messageNotification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        disConnect();
        // shutdown lets running tasks finish; the connect loop ends once it sees tryConnect false,
        // but a pending reply send waits out its timeout.
        executorServiceSend.shutdown();
    }


}
