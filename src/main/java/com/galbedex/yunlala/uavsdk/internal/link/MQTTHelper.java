/*
 * Wraps one Paho MqttClient whose connect runs on a new thread. The status callback hears true
 * after every completed connect, including automatic reconnects, and false on loss or failure. The
 * volatile closed flag is set by disconnect and never cleared; it stops a pending connect and
 * silences every later status report, so a helper serves a single session.
 */
package com.galbedex.yunlala.uavsdk.internal.link;

import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.UUID;

/**
 * The hangar link's MQTT client: connects to the server on its own thread, subscribes to one
 * topic, hands what arrives to the given callback, publishes while connected, and tells the
 * {@link ConnectCallBack} each time the connection comes up or goes down.
 */
public class MQTTHelper {

    public interface ConnectCallBack {
        void onChangeConnectStatus(boolean isConnect);
    }

    private final String url;
    private final String username;
    private final String password;
    private final ConnectCallBack connectCallBack;
    private volatile MqttClient client;
    private volatile boolean closed;

    public MQTTHelper(String url, String username, String password, ConnectCallBack connectCallBack) {
        this.url = url;
        this.username = username;
        this.password = password;
        this.connectCallBack = connectCallBack;
    }

    public void connect(final String topic, final int qos, final boolean autoReconnect, final MqttCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The client id is a random UUID with its dashes removed, 32 hex characters;
                    // in-flight messages are kept only in memory.
                    MqttClient c = new MqttClient(url, UUID.randomUUID().toString().replace("-", ""), new MemoryPersistence());
                    client = c;
                    c.setCallback(new MqttCallbackExtended() {
                        @Override
                        public void connectComplete(boolean reconnect, String serverURI) {
                            try {
                                // Runs after every connect, including automatic reconnects, which
                                // a clean session needs because the server keeps no subscriptions.
                                // A failed subscribe is logged, and the status is still reported
                                // as connected.
                                client.subscribe(topic, qos);
                            } catch (Exception e) {
                                SDKLogger.kLog().e(e);
                            }
                            notifyStatus(true);
                        }

                        @Override
                        public void connectionLost(Throwable cause) {
                            // The status callback hears of the loss before the caller's callback
                            // does.
                            notifyStatus(false);
                            callback.connectionLost(cause);
                        }

                        @Override
                        public void messageArrived(String t, MqttMessage message) throws Exception {
                            callback.messageArrived(t, message);
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                            callback.deliveryComplete(token);
                        }
                    });
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setCleanSession(true);
                    options.setAutomaticReconnect(autoReconnect);
                    // Both values are in seconds: a connect attempt gives up after 30, and a ping
                    // every 10 keeps an idle connection alive.
                    options.setConnectionTimeout(30);
                    options.setKeepAliveInterval(10);
                    options.setUserName(username);
                    // A null password becomes an empty one.
                    options.setPassword(password == null ? new char[0] : password.toCharArray());
                    // closed is checked before and after the blocking connect, so if disconnect
                    // ran in between, the just-connected client is shut down here.
                    if (!closed) {
                        c.connect(options);
                        if (closed) {
                            if (c.isConnected()) {
                                c.disconnect();
                            }
                            c.close();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while creating or connecting is logged and reported as down;
                    // this method makes no retry.
                    SDKLogger.kLog().e(e);
                    notifyStatus(false);
                }
            }
        }, "UAVSDK-MQTT").start();
    }

    private void notifyStatus(boolean connected) {
        if (connectCallBack != null && !closed) {
            connectCallBack.onChangeConnectStatus(connected);
        }
    }

    public boolean publish(String topic, MqttMessage message) {
        MqttClient c = client;
        // Returns false when there is no client or it is not connected; the message is not queued.
        if (c == null || !c.isConnected()) {
            return false;
        }
        try {
            c.publish(topic, message);
            return true;
        } catch (Exception e) {
            SDKLogger.kLog().e(e);
            return false;
        }
    }

    public void disconnect() {
        // Set before the client is taken, so a connect thread still working sees it. The close
        // runs on its own thread so the caller never waits on the network.
        closed = true;
        final MqttClient c = client;
        client = null;
        if (c == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (c.isConnected()) {
                        c.disconnect();
                    }
                    c.close();
                } catch (Exception e) {
                    SDKLogger.kLog().e(e);
                }
            }
        }, "UAVSDK-MQTT-close").start();
    }
}
