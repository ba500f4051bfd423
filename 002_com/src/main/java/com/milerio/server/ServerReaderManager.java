/*
 * Runs a TCP server for reader devices and keys each device by its remote IP in two maps, one
 * holding the socket and one holding the CommonReader. createService binds the port and queues an
 * accept loop on a shared pool. For each connection the loop replaces any older socket for that
 * IP, connects a reader using GXP and registers it at once. A timer started by the constructor
 * checks every 3 s for closed sockets, drops their entries and reports the loss through
 * IDeviceConnectCallback.
 */
package com.milerio.server;

import com.milerio.API.CommonReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.ui.GlobalData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建socket服务例
 */
public class ServerReaderManager {
    /**
     * An IP can be in connectSockets without a reader only while connect is running or after it
     * failed.
     */
    private Map<String, CommonReader> deviceMap = new ConcurrentHashMap<>();   //设备连接信息的map
    private Map<String, Socket> connectSockets = new ConcurrentHashMap<>();  //设备连接的socket

    /**
     * Read from the accept thread and the timer thread, so set it before calling createService to
     * see every event.
     */
    private IDeviceConnectCallback mCallback; // 连接的回调函数

    // 监听设备是否断开连接
    private ServerReaderManager() {
        // One timer thread per instance runs this check at once and then every 3000 ms.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 判断设备是否连接
                List<Socket> sockets = new ArrayList<>(connectSockets.values());
                // Iterates a copy, so removals below don't disturb the loop.
                for (Socket socket : sockets) {
                    // 如果socket已关闭, 则移除设备连接信息及socket信息
                    if (socket.isClosed()) {
                        InetAddress inetAddress = socket.getInetAddress();
                        String hostAddress = inetAddress.getHostAddress();
                        System.out.println("socket is =" + hostAddress);
                        // Skips the cleanup when a newer socket from the same IP already replaced
                        // this one, so its reader stays registered.
                        if (!connectSockets.remove(hostAddress, socket)) {
                            continue;
                        }
                        deviceMap.remove(hostAddress);
                        if (mCallback != null) {
                            mCallback.deviceConnected(hostAddress, false);
                        }
                    }
                }
            }
        };
        timer.schedule(task, 0, 3000);
    }

    private static ServerReaderManager instance = null;

    /**
     * The first call builds the instance and starts the disconnect timer.
     */
    public static ServerReaderManager getInstance() {
        if (instance == null) {
            instance = new ServerReaderManager();
        }
        return instance;
    }

    /**
     * Shared by all instances; each createService call adds one accept loop.
     */
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    // 读写器设备的连接socket
    ServerSocket serverSocket = null;

    // 创建socket服务的方法
    public boolean createService(int port) {
        try {
            // This returns false if the port can't be bound, and true once the accept loop is
            // queued. Accept errors are only printed, and they end the loop.
            serverSocket = new ServerSocket(port);
            serverSocket.setReuseAddress(true);
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            // Blocks until a device connects; closeService makes accept throw,
                            // which ends the loop.
                            Socket socket = serverSocket.accept();
                            InetAddress inetAddress = socket.getInetAddress();
                            String hostAddress = inetAddress.getHostAddress();
                            System.out.println("socket is =" + hostAddress);
                            // A later connection from the same IP drops and closes the stored
                            // socket, so the new one is registered below.
                            if (connectSockets.containsKey(hostAddress)) {
                                Socket oldSocket = connectSockets.remove(hostAddress);
                                // The old reader goes too, so lookups return null until the new
                                // one connects.
                                deviceMap.remove(hostAddress);
                                if (oldSocket != null) {
                                    try {
                                        oldSocket.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            connectSockets.put(hostAddress, socket);

                            try {
                                // Every reader is named "Reader1" with the TcpClient type and the
                                // device IP, and both protocol settings are fixed to GXP.
                                CommonReader commonReader = new CommonReader("Reader1", GlobalData.ConnectType.TcpClient.name(), hostAddress);

                                commonReader.setProtocol(ProtocolVersion.GXP);
                                commonReader.setReaderProtocol(ProtocolVersion.GXP);

                                commonReader.connect(true, null);

                                // Unlike the gate manager, the reader is registered and reported right
                                // after connect, with no enable step.
                                if (!deviceMap.containsKey(hostAddress)) {
                                    deviceMap.put(hostAddress, commonReader);
                                }
                                // 设备连接后调用回调方法
                                if (mCallback != null) {
                                    mCallback.deviceConnected(hostAddress, true);
                                }
                            } catch (Exception e) {
                                // Any throw in the block, from connect or the callback, closes the
                                // socket; the timer then removes the socket, and any stored
                                // reader, within 3 s and reports false.
                                e.printStackTrace();
                                try {
                                    socket.close();
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setDeviceConnectCallback(IDeviceConnectCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Returns a reader only when the IP has both a stored reader and a stored socket; a socket
     * found not connected is closed, so the timer clears that IP on its next check.
     */
    public CommonReader findCommonReader(String hostIp) {
        if (deviceMap.containsKey(hostIp)) {
            Socket socket = connectSockets.get(hostIp);
            if (socket == null) {
                return null;
            }
            if (!socket.isConnected()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            } else {
                return deviceMap.get(hostIp);
            }
        }
        return null;

    }

    /**
     * Can return a socket whose reader connect is still running or failed.
     */
    public Socket findSocket(String hostIp) {
        if (connectSockets.containsKey(hostIp)) {
            return connectSockets.get(hostIp);
        }
        return null;
    }

    /**
     * Only the listening socket is closed; device sockets, stored readers and the timer are left
     * as they are.
     */
    public void closeService() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
