package com.galbedex.yunlala.uavsdk.callback;

/** Told each new value of a key, with the value before it (null the first time). */
public interface KeyListener<T> {
    /**
     * oldValue is null on the first call, so check it before use.
     */
    void onValueChange(T oldValue, T newValue);
}
