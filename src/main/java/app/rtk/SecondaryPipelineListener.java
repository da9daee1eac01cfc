/*
 * Handles events from the secondary pipeline. It forwards received bytes to the manager's delegate
 * and replaces the manager's session on connect.
 */
package app.rtk;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;

import java.util.Objects;

import adapter.DeviceController;

public final class SecondaryPipelineListener implements CommListener {
    @Override
    public void onConnectFail(SkyException skyException) {
    }

    @Override
    public void onConnectSuccess() {
        // The controller is built on primaryPipeline, and secondaryPipeline is set as its data
        // pipeline. requireNonNull throws first if deviceType is null.
        owner.session = new DeviceController(owner.primaryPipeline, Objects.requireNonNull(owner.deviceType));
        if(owner.session != null){
            owner.session.dataPipeline = owner.secondaryPipeline;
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
        // Null reads are skipped rather than passed on.
        if(bytes == null) {
            return;
        }
        if (owner.delegate != null) {
            owner.delegate.onDataReceived(bytes, 0, bytes.length);
        }
    }
    public final ConnectionManager owner;
    public SecondaryPipelineListener(ConnectionManager owner){
        this.owner = owner;
    }
}
