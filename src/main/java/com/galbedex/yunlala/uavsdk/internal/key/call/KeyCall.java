package com.galbedex.yunlala.uavsdk.internal.key.call;

import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.internal.key.info.KeyInfo;

/** Carries keys to the vehicle and back over one kind of link; KeyManager holds one of each class. */
public abstract class KeyCall {

    /**
     * The answer is told through the callback, which may come later and on another thread.
     */
    public abstract <T> void getValue(KeyInfo<T> key, CompletionCallbackWith<T> callback);

    public abstract <T> void setValue(KeyInfo<T> key, T value, CompletionCallback callback);

    public abstract <T> void action(KeyInfo<T> key, T value, CompletionCallback callback);

    public abstract <T> void addListener(KeyInfo<T> key, KeyListener<T> listener);

    /**
     * Takes no key, so the listener comes off every key it was added for.
     */
    public abstract void removeListener(KeyListener<?> listener);
}
