package com.galbedex.fpvlibrary.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * A UDP link to an FPV device: bound on a local port, sending to the device's address and port;
 * what arrives is handed to the delegate, which is told once the link is open.
 */
public class SocketConnection {
    /** What the link reports: open, and each datagram received. */
    public interface Delegate {
        void connect();

        void received(byte[] data, int size);
    }

    private final int localPort;
    private final InetAddress remoteAddress;
    private final int remotePort;
    private Delegate delegate;
    private DatagramSocket socket;
    private Thread readThread;

    public SocketConnection(int localPort, InetAddress remoteAddress, int remotePort) {
        this.localPort = localPort;
        this.remoteAddress = remoteAddress;
        this.remotePort = remotePort;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Binds the local port and starts reading; the delegate's connect() follows. */
    public synchronized void openConnection() throws SocketException {
        // A second open while one is live does nothing and does not call connect() again.
        if (socket != null) {
            return;
        }
        // Created unbound so that SO_REUSEADDR is set before bind(). A quick reopen on the same
        // port can then bind.
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(localPort));
        socket = s;
        // The reader holds its own socket reference. After close it stops on that socket, even if
        // a newer socket has been opened.
        readThread = new Thread(() -> readLoop(s), "SocketConnection:" + localPort);
        readThread.start();
        Delegate d = delegate;
        if (d != null) {
            // Called on the opening thread, after the reader has started, so datagrams may reach
            // received() first.
            d.connect();
        }
    }

    private void readLoop(DatagramSocket s) {
        // 64 KiB holds the largest UDP datagram. The array is reused for every datagram, so a
        // delegate that keeps the bytes must copy them.
        byte[] buffer = new byte[64 * 1024];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                // Closing the socket makes receive() throw, which is how the loop ends.
                break;
            }
            Delegate d = delegate;
            if (d != null) {
                d.received(buffer, packet.getLength());
            }
        }
    }

    /** Sends one datagram to the device; nothing is sent while the link is closed. */
    public void sendData(byte[] data) {
        // The socket is read once, so a close between the check and send() cannot cause a null
        // dereference. A send on a closed socket only prints the IOException.
        DatagramSocket s = socket;
        if (s == null || data == null) {
            return;
        }
        try {
            s.send(new DatagramPacket(data, data.length, remoteAddress, remotePort));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void closeConnection() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
        // The thread is not joined; it ends when its blocked receive() fails.
        readThread = null;
    }

    public boolean isConnected() {
        return socket != null;
    }
}
