/*
 * Runs ESC calibration from a vehicle settings screen. A click writes three parameters in one
 * batch and disables the step button: the MOT_SPIN_ARM value chosen in the spinner,
 * ESC_CALIBRATION set to 3 and ESC_CALI_TIME set to 2500. Each parameter update moves the spinner
 * to the vehicle's MOT_SPIN_ARM and keeps the ESC_CALIBRATION parameter for the next click. Only
 * while the button is disabled does an update also re-enable it and report whether ESC_CALIBRATION
 * read back as 3.
 */
package org.britevel.android.fragments.calibration;

import app.core.DroneApi;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;

public class VSESCCalibrationFragment extends VSBaseFragment
		implements View.OnClickListener {

	public Button stepButton;
	public Spinner motSpinArmSpinner;

	/**
	 * Null until a parameter update has supplied ESC_CALIBRATION; onClick refuses to write while
	 * it is null.
	 */
	public DAParameter escCalibrationParam;

	@Override
	public int getMenuType() {
		return 1;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_drawerlayout_vehicle_set_esc_calibration;
	}

	@Override
	public void initViews(View view) {
		motSpinArmSpinner = view.findViewById(R.id.spinnerType);
		stepButton = view.findViewById(R.id.buttonStep);
		stepButton.setOnClickListener(this);

		String[] items = getResources().getStringArray(R.array.calibration_mot_spin_arm_names);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getContext(),
				R.layout.spinner_wd_item_dropdown, items);
		motSpinArmSpinner.setAdapter(adapter);
	}

	@Override
	public void onParametersUpdated(String action, Intent intent) {
		//参数更新后调用
		DAParameters allPx4Params = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
		if (allPx4Params.isEmpty()) {
			return;
		}
		BaseParameter motSpinArmParam = allPx4Params.getParameter("MOT_SPIN_ARM");
		if (motSpinArmParam != null) {
			// Clamped to 0.1–0.13 so the index computed below stays between 0 and 3.
			double motSpinArmValue = Math.max(0.1, Math.min(motSpinArmParam.getValue(), 0.13));
			// The offset is just under 0.1 so that a stored value slightly off in floating point
			// still truncates to the right index: (0.11 - 0.099999) * 100 = 1.0001, which gives 1.
			int selection = (int) ((motSpinArmValue - 0.099999) * 100.0);
			motSpinArmSpinner.setSelection(selection, false);
		}
		escCalibrationParam = allPx4Params.getParameter("ESC_CALIBRATION");
		if (stepButton.isEnabled()) {
			//不是通过点击按钮进行的参数更新，直接不处理
			return;
		}
		stepButton.setEnabled(true);
		if (escCalibrationParam != null) {
			int escCalibration = (int) escCalibrationParam.getValue();
			// 3 is the value onClick writes, so reading it back means the write took effect.
			if (escCalibration == 3) {
				//设定参数成功
				SupportYesNoDialog.showDialog(
						getChildFragmentManager()
						, "ESC_CALIBRATION_DIALOG_TAG",
						context.getString(R.string.setup_vehicle_esc_calibration_title),
						context.getString(R.string.setup_vehicle_esc_calibration_log_ok),
						true,
						false,
						null);
			} else {
				//设定参数错误
				ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_esc_calibration_log_err);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (checkDroneConnected()) {
			return;
		}
		if (escCalibrationParam == null) {
			showRefreshParamsTip();
			return;
		}
		// A disabled button means an earlier write is still waiting for its readback.
		if (!stepButton.isEnabled()) {
			ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_ongoing);
			return;
		}
		// Disabled before the write so onParametersUpdated can tell this update was started here;
		// onParametersUpdated enables it again when the readback arrives.
		stepButton.setEnabled(false);
		ArrayList<DAParameter> params = new ArrayList<>();
		//MOT_SPIN_ARM  			0.1：0.01：0.13
		double motSpinArmValue = 0.1 + motSpinArmSpinner.getSelectedItemPosition() * 0.01;
		params.add(new DAParameter("MOT_SPIN_ARM", motSpinArmValue, 2));
		params.add(new DAParameter("ESC_CALIBRATION", 3.0, 2));
		params.add(new DAParameter("ESC_CALI_TIME", 2500.0, 2));
		DroneApi.getInstance().writeParameters(new DAParameters(params));
	}
}
