/*
 * Checks TcpClient against a ServerSocket on the loopback interface: the client dials, the server
 * accepts, bytes are checked in both directions, and a peer close is shown to cause a second dial.
 * The delegate callbacks arrive on the client's own threads, so each test hands them to bounded
 * blocking queues and polls them with a five-second limit instead of asserting inside the
 * callbacks.
 */
package com.galbedex.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TCP link of the remote controller's AT channel: connect, then bytes both ways. */
@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {
    @Test
    public void connectsAndCarriesBytesBothWays() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // client; binding to loopback keeps the socket off other interfaces.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Capacity 4 bounds the callbacks: a fifth status arriving with none polled would make
            // add throw inside the client's thread.
            BlockingQueue<Integer> status = new ArrayBlockingQueue<>(4);
            BlockingQueue<byte[]> received = new ArrayBlockingQueue<>(4);
            TcpClient client = new TcpClient("127.0.0.1", server.getLocalPort());
            client.setDelegate(new TcpClient.Delegate() {
                @Override public void receive(byte[] packet) { received.add(packet); }
                @Override public void connect(int s) { status.add(s); }
            });
            // openConnect comes before accept, which blocks until the client's dial lands.
            client.openConnect();
            try (Socket peer = server.accept()) {
                assertEquals(Integer.valueOf(1), status.poll(5, TimeUnit.SECONDS));
                peer.getOutputStream().write("AT+OK\r\n".getBytes());
                peer.getOutputStream().flush();
                assertArrayEquals("AT+OK\r\n".getBytes(), received.poll(5, TimeUnit.SECONDS));

                client.sendData("AT+GET\r\n".getBytes());
                byte[] buf = new byte[8];
                InputStream in = peer.getInputStream();
                int n = 0;
                while (n < buf.length) n += in.read(buf, n, buf.length - n);
                assertArrayEquals("AT+GET\r\n".getBytes(), buf);
            } finally {
                client.closeConnect(false);
            }
        }
    }

    @Test
    public void reconnectsAfterThePeerCloses() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            BlockingQueue<Integer> status = new ArrayBlockingQueue<>(4);
            TcpClient client = new TcpClient("127.0.0.1", server.getLocalPort());
            client.setDelegate(new TcpClient.Delegate() {
                @Override public void receive(byte[] packet) { }
                @Override public void connect(int s) { status.add(s); }
            });
            client.openConnect();
            try {
                // Without this timeout, a missing redial would leave the second accept blocked
                // forever instead of failing the test.
                server.setSoTimeout(5000);
                server.accept().close();
                assertEquals(Integer.valueOf(1), status.poll(5, TimeUnit.SECONDS));
                // the end of stream marks the link broken, so the connect thread dials again
                server.accept().close();
                assertEquals(Integer.valueOf(2), status.poll(5, TimeUnit.SECONDS));
            } finally {
                client.closeConnect(false);
            }
        }
    }
}
