package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for android_serialport_api.SerialPort (outside code that no registry serves): opens the
 * device file for reading and writing and sets its speed with stty. The flags are not used.
 */
public class SerialPort {

    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    /**
     * Throws IOException when the device cannot be opened or its speed cannot be set.
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        // Opened for reading first, so a missing device fails here and is never created.
        mFileInputStream = new FileInputStream(device);
        mFileOutputStream = new FileOutputStream(device);
        try {
            Process stty = new ProcessBuilder("stty", "-F", device.getPath(), String.valueOf(baudrate), "raw", "-echo")
                    .redirectErrorStream(true).start();
            if (stty.waitFor() != 0) {
                throw new IOException("stty cannot set " + device + " to " + baudrate + " baud");
            }
        } catch (IOException | InterruptedException e) {
            closeStream();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void closeStream() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        closeStream();
    }
}
