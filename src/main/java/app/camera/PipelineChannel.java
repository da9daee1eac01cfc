/*
 * Groups a named, numbered pipeline of a given type with an optional write interceptor and a
 * listener for connection and incoming data. sendData offers each outgoing byte array to the
 * interceptor first and writes it to the pipeline only if the interceptor returns false. The
 * pipeline is set after construction, so data sent before that is dropped.
 */
package app.camera;

import com.galbedex.rcsdk.common.payload.PayloadInterceptor;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.common.pipeline.PipelineType;

public final class PipelineChannel {
    public PayloadInterceptor interceptor;
    /**
     * PipelineCommListener reads this field when the link connects and whenever data arrives.
     */
    public PipelineListener listener;
    public Pipeline pipeline;
    public Integer pipelineId;
    public String name;
    public PipelineType type;

    public PipelineChannel(String name, Integer pipelineId, PipelineType type) {
        this.name = name;
        this.pipelineId = pipelineId;
        this.type = type;
    }

    // Writes the data to the pipeline unless the interceptor consumes it.
    public final void sendData(byte[] bArr) {
        if (interceptor != null) {
            if (interceptor.interceptWriteData(bArr)) {
                return;
            }
        }

        // If no pipeline is attached yet, the data is discarded without any error.
        if (pipeline != null) {
            pipeline.writeData(bArr);
        }
    }

    public interface PipelineListener {
        void onConnected();
        void onData(byte[] bArr, int length);
    }
}
