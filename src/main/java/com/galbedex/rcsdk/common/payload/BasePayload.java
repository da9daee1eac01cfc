/*
 * Base for payload devices on a data pipeline: the constructor registers a listener on the
 * pipeline that first runs this payload's own hooks and then forwards each event to an optional
 * external CommListener. Outgoing bytes pass through writeData, which logs them and lets an
 * optional PayloadInterceptor swallow them before they reach the pipeline. Subclasses supply
 * onReadData and may override onConnected, onDisconnect, release and the button hook, which are
 * empty here.
 */
package com.galbedex.rcsdk.common.payload;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.ButtonHandler;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.util.Logger2;

public abstract class BasePayload implements IPayload, ButtonHandler {

    private PayloadInterceptor interceptor;

    @NotNull
    private final Pipeline pipeline;

    @NotNull
    private final PayloadIndexType payloadIndexType;

    /**
     * 连接ID
     */
    @NotNull
    private final String connectId;

    @Nullable
    private CommListener commListener;

    public BasePayload(@NotNull PayloadIndexType payloadIndexType, @NotNull Pipeline pipeline, @NotNull String connectId) {
        this.payloadIndexType = payloadIndexType;
        this.pipeline = pipeline;
        this.connectId = connectId;
        pipeline.setOnCommListener(new CommListener() {
            @Override
            public void onReadData(byte[] data) {
                // Null reads are dropped before any hook or listener sees them.
                if (data == null) {
                    return;
                }
                // The hook and the external listener each get their own copy, so changes one makes
                // to its array never reach the other.
                BasePayload.this.onReadData(data.clone());
                // Read into a local once, so a concurrent setCommListener(null) between the check
                // and the call cannot cause a NullPointerException.
                CommListener commListener = BasePayload.this.commListener;
                if (commListener != null) {
                    commListener.onReadData(data.clone());
                }
            }

            @Override
            public void onDisconnect() {
                // The pipeline's disconnect event is only forwarded to the external listener; this
                // payload's onDisconnect hook is not run here.
                CommListener commListener = BasePayload.this.commListener;
                if (commListener != null) {
                    commListener.onDisconnect();
                }
            }

            @Override
            public void onConnectSuccess() {
                BasePayload.this.onConnected();
                CommListener commListener = BasePayload.this.commListener;
                if (commListener != null) {
                    commListener.onConnectSuccess();
                }
            }

            @Override
            public void onConnectFail(SkyException e) {
                // A failed connection is the path that runs the onDisconnect hook, before the
                // external listener receives the exception.
                BasePayload.this.onDisconnect();
                CommListener commListener = BasePayload.this.commListener;
                if (commListener != null) {
                    commListener.onConnectFail(e);
                }
            }
        });
    }

    @Override
    public boolean isConnected() {
        return pipeline.isConnected();
    }

    /**
     * 当数据链路连接成功时调用
     */
    @Override
    public void onConnected() {
    }

    /**
     * 当数据链路连接失败时调用
     */
    @Override
    public void onDisconnect() {
    }

    @Override
    public void writeData(@NotNull byte[] data) {
        // Logging happens before the interceptor check, so intercepted writes are still logged;
        // the bytes are decoded as UTF-8 text whatever they hold.
        Logger2.getInstance().logAndUpload(new String(data, Charsets.UTF_8));
        //返回true意味着数据将被拦截。
        boolean isIntercept = interceptor != null && interceptor.interceptWriteData(data);
        // A true result from the interceptor swallows the write, so the pipeline never sees these
        // bytes.
        if (isIntercept) {
            return;
        }
        pipeline.writeData(data);
    }

    @Nullable
    @Override
    public CommListener getCommListener() {
        return commListener;
    }

    @NotNull
    @Override
    public String getConnectId() {
        return connectId;
    }

    @NotNull
    @Override
    public Pipeline getInternalPipeline() {
        return pipeline;
    }

    @NotNull
    @Override
    public PayloadIndexType getPayloadIndexType() {
        return payloadIndexType;
    }

    @Nullable
    @Override
    public PayloadInterceptor getPayloadInterceptor() {
        return interceptor;
    }

    @Override
    public void setCommListener(@Nullable CommListener commListener) {
        this.commListener = commListener;
    }

    @Override
    public void setPayloadInterceptor(@Nullable PayloadInterceptor payloadInterceptor) {
        this.interceptor = payloadInterceptor;
    }

    @Override
    public void release() {

    }

    @Override
    public void onHandleButton(ButtonAction action, int connectId, int payloadIndex, int[] buttonValues, CompletionCallback callback) {

    }
}
