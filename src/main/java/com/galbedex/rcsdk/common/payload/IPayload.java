/*
 * Contract that every payload fulfils: who it is (index, connect id, type), the pipeline and
 * interceptor it works with, a byte write path with its CommListener, and lifecycle callbacks for
 * connect, disconnect, incoming data and release.
 */
package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.pipeline.Pipeline;

/**
 * @Description: Communication device
 */
public interface IPayload {
    PayloadIndexType getPayloadIndexType();

    Pipeline getInternalPipeline();

    PayloadInterceptor getPayloadInterceptor();

    void setPayloadInterceptor(PayloadInterceptor payloadInterceptor);

    String getConnectId();

    PayloadType getPayloadType();

    void setCommListener(CommListener commListener);

    void writeData(byte[] data);

    CommListener getCommListener();

    boolean isConnected();

    void onReadData(byte[] data);

    void release();

    void onConnected();

    void onDisconnect();
}
