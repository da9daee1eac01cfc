package com.galbedex.yunlala.uavsdk.internal.key.call;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.AsyncRequestHandler;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.key.conditions.KeyConditions;
import com.galbedex.yunlala.uavsdk.internal.key.info.KeyInfo;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageListener;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keys over MAVLink: a get sends the converter's request and waits for a message its conditions
 * take as the value; a set or an action sends the converter's message and waits for the answer
 * its conditions take as the acknowledgement; a listener is told the value of every message its
 * key's conditions take. Without a connected link a request fails at once with DISCONNECTED.
 */
public class MavLinkKeyCall extends KeyCall {
    /** The answer conditions of each key, under the name its KeyInfo gives as process key. */
    public static final Map<String, KeyConditions> keyProcessMap = new ConcurrentHashMap<>();

    /**
     * In milliseconds; used when the key gives no timeout of its own.
     */
    private static final long DEFAULT_TIMEOUT = 3000;

    private final AsyncRequestHandler<MAVLinkMessage> requestHandler = new AsyncRequestHandler<>();
    /**
     * Copy-on-write, because dispatch walks it on the message thread while other threads add and
     * remove.
     */
    private final List<Listening<?>> listening = new CopyOnWriteArrayList<>();

    private static final class Listening<T> {
        final KeyInfo<T> key;
        final KeyListener<T> listener;
        /**
         * The value last delivered, told as the old value next time; null before the first
         * delivery.
         */
        T last;

        Listening(KeyInfo<T> key, KeyListener<T> listener) {
            this.key = key;
            this.listener = listener;
        }
    }

    public MavLinkKeyCall() {
        // Each instance adds its own listener to the manager and never removes it.
        MAVLinkMessageManager.getInstance().addListener(new MAVLinkMessageListener() {
            @Override
            public void onMAVLinkMessage(MAVLinkMessage message) {
                // Pending requests see the message first, then the listeners; one message can
                // serve both.
                requestHandler.receiveData(message);
                dispatch(message);
            }

            @Override
            public void onDataConnected() {
            }

            @Override
            public void onDataDisconnect() {
            }
        });
    }

    private static KeyConditions conditions(KeyInfo<?> key) {
        String[] names = key.getProcessKeys();
        // Null means unsupported; request turns that into KEY_NOT_SUPPORT.
        return names == null || names.length == 0 ? null : keyProcessMap.get(names[0]);
    }

    private static long timeout(KeyInfo<?> key) {
        // A key without its own timeout waits 3000 ms.
        return key.getTimeoutMillis() != null ? key.getTimeoutMillis() : DEFAULT_TIMEOUT;
    }

    @Override
    public <T> void getValue(final KeyInfo<T> key, final CompletionCallbackWith<T> callback) {
        // Never null inside onHandle: request returns KEY_NOT_SUPPORT before any answer can be
        // matched.
        final KeyConditions conditions = conditions(key);
        request(key, key.getConverter().getCmdMAVLinkMessage(), new AsyncRequestHandler.ResponseConditions<MAVLinkMessage>() {
            @Override
            public boolean onHandle(MAVLinkMessage data) {
                return conditions.isValue(data);
            }
        }, new Answer() {
            @Override
            public void onAnswer(MAVLinkMessage message, SkyError error) {
                if (error != null) {
                    failure(callback, error);
                    return;
                }
                // The converter runs on the thread that delivered the answer; only the callback
                // goes through CallBackManager.
                final T value = key.getConverter().formCmdMavLinkMessage(message);
                CallBackManager.getInstance().executeEvent(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(value);
                    }
                });
            }
        });
    }

    @Override
    public <T> void setValue(KeyInfo<T> key, T value, CompletionCallback callback) {
        acknowledged(key, key.getConverter().toCmdMAVLinkMessage(value), callback);
    }

    @Override
    public <T> void action(KeyInfo<T> key, T value, CompletionCallback callback) {
        // A null value sends the converter's request message instead, as for arm or disarm.
        MAVLinkMessage message = value == null ? key.getConverter().getCmdMAVLinkMessage() : key.getConverter().toCmdMAVLinkMessage(value);
        acknowledged(key, message, callback);
    }

    private void acknowledged(KeyInfo<?> key, MAVLinkMessage message, final CompletionCallback callback) {
        final KeyConditions conditions = conditions(key);
        request(key, message, new AsyncRequestHandler.ResponseConditions<MAVLinkMessage>() {
            @Override
            public boolean onHandle(MAVLinkMessage data) {
                return conditions.isAck(data);
            }
        }, new Answer() {
            @Override
            public void onAnswer(MAVLinkMessage answer, SkyError error) {
                // A timeout or other error wins; ackError is asked only of a matched answer.
                result(callback, error != null ? error : conditions.ackError(answer));
            }
        });
    }

    private interface Answer {
        void onAnswer(MAVLinkMessage message, SkyError error);
    }

    private void request(final KeyInfo<?> key, final MAVLinkMessage message,
                         AsyncRequestHandler.ResponseConditions<MAVLinkMessage> answers, final Answer answer) {
        // Checked before the link, so an unsupported key reports KEY_NOT_SUPPORT even while
        // disconnected.
        if (conditions(key) == null) {
            answer.onAnswer(null, SkyError.KEY_NOT_SUPPORT);
            return;
        }
        final MAVLinkMessageManager manager = MAVLinkMessageManager.getInstance();
        if (!manager.isLinkReady()) {
            answer.onAnswer(null, SkyError.DISCONNECTED);
            return;
        }
        if (key.isLogEnabled()) {
            SDKLogger.kLog().d(key + " -> " + message);
        }
        requestHandler.sendRequest(new AsyncRequestHandler.Request<>(key.getKeyName(), new Runnable() {
            @Override
            public void run() {
                // A null message sends nothing, yet the request still waits for an unasked answer,
                // such as the next heartbeat.
                if (message != null) {
                    manager.sendMessage(message);
                }
            }
        }, answers, timeout(key), new AsyncRequestHandler.CallBack<MAVLinkMessage>() {
            @Override
            public void onResponse(AsyncRequestHandler.Request<MAVLinkMessage> request, MAVLinkMessage response) {
                answer.onAnswer(response, null);
            }

            @Override
            public void onResponseTimeout(AsyncRequestHandler.Request<MAVLinkMessage> request) {
                answer.onAnswer(null, SkyError.RESPONSE_TIMEOUT);
            }
        }, null));
    }

    @Override
    public <T> void addListener(KeyInfo<T> key, KeyListener<T> listener) {
        // The same key and listener pair, by identity, is added only once.
        for (Listening<?> l : listening) {
            if (l.key == key && l.listener == listener) {
                return;
            }
        }
        listening.add(new Listening<>(key, listener));
        // Asked only while the link is ready; otherwise the listener hears only messages that come
        // unasked.
        MAVLinkMessage start = key.getConverter().getCmdMAVLinkMessage();
        if (start != null && MAVLinkMessageManager.getInstance().isLinkReady()) {
            MAVLinkMessageManager.getInstance().sendMessage(start);
        }
    }

    @Override
    public void removeListener(KeyListener<?> listener) {
        // The loop walks a snapshot, so removing inside it does not disturb the iteration.
        for (Listening<?> l : listening) {
            if (l.listener == listener) {
                listening.remove(l);
            }
        }
    }

    /** Tells each listener the value of a message its key takes; each key's value is read once. */
    private void dispatch(MAVLinkMessage message) {
        // Built per message, so several listeners of one key share one conversion.
        Map<KeyInfo<?>, Object> values = new HashMap<>();
        for (Listening<?> l : listening) {
            KeyConditions conditions = conditions(l.key);
            if (conditions == null || !conditions.isValue(message)) {
                continue;
            }
            if (!values.containsKey(l.key)) {
                values.put(l.key, l.key.getConverter().formCmdMavLinkMessage(message));
            }
            deliver(l, values.get(l.key));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final Listening<T> l, Object value) {
        // A null value is not told, and last keeps the previous value.
        if (value == null) {
            return;
        }
        // Taken before last is overwritten, so the callback gets the right pair even if it runs
        // later.
        final T oldValue = l.last;
        final T newValue = (T) value;
        l.last = newValue;
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                l.listener.onValueChange(oldValue, newValue);
            }
        });
    }

    private static void result(final CompletionCallback callback, final SkyError error) {
        // A null callback drops the result; the request was still sent.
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

    private static void failure(final CompletionCallbackWith<?> callback, final SkyError error) {
        if (callback == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
