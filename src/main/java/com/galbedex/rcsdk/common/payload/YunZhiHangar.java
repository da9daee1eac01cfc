/*
 * Drives a hangar payload over a Pipeline. Query commands go through sendCmdData, which writes the
 * bytes and queues a request in asyncRequestHandler. Replies arriving in onReadData are matched
 * back to that request by SendDataPredicate on their first two bytes. The matched reply, a timeout
 * or a disconnect becomes a result for the caller's callback, always posted through
 * CallbackDispatcher. The platform commands skip this queue and write once with no reply awaited,
 * while getRainfall and getWindSpeed decode a value in tenths from bytes 3 and 4 of the reply.
 */
package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.async.AsyncRequestHandler2;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.DataAbortException;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.error.TimeoutException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.util.Logger2;

import java.util.Objects;

public final class YunZhiHangar extends BasePayload {
    // Default-argument constructor: mask 1 leaves the first argument at its default.
    private final AsyncRequestHandler2<byte[]> asyncRequestHandler = new AsyncRequestHandler2<>();

    public YunZhiHangar(PayloadIndexType payloadIndexType, Pipeline pipeline, String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }

    /**
     * Defers the call by posting it to CallbackDispatcher rather than invoking it inline. The
     * three callOn helpers all do this, so every result reaches the caller the same way.
     */
    private final <T> void callOnSuccess(final CompletionCallbackWith<T> callback, final T result) {
        CallbackDispatcher.INSTANCE.post(() -> notifySuccess(callback, result));
    }

    private final void callOnFailure(final CompletionCallbackWith<?> callback, final SkyException exc) {
        CallbackDispatcher.INSTANCE.post(() -> notifyFailure(callback, exc));
    }

    private final void callOnResult(final CompletionCallback callback, final SkyException exc) {
        CallbackDispatcher.INSTANCE.post(() -> notifyResult(callback, exc));
    }

    /**
     * A null callback is skipped, so callers may pass null when they want no result.
     */
    private static <T> void notifySuccess(CompletionCallbackWith<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static void notifyFailure(CompletionCallbackWith<?> callback, SkyException exc) {
        if (callback != null) {
            callback.onFailure(exc);
        }
    }

    private static void notifyResult(CompletionCallback callback, SkyException exc) {
        if (callback != null) {
            callback.onResult(exc);
        }
    }

    /**
     * Sends the clear command and reports only whether it worked: onResult gets null on any reply
     * and the exception on failure. The reply bytes are ignored.
     */
    public final void clearRainfall(final CompletionCallback callBack) {
        sendCmdData(new byte[]{}, new CompletionCallbackWith<byte[]>() {
            @Override
            public void onFailure(SkyException exc) {
                // Throws NullPointerException if the handler delivers a null exception, and the
                // caller then gets no result.
                Objects.requireNonNull(exc);
                YunZhiHangar.this.callOnResult(callBack, exc);
            }

            @Override
            public void onSuccess(byte[] response) {
                YunZhiHangar.this.callOnResult(callBack, null);
            }
        });
    }

    @Override
    public PayloadType getPayloadType() {
        return PayloadType.YUNZHI;
    }

    /**
     * Reports the value in tenths taken from the reply, or the failure from sendCmdData.
     */
    public final void getRainfall(final CompletionCallbackWith<Float> callBack) {
        sendCmdData(new byte[]{}, new CompletionCallbackWith<byte[]>() {
            @Override
            public void onFailure(SkyException exc) {
                Objects.requireNonNull(exc);
                YunZhiHangar.this.callOnFailure(callBack, exc);
            }

            @Override
            public void onSuccess(byte[] response) {
                // A null reply is reported as DataAbortException rather than decoded.
                if (response == null) {
                    YunZhiHangar.this.callOnFailure(callBack, new DataAbortException());
                    return;
                }
                // A reply shorter than five bytes throws inside this block and reaches the caller
                // as an ErrorException wrapping it, as does any failure of the hex helpers.
                try {
                    // Bytes 3 and 4 form the value, read as one number through a hex string. For
                    // example, 0x01 and 0x2C give 012C, which is 300, reported as 30.0.
                    byte[] valueBytes = {response[3], response[4]};
                    String2ByteArrayUtils string2ByteArrayUtils = String2ByteArrayUtils.INSTANCE;
                    String bytes2Hex = string2ByteArrayUtils.bytes2Hex(valueBytes);
                    Objects.requireNonNull(bytes2Hex);
                    YunZhiHangar.this.callOnSuccess(callBack, Float.valueOf(string2ByteArrayUtils.hex2Int(bytes2Hex) / 10.0f));
                } catch (Exception e) {
                    YunZhiHangar.this.callOnFailure(callBack, new ErrorException(e));
                }
            }
        });
    }

    /**
     * Same request and decoding as getRainfall: bytes 3 and 4 of the reply, divided by 10.
     */
    public final void getWindSpeed(final CompletionCallbackWith<Float> callBack) {
        sendCmdData(new byte[]{}, new CompletionCallbackWith<byte[]>() {
            @Override
            public void onFailure(SkyException exc) {
                Objects.requireNonNull(exc);
                YunZhiHangar.this.callOnFailure(callBack, exc);
            }

            @Override
            public void onSuccess(byte[] response) {
                if (response == null) {
                    YunZhiHangar.this.callOnFailure(callBack, new DataAbortException());
                    return;
                }
                try {
                    byte[] valueBytes = {response[3], response[4]};
                    String2ByteArrayUtils string2ByteArrayUtils = String2ByteArrayUtils.INSTANCE;
                    String bytes2Hex = string2ByteArrayUtils.bytes2Hex(valueBytes);
                    Objects.requireNonNull(bytes2Hex);
                    YunZhiHangar.this.callOnSuccess(callBack, Float.valueOf(string2ByteArrayUtils.hex2Int(bytes2Hex) / 10.0f));
                } catch (Exception e) {
                    YunZhiHangar.this.callOnFailure(callBack, new ErrorException(e));
                }
            }
        });
    }

    /**
     * Every incoming frame is logged as hex and offered to the pending requests. The handler pairs
     * it with the request whose SendDataPredicate accepts it.
     */
    @Override
    public void onReadData(byte[] data) {
        Logger2.getInstance().logDebug((Object) ("" + String2ByteArrayUtils.INSTANCE.bytes2Hex(data)));
        this.asyncRequestHandler.dispatchToHandlers(data);
    }

    /**
     * The three platform commands write straight to the pipeline: there is no connection check, no
     * queued request, and no reply or error reported to anyone.
     */
    public final void platformDecline() {
        writeData(new byte[]{});
    }

    public final void platformRise() {
        writeData(new byte[]{});
    }

    public final void platformStop() {
        writeData(new byte[]{});
    }

    /**
     * Fails at once with DisconnectException when the pipeline is down, so nothing is queued or
     * written. The last request argument is a text key built from the first two command bytes, the
     * same bytes SendDataPredicate compares; for example, bytes 5 and 7 give "5,7".
     */
    private final void sendCmdData(byte[] sendData, CompletionCallbackWith<byte[]> callback) {
        if (isConnected()) {
            // 500 ms per attempt, the default 2 retries.
            this.asyncRequestHandler.enqueue(new AsyncRequestHandler2.Request<>("0", () -> writeCmdData(sendData, this), new SendDataPredicate(sendData), 500L, 2, new AsyncRequestHandler2.ResponseListener<byte[]>() {
                @Override
                public void onResponse(AsyncRequestHandler2.Request<byte[]> request, byte[] result) {
                    // The reply is passed on whole, and each caller decodes it.
                    YunZhiHangar.this.callOnSuccess(callback, result);
                }

                @Override
                public void onResponseTimeout(AsyncRequestHandler2.Request<byte[]> request) {
                    // Reached once the request stops waiting for a matching reply.
                    YunZhiHangar.this.callOnFailure(callback, new TimeoutException());
                }
            }, ((int) sendData[0]) + "," + ((int) sendData[1])));
            return;
        }
        callOnFailure(callback, new DisconnectException());
    }

    /**
     * Runs as the queued request's writer: it logs the command as hex, then writes it through the
     * hangar's pipeline.
     */
    public static void writeCmdData(byte[] sendData, YunZhiHangar hangar) {
        Logger2.getInstance().logDebug((Object) ("" + String2ByteArrayUtils.INSTANCE.bytes2Hex(sendData)));
        hangar.writeData(sendData);
    }
}
