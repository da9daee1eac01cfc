/*
 * Runs an MQTT link between this app, a drone flight controller and a hangar, keyed by their
 * serial numbers. connect subscribes to the drone topic, and messageArrived feeds every received
 * byte into SkyParser, then handles each decoded AlmeRel by msgId. Those packets drive an SN
 * handshake that moves authState and controlDroneId, swap in the drone SN and answer with msgId
 * 13, and settle pending next-waypoint callbacks. Outgoing frames carry the drone SN bytes in fcid
 * plus a shared seq counter, and most are published to a topic prefix followed by an SN. writeData
 * refuses to send until authState is AUTH, while SDKHandler timers reset, retry or time out the
 * waiting steps.
 */
package com.galbedex.yunlala.uavsdk.internal.link;

import almerel.AlmeRel;

import android.text.TextUtils;

import com.galbedex.utils.YLLVerify;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.SDKHandler;
import com.galbedex.yunlala.uavsdk.internal.interfaces.DroneInterface;
import com.galbedex.yunlala.uavsdk.internal.interfaces.InternetInterface;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The ILink implementation: connect, disconnect, writeData and the listener hooks are the generic
 * link surface, and the other public methods are extra hangar and drone commands on the same MQTT
 * client.
 */
public class HangarNetworkLink implements ILink {
    private String TAG = "-HangarNetworkLink-";
    private String url = "tcp://203.0.113.10:1883";  //指定服务器地址
    private String username = "";//用户名
    private String password = "";//秘密
    private String clientId = "";//在云平台上拥有的账号
    private String testHangarSN ="";      // 测试之间 机场的SN
    private String hangarSn = "";      // 机场的SN
    private String testDroneDeviceSn ="";      // 测试之间 飞控的SN
    private String droneDeviceSn = "";      // 飞控的SN
    /**
     * MQTT QoS 0 is at-most-once delivery, so every publish and subscription here has no broker
     * acknowledgement and a frame can be lost without notice.
     */
    private static final int qos = 0;//设备发送数据质量 0、1、2
    /**
     * Each prefix is completed with an SN: this one is subscribed in connect and also used by
     * writeTestData.
     */
    private static final String subGalbedexDroneTopic = "galbedexDrone/";  // 订阅  飞控 状态
    /**
     * Drone-bound publishes use this prefix, with "/"+controlDroneId appended for writeData and
     * clickTakeoffNextButton, and without it for the msgId 11 SN check.
     */
    private static final String pushGalbedexGroundStationTopic = "galbedexGroundStation/";
    private static final String pushGalbedexHangarReceiveTopic = "galbedexHangarReceive/";
    /**
     * Used as a publish prefix by recoverGetHangarSn and recoverTestHangarData, with hangarSn
     * appended.
     */
    private static final String subGalbedexHangarSendTopic = "galbedexHangarSend/";
    private MQTTHelper mqttHelper;
    /**
     * Shared by every outgoing frame: each frame takes seq % 255 and then increments it, so frame
     * seq values cycle 0..254, e.g. the 256th frame (seq 255) goes out as 0.
     */
    private int seq = 0;
    private LinkListener callBack;
    private AlmeRelListener almeRelListener;
    /**
     * One parser instance receives every byte of every message in order, so whatever partial-frame
     * state it holds carries across MQTT message boundaries.
     */
    private final SkyParser skyParser = new SkyParser();

    /**
     * Starts at 0, so the first decoded packet always satisfies the 5000 ms gap test in
     * messageArrived and triggers an SN check.
     */
    private long lastReadMQTTDataTime = 0;         //连续5秒没有读到数据的话，就要再次去要求校验SN
    /**
     * Moves NOT_AUTH to AUTH_ING in checkDroneDeviceSn, back to NOT_AUTH via authTimeout, to AUTH
     * or AUTH_FAIL on a matching msgId 5, and may be reset to NOT_AUTH by msgId 6.
     */
    private AuthState authState = AuthState.NOT_AUTH;  // 机场和飞控认证状态

    public enum AuthState {
        NOT_AUTH,           //未认证
        AUTH_ING,           //认证中
        AUTH,               //认证
        AUTH_FAIL            //认证失败
    }

    /**
     * Armed for 3000 ms by each SN check and cancelled only when a matching msgId 5 arrives, so an
     * unanswered or mismatched check frees the AUTH_ING guard for the next attempt.
     */
    private final Runnable authTimeout = new Runnable() {
        @Override
        public void run() {
           authState = AuthState.NOT_AUTH;
        }
    };

    /**
     * Taken from the first payload byte of a successful msgId 5. It is appended to drone publish
     * topics and compared with msgId 6. It stays 0 until the first success, so earlier sends go to
     * ".../0".
     */
    private int controlDroneId = 0;    //动态变化，看那只飞控跟着机场走
    private DroneInterface  droneBack;                 //change the drone linK status if link hangar to drone;
    private InternetInterface internetBack;             //change the app linh status if link the internet

    /**
     * Callbacks waiting for a msgId 31 reply; one reply, or one timeout, resolves every callback
     * in the list at once.
     */
    private final List<CompletionCallback> clickGotoNextWaypointButtonCallbacks = Collections.synchronizedList(new ArrayList<CompletionCallback>());

    /**
     * Runs 5000 ms after the most recent clickTakeoffNextButton, reports RESPONSE_TIMEOUT to each
     * pending callback through CallBackManager, then empties the list so none is answered twice.
     */
    private final Runnable waitClickGotoNextWaypointButtonCallbackTimeout = new Runnable() {
        @Override
        public void run() {
            for (final CompletionCallback clickGotoNextWaypointButtonCallback : clickGotoNextWaypointButtonCallbacks) {
                CallBackManager.getInstance().executeEvent(new Runnable() {
                    @Override
                    public void run() {
                        clickGotoNextWaypointButtonCallback.onResult(SkyError.RESPONSE_TIMEOUT);
                    }
                });
            }
            clickGotoNextWaypointButtonCallbacks.clear();
        }
    };

    /**
     * 点击一键到下个航点，下个航点的飞行  发送指令给飞控
     */
    public void clickTakeoffNextButton(CompletionCallback callback) {
        // Unlike the later results, which go through CallBackManager, this DISCONNECTED result is
        // delivered synchronously on the caller's thread.
        if (mqttHelper == null) {
            callback.onResult(SkyError.DISCONNECTED);
            return;
        }

        // The callback is queued before the SN check, so it is removed again on the empty-SN path
        // to keep it from getting a later timeout as well.
        clickGotoNextWaypointButtonCallbacks.add(callback);
        String mDroneDeviceSn = droneDeviceSn;
        if (TextUtils.isEmpty(mDroneDeviceSn)) {
            clickGotoNextWaypointButtonCallbacks.remove(callback);
            callback.onResult(SkyError.DISCONNECTED);
            return;
        }
        // Builds a msgId 30 frame whose fcid holds the drone SN bytes and whose single payload
        // byte is 0; the reply is expected as msgId 31. Unlike writeData, this path does not check
        // authState.
        byte[] deviceBytes = mDroneDeviceSn.getBytes();
        AlmeRel almeRel = new AlmeRel(deviceBytes.length, 1);
        almeRel.msgId = 30;
        almeRel.seq = seq % 255;
        seq++;
        System.arraycopy(deviceBytes, 0, almeRel.fcid, 0, deviceBytes.length);
        almeRel.payload[0]=(byte)0;
        MqttMessage mqttMessage = new MqttMessage(almeRel.toBytes());
        mqttMessage.setQos(qos);
        // With SN "ABC" and controlDroneId 2 the topic becomes "galbedexGroundStation/ABC/2".
        mqttHelper.publish(pushGalbedexGroundStationTopic+ mDroneDeviceSn+"/"+controlDroneId, mqttMessage);
        // Removing before posting re-arms the single timeout, so all pending clicks share one
        // deadline measured from the latest click.
        SDKHandler.getInstance().removeCallbacks(waitClickGotoNextWaypointButtonCallbackTimeout);
        SDKHandler.getInstance().postDelayed(waitClickGotoNextWaypointButtonCallbackTimeout, 5000);
    }

    /**================================================视频控制**=============================**/
    /**
     * 2 控制视频转发到云上
     */
    public void openVideo() {
        videoControl(true);
    }

    public void closeVideo() {
        videoControl(false);
    }

    private void videoControl(boolean isOn) {
        // Sent through writeData as msgId 2 with an empty payload, so it only goes out when
        // authState is AUTH; the boolean result is dropped here.
        writeData(2, new byte[]{});
    }

    /**================================================广播mavlink**==============================**/
    /**
     * 7 控制mavlink广播到云上
     */
    public void openMavlinkBroadcast() {
        opMavlinkBroadcast(true);
    }

    public void closeMavlinkBroadcast() {
        opMavlinkBroadcast(false);
    }

    private void opMavlinkBroadcast(boolean isOn) {
        // Same path as video control but with msgId 7: published only in the AUTH state, result
        // discarded.
        writeData(7, new byte[]{});
    }
    /**
     * connectionLost only logs here; connection status reaches the app through the MQTTHelper
     * ConnectCallBack set up in connect.
     */
    private final MqttCallback skyroidDroneCallBack = new MqttCallback() {
        @Override
        public void connectionLost(Throwable e) {
            SDKLogger.kLog().e(TAG+""+e);
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) {
            if (mqttMessage == null) {
                return;
            }
            //接收到云数据
            byte[] data = mqttMessage.getPayload();
            if (data == null) {
                return;
            }
            //逐字节持续解析数据，返回解析出的包
            for (int j = 0; j < data.length; j++) {
                AlmeRel almeRel = skyParser.parseChar(data[j]);
                if(almeRel!=null){
                    SDKLogger.kLog().d(TAG+""+almeRel);
                    //那么就更新数据的接受时间
                    long nowTime = System.currentTimeMillis();
                    // Re-checks when at least 5000 ms passed since the last packet or when not
                    // authenticated, e.g. last packet at 10000 and now 15200 gives 5200, so a
                    // check is sent. The AUTH_ING guard keeps a burst of packets to one
                    // outstanding check.
                    if((nowTime- lastReadMQTTDataTime>=(5*1000))||(authState==AuthState.NOT_AUTH)||(authState==AuthState.AUTH_FAIL)){
                        //如果机场超过5秒没有得到MQTT的数据，就要去校验 机场和飞控的关系
                        checkDroneDeviceSn();
                    }
                    // Any exception in the switch, such as indexing an empty payload, is only
                    // printed; the finally block still stamps the time and the packet is still
                    // forwarded below.
                    try {
                        switch (almeRel.msgId) {
                            case 0:
                                //收到飞控的心态
                                int oneLength=almeRel.payload.length-1;
                                byte[] oneTemp = new byte[oneLength];
                                System.arraycopy(almeRel.payload, 0, oneTemp, 0, oneLength);
                                SDKLogger.kLog().d(TAG+" 收到飞控的心态- msgid= "+almeRel.msgId+" "+ new String(oneTemp));
                                break;
                            case 1:
                                int payLoadLength=almeRel.payload.length;
                                SDKLogger.kLog().d(TAG+" 收到MAVLINK协议- msgid= "+almeRel.msgId+" "+payLoadLength);
                                // Only MAVLink payloads longer than 40 bytes mark the drone as
                                // connected; shorter ones change nothing.
                                if(payLoadLength>40){
                                    judgeDroneConnections(true);
                                }
                                break;
                            case 5:
                                //收到校验的结果消息
                                byte ret = almeRel.payload[0];       //飞控编号  0 表示校验失败
                                // The key is computed again with the current time and must equal
                                // the echoed text after the result byte exactly. A reply that does
                                // not match is ignored, leaving AUTH_ING until authTimeout clears
                                // it.
                                String snTime =getSnTime(droneDeviceSn);
                                byte[] temp = new byte[almeRel.payload.length-1];
                                System.arraycopy(almeRel.payload, 1, temp, 0,  almeRel.payload.length-1);
                                SDKLogger.kLog().e(TAG+"有校验结果消息 msgid= " +almeRel.msgId+" ret= " +ret +" "+new String(temp)+" "+snTime);
                                boolean ret2=false;
                                if(!TextUtils.isEmpty(snTime)){
                                    if(new String(temp).equals(snTime)){
                                        ret2=true;
                                    }
                                }
                                if(ret2){
                                    //删除重置机场的曾清空SN的校验状态-防止一直处于校验而失败的中的状态
                                    getHandler().removeCallbacks(authTimeout);
                                    if (ret > 0) {                                  // 成功
                                        controlDroneId = ret;
                                        authState = AuthState.AUTH;
                                        if (callBack != null) {
                                            callBack.onLoginSuccess();
                                        }
                                        judgeDroneConnections(true);
                                    } else {     // 失败
                                        authState = AuthState.AUTH_FAIL;
                                        if (callBack != null) {
                                            callBack.onLoginFail();
                                        }
                                        judgeDroneConnections(false);
                                        // AUTH_FAIL lets checkDroneDeviceSn proceed when the
                                        // delayed retry runs 3 seconds later.
                                        sleepSendCheckSn();
                                    }
                                }
                                break;
                            case 6:
                                ///测试  收服务器的6指令
                                SDKLogger.kLog().e(TAG+"测试通过收服务器的6指令过来");
                                // 收服务器的6指令过来。校验机场APP的Sn
                                if(almeRel.payload[0]==controlDroneId){
                                    authState = AuthState.NOT_AUTH;
                                }
                                judgeDroneConnections(false);
                                sleepSendCheckSn();
                                break;
                            case 12:
                                ///测试  收服务器的12指令
                                byte[] temp12 = new byte[almeRel.payload.length];
                                System.arraycopy(almeRel.payload, 0, temp12, 0,  almeRel.payload.length);
                                SDKLogger.kLog().e(TAG+"收服务器的12指令过来—— 取飞控的SN "+ new String(temp12));
                                String str12=new String(temp12);
                                if (!TextUtils.isEmpty(str12)) {
                                    droneDeviceSn=str12;
                                    SDKLogger.kLog().e(TAG+"收服务器的12指令过来 —— 取飞控的SN,回复13指令-droneDeviceSn="+droneDeviceSn);
                                    //回复13指令
                                    recoverGetHangarSn();
                                }else{
                                    droneDeviceSn=testDroneDeviceSn;
                                    SDKLogger.kLog().e(TAG+"收服务器的12指令过来—— 没有取飞控的SN-droneDeviceSn=testDeviceSn="+droneDeviceSn);
                                }
                                break;
                            case 13:
                                ///测试  收服务器的13指令
                                 SDKLogger.kLog().e(TAG+"测试通过收服务器的13指令过来");
                                break;
                            case 31:

                                // The reply cancels the timeout first, so the pending callbacks
                                // are answered only here. Payload byte 0x01 means success (null
                                // error), and any other value gives ACTION_EXEC_FAIL.
                                SDKHandler.getInstance().removeCallbacks(waitClickGotoNextWaypointButtonCallbackTimeout);
                                if(almeRel.payload[0]==0x01){
                                    for (final CompletionCallback clickTakeoffNextButtonCallback : clickGotoNextWaypointButtonCallbacks) {
                                        CallBackManager.getInstance().executeEvent(new Runnable() {
                                            @Override
                                            public void run() {
                                                clickTakeoffNextButtonCallback.onResult(null);
                                            }
                                        });
                                    }
                                }
                                else {
                                    for (final CompletionCallback callback : clickGotoNextWaypointButtonCallbacks) {
                                        CallBackManager.getInstance().executeEvent(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onResult(SkyError.ACTION_EXEC_FAIL);
                                            }
                                        });
                                    }
                                }
                                clickGotoNextWaypointButtonCallbacks.clear();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        lastReadMQTTDataTime = nowTime;
                    }
                    // Every decoded packet reaches the listeners, handled or not. The clone keeps
                    // LinkListener from changing the payload array that almeRelListener then
                    // receives.
                    onReadData(almeRel.payload.clone());
                    if (almeRelListener != null) {
                        almeRelListener.onReadAlmeRel(almeRel);
                    }
                }
            }
        }
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    public void setInternetInterface(InternetInterface back){
        this.internetBack=back;
    }

    /**
     * Called with the MQTTHelper connect status and with false from disconnect; without an
     * InternetInterface set, only the log line runs.
     */
    public void judgeInternetConnections(boolean isConnect){
        //判断app端网络状态是否连通，
        InternetInterface back=this.internetBack;
        SDKLogger.kLog().e(TAG+"judgeInternetConnections-internetBack="+back);
        if (back != null) {
            back.onInternetConnected(isConnect);
        }
    }

    public void setDroneInterface(DroneInterface back) {
        this.droneBack=back;
    }

    /**
     * Fed true by large MAVLink packets and successful msgId 5, false by failed msgId 5 and msgId
     * 6.
     */
    public void judgeDroneConnections(boolean isConnect){
        //判断无人机是否连通，改变UI状态
        DroneInterface back=this.droneBack;
        SDKLogger.kLog().d(TAG+"judgeDroneConnections-droneBack="+back);
        if (back != null) {
            back.onDroneConnected(isConnect);
        }
    }

    /**
     * Each call posts a new anonymous runnable that cannot be removed later. The AUTH_ING guard in
     * checkDroneDeviceSn still limits the result to one outstanding check.
     */
    public void sleepSendCheckSn() {   // 隔一段时间再发送校验
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkDroneDeviceSn();
            }
        }, 3 * 1000);
    }

    private SDKHandler getHandler() {
        return SDKHandler.getInstance();
    }

    /**
     * 发送校验飞控主控Sn -发送消息给服务, 只发送消息到无人机
     */
    private void checkDroneDeviceSn() {
        //检查飞控的SN和机场的SN是否一致
        String currentSn = droneDeviceSn;
        //校验机场的Sn是否完成-校验失败-超过5秒没有收到数据-重新校验Sn
        SDKLogger.kLog().d(TAG+""+authState+""+currentSn);
        // An empty SN returns before any state change. Past these guards the state becomes
        // AUTH_ING and the timeout is armed before the client check, so with no client the state
        // still returns to NOT_AUTH after 3 seconds.
        if (TextUtils.isEmpty(currentSn)) {
            return;
        }
        if (authState == AuthState.AUTH_ING) {
            return;
        }
        authState = AuthState.AUTH_ING;
        //延迟3秒，如果没有收到消息取消校验状态-移除即可
        getHandler().removeCallbacks(authTimeout);
        getHandler().postDelayed(authTimeout, 3000);

        MQTTHelper mqttClient=mqttHelper;
        if(mqttClient==null){
            return;
        }
        //附加毫秒时间戳
        String time = getSnTime(droneDeviceSn);
        byte[] snTimeBytes = time.getBytes(StandardCharsets.UTF_8);
        if(TextUtils.isEmpty(time)){
            return;
        }
        byte[] snBytes = droneDeviceSn.getBytes();
        // Sends msgId 11 with the drone SN in fcid and the time key as payload, on the
        // ground-station topic without the controlDroneId suffix. The expected answer is msgId 5
        // echoing the key after a result byte.
        AlmeRel almeRel = new AlmeRel(snBytes.length, snTimeBytes.length);
        almeRel.msgId = 11;
        almeRel.seq = seq % 255;
        seq++;
        System.arraycopy(snBytes, 0, almeRel.fcid, 0, snBytes.length);
        System.arraycopy(snTimeBytes, 0, almeRel.payload, 0, snTimeBytes.length);
        MqttMessage mqttMessage = new MqttMessage(almeRel.toBytes());
        mqttMessage.setQos(qos);
        mqttClient.publish(pushGalbedexGroundStationTopic + droneDeviceSn, mqttMessage);
    }

    /**
     * The key comes from YLLVerify for the given SN and the current millisecond time. Any
     * exception is swallowed and an empty string is returned, which callers treat as "no key".
     */
    public String getSnTime(String snStr){
        String snTime="";
        YLLVerify checkVerify=new YLLVerify();
        try {
            snTime = checkVerify.getSecretKey(snStr, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return snTime;
    }

    /**
     * 回复机场APP已经得到飞控的SN（13指令），发送到机场的主题
     */
    private void recoverGetHangarSn() {
        SDKLogger.kLog().e(TAG+"recoverGetHangarSn()-校验机场APP的Sn");
        String testDeviceSn = hangarSn;     //机场的SN
        if (TextUtils.isEmpty(testDeviceSn)) {
            return;
        }

        String currentSn =droneDeviceSn;
        if (TextUtils.isEmpty(currentSn)) {
            return;
        }

        MQTTHelper mClient=mqttHelper;
        if (mClient == null) {
            return;
        }
        byte[] snBytes = currentSn.getBytes();
        byte[] snHangarBytes = droneDeviceSn.getBytes(StandardCharsets.UTF_8);

        AlmeRel almeRel = new AlmeRel(snBytes.length, snHangarBytes.length);
        almeRel.msgId = 13;
        almeRel.seq = seq % 255;
        seq++;
        System.arraycopy(snBytes, 0, almeRel.fcid, 0, snBytes.length);
        System.arraycopy(snHangarBytes, 0, almeRel.payload, 0, snHangarBytes.length);
        MqttMessage mqttMessage = new MqttMessage(almeRel.toBytes());
        mqttMessage.setQos(qos);
        SDKLogger.kLog().e(TAG+"校验机场APP已经得到飞控的SN-snHangarBytes send");
        mClient.publish(subGalbedexHangarSendTopic + testDeviceSn, mqttMessage);
    }

    public void setAlmeRelListener(AlmeRelListener almeRelListener) {
        this.almeRelListener = almeRelListener;
    }

    /**
     * Sends the caller's msgId and payload to galbedexHangarReceive/<hangarSn>, with no authState
     * check. fcid holds the current droneDeviceSn bytes.
     */
    public void receive12TestHangarData(int msgid,byte[]data){
        SDKLogger.kLog().e(TAG+"receive12TestHangarData-msgid="+msgid);
        MQTTHelper mClient=mqttHelper;
        if (mClient == null) {
            return;
        }
        if(data==null){
            return;
        }
        String testDeviceSn = hangarSn;     //机场的SN
        if (TextUtils.isEmpty(testDeviceSn)) {
            return;
        }

        byte[] snBytes = droneDeviceSn.getBytes();

        AlmeRel almeRel = new AlmeRel(snBytes.length, data.length);
        almeRel.msgId = msgid;
        almeRel.seq = seq % 255;
        seq++;
        System.arraycopy(snBytes, 0, almeRel.fcid, 0, snBytes.length);
        System.arraycopy(data, 0, almeRel.payload, 0, data.length);
        MqttMessage mqttMessage = new MqttMessage(almeRel.toBytes());
        mqttMessage.setQos(qos);
        mClient.publish(pushGalbedexHangarReceiveTopic + testDeviceSn, mqttMessage);
    }
    /**
     * Same frame building as receive12TestHangarData, but published to
     * galbedexHangarSend/<hangarSn>.
     */
    public void recoverTestHangarData(int msgid,byte[]data){
        SDKLogger.kLog().e(TAG+"recoverHangarData-msgid="+msgid);
        MQTTHelper mClient=mqttHelper;
        if (mClient == null) {
            return;
        }
        if(data==null){
            return;
        }

        String testDeviceSn = hangarSn;     //机场的SN
        if (TextUtils.isEmpty(testDeviceSn)) {
            return;
        }

        byte[] snBytes = droneDeviceSn.getBytes();

        AlmeRel almeRel = new AlmeRel(snBytes.length, data.length);
        almeRel.msgId = msgid;
        almeRel.seq = seq % 255;
        seq++;
        System.arraycopy(snBytes, 0, almeRel.fcid, 0, snBytes.length);
        System.arraycopy(data, 0, almeRel.payload, 0, data.length);
        MqttMessage mqttMessage = new MqttMessage(almeRel.toBytes());
        mqttMessage.setQos(qos);
        mClient.publish(subGalbedexHangarSendTopic + testDeviceSn, mqttMessage);
    }

    /***
     * 发送单个无人机的数据数据主题
     *
     * @param data
     */
    @Override
    public void writeData(byte[] data) {
        // The ILink entry point sends as msgId 1, the same id the receive side handles as MAVLink
        // data.
        writeData(1, data);
    }

    /**
     * Returns false without sending when not in AUTH; only NOT_AUTH starts a check here, since
     * AUTH_ING is already waiting and AUTH_FAIL has a retry scheduled. true means the frame was
     * handed to publish at QoS 0, not that it was delivered.
     */
    public boolean writeData(int msgid, byte[] data) {
        if (authState != AuthState.AUTH) {   // 是否和服务连通
            if (authState == AuthState.NOT_AUTH) {
                checkDroneDeviceSn();
            }
            return false;
        }
        MQTTHelper mClient=mqttHelper;
        if (mClient == null) {
            return false;
        }
        if(data==null){
            return false;
        }
        String mDroneDeviceSn = droneDeviceSn;
        if (TextUtils.isEmpty(mDroneDeviceSn)) {
            return false;
        }
        byte[] deviceBytes = mDroneDeviceSn.getBytes();

        AlmeRel almeRel = new AlmeRel(deviceBytes.length, data.length);
        almeRel.msgId = msgid;
        almeRel.seq = seq % 255;
        seq++;
        System.arraycopy(deviceBytes, 0, almeRel.fcid, 0, deviceBytes.length);
        System.arraycopy(data, 0, almeRel.payload, 0, data.length);
        MqttMessage mqttMessage = new MqttMessage(almeRel.toBytes());
        mqttMessage.setQos(qos);
        mClient.publish(pushGalbedexGroundStationTopic+ mDroneDeviceSn+"/"+controlDroneId, mqttMessage);
        return true;
    }

    /***
     *测试中使用
     *
     * @param data
     */
    public void writeTestData(int msgid, byte[] data) {
        MQTTHelper mClient=mqttHelper;
        if (mClient == null) {
            return;
        }
        if(data==null){
            return;
        }

        String mDroneDeviceSn = droneDeviceSn;
        if (TextUtils.isEmpty(mDroneDeviceSn)) {
            return;
        }
        byte[] deviceBytes = mDroneDeviceSn.getBytes();

        AlmeRel almeRel = new AlmeRel(deviceBytes.length, data.length);
        almeRel.msgId = msgid;
        almeRel.seq = seq % 255;
        seq++;
        System.arraycopy(deviceBytes, 0, almeRel.fcid, 0, deviceBytes.length);
        System.arraycopy(data, 0, almeRel.payload, 0, data.length);
        MqttMessage mqttMessage = new MqttMessage(almeRel.toBytes());
        mqttMessage.setQos(qos);
        mClient.publish(subGalbedexDroneTopic + mDroneDeviceSn, mqttMessage);
    }

    @Override
    public void setLinkListener(LinkListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void connect(Object args) {
        // Expects a String[] of url, username, password, clientId and drone SN; index 3 serves as
        // both clientId and hangarSn.
        if (!(args instanceof String[])) {
            throw new IllegalArgumentException("");
        }
        // 地址放在 object数组 0 位
        disconnect();
        String[] strArgs = (String[]) args;
        this.url = strArgs[0];
        this.username =  strArgs[1];
        this.password = strArgs[2];
        this.clientId =  strArgs[3];
        this.hangarSn=  strArgs[3];
        this.droneDeviceSn =  strArgs[4];
        // An empty drone SN falls back to testDroneDeviceSn.
        if (droneDeviceSn.isEmpty()||droneDeviceSn.equals("")||droneDeviceSn==null) {
            droneDeviceSn=testDroneDeviceSn;
        }
        SDKLogger.kLog().e(TAG+""+droneDeviceSn+""+hangarSn);
        // The helper's connect status callback is the only source of later internet status
        // updates.
        mqttHelper = new MQTTHelper(url, username, password, new MQTTHelper.ConnectCallBack() {
            @Override
            public void onChangeConnectStatus(boolean isConnect) {
                judgeInternetConnections(isConnect);
            }
        });
        // myConnected and onConnectSuccess follow right after this call returns, without waiting
        // for onChangeConnectStatus. authState and controlDroneId are left as they were.
        mqttHelper.connect(subGalbedexDroneTopic + droneDeviceSn, qos, true, skyroidDroneCallBack);
        myConnected = true;
        onConnectSuccess();
    }

    @Override
    public void disconnect(){
        judgeInternetConnections(false);
        if (mqttHelper != null) {
            mqttHelper.disconnect();
        }
        mqttHelper = null;
        myConnected = false;
        onDisconnect();
    }

    /**
     * Reflects only calls to connect and disconnect, not the broker's actual state.
     */
    private boolean myConnected = false;

    @Override
    public boolean isConnected() {
        return myConnected;
    }

    @Override
    public void onReadData(byte[] data) {
        SDKLogger.kLog().d(TAG+"onReadData-");
        LinkListener callBack = this.callBack;
        if(callBack!=null){
            callBack.onReadData(data);
        }
    }

    @Override
    public void onConnectSuccess() {
        SDKLogger.kLog().e(TAG+"");
        LinkListener callBack = this.callBack;
        if(callBack!=null){
            callBack.onConnectSuccess();
        }
    }

    @Override
    public void onDisconnect() {
        SDKLogger.kLog().e(TAG+"");
        LinkListener callBack = this.callBack;
        if(callBack!=null){
            callBack.onDisconnect();
        }
    }

    @Override
    public void onConnectFail(Throwable exception) {
        SDKLogger.kLog().e(TAG+""+exception);
        LinkListener callBack = this.callBack;
        if(callBack!=null){
            callBack.onConnectFail(exception);
        }
    }

    @Override
    public String getName() {
        return "HangarNetworkLink";
    }

    /**
     * May hold the SN from connect, the test fallback, or one replaced later by a msgId 12 packet.
     */
    public String getDroneDeviceSn() {
        return droneDeviceSn;
    }
}
