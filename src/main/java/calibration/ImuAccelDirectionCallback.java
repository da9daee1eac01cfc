/*
 * Logs the outcome of the accelerometer-direction step of IMU calibration after the SDK call
 * completes, with either a success line or the error's description.
 */
package calibration;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;

import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupIMU;

public class ImuAccelDirectionCallback implements CompletionCallback {

    public ImuAccelDirectionCallback(NewuiFragmentSetupIMU fragmentSetupIMU) {

    }

    @Override
    public void onResult(SkyError skyError) {
        // A null SkyError is logged as success; otherwise the error description is appended to the
        // log line.
        if (skyError == null) {
            LogUtils.INSTANCE.test("校准(Text)，确定加速度方向ok");
        } else {
            LogUtils.INSTANCE.test("校准(Text)，确定加速度方向err:" + skyError.getDescription());
        }
    }
}
