/*
 * Manages drone mission extras: landing-point and precise-landing event listeners, drone
 * activation, reading a new serial number from parameters, and text-to-speech playback over the
 * hangar network link. Landing events come in from the protocol service through two dispatchers.
 * Each dispatcher fans them out to listener caches held in copy-on-write lists, so listeners can
 * be added or removed while a dispatch is iterating. AlmeRel frames read by the link manager are
 * fed into one AsyncRequestHandler, which matches them to pending requests. Result callbacks go
 * through CallBackManager.executeEvent, except inside sendAlmeRelAndWaitMsgId, whose callers wrap
 * them.
 */
package com.galbedex.yunlala.uavsdk.manager;

import android.text.TextUtils;

import com.galbedex.MAVLink.common.msg_param_value;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.LandingPointStatus;
import com.galbedex.yunlala.uavsdk.common.ParamValue;
import com.galbedex.yunlala.uavsdk.common.PreciseLandMsg;
import com.galbedex.yunlala.uavsdk.common.error.OtherError;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightControllerInfo;
import com.galbedex.yunlala.uavsdk.internal.AsyncRequestHandler;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.SkyUserUtils;
import com.galbedex.yunlala.uavsdk.internal.link.HangarNetworkLink;
import com.galbedex.yunlala.uavsdk.internal.link.LinkManager;
import com.galbedex.yunlala.uavsdk.internal.link.LinkType;
import almerel.AlmeRel;
import com.galbedex.yunlala.uavsdk.internal.link.AlmeRelListener;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lazily created singleton. Its constructor wires the event sources, so creating it more than once
 * would register extra dispatchers.
 */
public class GalbedexMissionManager {

    /**
     * Guarded by the synchronized getInstance.
     */
    private static GalbedexMissionManager instance;
    /**
     * Shared by every AlmeRel request. Incoming frames reach it through the listener registered in
     * the constructor.
     */
    private final AsyncRequestHandler<AlmeRel> requestHandler = new AsyncRequestHandler<>();
    /**
     * One cache per distinct listener instance. The cache also remembers the last value delivered
     * to that listener.
     */
    private final List<KeyListenerCache<LandingPointStatus>> mLandingPointStatusListeners = new CopyOnWriteArrayList<>();
    private final List<KeyListenerCache<PreciseLandMsg>> mPreciseLandMsgListeners = new CopyOnWriteArrayList<>();

    /**
     * Called by the protocol service on each status change. It forwards to every registered
     * listener unless that listener has already seen the same object.
     */
    private final KeyListener<LandingPointStatus> dispatchLandingPointStatus = new KeyListener<LandingPointStatus>() {
        @Override
        public void onValueChange(LandingPointStatus oldValue, LandingPointStatus newValue) {
            for (KeyListenerCache<LandingPointStatus> cache : mLandingPointStatusListeners) {
                if (cache.listener == null) {
                    continue;
                }
                // A fresh cache has a null oldValue, so the first event always gets through.
                // Duplicate suppression compares references only, so an equal but separate object
                // is still delivered.
                if(cache.oldValue != null){
                    if(cache.oldValue == newValue) {
                        continue;
                    }
                }
                cache.oldValue = newValue;
                // The listener receives the source's oldValue, not the value cached for this
                // listener.
                cache.listener.onValueChange(oldValue, newValue);
            }
        }
    };

    /**
     * Same per-listener duplicate suppression as dispatchLandingPointStatus, applied to precise
     * landing messages.
     */
    private final KeyListener<PreciseLandMsg> dispatchPreciseLandMsg = new KeyListener<PreciseLandMsg>() {
        @Override
        public void onValueChange(PreciseLandMsg oldValue, PreciseLandMsg newValue) {
            for (KeyListenerCache<PreciseLandMsg> cache : mPreciseLandMsgListeners) {
                if (cache.listener == null) {
                    continue;
                }
                if(cache.oldValue != null){
                    if(cache.oldValue == newValue) {
                        continue;
                    }
                }
                cache.oldValue = newValue;
                cache.listener.onValueChange(oldValue, newValue);
            }
        }
    };

    /**
     * Synchronized so concurrent first calls cannot build two instances and register duplicate
     * listeners.
     */
    public static synchronized GalbedexMissionManager getInstance() {
        if (instance == null) {
            instance = new GalbedexMissionManager();
        }
        return instance;
    }

    /**
     * Field initializers have already run here, so both dispatchers and requestHandler are
     * non-null when they are registered.
     */
    private GalbedexMissionManager() {
        MAVLinkMessageManager.getInstance().getGalbedexProtocolService().setLandingPointStatusListener(dispatchLandingPointStatus);
        MAVLinkMessageManager.getInstance().getGalbedexProtocolService().setPreciseLandMsgListener(dispatchPreciseLandMsg);
        // Every AlmeRel frame read on any link goes to requestHandler. Without this, requests from
        // sendAlmeRelAndWaitMsgId could only time out.
        LinkManager.getInstance().addAlmeRelListener(new AlmeRelListener() {
            @Override
            public void onReadAlmeRel(AlmeRel almeRel) {
                requestHandler.receiveData(almeRel);
            }
        });
    }

    /**
     * A null callback is ignored. Otherwise the result, where null means success, is posted
     * through CallBackManager instead of being invoked directly.
     */
    final void callCompletionCallback(final CompletionCallback callback, final SkyError error) {
        if(callback == null){
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onResult(error);
            }
        });
    }

    /**
     * Failure counterpart of callCompletionCallback for value-returning callbacks. It also does
     * nothing for a null callback.
     */
    private void callCompletionFailCallback(final CompletionCallbackWith<?> callback, final SkyError error) {
        if(callback == null){
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Posts a successful value through CallBackManager. It does nothing when the callback is null.
     */
    private <T> void callCompletionSuccessCallback(final CompletionCallbackWith<T> callback,final T value) {
        if(callback == null){
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    /**
     * Writes one AlmeRel message and waits up to 5000 ms for a frame whose msgId equals waitMsgId.
     * The request is tagged with the sent id as a string. The callback is invoked directly from
     * the handler's response or timeout path, so callers re-post the result themselves.
     */
    private void sendAlmeRelAndWaitMsgId(final HangarNetworkLink hangarNetworkLink,
                                           final int almeRelMsgid,
                                           final byte[] data,
                                           final int waitMsgId,
                                           final CompletionCallbackWith<AlmeRel> callback){
        SDKLogger.kLog().d("播放语音-发送 1" + almeRelMsgid);
        requestHandler.sendRequest(new AsyncRequestHandler.Request<>("" + almeRelMsgid, new Runnable() {
            @Override
            public void run() {
                hangarNetworkLink.writeData(almeRelMsgid,data);
            }
        }, new AsyncRequestHandler.ResponseConditions<AlmeRel>() {
            @Override
            public boolean onHandle(AlmeRel data) {
                // Matching checks only the message id, so any frame with waitMsgId completes the
                // request whatever its payload.
                return data.msgId == waitMsgId;
            }
        }, 5000L, new AsyncRequestHandler.CallBack<AlmeRel>() {
            @Override
            public void onResponse(AsyncRequestHandler.Request<AlmeRel> request, AlmeRel almeRel) {
                if (callback != null) {
                    callback.onSuccess(almeRel);
                }
            }

            @Override
            public void onResponseTimeout(AsyncRequestHandler.Request<AlmeRel> request) {
                SDKLogger.kLog().d("临降点-发送 超时" + almeRelMsgid);
                if (callback != null) {
                    callback.onFailure(SkyError.RESPONSE_TIMEOUT);
                }
            }
        }, null));
    }

    /**
     * Reads FlightControllerInfo, stamps the activation flag into the uid2 data, then writes
     * SYSID_ACT and SYSID_CK one after the other. The final error, or null, reaches the callback.
     */
    public void activateDrone(final boolean activate,final CompletionCallback callback){
        KeyManager.getInstance().getValue(FlightControllerKey.FlightControllerInfo, new CompletionCallbackWith<FlightControllerInfo>() {
            @Override
            public void onFailure(SkyError error) {
                callCompletionCallback(callback,error);
            }

            @Override
            public void onSuccess(FlightControllerInfo value) {
                // The array returned by getRawUid2Data is modified in place below.
                short[] valueData = value.getRawUid2Data();
                // Both index 14 and index 15 are used, so at least 16 entries are required.
                if(valueData.length < 16){
                    callCompletionCallback(callback,SkyError.createInternalError("uid2 length < 16"));
                    return;
                }
                // The flag must be set before the CRC is computed, so that the checksum covers the
                // activated or deactivated state.
                valueData[15] = activate ? (short)1 : 0;
                // Packs the low bytes of entries 14 and 15 into one value. For example, entry 14 =
                // 0x12 with activate true gives 0x1201 = 4609.
                int d1 = ((valueData[14]&0xff) << 8 ) | (valueData[15]&0xff);
                // Masked to an unsigned 16-bit range, 0 to 65535.
                int d2 = (int)SkyUserUtils.calcCrc16(valueData)&0xffff;
                msg_param_value cv1 = new msg_param_value();
                cv1.param_type = 6;
                cv1.setParam_Id("SYSID_ACT");
                cv1.param_index = -1;
                cv1.param_value = d1;

                msg_param_value cv2 = new msg_param_value();
                cv2.param_type = 6;
                cv2.setParam_Id("SYSID_CK");
                cv2.param_index = -1;
                cv2.param_value = d2;
                // SYSID_CK is written only after SYSID_ACT succeeds. A failure on the first write
                // ends the chain with that error.
                ParameterManager.getInstance().setParameter(new ParamValue(cv1), new CompletionCallback() {
                    @Override
                    public void onResult(SkyError error) {
                        if(error != null){
                            callCompletionCallback(callback,error);
                            return;
                        }
                        ParameterManager.getInstance().setParameter(new ParamValue(cv2), new CompletionCallback() {
                            @Override
                            public void onResult(SkyError error) {
                                callCompletionCallback(callback,error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * This function listens for landing point status updates.
     *
     * @param listener Listener for event callbacks.
     */
    public void addLandingPointStatusListener(KeyListener<LandingPointStatus> listener) {
        if (listener == null) {
            return;
        }
        for (KeyListenerCache<LandingPointStatus> cache : mLandingPointStatusListeners) {
            if (cache.listener == listener) {
                return;
            }
        }
        mLandingPointStatusListeners.add(new KeyListenerCache<>(listener));
    }

    /**
     * Listens for precise landing messages.
     *
     * @param listener The callback listener
     */
    public void addPreciseLandMsgListener(KeyListener<PreciseLandMsg> listener) {
        if (listener == null) {
            return;
        }
        for (KeyListenerCache<PreciseLandMsg> cache : mPreciseLandMsgListeners) {
            if (cache.listener == listener) {
                return;
            }
        }
        mPreciseLandMsgListeners.add(new KeyListenerCache<>(listener));
    }

    /**
     * Continues the mission for the landing point.
     *
     * @param callback Listener for event callbacks.
     */
    public void continueMissionForLandingPoint(CompletionCallback callback) {
        MAVLinkMessageManager.getInstance().getGalbedexProtocolService().continueMissionForLandingPoint(callback);
    }

    /**
     * Get the new serial number of the flight controller.
     *
     * @param callback The callback to return the result.
     */
    public void getFlightControllerNewSerialNumber(CompletionCallbackWith<String> callback){
        // With no callback nothing is read, because there would be nowhere to deliver the result.
        if(callback == null){
            return;
        }
        // The order matters: indices 0 to 4 are the character pairs, 5 is SYSID_DATE and 6 is
        // SYSID_SN, which the assembly step below relies on.
        List<String> names = new ArrayList<>();
        names.add("SYSID_N_A1A2");
        names.add("SYSID_N_A3A4");
        names.add("SYSID_N_B1B2");
        names.add("SYSID_N_B3B4");
        names.add("SYSID_N_C1C2");
        names.add("SYSID_DATE");
        names.add("SYSID_SN");
        // Filled by parameter callbacks that may run on other threads, hence the concurrent map
        // and the atomic counter.
        Map<String,ParamValue> maps = new ConcurrentHashMap<>();
        AtomicInteger count = new AtomicInteger(0);
        // Reads the parameters one after another, then builds the serial number
        Runnable run = new Runnable() {
            // Keeps a reference to this Runnable so that the anonymous parameter callback can
            // schedule the next read.
            private Runnable thiz;
            @Override
            public void run() {
                thiz = this;
                // Each call claims the next index. Reads are strictly sequential, because the next
                // run starts only from the previous read's onSuccess.
                int i = count.getAndIncrement();
                // Reached only after all seven parameters were read with non-zero values, so every
                // get below finds an entry.
                if(i >= names.size()){
                    StringBuffer buffer = new StringBuffer();
                    // Each of the first five parameters holds two characters
                    for (i = 0; i < 5; i++) {
                        // Each value's high byte and low byte become two characters. For example,
                        // 0x4142 appends "AB", so five parameters yield ten characters.
                        ParamValue val = maps.get(names.get(i));
                        buffer.append((char)((((int)val.getValue()) >> 8 ) & 0xff))
                                .append((char)(((int)val.getValue()) & 0xff));
                    }
                    // After the loop i is 5, so this formats SYSID_DATE padded to four digits; for
                    // example, 123 becomes "0123".
                    buffer.append(String.format(Locale.US,"%04d",(int)maps.get(names.get(i)).getValue()));
                    // Formats SYSID_SN, at index 6, to six digits; for example, 42 becomes
                    // "000042". The full result is ten characters followed by ten digits.
                    buffer.append(String.format(Locale.US,"%06d",(int)maps.get(names.get(i + 1)).getValue()));
                    callCompletionSuccessCallback(callback, buffer.toString());
                } else {
                    String name = names.get(i);
                    ParameterManager.getInstance().getParameter(name, new CompletionCallbackWith<ParamValue>() {
                        @Override
                        public void onFailure(SkyError error) {
                            callCompletionFailCallback(callback,error);
                        }

                        @Override
                        public void onSuccess(ParamValue value) {
                            // A zero in any parameter aborts the whole read with an error, and no
                            // later parameters are requested.
                            if(value.getValue() == 0){
                                callCompletionFailCallback(callback,SkyError.create("no new sn"));
                                return;
                            }
                            maps.put(name,value);
                            // Continues with the next index, or with assembly once all seven are
                            // stored.
                            thiz.run();
                        }
                    });
                }
            }
        };
        // Starts the chain at index 0. The method returns before any result arrives.
        run.run();
    }

    /**
     * Lands the drone for precise landing.
     */
    public void landForPreciseLand() {
        MAVLinkMessageManager.getInstance().getGalbedexProtocolService().landForPreciseLand();
    }

    /**
     * Sends the text as UTF-8 in message 28 over the hangar network link and waits for message 29.
     * The first payload byte equal to 1 counts as success.
     */
    public void playText(final String txt,final CompletionCallback callback) {
        SDKLogger.kLog().log("TTS语音 - " + txt);
        // Returns silently when there is no callback. The text is then logged but never sent.
        if(callback == null){
            return;
        }
        if(TextUtils.isEmpty(txt)){
            SDKLogger.kLog().log("TTS语音 - " + txt + ", err:" + SkyError.INVALID_ARGUMENT);
            callCompletionCallback(callback, SkyError.INVALID_ARGUMENT);
            return;
        }
        // Speech is supported only on the hangar network link type. Any other link fails fast
        // without touching requestHandler.
        if(LinkManager.getInstance().getLinkType() != LinkType.HANGER_NETWORK){
            SDKLogger.kLog().log("TTS语音 - " + txt + ", err:1 " + OtherError.LINK_NOT_SUPPORT);
            callCompletionCallback(callback, OtherError.LINK_NOT_SUPPORT);
            return;
        }
        final HangarNetworkLink hangarNetworkLink = LinkManager.getInstance().getHangarNetworkLink();
        if(hangarNetworkLink == null){
            SDKLogger.kLog().log("TTS语音 - " + txt + ", err:2 " + OtherError.LINK_NOT_SUPPORT);
            callCompletionCallback(callback,OtherError.LINK_NOT_SUPPORT);
            return;
        }
        // A reply that fails to arrive within the 5000 ms window reaches onFailure as
        // SkyError.RESPONSE_TIMEOUT.
        sendAlmeRelAndWaitMsgId(hangarNetworkLink, 28,txt.getBytes(StandardCharsets.UTF_8),29,new CompletionCallbackWith<AlmeRel>() {
            @Override
            public void onFailure(SkyError error) {
                SDKLogger.kLog().log("TTS语音 - " + txt + ", err: " + error);
                callCompletionCallback(callback,error);
            }

            @Override
            public void onSuccess(AlmeRel t) {
                // Any first payload byte other than 1 is reported as SkyError.UNKNOWN.
                if(t.payload[0] == 1){
                    SDKLogger.kLog().log("TTS语音 - " + txt + ", ok");
                    callCompletionCallback(callback, null);
                } else {
                    SDKLogger.kLog().log("TTS语音 - " + txt + ", err: " + SkyError.UNKNOWN);
                    callCompletionCallback(callback, SkyError.UNKNOWN);
                }
            }
        });
    }

    /**
     * Removes only the first cache whose listener is the same instance.
     * addLandingPointStatusListener guarantees there is at most one.
     */
    public void removeLandingPointStatusListener(KeyListener<LandingPointStatus> listener) {
        if (listener == null) {
            return;
        }
        KeyListenerCache<LandingPointStatus> remove = null;
        for(KeyListenerCache<LandingPointStatus> cache : mLandingPointStatusListeners){
            if (cache.listener == listener) {
                remove = cache;
                break;
            }
        }
        if(remove != null) {
            mLandingPointStatusListeners.remove(remove);
        }
    }

    /**
     * Removes the listener for precise landing messages.
     *
     * @param listener The callback listener
     */
    public void removePreciseLandMsgListener(KeyListener<PreciseLandMsg> listener) {
        if (listener == null) {
            return;
        }
        KeyListenerCache<PreciseLandMsg> remove = null;
        for(KeyListenerCache<PreciseLandMsg> cache : mPreciseLandMsgListeners){
            if (cache.listener == listener) {
                remove = cache;
                break;
            }
        }
        mPreciseLandMsgListeners.remove(remove);
    }

    /**
     * Returns to launch for precise landing.
     */
    public void rtlForPreciseLand() {
        MAVLinkMessageManager.getInstance().getGalbedexProtocolService().rtlForPreciseLand();
    }

    /**
     * Pairs a listener with the last value delivered to it. The dispatchers read and write
     * oldValue without synchronization.
     */
    public static class KeyListenerCache<T> {
        public T oldValue;
        public KeyListener<T> listener;
        public KeyListenerCache(KeyListener<T> listener) {
            this.listener = listener;
        }
    }
}
