/*
 * Receives connection events for the pipeline given at construction and feeds them into a
 * ConnectionManager. A successful connect builds the manager's DeviceController on that pipeline,
 * and received bytes go to the manager's delegate.
 */
package app.rtk;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;

import java.util.Objects;

import adapter.DeviceController;

public final class BoundPipelineListener implements CommListener {
    @Override
    public void onConnectFail(SkyException skyException) {
    }

    @Override
    public void onConnectSuccess() {
        // Objects.requireNonNull throws while deviceType is still null, so no session is built and
        // onDataConnect is not reached.
        owner.session = new DeviceController(pipeline, Objects.requireNonNull(owner.deviceType));
        if (owner.delegate != null) {
            owner.delegate.onDataConnect();
        }
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReadData(byte[] bytes) {
        if(bytes == null) {
            return;
        }
        if (owner.delegate != null) {
            owner.delegate.onDataReceived(bytes, 0, bytes.length);
        }
    }
    public final ConnectionManager owner;
    public final Pipeline pipeline;
    public BoundPipelineListener(ConnectionManager owner, Pipeline pipeline){
        this.owner = owner;
        this.pipeline = pipeline;
    }
}
