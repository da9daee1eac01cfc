// Stand-in for the flight controller's bootloader (the PX4 bootloader protocol) on UDP 127.0.0.1: a device.
package sim.bootloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/**
 * Answers the uploader's commands as a board in its bootloader would, each to the address it came from:
 * sync, device info (bootloader revision, board id, board revision, flash size), erase, program, the CRC
 * over the whole flash (unwritten bytes read 0xFF) and reboot. Bytes of other protocols (the MAVLink
 * reboot request) are skipped. Run alone: {@code java -cp target/classes sim.bootloader.BootloaderStandIn [port]}.
 */
public class BootloaderStandIn implements Runnable {
    private static final int INSYNC = 0x12, OK = 0x10, FAILED = 0x11, EOC = 0x20;

    private final DatagramSocket socket;
    public final long boardId;
    public final int flashSize;
    public final ByteArrayOutputStream flash = new ByteArrayOutputStream();
    public volatile boolean erased, rebooted;
    private volatile boolean running;
    private Thread thread;

    public BootloaderStandIn(int port, long boardId, int flashSize) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        socket.setSoTimeout(100);
        this.boardId = boardId;
        this.flashSize = flashSize;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        BootloaderStandIn board = new BootloaderStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 14552, 9, 1 << 20);
        System.out.println("bootloader stand-in on " + board.socket.getLocalSocketAddress());
        board.run();
    }

    public synchronized void start() {
        thread = new Thread(this, "bootloader-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws InterruptedException {
        running = false;
        if (thread != null) {
            thread.join(2000);
        }
        socket.close();
    }

    @Override
    public void run() {
        running = true;
        byte[] buffer = new byte[2048];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                handle(packet.getData(), packet.getLength(), packet.getSocketAddress());
            } catch (SocketTimeoutException e) {
                // nothing came
            } catch (IOException e) {
                if (running) {
                    System.err.println("bootloader stand-in: " + e);
                }
            }
        }
    }

    /** One command a datagram: its code, its arguments, EOC. */
    private synchronized void handle(byte[] b, int length, SocketAddress from) throws IOException {
        if (length < 2 || (b[length - 1] & 0xFF) != EOC) {
            return; // not a bootloader command
        }
        switch (b[0] & 0xFF) {
            case 0x21: // GET_SYNC
                reply(from);
                break;
            case 0x22: // GET_DEVICE: 1 bootloader revision, 2 board id, 3 board revision, 4 flash size
                int what = b[1] & 0xFF;
                reply(from, what == 1 ? 5 : what == 2 ? boardId : what == 3 ? 0 : what == 4 ? flashSize : 0);
                break;
            case 0x23: // CHIP_ERASE
                flash.reset();
                erased = true;
                reply(from);
                break;
            case 0x27: // PROG_MULTI: length, data
                int count = b[1] & 0xFF;
                // Any count is taken here, while the PX4 bootloader rejects a PROG_MULTI count
                // that is not a multiple of 4.
                if (!erased || count > length - 3 || flash.size() + count > flashSize) {
                    send(from, INSYNC, FAILED);
                } else {
                    flash.write(b, 2, count);
                    reply(from);
                }
                break;
            case 0x29: // GET_CRC
                reply(from, crc());
                break;
            case 0x30: // REBOOT
                rebooted = true;
                reply(from);
                break;
            // A command not listed gets no answer here; the PX4 bootloader answers one it does not
            // know with INSYNC and INVALID (0x13).
            default:
                break;
        }
    }

    /** The bootloader's CRC-32 over the whole flash, unwritten bytes as 0xFF. */
    private long crc() {
        byte[] image = flash.toByteArray();
        long state = 0;
        for (int i = 0; i < flashSize; i++) {
            state ^= i < image.length ? image[i] & 0xFF : 0xFF;
            for (int k = 0; k < 8; k++) {
                state = (state & 1) != 0 ? (state >>> 1) ^ 0xEDB88320L : state >>> 1;
            }
        }
        return state;
    }

    private void reply(SocketAddress to) throws IOException {
        send(to, INSYNC, OK);
    }

    private void reply(SocketAddress to, long v) throws IOException {
        send(to, (int) v, (int) (v >> 8), (int) (v >> 16), (int) (v >> 24), INSYNC, OK);
    }

    private void send(SocketAddress to, int... bytes) throws IOException {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        socket.send(new DatagramPacket(frame, frame.length, to));
    }
}
