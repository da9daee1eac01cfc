/*
 * Starts level calibration on a button press and reports success, error or timeout in a toast. The
 * step button stays disabled from the start until one of the three callbacks fires, so a second
 * press while it runs only shows the "ongoing" message. On rover or boat firmware the view sets up
 * the screen without the level image.
 */
package org.britevel.android.newuifragment.newuicalibration;

import app.core.DroneApi;

import android.view.View;
import android.widget.Button;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import command.CalibrationListener;

import org.britevel.android.fragments.vehicle.VSBaseFragment;

/**
 * 水平校准
 */
public class NewuiVSSensorCalibrationLevelFragment extends VSBaseFragment implements View.OnClickListener {

    public Button stepButton;

    @Override
    public void onClick(View v) {
        if (checkDroneConnected()) return;
        if (!stepButton.isEnabled()) {
            ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_ongoing);
            return;
        }

        // Each outcome enables the button again before showing its own toast, so the screen can be
        // used again after a failure or timeout.
        DroneApi.getInstance().startLevelCalibration(new CalibrationListener() {
            @Override
            public void onSuccess(String message) {
                stepButton.setEnabled(true);
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_ok);
            }

            @Override
            public void onError(int errorCode, String message) {
                stepButton.setEnabled(true);
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_err);
            }

            @Override
            public void onTimeout(String message) {
                stepButton.setEnabled(true);
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_out_time);
            }
        });
        // The button is disabled after the request is issued, and only the listener callbacks
        // enable it again.
        stepButton.setEnabled(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_sensor_calibration_level;
    }

    @Override
    public void initViews(View rootView) {
        stepButton = rootView.findViewById(R.id.buttonStep);
        stepButton.setOnClickListener(this);
        // The app config flag decides this once, when the views are built; the image is not shown
        // again later.
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            View view = rootView.findViewById(R.id.sensor_calibration_level_iv);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isParamSyncEnabled() {
        return false;
    }
}
