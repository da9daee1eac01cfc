/*
 * Handles the result of starting IMU calibration: on error it shows a toast with the start-error
 * string and logs the error description, while on success it only logs.
 */
package calibration;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;

import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupIMU;

public class ImuStartCallback implements CompletionCallback {

    public ImuStartCallback(NewuiFragmentSetupIMU fragmentSetupIMU) {

    }

    @Override
    public void onResult(SkyError skyError) {
        // The toast and the log use separate null checks, so on error the user message is shown
        // first and the log line is written after it.
        if (skyError != null)
            ToastShow.INSTANCE.showEmotionMsg(R.string.imu_calibration_start_error);
        if (skyError == null) {
            LogUtils.INSTANCE.test("校准：开始ok");
        } else {
            LogUtils.INSTANCE.test("校准，开始err:" + skyError.getDescription());
        }
    }
}
