package android_serialport_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android_serialport_api.SerialPortFinder (outside code that no registry serves):
 * lists this machine's serial devices, those of the serial and pty-slave drivers in
 * /proc/tty/drivers.
 */
public class SerialPortFinder {

    public String[] getAllDevicesPath() {
        List<String> devices = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // name, device node or its prefix, major, minor range, type
                String[] fields = line.trim().split(" +");
                String type = fields[fields.length - 1];
                if (fields.length < 5 || !(type.equals("serial") || type.equals("pty:slave"))) {
                    continue;
                }
                File root = new File(fields[1]);
                File[] files = root.isDirectory() ? root.listFiles() : root.getParentFile().listFiles();
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    if (file.getPath().startsWith(fields[1]) && !file.getName().equals("ptmx")) {
                        devices.add(file.getPath());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return devices.toArray(new String[0]);
    }
}
