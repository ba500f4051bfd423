package com.milerio.API.net.serialport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.Util;
import com.milerio.API.core.BaseReader;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.net.serialport.android.AndroidRS232Impl;
import com.milerio.API.net.serialport.android.SerialPortManager;
import com.milerio.API.net.serialport.java.RS232JavaImpl;
import com.milerio.API.protocol.gxp.MsgStop;
import com.milerio.API.protocol.gxp.Reader;
import com.milerio.stub.reader.ReaderStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class SerialPortTest {
    private static final String EPC1 = "E2003412B802011826304501";
    private static final String EPC2 = "E2003412B802011826304502";

    @Test(timeout = 10000)
    public void findPortsListsAPty() throws Exception {
        try (PtyPair pty = new PtyPair()) {
            // Both ends of a fresh pair must appear in the port list.
            assertTrue(SerialPortManager.findPorts().containsAll(Arrays.asList(pty.a, pty.b)));
        }
    }

    @Test(timeout = 10000)
    public void connectToMissingDeviceReportsFalse() {
        // Both implementations must return false for a path with no device rather than throw.
        assertFalse(new RS232JavaImpl("/dev/ttyMissing0", 115200).Connect());
        assertFalse(new AndroidRS232Impl("/dev/ttyMissing0", 115200).Connect());
    }

    /** BaseReader's client step, which builds and wires AndroidRS232Impl where /system/build.prop exists. */
    private static AndroidRS232Impl connectAndroid(Reader reader) throws Exception {
        // The method and the field are private, so both are opened by reflection. The cast on
        // return fails if the client step built a different transport.
        Method connect = BaseReader.class.getDeclaredMethod("connectIamClient");
        connect.setAccessible(true);
        Field client = BaseReader.class.getDeclaredField("client");
        client.setAccessible(true);
        assertTrue((Boolean) connect.invoke(reader));
        return (AndroidRS232Impl) client.get(reader);
    }

    /**
     * The handheld's path: BaseReader builds and wires AndroidRS232Impl itself. connect() would
     * first drop to the desktop transport, as /system/build.prop is missing here, so its client
     * step is called directly.
     */
    @Test(timeout = 20000)
    public void androidTransportRunsAnInventoryOverAPty() throws Exception {
        try (PtyPair pty = new PtyPair(); ReaderStandIn standIn = new ReaderStandIn(0, "GXP", EPC1, EPC2)) {
            standIn.serve(pty.a);
            Reader reader = new Reader("Reader1", "RS232", pty.b + ":115200");
            AndroidRS232Impl serial = connectAndroid(reader);
            try {
                Set<String> seen = ConcurrentHashMap.newKeySet();
                reader.OnTagDataReceived = (name, tag) -> seen.add(Util.convertByteArrayToHexString(tag.getEPC()));
                ScanTagParameter param = new ScanTagParameter();
                param.antenna = 1;
                assertTrue(reader.tagInventory(param));
                // Polls up to 50 times at 100 ms, about five seconds, until both EPCs are seen.
                for (int i = 0; i < 50 && seen.size() < 2; i++) {
                    Thread.sleep(100);
                }
                assertEquals(new HashSet<>(Arrays.asList(EPC1, EPC2)), seen);
            } finally {
                serial.disConnect();
            }
        }
    }

    /** Once the cable's other end is gone, a message that expects no reply is reported as not sent. */
    @Test(timeout = 20000)
    public void androidTransportReportsAWriteThatFails() throws Exception {
        PtyPair pty = new PtyPair();
        Reader reader = new Reader("Reader1", "RS232", pty.b + ":115200");
        AndroidRS232Impl serial = connectAndroid(reader);
        try {
            // Closing the pair ends socat and removes the cable's other end; the pause gives that
            // loss time to show before the send.
            pty.close();
            Thread.sleep(500);
            MsgStop stop = new MsgStop();
            // With no reply expected, send's result rests on the write alone.
            stop.setIsReturn(false);
            assertFalse(serial.send(stop));
        } finally {
            serial.disConnect();
        }
    }
}
