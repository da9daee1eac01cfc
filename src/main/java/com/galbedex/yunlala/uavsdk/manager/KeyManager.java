package com.galbedex.yunlala.uavsdk.manager;

import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.key.call.KeyCall;
import com.galbedex.yunlala.uavsdk.internal.key.info.KeyInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The drone SDK's keys (see {@code FlightControllerKey}): get, set, run or listen to one. A key
 * that does not allow the operation is refused with KEY_NOT_SUPPORT; otherwise its key call
 * class (one instance each) carries it.
 */
public class KeyManager {
    private static KeyManager instance;
    /**
     * One instance per key call class, shared by every key naming it. Concurrent so removeListener
     * can walk it without the lock.
     */
    private final Map<Class<? extends KeyCall>, KeyCall> keyCalls = new ConcurrentHashMap<>();

    private KeyManager() {
    }

    public static synchronized KeyManager getInstance() {
        if (instance == null) {
            instance = new KeyManager();
        }
        return instance;
    }

    /**
     * Synchronized so two threads cannot each create a key call for the same class.
     */
    private synchronized KeyCall keyCall(KeyInfo<?> key) {
        KeyCall call = keyCalls.get(key.getKeyCallClass());
        if (call == null) {
            try {
                // The class needs an accessible no-argument constructor; otherwise every operation
                // on its keys throws IllegalStateException.
                call = key.getKeyCallClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + key.getKeyCallClass(), e);
            }
            keyCalls.put(key.getKeyCallClass(), call);
        }
        return call;
    }

    public <T> void getValue(KeyInfo<T> key, final CompletionCallbackWith<T> callback) {
        if (!key.canGet()) {
            if (callback != null) {
                // Refusals go through CallBackManager, like the key calls' own results.
                CallBackManager.getInstance().executeEvent(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(SkyError.KEY_NOT_SUPPORT);
                    }
                });
            }
            return;
        }
        keyCall(key).getValue(key, callback);
    }

    public <T> void setValue(KeyInfo<T> key, T value, CompletionCallback callback) {
        if (!key.canSet()) {
            refuse(callback);
            return;
        }
        keyCall(key).setValue(key, value, callback);
    }

    public <T> void action(KeyInfo<T> key, T value, CompletionCallback callback) {
        if (!key.canAction()) {
            refuse(callback);
            return;
        }
        keyCall(key).action(key, value, callback);
    }

    public <T> void addListener(KeyInfo<T> key, KeyListener<T> listener) {
        // A null listener, or one on a key that cannot be listened to, is dropped without any
        // signal.
        if (!key.canListen() || listener == null) {
            return;
        }
        keyCall(key).addListener(key, listener);
    }

    public void removeListener(KeyListener<?> listener) {
        // A listener can be removed without knowing its key, but only key calls created so far are
        // asked.
        for (KeyCall call : keyCalls.values()) {
            call.removeListener(listener);
        }
    }

    private static void refuse(final CompletionCallback callback) {
        if (callback == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onResult(SkyError.KEY_NOT_SUPPORT);
            }
        });
    }
}
