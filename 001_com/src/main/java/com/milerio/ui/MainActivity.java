/*
 * An Android screen whose five buttons drive a tag reader held in the shared GlobalData: connect,
 * run an inventory, disconnect, read inputs and set an output. Each click becomes a task on one
 * background worker, so tasks run in click order and the blocking connect and the ten-second
 * inventory wait never stall the UI thread. An inventory installs a handler that prints each
 * received EPC as hex, starts a looping scan on antenna 1, sleeps ten seconds, and then
 * GlobalData.StopRead ends it. The worker is shut down when the activity is destroyed.
 */
package com.milerio.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.milerio.API.CommonGate;
import com.milerio.API.CommonReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.Util;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.R;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A single thread means a second click waits until the current task has finished, so connect
     * and inventory steps never overlap on the shared reader.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.i("xby", "activity start");
        initView();
    }

    @Override
    protected void onDestroy() {
        // After shutdown, tasks already queued still run but new clicks are refused, so this must
        // come after the last use of the worker.
        worker.shutdown();
        super.onDestroy();
    }

    void initView() {
        findViewById(R.id.readTag).setOnClickListener(this);
        findViewById(R.id.connectReader).setOnClickListener(this);
        findViewById(R.id.disconReader).setOnClickListener(this);
        findViewById(R.id.get_gpio).setOnClickListener(this);
        findViewById(R.id.set_gpio).setOnClickListener(this);

    }

    public void connect() {
        boolean isconnected = false;
        String comPortStr = "/dev/ttyS4:115200";
        boolean useRS232 = true;
        String networkStr = "192.168.1.201:9090";

        boolean isGate = false;

        ProtocolVersion defaultProtocol = ProtocolVersion.LRP;
        // The gate branch sets two protocols: the reader protocol to the default and the gate's
        // own protocol to GRP. Only after a successful connect is the module type set to match the
        // reader protocol.
        if (isGate) {
            if (useRS232) {
                GlobalData.gate = new CommonGate("Reader1", "RS232", comPortStr);
            } else {
                GlobalData.gate = new CommonGate("Reader1", "TcpClient", networkStr);
            }
            GlobalData.gate.setReaderProtocol(defaultProtocol);
            GlobalData.gate.setProtocol(ProtocolVersion.GRP);
            isconnected = GlobalData.gate.connect(false, null);
            if(isconnected){
                GlobalData.gate.gate_Ctrb_SetModuleType(defaultProtocol);
            }
        } else {

            if (useRS232) {
                GlobalData.reader = new CommonReader("Reader1", "RS232", comPortStr);
            } else {
                GlobalData.reader = new CommonReader("Reader1", "TcpClient", networkStr);
            }
            GlobalData.reader.setReaderProtocol(defaultProtocol);
            GlobalData.reader.setProtocol(defaultProtocol);
            isconnected = GlobalData.reader.connect(false, null);
        }
        System.out.println(isconnected);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Clicks are handled one after another off the UI thread: the link and the inventory wait
        // block.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (id == R.id.connectReader) {
                    // The config is loaded first so that ConnectReader uses it.
                    GlobalData.getConfigData(MainActivity.this);
                    Log.i("xby", "connect " + GlobalData.ConnectReader(MainActivity.this));
                } else if (id == R.id.readTag) {
                    taginventory();
                    // Runs only after taginventory returns, that is, after its ten-second sleep,
                    // so the scan is stopped on the same worker thread.
                    GlobalData.StopRead();
                } else if (id == R.id.disconReader) {
                    GlobalData.DisconnectReader();
                } else if (id == R.id.get_gpio) {
                    // The GPI and GPO buttons use GlobalData.reader directly, so a reader must
                    // already have been created by an earlier connect.
                    Log.i("xby", "GPI " + GlobalData.reader.reader_GetGpi());
                } else if (id == R.id.set_gpio) {
                    HashMap<Byte, Byte> gpo = new HashMap<>();
                    // The map pairs an output id with a value, and here sets only the gpoLight
                    // output to 1.
                    gpo.put(GlobalData.gpoLight, (byte) 1);
                    Log.i("xby", "GPO " + GlobalData.reader.reader_SetGpo(gpo));
                }
            }
        });
    }

    private void readTag(int readMode) {
        // Assigning the handler replaces any handler set earlier on the shared reader.
        GlobalData.reader.OnTagDataReceivedHandle = new TagDataReceivedHandle() {
            @Override
            public void tagDataReceivedHandle(String gateName, RxdTagData tagData) {
                if (tagData != null) {
                    String EPCStr = Util.convertByteArrayToHexString(tagData.getEPC());
                    System.out.println(EPCStr);
                }
            }
        };

        ScanTagParameter param = new ScanTagParameter();
        param.antenna = 1;
        param.isLoop = false;
    }

    private void taginventory() {
        GlobalData.reader.OnTagDataReceivedHandle = new TagDataReceivedHandle() {
            @Override
            public void tagDataReceivedHandle(String gateName, RxdTagData tagData) {
                if (tagData != null) {
                    String EPCStr = Util.convertByteArrayToHexString(tagData.getEPC());
                    System.out.println(EPCStr);
                }
            }
        };

        ScanTagParameter param = new ScanTagParameter();
        param.antenna = 1;
        // With looping on, tags keep arriving through the handler until StopRead is called.
        param.isLoop =true;
        GlobalData.reader.reader_Inventory(param,(byte)0);
        // let the inventory run for ten seconds
        try {
            // Sleeping blocks only the worker, and any clicks made meanwhile queue behind it.
            Thread.sleep(10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
