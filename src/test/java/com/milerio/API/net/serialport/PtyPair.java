package com.milerio.API.net.serialport;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** A linked pair of ptys made with socat: the serial cable between the SDK and the stand-in. */
public class PtyPair implements Closeable {
    public final String a;
    public final String b;
    private final Process socat;

    public PtyPair() throws IOException {
        socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0", "pty,raw,echo=0").start();
        BufferedReader err = new BufferedReader(new InputStreamReader(socat.getErrorStream()));
        List<String> ptys = new ArrayList<>();
        String line;
        while (ptys.size() < 2 && (line = err.readLine()) != null) {
            if (line.contains("PTY is ")) {
                ptys.add(line.substring(line.indexOf("PTY is ") + 7));
            }
        }
        if (ptys.size() < 2) {
            socat.destroy();
            throw new IOException("socat made no pty pair");
        }
        a = ptys.get(0);
        b = ptys.get(1);
        // The ptys are new, so a lock file nrjavaserial holds for one of their names is stale.
        for (String p : ptys) {
            new File("/var/lock/LCK.." + new File(p).getName()).delete();
        }
    }

    @Override
    public void close() {
        socat.destroy();
    }
}
