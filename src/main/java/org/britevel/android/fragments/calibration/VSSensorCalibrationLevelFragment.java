/*
 * Starts the vehicle's level calibration from a settings screen. Unless checkDroneConnected stops
 * it, a click calls DroneApi's startLevelCalibration with a listener and disables the step button.
 * Each of the listener's success, error and timeout callbacks re-enables the button and shows its
 * own toast. On rover or boat firmware the screen's image is hidden.
 */
package org.britevel.android.fragments.calibration;

import app.core.DroneApi;

import android.view.View;
import android.widget.Button;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import command.CalibrationListener;

import org.britevel.android.fragments.vehicle.VSBaseFragment;

public class VSSensorCalibrationLevelFragment extends VSBaseFragment
		implements View.OnClickListener {

	public Button stepButton;

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_drawerlayout_vehicle_set_sensor_calibration_level;
	}

	@Override
	public void initViews(View view) {
		stepButton = view.findViewById(R.id.buttonStep);
		stepButton.setOnClickListener(this);
		if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
			//只有无人机需要这部分的操作
			view.findViewById(R.id.sensor_calibration_level_iv).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (checkDroneConnected()) {
			return;
		}
		// The disabled button marks a calibration in progress, so a second click only shows a
		// toast instead of starting another one.
		if (!stepButton.isEnabled()) {
			ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_ongoing);
			return;
		}

		DroneApi.getInstance().startLevelCalibration(new CalibrationListener() {
			@Override
			public void onSuccess(String log) {
				// Re-enabling here, as in the other two callbacks, is what lets the next click
				// start a new calibration.
				stepButton.setEnabled(true);
				ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_ok);
			}

			@Override
			public void onError(int errCode, String errLog) {
				stepButton.setEnabled(true);
				ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_err);
			}

			@Override
			public void onTimeout(String log) {
				stepButton.setEnabled(true);
				ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_log_out_time);
			}
		});
		stepButton.setEnabled(false);
	}

}
