/*
 * Runs ESC calibration for a plane by writing Q_M_PWM_MAX 1900, Q_M_PWM_MIN 1100 and
 * ESC_CALIBRATION 3 in one request with a callback, with a progress dialog and a result dialog.
 * onParametersUpdated caches the three parameters and their types; onClick needs all three cached
 * and writes using those types. onApiConnected builds a machine-type label, firmware text and a
 * plane flag, which this code only logs. Every write outcome goes through notifyWriteResult, which
 * enables the button again and closes the progress dialog.
 */
package org.britevel.android.newuifragment.newuiplanecalibration;

import app.core.DroneApi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import command.CmdCallback;

import app.ui.dialog.ProgressHelper;

import java.util.ArrayList;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;

/**
 * 垂起固定翼电调校准
 */
public class NewuiVSPlaneCalibrationFragment extends VSBaseFragment implements View.OnClickListener {

    /**
     * These defaults are used as write types until onParametersUpdated replaces them with the
     * types the drone reports. Being static, they keep the last values across instances of the
     * fragment.
     */
    public static int pwmMaxType = 4;
    public static int pwmMinType = 4;
    public static int escCalibrationType = 2;
    /**
     * Because this is static, a value set by an earlier instance stays set, and it counts toward
     * the null check in onClick.
     */
    public static DAParameter pwmMaxParam;

    public DAParameter pwmMinParam, escCalibrationParam;

    public String machineType = "", firmwareText = "";
    public Boolean isScooterPlane = false;
    public Button stepButton;

    @Override
    public void onApiConnected() {
        DAFirmwareInfo firmwareInfo = (DAFirmwareInfo) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.FIRMWARE_INFO");
        String firmware = firmwareInfo != null ? firmwareInfo.firmwareVersion : null;
        CacheHelper cacheHelper = CacheHelper.INSTANCE;
        if (firmwareInfo != null) {
            int mt = firmwareInfo.droneType;
            String strMt;
            // Only droneType values 1, 2 and 10 get a specific label; any other value shows the
            // unknown label.
            switch (mt) {
                case 1:
                    strMt = getString(R.string.label_type_plane);
                    break;
                case 2:
                    strMt = getString(R.string.label_type_copter);
                    break;
                case 10:
                    strMt = getString(R.string.label_type_rover);
                    break;
                default:
                    strMt = getString(R.string.label_type_unknown);
                    break;
            }
            machineType = strMt;

            // The flag is true when the localized label contains the tag string from CacheHelper,
            // so it depends on both strings matching.
            isScooterPlane = machineType.contains(cacheHelper.getMStrTagGalbedexPlane()) ? true : false;
        } else {
            machineType = getString(R.string.empty_content);
        }

        // Without firmware info, the version comes from getFirmwareVersion(true); if that is
        // empty, the empty-content string is used.
        if (firmware == null) {
            firmware = attributeStore.getFirmwareVersion(true);
            if (TextUtils.isEmpty(firmware)) {
                firmware = getString(R.string.empty_content);
            }
        } else {
            String firmwaveCode = attributeStore.getFirmwareVersion(false);
            // The part before the first "(" is kept and the code from getFirmwareVersion(false) is
            // appended. For example, "A (b)" with code "C" becomes "A C".
            firmware = firmware.split("\\(")[0] + firmwaveCode;
        }
        // Some app configurations strip "Galbedex" from the displayed firmware text.
        this.firmwareText = cacheHelper.getAppConfig().isNoGalbedexString ? firmware.replaceAll("Galbedex", "") : firmware;

        LogUtils.INSTANCE.test("dev-StrMachineType= " + machineType + " StrFirmware= " + firmwareText + " isScooterPlane= " + isScooterPlane);
    }

    @Override
    public void onClick(View v) {
        if (checkDroneConnected()) return;
        // All three parameters have to be cached by onParametersUpdated; otherwise the user is
        // only asked to refresh, and no write is made.
        if (pwmMaxParam == null || pwmMinParam == null || escCalibrationParam == null) {
            ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_tip_refresh_params_repeate);
        } else {
            if (!stepButton.isEnabled()) {
                ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_sensor_calibration_level_ongoing);
                return;
            }
            // From here the button stays disabled until notifyWriteResult runs for one of the
            // three outcomes.
            stepButton.setEnabled(false);

            ArrayList<DAParameter> paras = new ArrayList<>();
            // These are written with the types captured in onParametersUpdated, or with the static
            // defaults if none were captured.
            paras.add(new DAParameter("Q_M_PWM_MAX", 1900.0, pwmMaxType));
            paras.add(new DAParameter("Q_M_PWM_MIN", 1100.0, pwmMinType));
            paras.add(new DAParameter("ESC_CALIBRATION", 3.0, escCalibrationType));
            ProgressHelper.showRequestingProgress(requireActivity(), false);
            // The second argument 0 is the same value that notifyWriteResult passes to
            // dismissIfToken, so that call closes this progress dialog.
            ProgressHelper.updateHint(getString(R.string.remid_update_restore_para_ing1), 0);
            DroneApi.getInstance().writeParametersWithCallback(new DAParameters(paras), new CmdCallback() {
                @Override
                public void onSuccess(String message) {
                    // The rttag values 0, 1 and 2 stand for success, error and timeout, but
                    // notifyWriteResult does not read them. The messages are looked up through the
                    // button's context, not through requireContext().
                    notifyWriteResult(NewuiVSPlaneCalibrationFragment.this, 0, stepButton.getContext().getString(R.string.command_fail_parameter_write_success));
                }

                @Override
                public void onError(int errorCode, String message) {
                    notifyWriteResult(NewuiVSPlaneCalibrationFragment.this, 1, stepButton.getContext().getString(R.string.command_fail_parameter_write_failed));
                }

                @Override
                public void onTimeout(String message) {
                    notifyWriteResult(NewuiVSPlaneCalibrationFragment.this, 2, stepButton.getContext().getString(R.string.command_fail_parameter_write_overtime));
                }
            });
            LogUtils.INSTANCE.test("dev-NewuiVSPlaneCalibrationFragment-1111111111-onclick");
        }
    }

    /**
     * Shared end point for every write result: re-enables the button, closes the progress dialog
     * and shows the message. The message is shown only if the fragment is still attached when the
     * callback runs.
     */
    public static void notifyWriteResult(NewuiVSPlaneCalibrationFragment fragment, Integer rttag, String message) {
        // The button state and the progress dialog are reset before the isAdded check, so they are
        // cleaned up even when no dialog can be shown.
        fragment.stepButton.setEnabled(true);
        ProgressHelper.dismissIfToken(0);
        if (!fragment.isAdded()) return;
        SupportYesNoDialog.showMessageDialog(
                fragment.requireActivity(),
                message,
                null,
                null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_plane_calibration;
    }


    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View rootView) {
        stepButton = rootView.findViewById(R.id.buttonStep);
        stepButton.setOnClickListener(this);
    }

    @Override
    public void onParametersUpdated(String rttag, Intent intent) {
        DAParameters para = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // Returns early when the parameter set reports isEmpty() true, leaving earlier values untouched.
        if (para.isEmpty()) {
            return;
        }

        // These are reassigned on every non-empty update and become null when a parameter is
        // missing, which blocks onClick.
        pwmMaxParam = para.getParameter("Q_M_PWM_MAX");
        pwmMinParam = para.getParameter("Q_M_PWM_MIN");
        escCalibrationParam = para.getParameter("ESC_CALIBRATION");
        LogUtils.INSTANCE.test("dev-aaaa-" + pwmMaxParam + " " + pwmMinParam + " " + escCalibrationParam);

        // The types are refreshed only when all three parameters are present; otherwise the
        // earlier or default types stay in place.
        if (pwmMaxParam != null && pwmMinParam != null && escCalibrationParam != null) {
            this.pwmMaxType = pwmMaxParam.getType();
            this.pwmMinType = pwmMinParam.getType();
            this.escCalibrationType = escCalibrationParam.getType();
            LogUtils.INSTANCE.test("dev-bbbb-" + pwmMaxType + " " + pwmMinType + " " + escCalibrationType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
