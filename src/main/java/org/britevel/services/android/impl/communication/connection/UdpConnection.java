package org.britevel.services.android.impl.communication.connection;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * MAVLink over UDP: listens on a local port and answers the address the vehicle last sent from;
 * when a remote host is given, frames go there from the start (and a ping opens the path). With a
 * ping payload and period, the payload goes to the ping receiver on that period while the link is open.
 */
public class UdpConnection extends MavLinkConnection {
    private final int serverPort;
    private final String pingHost;
    private final int pingPort;
    private final byte[] pingPayload;
    private final long pingPeriod;

    private DatagramSocket socket;
    private volatile InetAddress hostAddress;
    private volatile int hostPort;
    private Thread pingThread;

    public UdpConnection(Context context, int serverPort) {
        this(context, serverPort, null, 0);
    }

    public UdpConnection(Context context, int serverPort, String pingHost, int pingPort) {
        this(context, serverPort, pingHost, pingPort, null, 0);
    }

    public UdpConnection(Context context, int serverPort, String pingHost, int pingPort, byte[] pingPayload, long pingPeriod) {
        super(context);
        this.serverPort = serverPort;
        this.pingHost = pingHost;
        this.pingPort = pingPort;
        this.pingPayload = pingPayload;
        this.pingPeriod = pingPeriod;
    }

    @Override
    protected void openConnection(Bundle extras) throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.setBroadcast(true);
        socket.setSoTimeout(500);
        socket.bind(new InetSocketAddress(serverPort));
        if (pingHost != null && pingPort > 0) {
            hostAddress = InetAddress.getByName(pingHost);
            hostPort = pingPort;
            if (pingPayload != null && pingPeriod > 0) {
                startPing(socket, new DatagramPacket(pingPayload, pingPayload.length, hostAddress, pingPort));
            }
        }
        onConnectionOpened(extras);
    }

    private void startPing(final DatagramSocket s, final DatagramPacket ping) {
        pingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!s.isClosed()) {
                        s.send(ping);
                        Thread.sleep(pingPeriod);
                    }
                } catch (IOException | InterruptedException e) {
                    // closed
                }
            }
        }, "UdpConnection-ping");
        pingThread.setDaemon(true);
        pingThread.start();
    }

    /** The local port the socket listens on (the one given, or the one the system chose for 0). */
    public int getLocalPort() {
        DatagramSocket s = socket;
        return s == null ? -1 : s.getLocalPort();
    }

    @Override
    protected int readDataBlock(byte[] buffer) throws IOException {
        DatagramSocket s = socket;
        if (s == null || s.isClosed()) {
            return -1;
        }
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            s.receive(packet);
        } catch (SocketTimeoutException e) {
            return 0;
        }
        hostAddress = packet.getAddress();
        hostPort = packet.getPort();
        return packet.getLength();
    }

    @Override
    protected void sendBuffer(byte[] buffer) throws IOException {
        DatagramSocket s = socket;
        InetAddress address = hostAddress;
        if (s == null || address == null) {
            return;
        }
        s.send(new DatagramPacket(buffer, buffer.length, address, hostPort));
    }

    @Override
    protected void closeConnection() {
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
        if (pingThread != null) {
            pingThread.interrupt();
        }
    }

    @Override
    protected void loadPreferences() {
    }

    @Override
    public int getConnectionType() {
        return 1;
    }
}
