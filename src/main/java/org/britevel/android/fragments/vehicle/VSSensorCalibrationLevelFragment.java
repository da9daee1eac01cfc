/*
 * Runs the level IMU calibration with one button. Pressing it sends a START_IMU_CALIBRATION async
 * action with extra_calType set to true. The button stays disabled until the action's listener
 * reports success, timeout or error. Each of these callbacks re-enables the button and shows a
 * matching toast. While the button is disabled, further taps only show the "ongoing" message. When
 * the app config marks rover or boat firmware, the layout's image view is hidden.
 */
package org.britevel.android.fragments.vehicle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltatix.services.android.lib.model.action.Action;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.core.DroneApi;

import listener.CommandListener;

/**
 * Starts the level IMU calibration as an async action; it needs no parameter list, so
 * isParamSyncEnabled returns false.
 */
public class VSSensorCalibrationLevelFragment extends VSBaseFragment implements View.OnClickListener {

    public Button stepButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drawerlayout_vehicle_set_sensor_calibration_level;
    }

    @Override
    public boolean isParamSyncEnabled() {
        return false;
    }

    @Override
    public void initViews(View view) {
        stepButton = view.findViewById(R.id.buttonStep);
        stepButton.setOnClickListener(this);
        // The config is read once, when the views are built, so a later firmware change does not
        // re-show the image.
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            View ivView = view.findViewById(R.id.sensor_calibration_level_iv);
            ivView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (isDroneDisconnected()) return;
        // A disabled button means an earlier action has not yet reached any of its callbacks.
        if (!stepButton.isEnabled()) {
            ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_ongoing);
            return;
        }
        DroneApi droneApi = DroneApi.getInstance();
        // Start the level (board orientation) IMU calibration
        Bundle params = new Bundle();
        params.putBoolean("extra_calType", true);
        // Each of the three callbacks re-enables the button, so the fragment can be used again
        // after any outcome.
        droneApi.drone.performAsyncAction(new Action("com.raltatix.services.android.action.START_IMU_CALIBRATION", params), new CommandListener() {
            @Override
            public void onSuccess() {
                stepButton.setEnabled(true);
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_ok);
            }

            @Override
            public void onTimeout() {
                stepButton.setEnabled(true);
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_out_time);
            }

            @Override
            public void onError(int result) {
                stepButton.setEnabled(true);
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_err);
            }
        });
        // Disabled after the action is issued, so repeated taps get the ongoing toast until a
        // callback fires.
        stepButton.setEnabled(false);
    }
}
