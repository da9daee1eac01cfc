/*
 * Runs a UDP endpoint bound to the loopback address on a fixed port, through which local peers
 * open, feed and close air-link sessions. openSocket binds the socket, negotiating with any
 * current holder by version check, then starts a ReadThread that hands each datagram to
 * handlePacket and a SendThread that drains sendQueue onto the same socket. handlePacket updates
 * the static session and remote maps and queues replies. onTick, driven by the TriggerScheduler
 * registration in the static block, expires remotes not heard from recently, tears down their
 * sessions and periodically sends a route packet to each live remote. All state is static and is
 * shared by these threads, the tick caller and any caller of stopService.
 */
package com.galbedex.rcsdk.transport;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galbedex.rcsdk.async.TickListener;
import com.galbedex.rcsdk.async.TriggerScheduler;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.utils.RCSDKUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;

@SuppressWarnings("unused")
public final class CommService implements TickListener {

    public static final int DEFAULT_PORT = 23001;
    public static final int LOCAL_PORT = 23001;
    /**
     * Used as the length of every receive buffer and as both socket buffer sizes.
     */
    public static final int MAX_PACKET_SIZE = 65535;
    /**
     * Minimum gap between rounds of route packets sent from onTick; ticks that arrive sooner skip
     * the send.
     */
    public static final int BROADCAST_INTERVAL_MS = 400;
    /**
     * A remote whose last-seen time is more than this many milliseconds old is dropped at the next
     * tick, so a peer must send MSG_ROUTE packets more often than this to stay registered.
     */
    public static final int REMOTE_TIMEOUT_MS = 1000;

    /**
     * Values of RemoteInfo.type; onTick uses them to choose which session map to clean up.
     */
    private static final int COMM_TYPE_AIR_LINK = 2;
    private static final int COMM_TYPE_SERIAL_PORT = 4;

    /**
     * Single shared instance; the static block registers it for ticks as soon as the class is
     * loaded.
     */
    public static final CommService INSTANCE = new CommService();

    /**
     * Datagrams waiting for SendThread; the queue is unbounded, so put does not wait in practice.
     */
    public static final LinkedBlockingQueue<DatagramPacket> sendQueue = new LinkedBlockingQueue<>();
    /**
     * Air-link sessions keyed by the UUID string returned in the MSG_OPEN reply; the same string
     * keys the peer's entry in remotes.
     */
    public static final ConcurrentHashMap<String, Pair<AirLinkConnection, CommListener>> sessions =
            new ConcurrentHashMap<>();
    /**
     * Serial-port sessions, removed in onTick when a remote entry of type COMM_TYPE_SERIAL_PORT
     * under the same key expires.
     */
    public static final ConcurrentHashMap<String, Pair<SerialPortKey, CommListener>> serialSessions =
            new ConcurrentHashMap<>();
    /**
     * Each known peer, keyed by route key or session id, paired with its last-seen time in
     * milliseconds that recordRemote refreshes and onTick checks.
     */
    public static final ConcurrentHashMap<String, Pair<RemoteInfo, AtomicLong>> remotes =
            new ConcurrentHashMap<>();
    /**
     * True from the moment openSocket claims the port until stopService; the compareAndSet calls
     * on it keep openSocket and stopService from acting twice.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static DatagramSocket socket = null;
    public static SendThread sendThread = null;
    public static ReadThread readThread = null;
    public static long lastBroadcastTime = 0L;

    static {
        TriggerScheduler.getInstance().addListener(INSTANCE);
    }


    //协议
    public static final int MSG_ROUTE = 0;
    /**
     * Version handshake used to hand the port from one running copy to another.
     */
    public static final int MSG_VERSION_CHECK = 2;
    public static final int MSG_OPEN = 21;
    public static final int MSG_CLOSE = 22;
    public static final int MSG_DATA = 23;
    public static final int MSG_READ_EVENT = 24;
    public static final int MSG_CONNECTED = 25;
    public static final int MSG_CONNECT_FAILED = 26;
    public static final int MSG_DISCONNECTED = 27;
    public static final int MSG_EXT_41 = 41;
    public static final int MSG_EXT_42 = 42;
    public static final int MSG_EXT_43 = 43;
    public static final int MSG_EXT_44 = 44;
    public static final int MSG_EXT_45 = 45;
    public static final int MSG_EXT_46 = 46;
    public static final int MSG_EXT_47 = 47;

    /**
     * Dispatches one received datagram by its command field; any other command is ignored. Replies
     * reuse the request's sequence and command and go back to the sender's address and port.
     */
    public void handlePacket(byte[] data, int len, InetAddress address, int port) throws SocketException {

        var command = CommProtocol.INSTANCE.getCommand(data);
        var sequence = CommProtocol.INSTANCE.getSequence(data);

        switch (command) {
            case MSG_ROUTE: {
                // A route packet carries its key in the payload and the comm type in the first
                // body byte; it only registers or refreshes the sender in remotes.
                var key = CommProtocol.INSTANCE.extractPayload(data);
                var body = CommProtocol.INSTANCE.extractBody(data);
                var commType = body[0];
                var keyStr = new String(key, StandardCharsets.UTF_8);
                recordRemote(commType, keyStr, address, port);
                break;
            }

            case MSG_VERSION_CHECK: {
                var body = CommProtocol.INSTANCE.extractBody(data);
                var remoteVer = new String(body, StandardCharsets.UTF_8);
                // An empty version string gets no reply, so the asking side times out and asks
                // again.
                if (TextUtils.isEmpty(remoteVer)) {
                    return;
                }

                var localVer = RCSDKUtils.getVersion();
                var cmp = CommProtocol.INSTANCE.compareVersions(remoteVer, localVer);
                // When compareVersions(remote, local) returns 1 this instance gives up the port:
                // it stops, answers 0x01 on a fresh socket because stopService has just closed the
                // shared socket and ended SendThread, and tries to reopen after 1500 ms, by which
                // time the asker can have bound the port. Any other result answers 0x02 and keeps
                // running.
                if (cmp == 1) {
                    stopService();
                    var packet = buildMessage(sequence, command, null, new byte[]{0x01});
                    sendPacket(packet, address, port);
                    startInBackground(1500L);
                } else {
                    var packet = buildMessage(sequence, command, null, new byte[]{0x02});
                    enqueuePacket(packet, address, port);
                }
                break;
            }

            case MSG_OPEN: {
                var payload = CommProtocol.INSTANCE.extractPayload(data);
                // Bytes 0-1 are the read interval, little-endian; e.g. 0xE8, 0x03 gives 0xE8 |
                // 0x0300 = 1000.
                var readIntervalMs =
                        ((payload[0] & 0xFF) | ((payload[1] << 8) & 0xFF00));
                // Bytes 2-5 are the IPv4 address in dotted order, each masked to 0-255 because
                // Java bytes are signed.
                var ip =
                        (payload[2] & 0xFF) + "." +
                                (payload[3] & 0xFF) + "." +
                                (payload[4] & 0XFF) + "." +
                                (payload[5] & 0XFF);
                // Bytes 6-7 are the target port, also little-endian; bytes 8 and 9 are flags that
                // count as set only when exactly 0x01.
                var port2 = (payload[6] & 0xFF) | ((payload[7] << 8) & 0xFF00);
                var disableTimeout = (payload[8] == 0x01);
                var connectKeepalive = payload[9] == 0x01;
                var airlink = AirLinkManager.INSTANCE.createKey(
                        readIntervalMs,
                        ip,
                        port2,
                        disableTimeout,
                        connectKeepalive
                );
                // A fresh UUID string names the session; the peer gets it in the reply payload and
                // must quote it in later MSG_DATA and MSG_CLOSE packets.
                var sessionId = UUID.randomUUID().toString();
                var listener = new RemoteCommListener(sequence, sessionId, address, port);
                sessions.put(sessionId, new Pair<>(airlink, listener));
                var packet = buildMessage(
                        sequence,
                        command,
                        sessionId.getBytes(StandardCharsets.UTF_8),
                        new byte[]{0x01}
                );
                enqueuePacket(
                        packet,
                        address,
                        port
                );
                // The listener is attached after the reply is queued, and the session is recorded
                // as an air-link remote, so it expires at the next tick after REMOTE_TIMEOUT_MS
                // unless the peer sends route packets under that id.
                AirLinkManager.INSTANCE.addListener(airlink,listener );
                recordRemote(COMM_TYPE_AIR_LINK, sessionId, address, port);
                break;
            }

            case MSG_CLOSE: {
                var sessionId = new String(CommProtocol.INSTANCE.extractPayload(data), StandardCharsets.UTF_8);
                // Only a known session gets a reply; closing an unknown or already closed id is
                // silently ignored.
                var st = sessions.remove(sessionId);
                if (st != null) {
                    var packet = buildMessage(sequence, command, sessionId.getBytes(StandardCharsets.UTF_8), new byte[]{0x01});
                    enqueuePacket(packet, address, port);
                    AirLinkManager.INSTANCE.removeListener(st.getFirst(), st.getSecond());
                }
                break;
            }


            case MSG_DATA: {
                var sessionId = new String(CommProtocol.INSTANCE.extractPayload(data), StandardCharsets.UTF_8);
                // Data for an unknown session is dropped without a reply; otherwise the body goes
                // to the session's air link unchanged.
                var conn = sessions.get(sessionId);
                if (conn != null) {
                    var body = CommProtocol.INSTANCE.extractBody(data);
                    AirLinkManager.INSTANCE.sendPayload(conn.getFirst(), body);

                }
                break;
            }
        }
    }

    /**
     * Hands the bytes to SendThread; anything put throws, such as an interrupt, is rethrown
     * unchecked rather than declared.
     */
    public void enqueuePacket(byte[] packet, InetAddress address, int port) {
        try {
            sendQueue.put(new DatagramPacket(packet, packet.length, address, port));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public byte[] buildMessage(int sequence, int command, byte[] payload, byte[] body) {
        return CommProtocol.INSTANCE.buildPacket(sequence, command, payload, body);
    }

    /**
     * Sends at once on a new socket, bypassing sendQueue, so it works while the shared socket and
     * SendThread are gone.
     */
    public void sendPacket(byte[] packet, InetAddress address, int port) throws SocketException {
        try {
            var s = new DatagramSocket();
            s.send(new DatagramPacket(packet, packet.length, address, port));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Opens on a new thread so the caller, here the read thread itself, is not held up by the
     * delay or the port negotiation.
     */
    public void startInBackground(long delay) {
        new Thread(() -> openSocket(delay)).start();
    }

    /**
     * Only the call that flips running from true to false does the teardown. Each thread's
     * interrupt clears its own loop flag, and closing the socket also ends a pending receive; each
     * step is wrapped so one failure does not skip the rest.
     */
    public void stopService() {
        if (running.compareAndSet(true, false)) {
            try {
                var thread = sendThread;
                if (thread != null) thread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                var thread = readThread;
                if (thread != null) thread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                var s = socket;
                if (s != null) s.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            socket = null;
            sendThread = null;
            readThread = null;
        }
    }

    @Override
    public void onTick() {
        // Collects expired keys first and removes them afterwards. Example: a remote last seen at
        // 5000 is dropped by a tick at 6001, since 1001 > 1000.
        var timeout = new ArrayList<String>();
        for (var e : remotes.entrySet()) {
            long now = System.currentTimeMillis();
            var key = e.getKey();

            if (now - e.getValue().getSecond().get() > REMOTE_TIMEOUT_MS) {
                timeout.add(key);
            }
        }
        for (var key : timeout) {
            // A null here means another thread already dropped the key; the entry's type picks
            // which session map holds the matching session.
            var e = remotes.remove(key);
            if (e != null) {
                switch (e.getFirst().getProtocolType()) {
                    case COMM_TYPE_AIR_LINK -> {
                        var st = sessions.remove(key);
                        if (st != null) {
                            AirLinkManager.INSTANCE.removeListener(st.getFirst(), st.getSecond());
                        }
                    }
                    case COMM_TYPE_SERIAL_PORT -> {
                        var st = serialSessions.remove(key);
                        if (st != null) {
                            SerialPortManager.INSTANCE.removeListener(st.getFirst(), st.getSecond());
                        }
                    }
                }
            }
        }

        long now = System.currentTimeMillis();
        // Route rounds run at most every 400 ms; with the last round at 10000, ticks before 10400
        // return here.
        if (now - lastBroadcastTime < BROADCAST_INTERVAL_MS) return;
        lastBroadcastTime = now;
        for (var entry : remotes.entrySet()) {
            var key = entry.getKey();
            var remote = entry.getValue().getFirst();
            // Route packet: sequence 0, MSG_ROUTE, the key as payload and no body.
            var packet = buildMessage(0, 0, key.getBytes(StandardCharsets.UTF_8), null);
            enqueuePacket(packet, remote.getRemoteAddress(), remote.getRemotePort());
        }
    }


    /**
     * Creates the entry on first sight and otherwise only refreshes its time, so the type, address
     * and port stored first stay in place for that key.
     */
    public void recordRemote(int commType, String key, InetAddress address, int port) {
        long now = System.currentTimeMillis();
        var list = remotes.get(key);
        if (list == null) {
            var p = new Pair<>(new RemoteInfo(commType, address, port), new AtomicLong(now));
            remotes.put(key, p);
            list = p;
        }
        list.getSecond().set(now);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Immutable record of a peer's comm type and the address and port that route packets are sent
     * to; equals and hashCode both use all three fields.
     */
    public static final class RemoteInfo {
        public final int type;
        @NonNull
        public final InetAddress address;
        public final int port;

        public RemoteInfo(int type, @NonNull InetAddress address, int port) {
            this.type = type;
            this.address = address;
            this.port = port;
        }

        public int getType() {
            return type;
        }

        public @NonNull InetAddress getAddress() {
            return address;
        }

        public int getPort() {
            return port;
        }

        public RemoteInfo copy(int type, @NonNull InetAddress address, int port) {
            return new RemoteInfo(type, address, port);
        }

        public InetAddress getRemoteAddress() {
            return address;
        }

        public int getRemotePort() {
            return port;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RemoteInfo)) {
                return false;
            }
            RemoteInfo other = (RemoteInfo) o;
            if (type != other.type) {
                return false;
            }
            if (!Objects.equals(address, other.address)) {
                return false;
            }
            return port == other.port;
        }

        public int getProtocolType() {
            return type;
        }

        @Override
        public int hashCode() {
            return (address.hashCode() + type * 31) * 31 + port;
        }

        @Override
        public String toString() {
            return "RemoteInfo(type=" + type + ", address=" + address + ", port=" + port + ')';
        }
    }

    /**
     * Takes queued datagrams one at a time and sends them on the shared socket; errors are
     * swallowed so one failed send does not end the loop.
     */
    public static final class SendThread extends Thread {
        public boolean running;

        public SendThread() {
            super("CommService-Send");
        }

        @Override
        public void run() {
            super.run();
            while (this.running) {
                try {
                    var packet = sendQueue.take();
                    if (packet != null)
                        socket.send(packet);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public synchronized void start() {
            // The flag is set before the thread starts so the loop's first check passes.
            running = true;
            super.start();
        }

        @Override
        public void interrupt() {
            // Clearing the flag before interrupting makes the loop exit once take is woken by the
            // interrupt.
            this.running = false;
            super.interrupt();
        }
    }

    /**
     * Receives into one reused buffer and handles each non-empty datagram on this thread, so a
     * slow handler delays the next receive.
     */
    public static final class ReadThread extends Thread {
        public boolean running;

        public ReadThread() {
            super("CommService-Read");
        }

        @Override
        public void run() {
            super.run();
            var data = new byte[MAX_PACKET_SIZE];
            final var packet = new DatagramPacket(data, MAX_PACKET_SIZE);
            while (this.running) {
                try {
                    socket.receive(packet);
                    var len = packet.getLength();
                    if (len > 0) {

                        var address = packet.getAddress();
                        var port = packet.getPort();
                        INSTANCE.handlePacket(data, len, address, port);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        @Override
        public void interrupt() {
            this.running = false;
            super.interrupt();
        }
    }

    /**
     * Only the caller that flips running from false to true goes on. It retries binding the
     * loopback port until that succeeds, asking the current holder to give the port up between
     * attempts, and starts the read and send threads only afterwards.
     */
    public static void openSocket(long delay) {
        try {
            if (delay > 0) {
                Thread.sleep(delay);
            }
            if (running.compareAndSet(false, true)) {
                while (running.get()) {
                    try {
                        socket = new DatagramSocket(LOCAL_PORT, InetAddress.getLoopbackAddress());
                        socket.getReuseAddress();
                        if (socket != null) socket.setSendBufferSize(MAX_PACKET_SIZE);
                        if (socket != null) socket.setReceiveBufferSize(MAX_PACKET_SIZE);
                        break;
                    } catch (Exception e) {

                    }

                    // Port is taken: send our version to the holder on loopback until it answers that it gave the port up
                    boolean ok = false;
                    // Closes whatever the field still holds before the handshake.
                    try {
                        var s = socket;
                        if (s != null) s.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    var s = new DatagramSocket();
                    // A 200 ms read timeout stops receive from blocking past each attempt's
                    // window.
                    s.setSoTimeout(200);
                    var rcsdkVer = RCSDKUtils.getVersion();
                    var message = INSTANCE.buildMessage(0, MSG_VERSION_CHECK, null, rcsdkVer.getBytes(StandardCharsets.UTF_8));
                    var packet = new DatagramPacket(
                            message,
                            message.length,
                            InetAddress.getLoopbackAddress(),
                            LOCAL_PORT
                    );

                    var data = new byte[MAX_PACKET_SIZE];
                    while (running.get()) {
                        s.send(packet);
                        var readPacket = new DatagramPacket(data, MAX_PACKET_SIZE);
                        boolean timeout = false;
                        long start = System.currentTimeMillis();
                        // Waits up to 200 ms for a MSG_VERSION_CHECK reply, skipping other
                        // commands; body 0x01 means the holder gave up the port, 0x02 means it
                        // kept it.
                        while (running.get()) {
                            if (System.currentTimeMillis() - start > 200L) {
                                timeout = true;
                                break;
                            }
                            try {
                                s.receive(readPacket);
                                var len = readPacket.getLength();
                                if (len > 0) {
                                    var command = CommProtocol.INSTANCE.getCommand(data);
                                    if (command != MSG_VERSION_CHECK) continue;
                                    var body = CommProtocol.INSTANCE.extractBody(data);
                                    if (body != null && body[0] == 0x01) {
                                        ok = true;
                                    }
                                    break;
                                }

                            } catch (Exception ignored) {
                            }
                        }
                        if (ok) break;
                        // Pauses 800 ms after a timeout and 1000 ms after a refusal before asking
                        // again; after ok the outer loop retries the bind.
                        Thread.sleep(timeout ? 800 : REMOTE_TIMEOUT_MS);
                    }
                }
                readThread = new ReadThread();
                readThread.start();

                sendThread = new SendThread();
                sendThread.start();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

}
