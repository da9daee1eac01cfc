/*
 * Handles events from the primary pipeline. On connect it builds the session on primaryPipeline
 * and uses that same pipeline as the session's data pipeline; received bytes go to the manager's
 * delegate.
 */
package app.rtk;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;

import java.util.Objects;

import adapter.DeviceController;

public final class PrimaryPipelineListener implements CommListener {
    @Override
    public void onConnectFail(SkyException skyException) {
    }

    @Override
    public void onConnectSuccess() {
        // Objects.requireNonNull throws when deviceType is null, before session is replaced.
        owner.session = new DeviceController(owner.primaryPipeline, Objects.requireNonNull(owner.deviceType));
        if(owner.session != null){
            owner.session.dataPipeline = owner.primaryPipeline;
        }
        if (owner.delegate != null) {
            owner.delegate.onDataConnect();
        }
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReadData(byte[] bytes) {
        // Null reads are dropped; otherwise the whole array is passed from position 0.
        if(bytes == null) {
            return;
        }
        if (owner.delegate != null) {
            owner.delegate.onDataReceived(bytes, 0, bytes.length);
        }
    }
    public final ConnectionManager owner;
    public PrimaryPipelineListener(ConnectionManager owner){
        this.owner = owner;
    }
}
