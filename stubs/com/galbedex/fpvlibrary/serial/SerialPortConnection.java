// Stand-in for the FPV library's serial-port link (native termios access to /dev/tty*): no serial
// device exists here, so opening fails with an IOException and nothing is sent or received.
package com.galbedex.fpvlibrary.serial;

import java.io.IOException;

public class SerialPortConnection {
    /** What the link reports: open, and each block of bytes received. */
    public interface Delegate {
        void connect();

        void received(byte[] data, int size);
    }

    public static final class Builder {
        private final String path;
        private final int baudRate;
        private int flags;

        Builder(String path, int baudRate) {
            this.path = path;
            this.baudRate = baudRate;
        }

        public Builder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public SerialPortConnection build() {
            return new SerialPortConnection(path, baudRate, flags);
        }
    }

    public static Builder newBuilder(String path, int baudRate) {
        return new Builder(path, baudRate);
    }

    private final String path;
    private final int baudRate;
    private final int flags;
    private Delegate delegate;

    SerialPortConnection(String path, int baudRate, int flags) {
        this.path = path;
        this.baudRate = baudRate;
        this.flags = flags;
    }

    public String getPath() { return path; }
    public int getBaudRate() { return baudRate; }

    public void setDelegate(Delegate delegate) { this.delegate = delegate; }

    public void openConnection() throws IOException {
        throw new IOException("no serial port " + path);
    }

    public void sendData(byte[] data) {
    }

    public void closeConnection() throws IOException {
    }
}
