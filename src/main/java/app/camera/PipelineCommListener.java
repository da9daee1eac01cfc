/*
 * Passes communication-link events on to a PipelineChannel. A successful connect and each received
 * byte array go to the channel's current listener; connect failures and disconnects are ignored.
 */
package app.camera;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;

public final class PipelineCommListener implements CommListener {
    public final PipelineChannel pipeline;

    @Override
    public void onConnectFail(SkyException skyException) {
    }

    @Override
    public void onConnectSuccess() {
        PipelineChannel.PipelineListener pipelineListener = this.pipeline.listener;
        if (pipelineListener != null) {
            pipelineListener.onConnected();
        }
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReadData(byte[] bArr) {
        // A null read is dropped before the listener is checked.
        if (bArr == null) {
            return;
        }
        byte[] bArr2 = bArr;
        PipelineChannel.PipelineListener pipelineListener = this.pipeline.listener;
        if (pipelineListener != null) {
            // The length passed is the whole array length, for example 12 for a 12-byte read. The
            // listener is read anew on each event, so one set later still receives later data.
            pipelineListener.onData(bArr2, bArr2.length);
        }
    }

    public PipelineCommListener(PipelineChannel pipelineChannel) {
        this.pipeline = pipelineChannel;
    }
}
