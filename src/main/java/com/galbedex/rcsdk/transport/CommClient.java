/*
 * Sends and receives command frames over one UDP socket using two worker threads. Outgoing
 * datagrams go through sendQueue, which the send thread drains. The read thread first passes each
 * received datagram to handlePacket, which turns connect-success, connect-fail and disconnect
 * frames into listener events, and then to every registered ResponseCallback.
 * sendPacketWithCallback pairs a queued packet with a one-shot callback that is completed either
 * by a later datagram or by a timeout, and pendingTimeouts decides which one wins. Queued packets
 * only go out after start, and stop shuts down the threads and the socket.
 */
package com.galbedex.rcsdk.transport;

import com.galbedex.rcsdk.async.TaskScheduler;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.CommException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class CommClient {
    /**
     * Guards start and stop so that each runs its body only on a real stopped-to-running or
     * running-to-stopped change. After stop, start can build a fresh socket and threads.
     */
    public final AtomicBoolean running;
    /**
     * Never cleared, so packets queued while stopped are sent once start launches a new send
     * thread.
     */
    public final LinkedBlockingQueue<DatagramPacket> sendQueue = new LinkedBlockingQueue<>();
    public DatagramSocket socket;
    public ReadThread readThread;
    public SendThread sendThread;
    public final CommKey commKey;
    /**
     * The read thread iterates over a snapshot, so wrappers can remove themselves while they are
     * being called.
     */
    public final CopyOnWriteArrayList<ResponseCallback> callbacks;
    /**
     * Maps each live wrapper to its timer task. Removing the entry is the claim that lets at most
     * one of reply or timeout reach the caller.
     */
    public final ConcurrentHashMap<ResponseCallback, TimerTask> pendingTimeouts;
    /**
     * Next frame sequence, advanced by buildFrame and not reset by stop.
     */
    public int sequence;
    public CommListener listener;
    public final void setListener(CommListener commListener) {
        this.listener = commListener;
    }

    /**
     * While registered, receives every nonempty datagram the read thread gets, with its valid
     * length, and can also be told of a timeout.
     */
    public interface ResponseCallback {
        void onReceive(byte[] byteArray, int length);

        void onTimeout();
    }

    public CommClient(CommKey commKey) {
        Intrinsics.checkNotNullParameter(commKey, "commKey");
        this.commKey = commKey;
        this.running = new AtomicBoolean(false);
        this.callbacks = new CopyOnWriteArrayList<>();
        this.pendingTimeouts = new ConcurrentHashMap<>();
    }

    public final void start() throws SocketException {
        if (this.running.compareAndSet(false, true)) {
            // The no-argument socket binds to a port the system picks, and both buffers are sized
            // to match the 65535-byte read buffer.
            DatagramSocket datagramSocket = new DatagramSocket();
            this.socket = datagramSocket;
            if (datagramSocket != null) {
                datagramSocket.setSendBufferSize(65535);
            }
            DatagramSocket currentSocket = this.socket;
            if (currentSocket != null) {
                currentSocket.setReceiveBufferSize(65535);
            }
            ReadThread readThread = new ReadThread();
            this.readThread = readThread;
            SendThread sendThread = new SendThread();
            this.sendThread = sendThread;
            if (readThread != null) {
                readThread.start();
            }
            if (sendThread != null) {
                sendThread.start();
            }
        }
    }

    /**
     * Payload is 10 bytes, the connection CommService rebuilds with AirLinkManager.createKey: bind
     * port (LE), four IPv4 octets of the remote, remote port (LE), then the useRemoteIp and
     * useRemotePort flags inverted (0 means set, 1 means not).
     */
    public final void requestConnect(AirLinkConnection airLinkConnection, CompletionCallback completionCallback) throws InterruptedException {
        byte[] payload = new byte[10];
        // Example: bind port 8890 (0x22BA) stores 0xBA at index 0 and 0x22 at index 1.
        payload[0] = (byte) (airLinkConnection.getBindPort() & 255);
        payload[1] = (byte) ((airLinkConnection.getBindPort() >> 8) & 255);
        // The remote IP must be dotted decimal with at least four parts. Fewer parts throw
        // IndexOutOfBoundsException and a non-numeric part throws NumberFormatException, before
        // anything is queued.
        List<String> split = StringsKt.split(airLinkConnection.getRemoteIp(), new String[]{"."}, false, 0);
        // Octets above 127 are stored as their two's-complement byte value
        payload[2] = (byte) Integer.parseInt(split.get(0));
        payload[3] = (byte) Integer.parseInt(split.get(1));
        payload[4] = (byte) Integer.parseInt(split.get(2));
        payload[5] = (byte) Integer.parseInt(split.get(3));
        payload[6] = (byte) (airLinkConnection.getRemotePort() & 255);
        payload[7] = (byte) ((airLinkConnection.getRemotePort() >> 8) & 255);
        payload[8] = airLinkConnection.isUseRemoteIp() ? (byte) 0 : (byte) 1;
        payload[9] = airLinkConnection.isUseRemotePort() ? (byte) 0 : (byte) 1;
        // Uses one sequence number. With no body the frame is 20 bytes: 8 header bytes, 10 payload
        // bytes and 2 body-length bytes.
        byte[] frame = buildFrame(CommProtocol.CMD_CONNECT, payload, null);
        InetAddress loopbackAddress = InetAddress.getLoopbackAddress();
        Intrinsics.checkNotNullExpressionValue(loopbackAddress, "getLoopbackAddress()");
        // Only queued here; the send thread transmits it once start has run.
        sendPacket(frame, loopbackAddress, 23001);
    }

    /**
     * Runs on the read thread for every nonempty datagram. Non-frames give command -1 and, like
     * any unlisted command, are ignored, and events are also dropped when no listener is set.
     */
    public final void handlePacket(byte[] byteArray, int length, InetAddress address, int port) {
        switch (CommProtocol.INSTANCE.getCommand(byteArray)) {
            case CommProtocol.CMD_CONNECT_SUCCESS /* 25 */:
                CommListener commListener = this.listener;
                if (commListener != null) {
                    commListener.onConnectSuccess();
                    break;
                }
                break;
            case CommProtocol.CMD_CONNECT_FAIL /* 26 */:
                CommListener failListener = this.listener;
                if (failListener != null) {
                    CommProtocol.Codec companion = CommProtocol.INSTANCE;
                    // The frame body, decoded as UTF-8, becomes the exception message, so a frame
                    // without a body gives an empty message.
                    failListener.onConnectFail(new CommException(new String(companion.extractBody(byteArray), Charsets.UTF_8)));
                    break;
                }
                break;
            case CommProtocol.CMD_DISCONNECT /* 27 */:
                CommListener disconnectListener = this.listener;
                if (disconnectListener != null) {
                    disconnectListener.onDisconnect();
                    break;
                }
                break;
        }
    }

    public final void sendPacket(byte[] byteArray, InetAddress address, int port) throws InterruptedException {
        // The unbounded queue lets put return at once. The datagram refers to byteArray itself, so
        // the caller must leave that array unchanged until it is sent.
        this.sendQueue.put(new DatagramPacket(byteArray, byteArray.length, address, port));
    }

    /**
     * The wrapper matches nothing, so the first datagram received after registration completes the
     * callback, whatever its command or sequence.
     */
    public final void sendPacketWithCallback(byte[] byteArray, InetAddress address, int port, final ResponseCallback callback) throws InterruptedException {
        sendPacket(byteArray, address, port);
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override // com.galbedex.rcsdk.transport.CommClient.ResponseCallback
            public void onTimeout() {
                // Removes the entry keyed by this wrapper; if a reply already took it, nothing is
                // reported.
                callbacks.remove(this);
                if (pendingTimeouts.remove(this) == null) {
                    return;
                }
                callback.onTimeout();
            }

            @Override // com.galbedex.rcsdk.transport.CommClient.ResponseCallback
            public void onReceive(byte[] byteArray, int length) {
                Intrinsics.checkNotNullParameter(byteArray, "byteArray");
                // Claims the entry first. If the timeout already took it, this reply is ignored;
                // otherwise the timer task is cancelled so onTimeout cannot follow.
                TimerTask task = pendingTimeouts.remove(this);
                if (task == null) {
                    return;
                }
                callbacks.remove(this);
                task.cancel();
                callback.onReceive(byteArray, length);
            }
        };
        // The wrapper leaves callbacks after onReceive or onTimeout, so it sees no later
        // datagrams.
        TimeoutTask timeoutTask = new TimeoutTask(responseCallback);
        // The map entry is put before the wrapper joins callbacks, so onReceive finds it whenever
        // the read thread can reach the wrapper.
        this.pendingTimeouts.put(responseCallback, timeoutTask);
        this.callbacks.add(responseCallback);
        // Fires onTimeout after 1000 ms unless a reply arrived first and cancelled the task.
        TaskScheduler.getInstance().schedule(timeoutTask, 1000L);
    }

    public final byte[] buildFrame(int command, byte[] payload, byte[] body) {
        CommProtocol.Codec companion = CommProtocol.INSTANCE;
        // Post-increment then modulo keeps sequences in 0 to 65534. The first frame uses 0, and
        // the call made when sequence is 65535 wraps back to 0.
        int i = this.sequence;
        this.sequence = i + 1;
        return companion.buildPacket(i % 65535, command, payload, body);
    }

    public final void stop() {
        if (this.running.compareAndSet(true, false)) {
            SendThread sendThread = this.sendThread;
            if (sendThread != null) {
                // Interrupting clears the thread's loop flag and wakes a take that is blocked on
                // the empty queue.
                sendThread.interrupt();
            }
            this.sendThread = null;
            ReadThread readThread = this.readThread;
            if (readThread != null) {
                readThread.interrupt();
            }
            this.readThread = null;
            try {
                // Closing the socket makes a blocked receive throw, which lets the read thread
                // reach its loop check and exit. A plain DatagramSocket receive is not woken by
                // interrupt alone.
                DatagramSocket datagramSocket = this.socket;
                if (datagramSocket != null) {
                    datagramSocket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final CommListener getListener() {
        return this.listener;
    }

    public final class SendThread extends Thread {
        /**
         * Loop flag set by start and cleared by interrupt, checked once per dequeued packet or
         * wakeup.
         */
        public boolean running;

        public SendThread() {
            super("CommClient-Send");
        }

        @Override // java.lang.Thread
        public synchronized void start() {
            this.running = true;
            super.start();
        }

        @Override // java.lang.Thread
        public void interrupt() {
            this.running = false;
            super.interrupt();
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            super.run();
            while (this.running) {
                try {
                    // Blocks until a packet is queued. An exception from take or send is
                    // swallowed, so a failed packet is dropped and the loop goes on.
                    DatagramPacket packet = sendQueue.take();
                    if (packet != null) {
                        DatagramSocket datagramSocket = socket;
                        Intrinsics.checkNotNull(datagramSocket);
                        datagramSocket.send(packet);
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    public final class ReadThread extends Thread {
        /**
         * Same stop flag as in SendThread. A blocked receive only sees it after stop closes the
         * socket.
         */
        public boolean running;

        public ReadThread() {
            super("CommClient-Read");
        }

        @Override // java.lang.Thread
        public synchronized void start() {
            this.running = true;
            super.start();
        }

        @Override // java.lang.Thread
        public void interrupt() {
            this.running = false;
            super.interrupt();
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            super.run();
            // One buffer is reused for every datagram. handlePacket and the callbacks see bytes
            // that the next receive overwrites, so they must copy anything they keep.
            byte[] buffer = new byte[65535];
            DatagramPacket datagramPacket = new DatagramPacket(buffer, 65535);
            while (this.running) {
                try {
                    DatagramSocket datagramSocket = socket;
                    Intrinsics.checkNotNull(datagramSocket);
                    datagramSocket.receive(datagramPacket);
                    int length = datagramPacket.getLength();
                    if (length > 0) {
                        CommClient commClient = CommClient.this;
                        InetAddress address = datagramPacket.getAddress();
                        Intrinsics.checkNotNullExpressionValue(address, "packet.address");
                        commClient.handlePacket(buffer, length, address, datagramPacket.getPort());
                        // handlePacket runs before the callbacks. The iterator is a snapshot, so
                        // wrappers added during this loop wait for the next datagram.
                        Iterator<ResponseCallback> it = callbacks.iterator();
                        while (it.hasNext()) {
                            it.next().onReceive(buffer, length);
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }
}
