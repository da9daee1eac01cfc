// Stand-in for the Android-SerialPort-API device port (android.serialport.SerialPort): opens the tty device file read-write; line settings need the native part and are kept only.
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {
    private final File device;
    private final RandomAccessFile file;
    private final FileInputStream in;
    private final FileOutputStream out;

    private SerialPort(Builder b) throws IOException {
        this.device = new File(b.path);
        if (!device.exists() || !device.canRead() || !device.canWrite()) {
            throw new SecurityException("cannot open serial port " + b.path);
        }
        // one read-write descriptor, as a tty is opened (O_RDWR)
        this.file = new RandomAccessFile(device, "rw");
        this.in = new FileInputStream(file.getFD());
        this.out = new FileOutputStream(file.getFD());
    }

    public static Builder newBuilder(String devicePath, int baudrate) {
        return new Builder(devicePath, baudrate);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    public static final class Builder {
        final String path;
        final int baudrate;
        int dataBits = 8;
        int stopBits = 1;
        int parity;
        int flags;
        int flowControl;
        int readTimeout;
        int writeTimeout;

        Builder(String path, int baudrate) {
            this.path = path;
            this.baudrate = baudrate;
        }

        public Builder dataBits(int v) { dataBits = v; return this; }

        public Builder stopBits(int v) { stopBits = v; return this; }

        public Builder parity(int v) { parity = v; return this; }

        public Builder flags(int v) { flags = v; return this; }

        public Builder flowControl(int v) { flowControl = v; return this; }

        public Builder readTimeout(int v) { readTimeout = v; return this; }

        public Builder writeTimeout(int v) { writeTimeout = v; return this; }

        public SerialPort build() throws IOException {
            return new SerialPort(this);
        }
    }
}
