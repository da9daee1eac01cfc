/*
 * Lets the user pick an arming idle level from a spinner and start ESC calibration by writing
 * three parameters. onParametersUpdated keeps the spinner in step with MOT_SPIN_ARM and caches
 * ESC_CALIBRATION, which onClick needs before it will write. The step button's enabled state is
 * the only link between the two methods: onClick disables it before writing, and the next
 * parameter refresh that finds it disabled reports the calibration result and enables it again. No
 * write callback is used, so the outcome is known only through that refresh.
 */
package org.britevel.android.newuifragment.newuicalibration;

import app.core.DroneApi;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;

/**
 * 电调校准
 */
public class NewuiVSESCCalibrationFragment extends VSBaseFragment implements View.OnClickListener {

    public Spinner motSpinArmSpinner;
    public Button stepButton;
    public DAParameter escCalibrationParam;

    @Override
    public void onParametersUpdated(String rttag, Intent intent) {
        DAParameters para = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (para.isEmpty()) {
            return;
        }

        DAParameter MOT_SPIN_ARM_selector = para.getParameter("MOT_SPIN_ARM");
        if (MOT_SPIN_ARM_selector != null) {
            double MOT_SPIN_ARM = MOT_SPIN_ARM_selector.getValue();
            // 取值限制在 0.10 ~ 0.13，换算成下拉框档位
            int index = (int) ((Math.max(0.1, Math.min(MOT_SPIN_ARM, 0.13)) - 0.099999) * 100);
            // Passing false selects the item without animation; the refresh only mirrors the drone
            // value and does not write anything back.
            motSpinArmSpinner.setSelection(index, false);
        }

        // This is reassigned on every non-empty refresh, so it becomes null if the list no longer
        // holds ESC_CALIBRATION, and onClick then refuses to start.
        this.escCalibrationParam = para.getParameter("ESC_CALIBRATION");
        // A disabled step button means a calibration write from onClick is pending, so this
        // refresh is read as its result; the button is re-enabled once that result is shown.
        if (!stepButton.isEnabled() && escCalibrationParam != null) {
            int escCalibrationValue = (int) escCalibrationParam.getValue();
            // A read-back value of 3 is the value onClick wrote, so it is reported as success; any
            // other value gets the error toast.
            if (escCalibrationValue == 3) {
                SupportYesNoDialog.showYesNoDialog(
                        getChildFragmentManager(),
                        "ESC_CALIBRATION_DIALOG_TAG",
                        context.getString(R.string.setup_vehicle_esc_calibration_title),
                        context.getString(R.string.setup_vehicle_esc_calibration_log_ok),
                        true,
                        false,
                        null
                );
            } else {
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_esc_calibration_log_err);
            }
            stepButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (checkDroneConnected()) return;
        // This stays null until onParametersUpdated has seen a parameter list containing
        // ESC_CALIBRATION.
        if (escCalibrationParam == null) {
            showRefreshParamsTip();
            return;
        }
        if (!stepButton.isEnabled()) {
            ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_ongoing);
            return;
        }
        // Disabling here marks a write as pending. Only onParametersUpdated enables the button
        // again, and it does so only when ESC_CALIBRATION is present.
        stepButton.setEnabled(false);

        ArrayList<DAParameter> escParas = new ArrayList<>();
        // 解锁怠速 = 0.10 + 档位 * 0.01
        escParas.add(new DAParameter("MOT_SPIN_ARM", motSpinArmSpinner.getSelectedItemPosition() * 0.01 + 0.1, 2));
        escParas.add(new DAParameter("ESC_CALIBRATION", 3.0, 2));
        escParas.add(new DAParameter("ESC_CALI_TIME", 2500.0, 2));
        // The write has no callback, so its result arrives only through a later
        // onParametersUpdated.
        DroneApi.getInstance().writeParameters(new DAParameters(escParas));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_esc_calibration;
    }

    @Override
    public void initViews(View rootView) {
        motSpinArmSpinner = rootView.findViewById(R.id.spinnerType);
        stepButton = rootView.findViewById(R.id.buttonStep);
        stepButton.setOnClickListener(this);

        // The spinner position is what onClick turns into MOT_SPIN_ARM, so the order of these
        // labels has to follow the 0.01 steps starting at 0.10.
        String[] labels = getResources().getStringArray(R.array.calibration_mot_spin_arm_names);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.spinner_wd_item_dropdown,
                labels
        );
        motSpinArmSpinner.setAdapter(spinnerAdapter);
    }

    @Override
    public int getMenuType() {
        return 0;
    }
}
