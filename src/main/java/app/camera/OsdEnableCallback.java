/*
 * Receives the camera's OSD enabled state, logs it, and stores it in the enableOsd flag of the
 * control's task queue. A failure leaves the flag as it was.
 */
package app.camera;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.LogUtils;

public final class OsdEnableCallback implements CompletionCallbackWith<Boolean> {
    public final GalbedexCameraControl2 control;

    @Override
    public void onSuccess(Boolean bool) {
        // A null result is ignored and the earlier flag value is kept.
        if (bool != null) {
            GalbedexCameraControl2 galbedexCameraControl2 = this.control;
            boolean booleanValue = bool.booleanValue();
            LogUtils.INSTANCE.test("初始化 enableOsd = " + booleanValue);
            // getTaskQueue() is used without a null check, so the control must already have its
            // queue when the answer arrives.
            galbedexCameraControl2.getTaskQueue().enableOsd = booleanValue;
        }
    }

    public OsdEnableCallback(GalbedexCameraControl2 galbedexCameraControl2) {
        this.control = galbedexCameraControl2;
    }

    @Override
    public void onFailure(SkyException skyException) {
    }
}
