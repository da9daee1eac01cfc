/*
 * Handles the result of reading the remote controller's control mode for the options screen. A
 * success publishes the mode to the activity's LiveData and shows a confirmation; a failure is
 * only logged.
 */
package hand.bluetooth;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.activities.hand.SkyHandOptionsActivity;

/**
 * 读取控制模式回调.
 */
public final class ReadControlModeCallback implements CompletionCallbackWith<ControlMode> {
    public final SkyHandOptionsActivity activity;

    public ReadControlModeCallback(SkyHandOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ControlMode controlMode) {
        if (controlMode != null) {
            // postValue can be called from any thread; a null mode is skipped, but the success
            // toast is still shown.
            activity.controlModeLiveData.postValue(controlMode);
        }
        ToastShow.INSTANCE.showMsg(activity.getString(R.string.read_successful));
    }

    @Override
    public void onFailure(SkyException e) {
        // The failure reaches only the log, and the user sees no message.
        LogUtils.INSTANCE.test("读取失败 " + e);
    }
}
