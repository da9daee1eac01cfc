/*
 * Keeps a local cache of flight-controller parameters and tells registered listeners when a
 * parameter's value changes. One lazily created instance subscribes to the MAVLink message stream
 * in its constructor. Each PARAM_VALUE message updates the cache and notifies every listener
 * registered for that parameter name. Reads through getParameter and getAllParameters fill the
 * same cache from ParameterProtocolService results, while setParameter only forwards to that
 * service. Listener callbacks are posted through CallBackManager rather than run on the thread
 * that delivered the message.
 */
package com.galbedex.yunlala.uavsdk.manager;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_param_value;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWithProgress;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.ParamValue;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageListener;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;
import com.galbedex.yunlala.uavsdk.internal.mavlink.microservices.ParameterProtocolService;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParameterManager {

    private static ParameterManager instance;
    private ParameterProtocolService parameterProtocolService = null;
    /**
     * Last known value of each parameter, keyed by parameter id. Entries are always stored as
     * clones, and getAllParameters empties the map before refetching.
     */
    private final ConcurrentHashMap<String, ParamValue> paramMap = new ConcurrentHashMap<>();
    /**
     * Nested by parameter name, then owner key, then that owner's listeners. The owner key lets
     * removeParameterListener drop all of one owner's listeners for a name in one step.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<Object, CopyOnWriteArrayList<KeyListener<ParamValue>>>> holderListener = new ConcurrentHashMap<>();

    private ParameterManager() {
        parameterProtocolService = MAVLinkMessageManager.getInstance().getParameterProtocolService();
        MAVLinkMessageManager.getInstance().addListener(new MAVLinkMessageListener() {
            @Override
            public void onMAVLinkMessage(MAVLinkMessage mavlinkMessage) {
                // 22 = PARAM_VALUE
                if (mavlinkMessage.msgid == 22) {
                    msg_param_value msgParamValue=((msg_param_value) mavlinkMessage);
                    String paramID=msgParamValue.getParam_Id();
                    // The old value is read from the cache before this handler stores the new
                    // value, so every listener sees the same old value.
                    ParamValue pre=paramMap.get(paramID);
                    paramMap.put(paramID, cloneParamValue(new ParamValue(msgParamValue)));
                    // Every owner key's list is walked, so one update reaches all listeners for
                    // this name no matter who registered them.
                    ConcurrentHashMap<Object, CopyOnWriteArrayList<KeyListener<ParamValue>>> list=holderListener.get(paramID);
                    if(list!=null){
                        Iterator<CopyOnWriteArrayList<KeyListener<ParamValue>>> iterator=list.values().iterator();
                        while (iterator.hasNext()){
                            for (KeyListener<ParamValue> keyListener:iterator.next()){
                                // A new ParamValue is built for each listener, so listeners never
                                // receive the object held in the cache.
                                ParamValue now=new ParamValue(msgParamValue);
                                callOnValueChange(keyListener,pre,now);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDataConnected() {

            }

            @Override
            public void onDataDisconnect() {

            }
        });
    }

    private void callOnValueChange(final KeyListener<ParamValue> keyListener, final ParamValue oldValue, final ParamValue newValue) {
        if (keyListener == null) {
            return;
        }

        // This reference check also covers both values being null, so nothing is posted in that
        // case.
        if (oldValue == newValue) {
            return;
        }

        if (oldValue != null && newValue != null) {

            // Same name and same value counts as no change, so a repeated PARAM_VALUE carrying the
            // value already cached notifies nobody.
            if (oldValue.getName().equals(newValue.getName()) && oldValue.getValue() == newValue.getValue()) {
                return;
            }
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                // The new value is cloned again at delivery time. The old value is passed as is
                // and is null on a listener's first notification.
                keyListener.onValueChange(oldValue, cloneParamValue(newValue));
            }
        }); 

    }

    public static ParamValue cloneParamValue(ParamValue original) {
        if (original == null) {
            return null;
        }
        // Builds the copy by packing the wrapped message and unpacking the result, then wraps that
        // message in a new ParamValue.
        msg_param_value msgParamValue = (msg_param_value) original.getMsgParamValue().pack().unpack();
        return new ParamValue(msgParamValue);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and therefore register
     * only one MAVLink listener.
     */
    public synchronized static ParameterManager getInstance() {
        if (instance == null) {
            instance = new ParameterManager();
        }
        return instance;
    }

    public synchronized void addParameterListener(Object key, String paramName, KeyListener<ParamValue> keyListener) {
        if (key == null || paramName == null || keyListener == null) {
            return;
        }
        ConcurrentHashMap<Object, CopyOnWriteArrayList<KeyListener<ParamValue>>> listenerMap = holderListener.get(paramName);
        if (listenerMap == null) {
            listenerMap = new ConcurrentHashMap<>();
            holderListener.put(paramName, listenerMap);
        }

        CopyOnWriteArrayList<KeyListener<ParamValue>> listeners = listenerMap.get(key);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listenerMap.put(key, listeners);
        }

        // A listener already present under the same key is not added twice and gets no initial
        // callback.
        if (listeners.contains(keyListener)) {
            return;
        }

        listeners.add(keyListener);

        ParamValue paramValue = paramMap.get(paramName);

        // When a value is cached, the new listener receives it right away as a change from null.
        if (paramValue != null) {
            callOnValueChange(keyListener, null, paramValue);
        } else {
            // When nothing is cached, a read is sent only so that getParameter fills the cache.
            // The callback must be non-null because getParameter returns early on null, and its
            // methods do nothing.
            getParameter(paramName,new CompletionCallbackWith<ParamValue>(){

                @Override
                public void onSuccess(ParamValue paramValue) {

                }

                @Override
                public void onFailure(SkyError error) {

                }
            });
        }

    }

    public void getAllParameters(final CompletionCallbackWithProgress<Integer,List<ParamValue>> callbackWithProgress){
        // Because the cache is emptied before the fetch, listeners added before onComplete find
        // nothing cached and each triggers its own read.
        paramMap.clear();
        parameterProtocolService.getAllParameters(new CompletionCallbackWithProgress<Integer, List<ParamValue>>() {
            @Override
            public void onProgress(Integer countComplete) {
                callbackWithProgress.onProgress(countComplete);
            }

            @Override
            public void onFailure(SkyError error) {
                callbackWithProgress.onFailure(error);
            }

            @Override
            public void onComplete(List<ParamValue> paramValueList) {
                // The cache gets clones keyed by name, while the caller gets the list exactly as
                // the service returned it.
                for (ParamValue paramValue : paramValueList) {
                    paramMap.put(paramValue.getName(), cloneParamValue(paramValue));
                }
                callbackWithProgress.onComplete(paramValueList);
            }
        });
    }
    public void getParameter(String paramId,final CompletionCallbackWith<ParamValue> callbackWith){
        // Without a callback, no request is sent at all and the cache is not updated.
        if (callbackWith == null) return;
        parameterProtocolService.getParameter(paramId, new CompletionCallbackWith<ParamValue>() {
            @Override
            public void onSuccess(ParamValue paramValue) {
                paramMap.put(paramValue.getName(), cloneParamValue(paramValue));
                callbackWith.onSuccess(paramValue);
            }

            @Override
            public void onFailure(SkyError error) {
                callbackWith.onFailure(error);
            }
        });
    }

    public synchronized void removeParameterListener(Object key, String paramName){
        if (key == null || paramName == null) {
            return;
        }
        ConcurrentHashMap<Object, CopyOnWriteArrayList<KeyListener<ParamValue>>> listenerMap = holderListener.get(paramName);
        if (listenerMap == null) {
            return;
        }
        // Drops every listener this key registered for the name. The name's entry stays in
        // holderListener even when no keys remain.
        listenerMap.remove(key);
    }

    public void setParameter(ParamValue paramValue,CompletionCallback callback){
        // The cache is not touched here. It changes only when a PARAM_VALUE message arrives or a
        // read completes.
        parameterProtocolService.setParameter(paramValue,callback);
    }
}
