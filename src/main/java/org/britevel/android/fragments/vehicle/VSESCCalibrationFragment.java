/*
 * Starts ESC calibration by writing ESC_CALIBRATION = 3 to the vehicle, then waits for a parameter
 * event to confirm it. The button's enabled state is the shared "request pending" flag. onClick
 * disables the button and schedules a timeout check. onDroneEvent takes the next parameter event
 * as the reply while the button is disabled, then re-enables the button. If no event re-enabled
 * the button within the timeout, the delayed runnable re-enables it and reports the timeout.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.core.DroneApi;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.dialogs.SupportYesNoDialog;

public class VSESCCalibrationFragment extends VSBaseFragment implements View.OnClickListener {

    /**
     * Timeout in milliseconds: 5 * 1000 = 5000.
     */
    private static final long MAX_CMD_ACTION_TIME = 5 * 1000;
    public Button stepButton;
    /**
     * Refreshed on every parameter event and stays null until parameters load, so onClick refuses
     * to write before then.
     */
    public DAParameter escParameter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drawerlayout_vehicle_set_esc_calibration;
    }

    @Override
    public void onDroneEvent(String action, Intent data) {
        DAParameters daParameters = (DAParameters) getDrone().getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (daParameters == null) return;
        List<DAParameter> daParameterList = daParameters.getParameters();
        if (daParameterList == null || daParameterList.isEmpty()) return;
        escParameter = daParameters.getParameter("ESC_CALIBRATION");
        // A disabled button means a write from onClick is pending, so this event counts as its
        // reply. Re-enabling here makes the delayed runnable return without a timeout message.
        if (!stepButton.isEnabled() && escParameter != null) {
            // The value is cast to int, so a read-back of 3.0 matches the value written in
            // onClick.
            if ((int)escParameter.getValue() == 3) {
                SupportYesNoDialog.showDialog(getChildFragmentManager(), "ESC_Calibration_Dialog_TAG", context.getString(R.string.setup_vehicle_esc_calibration_title),
                        context.getString(R.string.setup_vehicle_esc_calibration_log_ok), true, false, null);
            } else {
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_esc_calibration_log_err);
            }
            stepButton.setEnabled(true);
        }
    }

    @Override
    public int getEventType() {
        return 1;
    }

    @Override
    public void initViews(View view) {
        stepButton = view.findViewById(R.id.buttonStep);
        stepButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isDroneDisconnected()) return;
        if (escParameter == null) {
            onParameterNotLoaded();
            return;
        }
        if (!stepButton.isEnabled()) {
            ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_ongoing);
            return;
        }
        // Disabling first marks the request as pending for both onDroneEvent and the delayed check
        // below.
        stepButton.setEnabled(false);
        ArrayList<DAParameter> cmdParams = new ArrayList<>();
        // 3.0 is the value that onDroneEvent later checks for; a read-back of 3 counts as success.
        DAParameter cmdSetEscCalibration = new DAParameter("ESC_CALIBRATION", 3.0, 2);
        cmdParams.add(cmdSetEscCalibration);
        DroneApi.getInstance().writeParameters(new DAParameters(cmdParams));
        stepButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enable the button if the calibration was not confirmed in time
                if (escParameter != null && (stepButton.isEnabled() || (int)escParameter.getValue() == 3))
                    return;
                // Reached when the button is still disabled and the read value is not 3, or when
                // no ESC_CALIBRATION parameter is known.
                stepButton.setEnabled(true);
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_esc_calibration_log_out_time);
            }
        }, MAX_CMD_ACTION_TIME);
    }
}
