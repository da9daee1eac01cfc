/*
 * Connects an MQTT helper on a worker thread, only when its state reads DISCONNECTED. The run
 * first reads the state under the helper's stateLock, then stores the connection settings under
 * that lock and calls connect(). When autoReconnect is set, it then starts a new reconnect thread
 * on the helper.
 */
package org.britevel.services.android.impl.communication.connection.mqtt;

import protocol.MqttTopic;

import org.eclipse.paho.client.mqttv3.MqttCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectRunnable implements Runnable {

    final public MQTTHelper helper;
    final public boolean autoReconnect;
    final public MqttTopic topic;
    final public Qos qos;
    final public MqttCallback mqttCallback;

    @Override
    public void run() {
        final MQTTHelper helper = this.helper;
        final boolean autoReconnect = this.autoReconnect;
        final MqttTopic topic = this.topic;
        final Qos qos = this.qos;
        final MqttCallback mqttCallback = this.mqttCallback;
        // These checks throw before any helper state changes if a reference field is null;
        // autoReconnect is a primitive, so it needs none.
        Intrinsics.checkNotNullParameter(helper, "this$0");
        Intrinsics.checkNotNullParameter(topic, "$topic");
        Intrinsics.checkNotNullParameter(qos, "$qos");
        Intrinsics.checkNotNullParameter(mqttCallback, "$mqttCallback");
        MQTTHelper.MQTTState state;
        synchronized (helper.stateLock) {
            state = helper.state;
        }
        // Any state other than DISCONNECTED makes the run do nothing, so a repeated connect
        // request has no effect.
        if (state == MQTTHelper.MQTTState.DISCONNECTED) {
            // The four settings are written together under stateLock, the lock that guards the
            // state read above, before connect() is called.
            synchronized (helper.stateLock) {
                helper.autoReconnect = autoReconnect;
                helper.topic = topic;
                helper.qos = qos;
                helper.callback = mqttCallback;
            }
            helper.connect();
            if (autoReconnect) {
                // Replace any running reconnect thread with a fresh one.
                final MQTTHelper.ReconnectThread reconnectThread = helper.reconnectThread;
                if (reconnectThread != null) {
                    reconnectThread.interrupt();
                }
                (helper.reconnectThread = helper.new ReconnectThread()).start();
            }
        }
    }

    public ConnectRunnable(MQTTHelper helper, boolean autoReconnect, MqttTopic topic, Qos qos, MqttCallback mqttCallback) {
        this.helper = helper;
        this.autoReconnect = autoReconnect;
        this.topic = topic;
        this.qos = qos;
        this.mqttCallback = mqttCallback;
    }
}
