// Stand-in for the remote controller's own board (its MCU on the RC's serial port): a Unix socket in the tty's place,
// which the serial-port stand-in (android.serialport.SerialPort) opens. It answers the RC SDK's command frames.
package sim.rc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A frame is the header "fengyingdianzi:", the command, the data length, the data and an XOR checksum of all
 * the bytes before it. The board holds the stick mode (command 0xA9, two 0/1 bytes: USA 1,0, JP 0,1, USA_R 0,0,
 * JP_R 1,1): a read ('R', 1) answers the two bytes, a write stores them and answers "OK". Other commands go
 * unanswered. Run from a test with {@code new RcStandIn(path).start()} and {@code stop()}.
 */
public class RcStandIn implements Runnable {
    private static final byte[] HEADER = "fengyingdianzi:".getBytes(StandardCharsets.US_ASCII);

    public volatile byte[] stickMode = {1, 0}; // USA
    public final List<byte[]> received = new CopyOnWriteArrayList<>(); // each frame as received
    private final Path path;
    private final ServerSocketChannel server;
    private volatile SocketChannel client;

    public RcStandIn(Path path) throws IOException {
        this.path = path;
        Files.createDirectories(path.getParent());
        Files.deleteIfExists(path);
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(path));
    }

    public void start() {
        Thread thread = new Thread(this, "rc-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        server.close();
        SocketChannel c = client;
        if (c != null) {
            c.close();
        }
        Files.deleteIfExists(path);
    }

    @Override
    public void run() {
        try {
            while (true) {
                SocketChannel c = server.accept();
                client = c;
                serve(c);
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    private void serve(SocketChannel c) {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        ByteBuffer in = ByteBuffer.allocate(1024);
        try {
            while (c.read(in) >= 0) {
                pending.write(in.array(), 0, in.position());
                in.clear();
                byte[] data = pending.toByteArray();
                int used = answerFrames(c, data);
                pending.reset();
                pending.write(data, used, data.length - used);
            }
        } catch (IOException gone) {
            // the app closed the port
        }
    }

    /** Answers each whole frame in data; returns how many bytes are done with. */
    private int answerFrames(SocketChannel c, byte[] data) throws IOException {
        int at = 0;
        while (true) {
            int start = indexOfHeader(data, at);
            if (start < 0) {
                return Math.max(at, data.length - HEADER.length + 1); // a header may be arriving
            }
            int h = start + HEADER.length;
            if (data.length < h + 2 || data.length < h + 2 + (data[h + 1] & 0xFF) + 1) {
                return start;
            }
            byte[] frame = Arrays.copyOfRange(data, start, h + 2 + (data[h + 1] & 0xFF) + 1);
            received.add(frame);
            if (checksum(frame) == frame[frame.length - 1]) {
                answer(c, frame);
            }
            at = start + frame.length;
        }
    }

    private void answer(SocketChannel c, byte[] frame) throws IOException {
        int h = HEADER.length;
        if (frame[h] != (byte) 0xA9 || frame[h + 1] != 2) {
            return;
        }
        if (frame[h + 2] == 'R') {
            reply(c, frame[h], stickMode[0], stickMode[1]);
        } else {
            stickMode = new byte[]{frame[h + 2], frame[h + 3]};
            reply(c, frame[h], (byte) 'O', (byte) 'K');
        }
    }

    private static void reply(SocketChannel c, byte command, byte a, byte b) throws IOException {
        int h = HEADER.length;
        byte[] f = Arrays.copyOf(HEADER, h + 5);
        f[h] = command;
        f[h + 1] = 2;
        f[h + 2] = a;
        f[h + 3] = b;
        f[h + 4] = checksum(f);
        c.write(ByteBuffer.wrap(f));
    }

    private static int indexOfHeader(byte[] data, int from) {
        for (int i = from; i + HEADER.length <= data.length; i++) {
            if (Arrays.equals(data, i, i + HEADER.length, HEADER, 0, HEADER.length)) {
                return i;
            }
        }
        return -1;
    }

    private static byte checksum(byte[] frame) {
        byte x = frame[0];
        for (int i = 1; i < frame.length - 1; i++) {
            x ^= frame[i];
        }
        return x;
    }
}
