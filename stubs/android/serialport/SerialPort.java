// Stand-in for the Android-SerialPort-API device port (android.serialport.SerialPort): opens the tty device file read-write; line settings need the native part and are kept only.
// The device files are looked up under the directory the system property serialport.root names (unset: the root);
// a Unix socket found there is a device stand-in at the other end of the line (e.g. sim.rc.RcStandIn), and is connected to.
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class SerialPort {
    private final File device;
    private RandomAccessFile file;
    private SocketChannel socket;
    private final InputStream in;
    private final OutputStream out;

    private SerialPort(Builder b) throws IOException {
        this.device = new File(System.getProperty("serialport.root", "") + b.path);
        if (device.exists() && !device.isFile() && !device.isDirectory()) {
            try {
                socket = SocketChannel.open(UnixDomainSocketAddress.of(device.toPath()));
            } catch (IOException notASocket) {
                // a device file: opened below
            }
        }
        if (socket != null) {
            // reads and writes straight on the channel, so that one thread can write while another waits to read
            final SocketChannel channel = socket;
            this.in = new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
                }

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    return channel.read(ByteBuffer.wrap(buffer, offset, length));
                }
            };
            this.out = new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] buffer, int offset, int length) throws IOException {
                    ByteBuffer data = ByteBuffer.wrap(buffer, offset, length);
                    while (data.hasRemaining()) {
                        channel.write(data);
                    }
                }
            };
            return;
        }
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
            if (file != null) {
                file.close();
            }
            if (socket != null) {
                socket.close();
            }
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
