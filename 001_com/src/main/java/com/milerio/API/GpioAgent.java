/*
 * Drives output lines by running a shell that echoes 1 or 0 into sysfs brightness files, and
 * watches four input files by polling them on pool threads. Both readings and timed resets flow
 * through the static mHandler: message 1201 carries an input reading to the GpioCallback
 * registered by InitCallBack, and 1301 drives an output low after a delay. Static gpioPortList
 * records watched inputs, and gpoStatusList records the last level each output was set to.
 * Readings that arrive while no callback is registered are dropped.
 */
package com.milerio.API;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GPIO 代理类
 */

public class GpioAgent {
    /**
     * Output ports 1–8 map to the led1–led8 brightness files and inputs 1–4 map to led9–led12.
     * Reading and writing these files is the whole hardware interface.
     */
    private final static String OUT1 = "/sys/class/leds/led1/brightness";

    private final static String OUT2 = "/sys/class/leds/led2/brightness";

    private final static String OUT3 = "/sys/class/leds/led3/brightness";

    private final static String OUT4 = "/sys/class/leds/led4/brightness";

    private final static String OUT5 = "/sys/class/leds/led5/brightness";

    private final static String OUT6 = "/sys/class/leds/led6/brightness";

    private final static String OUT7 = "/sys/class/leds/led7/brightness";

    private final static String OUT8 = "/sys/class/leds/led8/brightness";

    private final static String IN1 = "/sys/class/leds/led9/brightness";

    private final static String IN2 = "/sys/class/leds/led10/brightness";

    private final static String IN3 = "/sys/class/leds/led11/brightness";

    private final static String IN4 = "/sys/class/leds/led12/brightness";

    /**
     * Indexed by port minus one, so port 1 is OUT1; ports outside 1–8 throw
     * ArrayIndexOutOfBoundsException in the set calls.
     */
    private static String [] outArray = new String[]{OUT1,OUT2,OUT3,OUT4,OUT5,OUT6,OUT7,OUT8};

    /**
     * Static field; set_gpio0_high uses a local index instead of this one.
     */
    private static int index = 0;
    public int EnterPort = 2;
    public int OutPort = 1;
    private boolean EnterFlag = false;
    private boolean OutFlag = false;
    private int EnterCount = 0;
    private int OutCount = 0;
    private boolean isOutDirect = false;
    private boolean InvFlag = false;
    private Handler myHandler = new Handler();
    /**
     * Each started polling task loops with no exit other than an exception, so every watched port
     * holds one pool thread for as long as the process runs.
     */
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Ports already being polled; consulted only to reject repeat registrations.
     */
    private static List<GPIOControlEntity> gpioPortList = new ArrayList<GPIOControlEntity>();
    /**
     * Keyed by the port cast to byte: true after a successful high write, false after the 1301
     * timed reset.
     */
    private static Map<Byte,Boolean> gpoStatusList = new HashMap<Byte,Boolean>();
    private static GpioCallback gpioCallback = null;
    public static boolean InitCallBack(GpioCallback _callback) {
        gpioCallback = _callback;
        return true;
    }

    /**
     * If any requested port is already in gpioPortList, the whole call returns without registering
     * the others; e.g. with port 2 watched, {1, 2} adds nothing. With triggerStart false nothing
     * is registered or started.
     */
    public static void setGpioTrigger(Integer[] gpiPort, boolean triggerStart) {
        if(null == gpiPort) {
            return;
        }

        for(GPIOControlEntity entity : gpioPortList) {
            for(int gport : gpiPort) {
                if(entity.getGpiPort() == gport) {
                    return;
                }
            }
        }

        for(final int port : gpiPort) {
            if(triggerStart) {
                GPIOControlEntity watched = new GPIOControlEntity();
                watched.setGpiPort(port);
                watched.setTriggerStart(true);
                gpioPortList.add(watched);
            }
            if(triggerStart)
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Ports other than 1–4 fall through to the default and poll IN1 while still
                    // reporting their own number; e.g. port 7 reads led9 but sends port 7.
                    String cmd = IN1;
                    switch (port) {
                        case 1:
                            cmd = IN1;
                            break;
                        case 2:
                            cmd = IN2;
                            break;
                        case 3:
                            cmd = IN3;
                            break;
                        case 4:
                            cmd = IN4;
                            break;
                        default:
                            break;
                    }

                    // Polls the input file continuously. Every reading of "1" posts message 1201
                    // with the port to mHandler.
                    while (true) {
                        String str = getGpioString(cmd);
                        // Nothing sleeps between reads, and an empty file yields null from
                        // getGpioString, which isEmpty skips.
                        if(!TextUtils.isEmpty(str)) {
                            if("1".equals(str)) {
                                MessageEntity entity = new MessageEntity();
                                entity.setMsgType(1201);
                                entity.setPort(port);
                                entity.setObject(str);
                                Message msg = new Message();
                                msg.obj = entity;
                                msg.what = 1201;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the file afresh on each call and returns its first line, null for an empty file, or
     * "0" when opening or reading throws IOException.
     */
    private static String getGpioString(String path) {
        String defString = "0";
        BufferedReader reader = null;
        try {
            if (reader == null) {
                reader = new BufferedReader(new FileReader(path));
            }
            defString = reader.readLine();
            reader.close();
            reader = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return defString;
    }


    /**
     * 设置GPO输出为高电平，time 毫秒后恢复为低电平
     */
    public static boolean set_gpio0_high(int gpiPort, int time) {
        int index = gpiPort;
        String cmd ;
        cmd = outArray[index - 1];
        String str = "echo 1 > ";
        final int port = gpiPort;
        final int times = time;
        System.out.println("gpio_high = " + str + ", time = " + time);
        // The reset timer starts before the high write and runs whatever that write returns. E.g.
        // (3, 500) writes "echo 1 > " plus the led3 path, and about 500 ms later mHandler calls
        // set_gpio0_low(3) and records false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A negative time makes sleep throw an uncaught IllegalArgumentException, so
                    // no reset is posted; an interrupt posts the reset early.
                    Thread.sleep(times);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                Message msg = new Message();
                msg.what = 1301;
                msg.arg1 = port;
                mHandler.sendMessage(msg);
            }
        }).start();

        boolean ret =  rootCommand(str, cmd);
        if(ret) {
            gpoStatusList.put((byte)gpiPort,true);
        }
        return ret;
    }

    /**
     * Untimed variant: the output stays high until set_gpio0_low, and because that call does not
     * touch gpoStatusList, get_gpo_status keeps returning true.
     */
    public static boolean set_gpio0_high(int gpiPort) {
        int index = gpiPort;
        String cmd ;
        cmd = outArray[index - 1];
        String str = "echo 1 > ";



        boolean ret = rootCommand(str, cmd);
        if(ret) {
            gpoStatusList.put((byte)gpiPort,true);
        }

        return ret;
    }

    /**
     * 设置GPO输出为低电平
     */
    public static boolean set_gpio0_low(int gpiPort) {
        int index = gpiPort - 1;
        String cmd = outArray[index];
        String str = "echo 0 > ";
        return rootCommand(str, cmd);
    }

    /**
     * Writes `str + file` as one line to a plain sh process and waits for it to exit. Returns
     * false only if starting, writing or waiting throws. A non-zero exit status still yields true.
     */
    private static boolean rootCommand(String str, String file) {
        Process process = null;
        DataOutputStream os = null;
        DataInputStream in = null;
        try {
            String valStr = "chown system " + file + "\n" + "chmod 777 " + file;
            String commandLine = str + file ;

            System.out.println("path == " + commandLine);

            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());

            // E.g. str "echo 1 > " with OUT1 gives "echo 1 > /sys/class/leds/led1/brightness". The
            // exit line ends the shell so that waitFor returns.
            os.writeBytes(commandLine + "\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Ports never set high have no entry, so get returns null, unboxing it throws
     * NullPointerException, and the catch turns that into false. The byte argument autoboxes to
     * the same Byte keys stored by the (byte) casts.
     */
    public static boolean get_gpo_status(byte gpoindex) {
        boolean ret = false;
        try {
            ret = gpoStatusList.get(gpoindex);
        } catch (Exception ex) {

        }

        return ret;
    }

    /**
     * Built with the no-argument Handler constructor during static initialisation, so it binds to
     * the Looper of the thread that first loads GpioAgent, and handleMessage runs there.
     */
    private static Handler mHandler =  new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1201:
                    MessageEntity entity = (MessageEntity) msg.obj;
                    if(null != gpioCallback) {
                        gpioCallback.successfully(entity);
                    }
                    // Discards every 1201 message still queued, from any port, so a backlog from
                    // the busy poll loops is cut down to the one just delivered.
                    removeMessages(1201);
                    break;
                case 1301:
                    int gpoport = msg.arg1;
                    System.out.println("index == " + gpoport);
                    set_gpio0_low(gpoport);
                    // Recorded as false even when the low write failed.
                    gpoStatusList.put((byte)gpoport,false);
                    break;
            }
        }
    };
}
