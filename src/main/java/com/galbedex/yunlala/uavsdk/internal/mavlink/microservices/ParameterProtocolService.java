package com.galbedex.yunlala.uavsdk.internal.mavlink.microservices;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_param_request_list;
import com.galbedex.MAVLink.common.msg_param_request_read;
import com.galbedex.MAVLink.common.msg_param_set;
import com.galbedex.MAVLink.common.msg_param_value;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWithProgress;
import com.galbedex.yunlala.uavsdk.common.ParamValue;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.AsyncRequestHandler;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.SDKHandler;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The MAVLink parameter protocol: read one parameter (PARAM_REQUEST_READ, answered by its
 * PARAM_VALUE), write one (PARAM_SET, answered by PARAM_VALUE with the value written), read all
 * (PARAM_REQUEST_LIST, then one PARAM_VALUE each until param_count have come).
 */
public class ParameterProtocolService extends BaseService {
    /**
     * Limits a single read or write, and also the silence allowed between PARAM_VALUEs of a list
     * read.
     */
    private static final long TIMEOUT = 3000;

    private final AsyncRequestHandler<MAVLinkMessage> requestHandler = new AsyncRequestHandler<>();
    private final Object listLock = new Object();
    private CompletionCallbackWithProgress<Integer, List<ParamValue>> listCallback;
    /**
     * Keyed by param_index, so a value sent twice counts once and the list comes out in index
     * order.
     */
    private final Map<Integer, ParamValue> received = new TreeMap<>();

    private final Runnable listTimeout = new Runnable() {
        @Override
        public void run() {
            CompletionCallbackWithProgress<Integer, List<ParamValue>> callback;
            // State is cleared under the lock before the callback runs, so a new getAllParameters
            // is accepted right away.
            synchronized (listLock) {
                callback = listCallback;
                listCallback = null;
                received.clear();
            }
            if (callback != null) {
                deliverFailure(callback, SkyError.RESPONSE_TIMEOUT);
            }
        }
    };

    public ParameterProtocolService(MAVLinkMessageManager manager) {
        super(manager);
    }

    @Override
    public boolean dispatchMessage(MAVLinkMessage message) {
        return message.msgid == 22;
    }

    @Override
    public void onMessage(MAVLinkMessage message) {
        // Every PARAM_VALUE first goes to pending single reads and writes, then to a running list
        // read, so one value can serve both.
        requestHandler.receiveData(message);
        msg_param_value value = (msg_param_value) message;
        final CompletionCallbackWithProgress<Integer, List<ParamValue>> callback;
        final int count;
        List<ParamValue> all = null;
        synchronized (listLock) {
            callback = listCallback;
            if (callback == null) {
                return;
            }
            received.put(value.param_index, new ParamValue(value));
            count = received.size();
            // Compared with the count carried in this message: with 350 parameters the list
            // completes once 350 distinct indices have come. With a param_count of 0, the first
            // value completes it.
            if (count >= value.param_count) {
                all = new ArrayList<>(received.values());
                listCallback = null;
                received.clear();
            }
        }
        // Removed on every value and posted again below while the list is incomplete. The timeout
        // therefore measures silence since the last value, not the total time.
        SDKHandler.getInstance().removeCallbacks(listTimeout);
        final List<ParamValue> result = all;
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                // Progress is the number of distinct values so far; on the last value it comes
                // before onComplete.
                callback.onProgress(count);
                if (result != null) {
                    callback.onComplete(result);
                }
            }
        });
        if (result == null) {
            SDKHandler.getInstance().postDelayed(listTimeout, TIMEOUT);
        }
    }

    public void getParameter(final String paramId, final CompletionCallbackWith<ParamValue> callback) {
        final msg_param_request_read msg = new msg_param_request_read();
        msg.target_system = MAVLinkMessageHelper.TARGET_SYSTEM;
        msg.target_component = MAVLinkMessageHelper.TARGET_COMPONENT;
        // An index of -1 makes the vehicle look the parameter up by param_id.
        msg.param_index = -1;
        msg.setParam_Id(paramId);
        send(msg, paramId, new AsyncRequestHandler.CallBack<MAVLinkMessage>() {
            @Override
            public void onResponse(AsyncRequestHandler.Request<MAVLinkMessage> request, MAVLinkMessage response) {
                final ParamValue value = new ParamValue((msg_param_value) response);
                CallBackManager.getInstance().executeEvent(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(value);
                    }
                });
            }

            @Override
            public void onResponseTimeout(AsyncRequestHandler.Request<MAVLinkMessage> request) {
                // The tag is RESPONSE_TIMEOUT or DISCONNECTED, as set in send.
                deliverFailure(callback, (SkyError) request.tag);
            }
        });
    }

    /** Writes the value under its name and type; refused when the vehicle answers another value. */
    public void setParameter(final ParamValue paramValue, final CompletionCallback callback) {
        final msg_param_set msg = new msg_param_set();
        msg.target_system = MAVLinkMessageHelper.TARGET_SYSTEM;
        msg.target_component = MAVLinkMessageHelper.TARGET_COMPONENT;
        msg.setParam_Id(paramValue.getName());
        msg.param_value = paramValue.getValue();
        msg.param_type = paramValue.getValueType();
        send(msg, paramValue.getName(), new AsyncRequestHandler.CallBack<MAVLinkMessage>() {
            @Override
            public void onResponse(AsyncRequestHandler.Request<MAVLinkMessage> request, MAVLinkMessage response) {
                // The vehicle answers with the value it now holds; any other value means the write
                // was refused or altered.
                boolean written = ((msg_param_value) response).param_value == paramValue.getValue();
                deliver(callback, written ? null : SkyError.ACTION_EXEC_FAIL);
            }

            @Override
            public void onResponseTimeout(AsyncRequestHandler.Request<MAVLinkMessage> request) {
                deliver(callback, (SkyError) request.tag);
            }
        });
    }

    public void getAllParameters(CompletionCallbackWithProgress<Integer, List<ParamValue>> callback) {
        synchronized (listLock) {
            // Only one list read runs at a time; a second one is refused and the first keeps
            // going.
            if (listCallback != null) {
                deliverFailure(callback, SkyError.CMD_SENDING);
                return;
            }
            listCallback = callback;
            received.clear();
        }
        msg_param_request_list msg = new msg_param_request_list();
        msg.target_system = MAVLinkMessageHelper.TARGET_SYSTEM;
        msg.target_component = MAVLinkMessageHelper.TARGET_COMPONENT;
        SkyError error = sendMessage(msg);
        if (error != null) {
            synchronized (listLock) {
                // Cleared so later calls are not refused. No timeout has been posted yet.
                listCallback = null;
            }
            deliverFailure(callback, error);
            return;
        }
        SDKHandler.getInstance().postDelayed(listTimeout, TIMEOUT);
    }

    /**
     * Waits for the PARAM_VALUE of that name, then sends. The request's tag holds why it ended
     * without an answer: DISCONNECTED when there is no link to send on, else a timeout.
     */
    private void send(final MAVLinkMessage msg, final String name, AsyncRequestHandler.CallBack<MAVLinkMessage> callBack) {
        if (!manager.isLinkReady()) {
            // With no link the request fails at once with DISCONNECTED and is never queued.
            callBack.onResponseTimeout(new AsyncRequestHandler.Request<MAVLinkMessage>(name, null, null, 0, null, SkyError.DISCONNECTED));
            return;
        }
        requestHandler.sendRequest(new AsyncRequestHandler.Request<MAVLinkMessage>(name, new Runnable() {
            @Override
            public void run() {
                sendMessage(msg);
            }
        }, new AsyncRequestHandler.ResponseConditions<MAVLinkMessage>() {
            @Override
            public boolean onHandle(MAVLinkMessage data) {
                // Matched by name only, so a PARAM_VALUE of that name from a list read or another
                // write also answers.
                return data.msgid == 22 && name.equals(((msg_param_value) data).getParam_Id());
            }
        }, TIMEOUT, callBack, SkyError.RESPONSE_TIMEOUT));
    }

    /**
     * The callback may be null; on success onResult gets null.
     */
    private static void deliver(final CompletionCallback callback, final SkyError error) {
        if (callback == null) {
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
     * No null check here, so callers must pass a callback.
     */
    private static void deliverFailure(final CompletionCallbackWith<?> callback, final SkyError error) {
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }

    private static void deliverFailure(final CompletionCallbackWithProgress<?, ?> callback, final SkyError error) {
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
