/*
 * Carries link traffic over two paths, a serial pipeline and an MQTT subscription, and prefers
 * serial while it is delivering MAVLink frames. Serial chunks go from the pipeline callback into
 * serialQueue, and readDataBytes drains that queue, parsing each byte to refresh lastMavTime and
 * serialActive. MQTT payloads go into mqttQueue; the mqttDispatcher thread unwraps them with
 * SkyParser, puts msgId 1 payloads into netQueue and passes every other packet to sink.
 * DownlinkThread hands netQueue data to the listener only while serialActive is false. Outgoing
 * bytes follow the same flag: the pipeline when serial is active, otherwise sendFrame over MQTT.
 * openConnection must run first, because it creates the pipeline, the threads and sink.
 */
package org.britevel.services.android.impl.communication.connection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Parser;
import com.galbedex.rcsdk.PipelineManager;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import protocol.MqttTopic;
import almerel.AlmeRel;
import protocol.SkyMessageHandler;

import org.britevel.services.android.impl.communication.connection.mqtt.MQTTHelper;
import org.britevel.services.android.impl.communication.connection.mqtt.Qos;
import org.britevel.services.android.impl.communication.connection.mqtt.SkyParser;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 描述：有线串口连接,混合网络链接
 */
public class UartAndMqttConnection extends MavLinkConnection {

    /**
     * Fixed at construction and read only when openConnection builds a new pipeline.
     */
    public final int baudRate;
    public final String devicePath;

    /**
     * Null until openConnection creates it. closeConnection disconnects it and nulls it, so a
     * later open builds a fresh one.
     */
    public Pipeline pipeline;

    public MQTTHelper mqttHelper;

    /**
     * Receives MAVLink bytes from the network path only. Serial bytes reach the caller as the
     * return value of readDataBytes.
     */
    public DataListener listener;

    public SkyParser skyParser;

    /**
     * Assigned in openConnection. mqttDispatcher calls it for every unwrapped packet whose msgId
     * is not 1.
     */
    public SkyMessageHandler sink;

    /**
     * Raw serial chunks in arrival order. A chunk can end in the middle of a frame, and mavParser
     * keeps the partial frame until the next chunk arrives.
     */
    public LinkedBlockingQueue<byte[]> serialQueue = new LinkedBlockingQueue<>();

    /**
     * Holds topic, message and payload for each MQTT arrival. Only the third element, the payload,
     * is read.
     */
    public final LinkedBlockingQueue<Triple<String, MqttMessage,byte[]>> mqttQueue = new LinkedBlockingQueue<>();
    /**
     * Exact-length MAVLink payloads taken from MQTT packets with msgId 1, waiting for
     * DownlinkThread.
     */
    public final LinkedBlockingQueue<byte[]> netQueue = new LinkedBlockingQueue<>();

    /**
     * Despite its name, this thread runs mqttDispatcher. It is kept in a field so closeConnection
     * can interrupt it.
     */
    public Thread serialReadThread;
    public Thread downlinkThread;

    /** 当串口收到MAV包时为true */
    public volatile boolean serialActive = false;
    // 最近收到网络数据/串口有效 MAVLink 帧 的时间
    public long lastSerialTime = 0L;
    /**
     * Set by readDataBytes for each completed serial frame other than msgid 109. It starts at 0,
     * so serial counts as stale until the first such frame arrives.
     */
    public long lastMavTime = 0L;

    /**
     * Fed only by readDataBytes. It carries parse state across calls, so a frame split over two
     * chunks still completes.
     */
    public final Parser mavParser = new Parser();

    // 下行线程是否在运行
    public boolean running = false;

    /**
     * Creates the MQTT helper without connecting. When sn is non-empty, it caches sn both as text
     * and as bytes: openConnection reads the text to decide whether to subscribe, and sendFrame
     * uses the bytes as the packet fcid. An empty sn leaves any value cached earlier in place.
     */
    public UartAndMqttConnection(Context context, String url, String userName, String password, String sn, String devicePath, int baudRate) {
        super(context);

        mqttHelper = new MQTTHelper(mContext, url, userName, password);
        if (!TextUtils.isEmpty(sn)) {
            CacheHelper.INSTANCE.setYLL_SN(sn);
            CacheHelper.INSTANCE.setYLL_SN_BYTEARRAY(sn.getBytes());
        }
        skyParser = new SkyParser();

        this.baudRate = baudRate;
        this.devicePath = devicePath;


        LogUtils.INSTANCE.test("devicePath:" + devicePath + ",baudRate:" + baudRate);
    }

    @Override
    public void setDataListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void closeConnection() {

        // The dispatcher leaves its loop when take is interrupted, because the catch re-sets the
        // flag. DownlinkThread's interrupt also clears running, so it stops within one 5 ms poll.
        mqttQueue.clear();
        netQueue.clear();

        if (serialReadThread != null) {
            serialReadThread.interrupt();
        }
        serialReadThread = null;

        if(downlinkThread != null){
            downlinkThread.interrupt();
        }
        downlinkThread = null;

        // stop turns auto-reconnect off before closing the client, so the reconnect loop does not
        // open it again.
        if (mqttHelper != null) {
            mqttHelper.stop();
        }

        if (pipeline != null) {
            PipelineManager pipelineManager = PipelineManager.INSTANCE;
            pipelineManager.disconnectPipeline(pipeline);
            pipeline = null;
        }
        // Cleared so that later sends go to MQTT until new serial frames are parsed.
        serialActive = false;
    }

    /**
     * Picks the path from serialActive. It writes to the pipeline when a serial frame arrived
     * within the last second; otherwise it wraps the buffer with msgId 1, the id mqttDispatcher
     * treats as MAVLink on the way in. A failed serial write is printed and the buffer is dropped,
     * not resent over MQTT.
     */
    @Override
    public void sendBuffer(byte[] buffer) {
        if (serialActive) {
            try {
                pipeline.writeData(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            sendFrame(buffer,1);
        }
    }


    /**
     * Always reports zero bytes; serial data is returned by readDataBytes instead.
     */
    @Override
    public int readDataBlock(byte[] receiveBytes) {
        return 0;
    }

    @Override
    public void loadPreferences() {

    }

    @Override
    public int getConnectionType() {
        return 6;
    }




    /**
     * Opens the serial pipeline only when none exists, subscribes to MQTT when a serial number is
     * cached, then starts the dispatcher and downlink threads. onConnectionOpened runs exactly
     * once per call: right after a successful serial connect, or at the end when the serial step
     * threw or a pipeline already existed.
     */
    @Override
    public void openConnection(final Bundle extras) {

        // 串口供链接
        boolean isConnectSerialPort = false;
        try {
            if (pipeline == null) {
                PipelineManager pipelineManager = PipelineManager.INSTANCE;
                pipeline = pipelineManager.createSerialPipeline(devicePath, baudRate);
                pipeline.setOnCommListener(new CommListener() {
                    @Override
                    public void onConnectSuccess() {

                    }

                    @Override
                    public void onConnectFail(SkyException e) {

                    }

                    @Override
                    public void onReadData(byte[] bytes) {
                        // 来自串口
                        byte[] temp = new byte[bytes.length];
                        // The bytes are copied, so the queued array does not share storage with
                        // the callback argument.
                        System.arraycopy(bytes, 0, temp, 0, bytes.length);
                        try {
                            //单次接收的数据可能不完整
                            serialQueue.put(temp);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDisconnect() {

                    }
                });
                pipelineManager.connectPipeline(pipeline);
                isConnectSerialPort = true;
                // serialActive becomes true as soon as the pipeline connects. The first
                // readDataBytes call clears it again unless that chunk completes a frame, because
                // lastMavTime is still 0 and the elapsed time is far above 1000 ms.
                serialActive = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(isConnectSerialPort){
            onConnectionOpened(extras);
        }

        // 网络也监听，当串口无数据则用网络
        final String yllSn  = CacheHelper.INSTANCE.getYLL_SN();
        // With no cached serial number, no subscription is made and only the serial path can
        // receive.
        if(!TextUtils.isEmpty(yllSn)){
            // The helper connects on its own thread with auto-reconnect on. messageArrived only
            // queues the payload, so parsing never runs on the MQTT callback thread.
            mqttHelper.subscribe(MqttTopic.RECEIVE, Qos.QOS_ZERO, true, new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {

                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws InterruptedException {
                    // 来自网络
                    if (message.getPayload() != null) {
                        mqttQueue.put(new Triple<>(topic, message,message.getPayload()));
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {

                }
            });
        }
        serialReadThread = new Thread(mqttDispatcher);
        serialReadThread.start();

        sink = SkyMessageHandler.Companion.getInstance();
        downlinkThread = new DownlinkThread();
        downlinkThread.start();

        if(!isConnectSerialPort){
            onConnectionOpened(extras);
        }
    }

    @Override
    public byte[] readDataBytes() {
        byte[] temp =null;
        try {
            // Waits at most 5 ms, so an idle serial line returns null quickly instead of blocking
            // the caller.
            temp = serialQueue.poll(5, TimeUnit.MILLISECONDS);
            if (temp == null || temp.length <= 0) {
                return temp;
            }
            //temp 是串口读出的一部分数据

            /**
             * temp:
             * 从串口里读出来的数据，有可能是mavlink数据，也有可能是sky数据
             *
             * mqttQueue :
             * 从mqtt消息里读出来的数据，是自定义的sky格式
             *
             * netQueue:
             * 从mqttQueue取出来的sky数据解析后，如果是mavlink格式的数据，就把这些数据放在netQueue里
             * 等downlinkThread 从里面取出来交给监听器
             */
            byte[] tempData = new byte[temp.length];
            System.arraycopy(temp, 0, tempData, 0, temp.length);
            for (int i = 0; i < tempData.length; i++) {
                MAVLinkPacket packet = mavParser.mavlink_parse_char(tempData[i]);
                if (packet != null) {
                    // Frames with msgid 109 are parsed but do not count as serial activity.
                    if (packet.msgid != 109) {
                        serialActive = true;
                        lastMavTime = System.currentTimeMillis();
                    }
                }
            }

        } catch (Exception e) {
            // Any parse exception makes this call return null. The finally block still applies the
            // timeout check.
            return null;
        } finally {
            // 若 1 秒无数据则切换到网络
            if (System.currentTimeMillis() - lastMavTime > 1000) {
                // finally runs on every path, including the early null return. Example: if the
                // last frame came at t=5000 and a poll at t=6200 finds nothing, 1200 > 1000 and
                // serialActive turns false, which moves traffic to MQTT.
                serialActive = false;
            }
        }
        return temp;

    }


    /**
     * Takes one MQTT payload at a time and feeds each byte to the shared skyParser. The parser
     * keeps its state across payloads, so a packet split over two messages still completes. b &
     * 0x00FF turns a signed byte such as -1 into 255 before parsing. Each completed packet's
     * payload is copied to exactly payloadLength bytes and then routed by msgId.
     */
    public final Runnable mqttDispatcher = new Runnable() {
        @Override
        public void run() {

            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Triple<String, MqttMessage, byte[]> data = mqttQueue.take();

                    byte[] bytes = data.getThird();

                    for (byte b : bytes) {
                        AlmeRel packet = skyParser.parseByte(b & 0x00FF);
                        if (packet != null) {
                            // msgId 为 1 的是MAVLink数据，其余交给sink处理
                            if (packet.msgId == 1) {
                                byte[] temp = new byte[packet.payloadLength];
                                System.arraycopy(packet.payload, 0, temp, 0, packet.payloadLength);
                                netQueue.put(temp);
                            } else {
                                byte[] temp = new byte[packet.payloadLength];
                                System.arraycopy(packet.payload, 0, temp, 0, packet.payloadLength);
                                sink.handle(packet.msgId,temp);
                            }
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Re-setting the interrupt flag makes the while condition end the loop.
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    /**
     * Polls netQueue every 5 ms. It forwards a non-empty chunk to the listener only while
     * serialActive is false; chunks taken while serial is live are dropped. lastSerialTime records
     * every network arrival either way. start sets running before the thread begins, and interrupt
     * clears it, which is how closeConnection stops the loop.
     */
    public class DownlinkThread extends Thread {
        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        @Override
        public void interrupt() {
            running = false;
            super.interrupt();
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    if (mqttHelper != null) {
                        byte[] tempBytes =null;
                        try {
                            /**
                             * netQueue:
                             * 里面的数据是由mqttQueue取出来的sky数据解析而来，如果是mavlink格式的数据，就放在netQueue等待取出来交给监听器
                             */
                            tempBytes = netQueue.poll(5, TimeUnit.MILLISECONDS);
                            if (tempBytes != null && tempBytes.length > 0) {

                                // Updated even when the chunk is not forwarded, so it tracks
                                // network liveness independently of serial.
                                lastSerialTime = System.currentTimeMillis();

                                if (!serialActive) {

                                    if (listener != null) {
                                        listener.onDataReceived(tempBytes, tempBytes.length);
                                    }
                                    LogUtils.INSTANCE.test("没有串口MAV数据，读网络MAV数据");
                                }

                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // 超过 3 秒未收到网络数据时暂不处理
                            if (System.currentTimeMillis() - lastSerialTime > 3000) {
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps data in an AlmeRel whose fcid is the cached serial-number bytes and whose msgId is
     * index, then hands the bytes to the MQTT helper's send queue. Example: an 8-byte serial
     * number and 20 bytes of data build the packet with sizes 8 and 20 before toBytes. The frame
     * is dropped when no serial bytes are cached, when the client is not connected (publish
     * returns), or when packing throws.
     */
    public void sendFrame(byte[] data, int index) {

        if (CacheHelper.INSTANCE.getYLL_SN_BYTEARRAY().length <= 0){ return;}

        if (mqttHelper != null) {

            try {
                AlmeRel packet = new AlmeRel(CacheHelper.INSTANCE.getYLL_SN_BYTEARRAY().length, data.length);
                System.arraycopy(CacheHelper.INSTANCE.getYLL_SN_BYTEARRAY(), 0, packet.fcid, 0, CacheHelper.INSTANCE.getYLL_SN_BYTEARRAY().length);
                packet.msgId = index;
                System.arraycopy(data, 0, packet.payload, 0,  data.length);
                mqttHelper.publish(MqttTopic.SEND.getTopic(), (packet.toBytes()), Qos.QOS_ZERO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
