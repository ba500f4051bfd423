package com.milerio.API.net.serialport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.net.serialport.android.AndroidRS232Impl;
import com.milerio.API.net.serialport.android.SerialPortManager;
import com.milerio.API.net.serialport.java.RS232JavaImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SerialPortTest {

    /** Starts socat with a linked pty pair; the two /dev/pts paths go into ptys. */
    static Process ptyPair(List<String> ptys) throws Exception {
        Process socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0", "pty,raw,echo=0").start();
        BufferedReader err = new BufferedReader(new InputStreamReader(socat.getErrorStream()));
        String line;
        while (ptys.size() < 2 && (line = err.readLine()) != null) {
            if (line.contains("PTY is ")) {
                ptys.add(line.substring(line.indexOf("PTY is ") + 7));
            }
        }
        return socat;
    }

    @Test(timeout = 10000)
    public void findPortsListsAPty() throws Exception {
        List<String> ptys = new ArrayList<>();
        Process socat = ptyPair(ptys);
        try {
            assertEquals(2, ptys.size());
            assertTrue(SerialPortManager.findPorts().containsAll(ptys));
        } finally {
            socat.destroy();
        }
    }

    @Test(timeout = 10000)
    public void connectToMissingDeviceReportsFalse() {
        assertFalse(new RS232JavaImpl("/dev/ttyMissing0", 115200).Connect());
        assertFalse(new AndroidRS232Impl("/dev/ttyMissing0", 115200).Connect());
    }
}
