/*
 * Manages one MQTT client that connects, subscribes to a single topic and publishes through a
 * background queue. subscribe starts a ConnectRunnable, which records topic, QoS, callback and the
 * auto-reconnect flag, runs connect, and then may start a ReconnectThread that rebuilds the client
 * when state says connected but the client is not. publish only enqueues; SendThread drains
 * sendQueue while a client is connected. state is guarded by stateLock, and connect and
 * closeClient are also serialized on the helper's monitor. stop ends everything by clearing
 * autoReconnect before closing.
 */
package org.britevel.services.android.impl.communication.connection.mqtt;

import android.content.Context;

import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import protocol.MqttTopic;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 描述：mqtt链接助手
 */
public final class MQTTHelper {

    //正在连接中、切断、已连接
    public enum MQTTState {
        CONNECTING,
        DISCONNECTED,
        CONNECTED
    }


    /**
     * Read and written under stateLock. ConnectRunnable proceeds only from DISCONNECTED, so a
     * second subscribe during or after a connection does nothing.
     */
    public MQTTState state;
    public final Object stateLock;
    /**
     * Volatile because stop writes it while connect's retry loop and ConnectRunnable read it on
     * other threads.
     */
    public volatile boolean autoReconnect;

    public MqttCallback callback;

    public final String serverUrl;
    public final String userName;
    public final String password;
    public final String clientId;

    public MqttClient client;
    public MqttConnectOptions connectOptions;

    public MemoryPersistence persistence;

    public MqttTopic topic;
    public Qos qos;

    /**
     * Cleared on every successful connect and in closeClient, so messages queued before a
     * reconnect are discarded.
     */
    public final LinkedBlockingQueue<Pair<String, MqttMessage>> sendQueue;

    public Thread sendThread;


    public MQTTHelper(Context context,String sUrl, String userName, String password) {
        this.serverUrl = sUrl;
        this.userName = userName;
        this.password = password;


        // A random UUID with dashes removed, created once per helper. Every reconnect reuses this
        // id, so with cleanSession false the broker sees the same session.
        this.clientId = UUID.randomUUID().toString().replace("-", "");


        this.stateLock = new Object();
        this.state = MQTTState.DISCONNECTED;

        this.sendQueue = new LinkedBlockingQueue<>();
    }

    public ReconnectThread reconnectThread;

    /**
     * Returns at once. The connection is made on a new thread, which exits without connecting if
     * the state is not DISCONNECTED.
     */
    public final void subscribe(MqttTopic topic, Qos qos, boolean autoReconnect, MqttCallback callback) {
        new Thread(new ConnectRunnable(this, autoReconnect, topic, qos, callback)).start();
    }

    // 离开时调用
    public final void stop() {
        // Cleared first so that connect's retry loop and any later reconnect decision see
        // auto-reconnect as off.
        autoReconnect = false;
        if (reconnectThread != null) {
            reconnectThread.interrupt();
        }
        reconnectThread = null;

        closeClient();   //  直接走同步版
    }

    /**
     * Repeats attempts until one succeeds or a failure is not retried. Each attempt builds fresh
     * persistence and options, marks CONNECTING, creates a client, connects, subscribes, marks
     * CONNECTED and replaces SendThread. A failure is retried after about 300 ms only while
     * autoReconnect is on and the state is still CONNECTING; otherwise the state becomes
     * DISCONNECTED and the method returns.
     */
    public final synchronized void connect() {
        boolean retry;
        do {
        retry = false;
        persistence = new MemoryPersistence();

        MqttConnectOptions options = new MqttConnectOptions();
        // The broker keeps the session between connects; the connect timeout is 30 seconds and the
        // keep-alive 10 seconds.
        options.setCleanSession(false);
        options.setConnectionTimeout(30);
        options.setKeepAliveInterval(10);
        options.setUserName(this.userName);
        char[] chars = this.password.toCharArray();
        options.setPassword(chars);
        connectOptions = options;

        MQTTState stateSnapshot = null;
        boolean clientConnected =  false;

        try {
            MqttClient cli;
            MqttTopic topicSnap;
            Qos qosSnap;
            MqttCallback cbSnap;
            // Topic, QoS and callback are read under the lock into locals, and this attempt uses
            // only those locals.
            synchronized (stateLock) {
                state = MQTTState.CONNECTING;
                topicSnap = Objects.requireNonNull(topic);
                qosSnap = Objects.requireNonNull(qos);
                cbSnap = Objects.requireNonNull(callback);
            }

            client = new MqttClient(serverUrl, clientId, persistence);
            client.setCallback(cbSnap);
            cli = client;
            if (cli != null) { cli.connect(connectOptions);}
            // Records that connect succeeded, so if subscribe then fails, the live client is
            // disconnected before the retry.
            clientConnected = true;

            cli = client;
            if (cli != null) cli.subscribe(topicSnap.getTopic(), qosSnap.value());

            synchronized (stateLock) {
                state = MQTTState.CONNECTED;
            }

            // 连接成功后清空发送队列并重启发送线程
            sendQueue.clear();
            Thread t = sendThread;
            if (t != null)
                t.interrupt();
            // Each connect gets a fresh SendThread, and the old one is interrupted so only one
            // drains the queue.
            sendThread = new SendThread();
            sendThread.start();


        } catch (Exception e) {
            e.printStackTrace();

            synchronized (stateLock) {
                stateSnapshot = state;
            }

            if (autoReconnect) {
                if (stateSnapshot == MQTTState.CONNECTING) {
                    if (clientConnected) { try { Thread.sleep(300); } catch (Exception ignored) {}

                        MqttClient oldClient = client;
                        // Disconnect and close run on a side thread so the retry loop is not held
                        // up by a slow broker.
                        new Thread(() -> {
                            if (oldClient != null) {
                                try { oldClient.disconnect(); } catch (Exception ignored) {}
                                try { oldClient.close(); } catch (Exception ignored) {}
                            }
                        }).start();
                        client = null;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (Exception ignored) {
                    }
                    retry = true;
                } else {
                    synchronized (stateLock) {
                        state = MQTTState.DISCONNECTED;
                    }
                }
            } else {
                synchronized (stateLock) {
                    state = MQTTState.DISCONNECTED;
                }
            }
        }
        } while (retry && autoReconnect);
    }

    /**
     * Nulls client at once, so publish and SendThread stop sending immediately, while disconnect
     * and close finish on a side thread. It also sets DISCONNECTED, empties the queue and stops
     * the send thread, so subscribe can connect again afterwards.
     */
    public final synchronized void closeClient() {

        MqttClient oldClient = client;
        new Thread(() -> {
            if (oldClient != null) {
                try { oldClient.disconnect(); } catch (Exception ignored) {}
                try { oldClient.close(); } catch (Exception ignored) {}
            }
        }).start();
        client = null;
        synchronized (stateLock) {
            state = MQTTState.DISCONNECTED;
        }

        sendQueue.clear();
        Thread t = sendThread;
        if (t != null)
            t.interrupt();
        sendThread = null;

    }


    /**
     * Drops the message silently when there is no connected client. Otherwise it queues the
     * message with retained off; the queue has no capacity limit, so put does not wait for space.
     */
    public final void publish(String topic, byte[] message, Qos qos) throws InterruptedException {
        MqttClient cli = client;
        if (cli == null || !cli.isConnected())
            return;

        MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setRetained(false);
        mqttMessage.setPayload(message);
        mqttMessage.setQos(qos.value());


        sendQueue.put(new Pair<String, MqttMessage>(topic, mqttMessage));
    }

    private final class ConnectRunnable implements Runnable {
        private final MQTTHelper helper;
        private final boolean autoReconnect;
        private final MqttTopic topic;
        private final Qos qos;
        private final MqttCallback callback;

        public ConnectRunnable(MQTTHelper helper, boolean autoReconnect, MqttTopic topic, Qos qos, MqttCallback callback) {
            this.helper = helper;
            this.autoReconnect = autoReconnect;
            this.topic = topic;
            this.qos = qos;
            this.callback = callback;
        }

        @Override
        public void run() {

            synchronized (stateLock) {
                MQTTState st = state;
                if (st != MQTTState.DISCONNECTED)
                    return;
                state = MQTTState.CONNECTING;
            }

            // The helper fields are set before connect, which reads topic, qos and callback under
            // stateLock.
            helper.autoReconnect = this.autoReconnect;
            helper.topic = this.topic;
            helper.qos = this.qos;
            helper.callback = this.callback;
            helper.connect();

            // Starts only after connect returns. With auto-reconnect on, that means once a
            // connection has succeeded or an attempt was not retried.
            if (autoReconnect) {
                reconnectThread = new ReconnectThread();
                reconnectThread.start();
            } else {
                reconnectThread = null;
            }
        }
    }

    public final class SendThread extends Thread {
        public boolean running;

        public SendThread() {
            super("MQTT-Send");
        }

        public void run() {
            super.run();
            this.running = true;
            while (this.running) {
                try {
                    // The one-second timeout lets the loop recheck running even when nothing is
                    // queued.
                    Pair<String, MqttMessage> it = sendQueue.poll(1L, TimeUnit.SECONDS);
                    if (it == null) continue;

                    // 尝试发送一次，失败就丢弃并进入下一轮
                    MqttClient cli = client;
                    // A message taken while disconnected is dropped, not requeued.
                    if (cli == null || !cli.isConnected()) continue;

                    cli = client; if (cli != null) cli.publish(it.getFirst(), it.getSecond());
                } catch (Exception ignored) {
                }
            }
            this.running = false;
        }

        public void interrupt() {
            this.running = false;
            try {
                super.interrupt();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Wakes roughly every second because of the sleep in finally. It acts only when state is
     * CONNECTED but the client is null or disconnected: it closes the client, waits one second and
     * calls connect. DISCONNECTED and CONNECTING are left alone, and exceptions are ignored so the
     * loop keeps running.
     */
    public final class ReconnectThread extends Thread {
        public boolean running;

        public void run() {
            super.run();
            this.running = true;
            while (this.running) {
                try {
                    MQTTState current;
                    synchronized (MQTTHelper.this.stateLock) {
                        current = MQTTHelper.this.state;
                    }
                    if (current == MQTTState.CONNECTED) {
                        // 是否已连接
                        MqttClient cli = MQTTHelper.this.client;
                        LogUtils.INSTANCE.test("MQTT连接状态 " + (cli != null ? Boolean.valueOf(cli.isConnected()) : null));
                        MqttClient current2 = MQTTHelper.this.client;
                        if (current2 == null || !current2.isConnected()) {

                            LogUtils.INSTANCE.test("MQTT准备重连");
                            MQTTHelper.this.closeClient();

                            LogUtils.INSTANCE.test("MQTT重连-已断开");
                            Thread.sleep(1000);

                            connect();
                            LogUtils.INSTANCE.test("MQTT重连-已连接");
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ignored) {
                    }
                }
            }
        }


        /**
         * Clearing running ends the loop after the current sleep, which the interrupt also cuts
         * short.
         */
        public void interrupt() {
            this.running = false;
            super.interrupt();
        }
    }


}
