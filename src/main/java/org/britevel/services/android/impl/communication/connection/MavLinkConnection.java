package org.britevel.services.android.impl.communication.connection;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Parser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A link to the vehicle that carries MAVLink. Subclasses open the transport and move bytes; this
 * base runs the reader (bytes through the parser to the listeners) and the sender (queued frames,
 * numbered in sequence) on their own threads once the subclass reports the transport open.
 */
public abstract class MavLinkConnection {
    private static final String TAG = MavLinkConnection.class.getSimpleName();

    public static final int MAVLINK_DISCONNECTED = 0;
    public static final int MAVLINK_CONNECTING = 1;
    public static final int MAVLINK_CONNECTED = 2;

    private static final int READ_BUFFER_SIZE = 4096;

    /** Raw bytes read from the transport, for links that forward them elsewhere too. */
    public interface DataListener {
        void onDataReceived(byte[] data, int length);
    }

    protected final Context mContext;
    private final AtomicInteger connectionStatus = new AtomicInteger(MAVLINK_DISCONNECTED);
    private final Map<String, MavLinkConnectionListener> listeners = new ConcurrentHashMap<>();
    private final LinkedBlockingQueue<byte[]> packetsToSend = new LinkedBlockingQueue<>();
    private final Parser parser = new Parser();
    private int sendSequence;
    private Thread connectThread;
    private Thread readThread;
    private Thread sendThread;
    private long connectionTime = -1;
    private volatile boolean heartbeatEnabled = true;
    private volatile DataListener dataListener;

    public MavLinkConnection(Context context) {
        this.mContext = context;
    }

    /** Opens the transport; the subclass calls {@link #onConnectionOpened(Bundle)} when it is up. */
    protected abstract void openConnection(Bundle extras) throws IOException;

    protected abstract void closeConnection() throws IOException;

    /** Reads what has arrived into buffer; returns the byte count, or -1 when the link is gone. */
    protected abstract int readDataBlock(byte[] buffer) throws IOException;

    protected abstract void sendBuffer(byte[] buffer) throws IOException;

    protected abstract void loadPreferences();

    public abstract int getConnectionType();

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    /** The next bytes from the transport, or null when nothing arrived. */
    public byte[] readDataBytes() throws IOException {
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        int count = readDataBlock(buffer);
        if (count < 0) {
            throw new IOException("link closed");
        }
        if (count == 0) {
            return null;
        }
        byte[] data = new byte[count];
        System.arraycopy(buffer, 0, data, 0, count);
        return data;
    }

    public void connect(final Bundle extras) {
        if (!connectionStatus.compareAndSet(MAVLINK_DISCONNECTED, MAVLINK_CONNECTING)) {
            return;
        }
        for (MavLinkConnectionListener listener : listeners.values()) {
            listener.onStartingConnection();
        }
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadPreferences();
                    openConnection(extras);
                } catch (IOException e) {
                    reportError("Unable to open the connection: " + e.getMessage());
                    disconnect();
                }
            }
        }, "MavLinkConnection-connect");
        connectThread.start();
    }

    /** Called by the subclass once the transport is open: starts reading and sending. */
    protected void onConnectionOpened(Bundle extras) {
        if (!connectionStatus.compareAndSet(MAVLINK_CONNECTING, MAVLINK_CONNECTED)) {
            return;
        }
        connectionTime = System.currentTimeMillis();
        sendThread = new Thread(sendTask, "MavLinkConnection-send");
        sendThread.start();
        readThread = new Thread(readTask, "MavLinkConnection-read");
        readThread.start();
        for (MavLinkConnectionListener listener : listeners.values()) {
            listener.onConnect(connectionTime);
        }
    }

    protected void onConnectionFailed(String errMsg) {
        reportError(errMsg);
        disconnect();
    }

    public void disconnect() {
        if (connectionStatus.getAndSet(MAVLINK_DISCONNECTED) == MAVLINK_DISCONNECTED) {
            return;
        }
        if (readThread != null) {
            readThread.interrupt();
        }
        if (sendThread != null) {
            sendThread.interrupt();
        }
        try {
            closeConnection();
        } catch (IOException e) {
            Log.w(TAG, "close failed", e);
        }
        packetsToSend.clear();
        long disconnectTime = System.currentTimeMillis();
        for (MavLinkConnectionListener listener : listeners.values()) {
            listener.onDisconnect(disconnectTime);
        }
    }

    public int getConnectionStatus() {
        return connectionStatus.get();
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    /** Queues the message, sent as from the given system and component. */
    public void sendMavMessage(MAVLinkMessage message, int sysId, int compId) {
        MAVLinkPacket packet = message.pack();
        packet.sysid = sysId;
        packet.compid = compId;
        sendMavPacket(packet);
    }

    public void sendMavPacket(MAVLinkPacket packet) {
        synchronized (this) {
            packet.seq = sendSequence;
            sendSequence = (sendSequence + 1) & 0xFF;
        }
        packetsToSend.offer(packet.encodePacket());
    }

    /** Queues raw bytes (already framed). */
    public void sendRawBytes(byte[] bytes) {
        packetsToSend.offer(bytes);
    }

    /** Queues the first size bytes of bytes (already framed). */
    public void sendRawBytes(byte[] bytes, int size) {
        byte[] data = new byte[size];
        System.arraycopy(bytes, 0, data, 0, size);
        packetsToSend.offer(data);
    }

    /** Drops what is still queued to send. */
    public void flush() {
        packetsToSend.clear();
    }

    /**
     * Whether the ground station's own heartbeat goes out on this link; a log download turns it off
     * for the transfer's time.
     */
    public boolean isHeartbeatEnabled() {
        return heartbeatEnabled;
    }

    public void setHeartbeatEnabled(boolean enabled) {
        heartbeatEnabled = enabled;
    }

    public int getListenerCount() {
        return listeners.size();
    }

    public void addMavLinkConnectionListener(String tag, MavLinkConnectionListener listener) {
        listeners.put(tag, listener);
        if (connectionStatus.get() == MAVLINK_CONNECTED) {
            listener.onConnect(connectionTime);
        }
    }

    public void removeMavLinkConnectionListener(String tag) {
        listeners.remove(tag);
    }

    public boolean hasMavLinkConnectionListener(String tag) {
        return listeners.containsKey(tag);
    }

    private void reportError(String errMsg) {
        Log.e(TAG, errMsg);
        for (MavLinkConnectionListener listener : listeners.values()) {
            listener.onComError(errMsg);
        }
    }

    private final Runnable readTask = new Runnable() {
        @Override
        public void run() {
            try {
                while (connectionStatus.get() == MAVLINK_CONNECTED && !Thread.currentThread().isInterrupted()) {
                    byte[] data = readDataBytes();
                    if (data == null) {
                        continue;
                    }
                    DataListener raw = dataListener;
                    if (raw != null) {
                        raw.onDataReceived(data, data.length);
                    }
                    for (byte b : data) {
                        MAVLinkPacket packet = parser.mavlink_parse_char(b & 0xFF);
                        if (packet != null) {
                            for (MavLinkConnectionListener listener : listeners.values()) {
                                listener.onReceivePacket(packet);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                if (connectionStatus.get() == MAVLINK_CONNECTED) {
                    reportError(e.getMessage());
                    disconnect();
                }
            }
        }
    };

    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            try {
                while (connectionStatus.get() == MAVLINK_CONNECTED) {
                    byte[] buffer = packetsToSend.take();
                    try {
                        sendBuffer(buffer);
                    } catch (IOException e) {
                        reportError(e.getMessage());
                    }
                }
            } catch (InterruptedException e) {
                // disconnected
            }
        }
    };
}
