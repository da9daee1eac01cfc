/*
 * Logs the outcome of an IMU calibration SDK call, using the same message text as the
 * accelerometer-direction callback but without its "(Text)" marker.
 */
package calibration;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;

import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupIMU;

public class ImuLevelCallback implements CompletionCallback {

    public ImuLevelCallback(NewuiFragmentSetupIMU fragmentSetupIMU) {

    }

    @Override
    public void onResult(SkyError skyError) {
        // A null SkyError is logged as success; a non-null one has its description appended.
        if (skyError == null) {
            LogUtils.INSTANCE.test("校准，确定加速度方向ok");
        } else {
            LogUtils.INSTANCE.test("校准，确定加速度方向err:" + skyError.getDescription());
        }
    }
}
