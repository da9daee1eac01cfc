/*
 * Shared base for SkyLink calls: it keeps the latest received bytes and a fixed 2000 ms timeout,
 * and sends every result to one listener.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.common.error.SkyException;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BaseKeyCall implements SkyLink {
    public final long timeoutMs = 2000L;
    /**
     * Holds only the latest write(), since each call replaces the array reference rather than
     * appending; it stays empty until the first reply.
     */
    public byte[] receiveBuffer = new byte[0];
    /**
     * Holds one listener at a time: setErrorListener replaces it, and while none is set results
     * are dropped.
     */
    public Function1<? super SkyException, Unit> errorCallback;
    public final Object lock = new Object();

    @Override
    public long getTimeout() {
        return this.timeoutMs;
    }

    @Override
    public byte[] receive() {
        return this.receiveBuffer;
    }

    @Override
    public void write(byte[] receiveData) {
        Objects.requireNonNull(receiveData, "receiveData");
        this.receiveBuffer = receiveData;
    }

    @Override
    public void setErrorListener(Function1<? super SkyException, Unit> listener) {
        this.errorCallback = listener;
    }

    // success is reported as a null error
    @Override
    public void onSuccess() {
        // The listener runs while holding lock, so results from different threads reach it one at
        // a time.
        synchronized (this.lock) {
            Function1<? super SkyException, Unit> callback = this.errorCallback;
            if (callback != null) {
                callback.invoke(null);
            }
        }
    }

    @Override
    public void onError(SkyException e) {
        Objects.requireNonNull(e, "e");
        synchronized (this.lock) {
            Function1<? super SkyException, Unit> callback = this.errorCallback;
            if (callback != null) {
                callback.invoke(e);
            }
        }
    }
}
