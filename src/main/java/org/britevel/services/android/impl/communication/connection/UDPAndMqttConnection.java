/*
 * Feeds one MAVLink link from two inputs at once: UDP datagrams read by a background thread and
 * MQTT messages decoded into frames by a broker callback. Each input fills its own queue.
 * `readDataBytes` returns the bytes of the path `usesUdp()` selects and drops the other's, and
 * `sendBuffer` sends out on that same selected path. The UDP reader stamps `lastUdpMavTime` on
 * every MAVLink frame other than the excluded one, and that stamp decides AUTO when no
 * `dataSource` is set. `openConnection` starts both inputs, and `closeConnection` stops them and
 * resets the shared state so a reopen starts fresh.
 */
package org.britevel.services.android.impl.communication.connection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Parser;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import almerel.AlmeRel;

import org.britevel.services.android.impl.communication.connection.mqtt.MQTTHelper;
import org.britevel.services.android.impl.communication.connection.mqtt.Qos;
import org.britevel.services.android.impl.communication.connection.mqtt.SkyParser;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import protocol.MqttTopic;
import protocol.SkyMessageHandler;

/**
 * Link type 7: MAVLink over the radio module's UDP port (the "2.4G" path, named UART in the modes as
 * on the serial twin {@link UartAndMqttConnection}) and over the cloud (MQTT, "4G"), the broker and
 * its account given by the settings. Only one path feeds the vehicle at a time: the one the mode
 * names, or in AUTO the one the video page chose, else UDP while it carries MAVLink (a frame within
 * the last second) and MQTT when it falls silent. Frames go out on the same path.
 */
public class UDPAndMqttConnection extends MavLinkConnection {

    public enum Mode {
        AUTO,
        ONLY_UART,
        ONLY_MQTT
    }

    /** The path the AUTO mode is held to; null lets the UDP activity decide. */
    public enum DataSource {
        UART,
        MQTT
    }

    /**
     * Window for `isUdpActive`: a frame 800 ms ago counts as active, 1200 ms ago does not.
     */
    private static final long UDP_SILENCE_MS = 1000;

    private final int bindPort;
    private final String remoteIp;
    private final int remotePort;

    private final MQTTHelper mqttHelper;
    private final SkyParser skyParser = new SkyParser();
    private final Parser mavParser = new Parser();

    private final LinkedBlockingQueue<byte[]> udpQueue = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<byte[]> mqttQueue = new LinkedBlockingQueue<>();

    private DatagramSocket socket;
    /**
     * Volatile because the reader thread sets the peer from each datagram while `sendBuffer` reads
     * it from another thread.
     */
    private volatile InetAddress hostAddress;
    private volatile int hostPort;
    private Thread udpReadThread;

    private volatile Mode mode = Mode.AUTO;
    private volatile DataSource dataSource;
    /**
     * Starts at 0 and is reset to 0 on close, so UDP reads as inactive until a frame arrives.
     */
    private volatile long lastUdpMavTime;
    /**
     * Sequence for outgoing cloud frames, kept in 0..255.
     */
    private int mqttSeq;

    public UDPAndMqttConnection(Context context, String mqttServer, String userName, String password,
                                int bindPort, String remoteIp, int remotePort) {
        super(context);
        this.mqttHelper = new MQTTHelper(context, mqttServer, userName, password);
        this.bindPort = bindPort;
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** Whether the UDP path carried a MAVLink frame within the last second. */
    public boolean isUdpActive() {
        return System.currentTimeMillis() - lastUdpMavTime <= UDP_SILENCE_MS;
    }

    /** The local (radio) path is up: what a firmware update needs. */
    public boolean isConnected() {
        // Reflects only the UDP path, whatever the mode: a link fed by MQTT alone reports false.
        return isUdpActive();
    }

    private boolean usesUdp() {
        switch (mode) {
            case ONLY_UART:
                return true;
            case ONLY_MQTT:
                return false;
            default:
                DataSource source = dataSource;
                // In AUTO, a `dataSource` that has been set overrides activity. Otherwise UDP is
                // chosen while active and MQTT once it has been silent for more than a second.
                return source != null ? source == DataSource.UART : isUdpActive();
        }
    }

    @Override
    protected void openConnection(Bundle extras) throws IOException {
        // Created unbound so address reuse can be set before binding, which the socket only
        // honours at bind time.
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.setBroadcast(true);
        // The half-second receive timeout wakes the reader loop regularly so it can see an
        // interrupt or a closed socket.
        s.setSoTimeout(500);
        s.bind(new InetSocketAddress(bindPort));
        socket = s;
        // A configured remote sets the peer up front. Without one, the peer is learned from the
        // first datagram received, and until then UDP sends do nothing.
        if (!TextUtils.isEmpty(remoteIp) && remotePort > 0) {
            hostAddress = InetAddress.getByName(remoteIp);
            hostPort = remotePort;
        }
        udpReadThread = new Thread(udpReader, "UDPAndMqtt-udp");
        udpReadThread.start();

        // Subscribes to the cloud topic only when a serial number is cached. Without one, no MQTT
        // input arrives.
        if (!TextUtils.isEmpty(CacheHelper.INSTANCE.getYLL_SN())) {
            mqttHelper.subscribe(MqttTopic.RECEIVE, Qos.QOS_ZERO, true, mqttCallback);
        }
        onConnectionOpened(extras);
    }

    private final Runnable udpReader = new Runnable() {
        @Override
        public void run() {
            byte[] buffer = new byte[4096];
            while (!Thread.currentThread().isInterrupted()) {
                // Reads the shared socket again each pass, so the loop ends once `closeConnection`
                // has cleared or closed it.
                DatagramSocket s = socket;
                if (s == null || s.isClosed()) {
                    return;
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                } catch (IOException e) {
                    return;
                }
                // Replies go to whoever sent last, so the peer follows the radio if its address or
                // port changes.
                hostAddress = packet.getAddress();
                hostPort = packet.getPort();
                // Copies out the received length because the buffer is reused for the next
                // datagram.
                byte[] data = new byte[packet.getLength()];
                System.arraycopy(buffer, 0, data, 0, data.length);
                for (byte b : data) {
                    // The parser keeps state across datagrams, so a frame split over two packets
                    // is still recognised. It is used only on this reader thread.
                    MAVLinkPacket mav = mavParser.mavlink_parse_char(b & 0xFF);
                    // 109 is RADIO_STATUS, which the radio sends even with no vehicle behind it
                    if (mav != null && mav.msgid != 109) {
                        lastUdpMavTime = System.currentTimeMillis();
                    }
                }
                // The whole datagram is queued whether or not it completed a frame; the parse
                // above only stamps activity.
                udpQueue.offer(data);
            }
        }
    };

    private final MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            byte[] bytes = message.getPayload();
            if (bytes == null) {
                return;
            }
            for (byte b : bytes) {
                // The sky parser also keeps state between calls, so a frame spread over several
                // messages is assembled byte by byte.
                AlmeRel frame = skyParser.parseByte(b & 0xFF);
                if (frame == null) {
                    continue;
                }
                // Copies just the payload length, since the frame's payload array may be larger
                // than the data it holds.
                byte[] payload = new byte[frame.payloadLength];
                System.arraycopy(frame.payload, 0, payload, 0, frame.payloadLength);
                // msgId 1 carries MAVLink, the others go to the sky message handler
                if (frame.msgId == 1) {
                    mqttQueue.offer(payload);
                } else {
                    SkyMessageHandler.Companion.getInstance().handle(frame.msgId, payload);
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /** The next bytes of the path in use; what the other path brought meanwhile is dropped. */
    @Override
    public byte[] readDataBytes() throws IOException {
        byte[] udp;
        try {
            // Waits at most 5 ms for UDP, then takes one MQTT chunk without waiting. Both queues
            // are drained at the same rate, so the unused path can't build up a backlog, and null
            // comes back when the chosen path had nothing.
            udp = udpQueue.poll(5, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's read loop can see it and stop.
            Thread.currentThread().interrupt();
            return null;
        }
        byte[] mqtt = mqttQueue.poll();
        return usesUdp() ? udp : mqtt;
    }

    @Override
    protected int readDataBlock(byte[] buffer) {
        return 0;
    }

    @Override
    protected void sendBuffer(byte[] buffer) throws IOException {
        // Sends on the path reads come from. UDP needs both an open socket and a known peer,
        // otherwise the buffer is not sent. MQTT sends wrap the buffer as msgId 1, the same id
        // incoming MAVLink uses.
        if (usesUdp()) {
            DatagramSocket s = socket;
            InetAddress address = hostAddress;
            if (s != null && address != null) {
                s.send(new DatagramPacket(buffer, buffer.length, address, hostPort));
            }
        } else {
            sendFrame(buffer, 1);
        }
    }

    /** Wraps data in a cloud frame (this drone's serial number, msgId) and publishes it. */
    public void sendFrame(byte[] data, int msgId) {
        // The frame is addressed by the cached serial number's bytes in the platform charset.
        // Without one, nothing is published.
        byte[] sn = CacheHelper.INSTANCE.getYLL_SN().getBytes();
        if (sn.length == 0) {
            return;
        }
        AlmeRel frame = new AlmeRel(sn.length, data.length);
        System.arraycopy(sn, 0, frame.fcid, 0, sn.length);
        frame.msgId = msgId;
        frame.seq = mqttSeq;
        // Sequence values wrap: 255 is followed by 0.
        mqttSeq = (mqttSeq + 1) & 0xFF;
        System.arraycopy(data, 0, frame.payload, 0, data.length);
        try {
            mqttHelper.publish(MqttTopic.SEND.getTopic(), frame.toBytes(), Qos.QOS_ZERO);
        } catch (InterruptedException e) {
            // On interruption the frame is not published; the flag is restored for the caller.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void closeConnection() {
        Thread reader = udpReadThread;
        if (reader != null) {
            // Interrupting alone would not unblock a waiting receive. Closing the socket next
            // makes it throw, and the reader returns.
            reader.interrupt();
        }
        udpReadThread = null;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
        socket = null;
        mqttHelper.stop();
        // Clears leftover bytes so a reopened link does not deliver data from the previous
        // session. With the timestamp reset, AUTO picks MQTT until UDP is heard again.
        udpQueue.clear();
        mqttQueue.clear();
        lastUdpMavTime = 0;
    }

    @Override
    protected void loadPreferences() {
    }

    @Override
    public int getConnectionType() {
        return 7;
    }
}
