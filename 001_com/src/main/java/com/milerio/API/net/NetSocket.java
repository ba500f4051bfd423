/*
 * Abstract socket base whose connect opens a java.net.Socket to the given host and port on a
 * thread from a cached pool; disconnect, send and dispose return fixed results without touching
 * that socket.
 */
package com.milerio.API.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Handler;

public abstract class NetSocket
{
    private String hostName = "192.168.0.210";
    private int port = 9090;

    private Socket socket;
    private Handler mMainHandler;
    private Thread threadRun = null;
    private InputStream is;
    private InputStreamReader isr;
    private BufferedReader br;
    private OutputStream outputStream;
    private Object lockObj = new Object();
    private byte[] inOptionValues;
    /**
     * Cached pool: each connect call gets an idle or new thread, so several calls can be opening
     * sockets at once, each overwriting socket when it succeeds.
     */
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();
    private volatile boolean threadIsAlive = false;

    protected  void open()
    {

    }

    /**
     * 连接
     * @param host:服务端地址
     * @param port：服务端端口号
     * @return
     */
    public boolean connect(final String host, final int port)
    {
        // The socket is built asynchronously, so the true returned below says nothing about
        // success; a failure is only printed and leaves socket as it was.
        mThreadPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    socket = new Socket(host, port);
                } catch (UnknownHostException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * 断开连接
     * @return
     */
    public boolean disconnect()
    {
        return  true;
    }

    public int send(byte[] bData)
    {
        return 0;
    }

    public void dispose()
    {

    }
}
