/*
 * Runs a motor test screen with four single-motor buttons, a stop-all button and two checkboxes
 * that mirror vehicle parameters. Throttle and duration come from the two editors and are kept in
 * CacheHelper. Each test reads them from there. Before the first test, the current ARMING_CHECK
 * value is stored in the shared ParaConfig and armCheckSaved is set. A single-motor test first
 * writes 0 to ARMING_CHECK and starts the motor only once that write succeeds. onDestroy writes
 * the stored value back. onParametersUpdated copies parameter values into the checkboxes and picks
 * the frame image from CacheHelper's boat and special flags.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.model.ParaConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.utils.AppUtil;
import org.britevel.android.view.WDEditParaView;

public class NewuiVSMotorTest2Fragment extends VSBaseFragment implements View.OnClickListener, WDEditParaView.OnParaValueChangedListener{

    /**
     * Clicks are dispatched by view id in onClick, so array order only matters for wiring; the
     * last entry is the stop button, handled apart from the four start buttons.
     */
    public static final int[] MOTOR_BUTTON_IDS = {
        R.id.motor_test_start_motors_1_btn,
        R.id.motor_test_start_motors_2_btn,
        R.id.motor_test_start_motors_3_btn,
        R.id.motor_test_start_motors_4_btn,
        R.id.motor_test_stop_all_motors_btn,
    };
    public View[] motorButtons;
    public WDEditParaView throttleEp;
    public WDEditParaView durationEp;
    public ImageView servoImage;
    public CheckBox leftCheckBox;
    public CheckBox rightCheckBox;
    /**
     * Shared config object; its armCheckOld field holds the ARMING_CHECK value captured before the
     * first test and is read back in onDestroy.
     */
    public ParaConfig paraConfig = CacheHelper.INSTANCE.getParaConfig();
    /**
     * Becomes true on the first test request that finds ARMING_CHECK loaded and is never reset, so
     * later tests cannot overwrite the saved value with the 0 this screen writes.
     */
    public boolean armCheckSaved = false;

    @Override
    public void onParaValueChanged(int resId, WDEditParaView editParaView, String showValue, double value, int id) {
        // resId 100 updates the cached throttle and 101 the cached timeout; any other id is
        // ignored. The double is truncated, so 12.7 is stored as 12.
        if (resId == 100) {
            CacheHelper.INSTANCE.setThrottle((int) value);
        } else if (resId == 101) {
            CacheHelper.INSTANCE.setTimeout((int) value);
        }
    }

    @Override
    public int getLayoutResId() {
        // Both layouts must contain every id looked up in initViews, since each findViewById
        // result is used without a null check.
        if (CacheHelper.INSTANCE.isRoverSpecial()) {
            return R.layout.newui_fragment_drawerlayout_vehicle_set_motor_test_csc;
        } else {
            return R.layout.newui_fragment_drawerlayout_vehicle_set_motor_test_akm;
        }
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View root) {
        motorButtons = new View[MOTOR_BUTTON_IDS.length];
        // Every id in MOTOR_BUTTON_IDS must exist in the inflated layout, otherwise
        // setOnClickListener throws on a null view.
        for (int n = motorButtons.length, i = 0; i < n; ++i) {
            motorButtons[i] = root.findViewById(MOTOR_BUTTON_IDS[i]);
            motorButtons[i].setOnClickListener(this);
        }
        servoImage = root.findViewById(R.id.tuning_servo_iv);
        throttleEp = root.findViewById(R.id.motor_test_throttle_ep);
        throttleEp.setEditListener(this);
        durationEp = root.findViewById(R.id.motor_test_duration_ep);
        durationEp.setEditListener(this);
        leftCheckBox = root.findViewById(R.id.motor_test_left_cb);
        rightCheckBox = root.findViewById(R.id.motor_test_right_cb);
        leftCheckBox.setOnClickListener(this);
        rightCheckBox.setOnClickListener(this);
        // Editors start from the cached values, so throttle and duration carry over between
        // instances and are shared with the other motor test screen, which uses the same
        // CacheHelper fields.
        throttleEp.setDisplayInt(CacheHelper.INSTANCE.getThrottle());
        durationEp.setDisplayInt(CacheHelper.INSTANCE.getTimeout());
        // Cleared again in onDestroy, so the flag is true only while this screen exists.
        CacheHelper.INSTANCE.setMotorTestFragment(true);
    }


    @Override
    public void onParametersUpdated(String action, Intent intent) {
        DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // When isEmpty() is true, no checkbox or image is updated in this callback.
        if (parameters.isEmpty()) {
            return;
        }
        // Each checkbox's tag names the parameter it mirrors.
        applyCheckState(parameters, leftCheckBox);
        applyCheckState(parameters, rightCheckBox);
        // Four images cover the flag combinations: for example, a boat that is not special gets
        // the normal boat image, and a special rover gets the special rover image.
        if (servoImage != null) {
            if (CacheHelper.INSTANCE.isBoat()) {
                if (CacheHelper.INSTANCE.isRoverSpecial()) {
                    servoImage.setImageResource(R.drawable.ic_frame_class_boat_special);
                } else {
                    servoImage.setImageResource(R.drawable.ic_frame_class_boat_normal);
                }
            } else {
                if (CacheHelper.INSTANCE.isRoverSpecial()) {
                    servoImage.setImageResource(R.drawable.ic_frame_class_rover_special);
                } else {
                    servoImage.setImageResource(R.drawable.ic_frame_class_rover_normal);
                }
            }
        }
    }

    /**
     * Sets the box checked only when the tagged parameter's value is exactly 1; any other value
     * unchecks it. A missing parameter leaves the box unchanged. The box must carry a tag, because
     * its toString is called.
     */
    public final void applyCheckState(DAParameters parameters, CheckBox checkBox) {
        if (checkBox != null) {
            Object tag = checkBox.getTag();
            BaseParameter param = parameters.getParameter(tag.toString());
            if (param != null) {
                checkBox.setChecked(param.getValue() == 1);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.motor_test_left_cb:
                sendCheckBoxParam(leftCheckBox);
                break;
            case R.id.motor_test_right_cb:
                sendCheckBoxParam(rightCheckBox);
                break;
            case R.id.motor_test_stop_all_motors_btn:
                // 停止全部的电机 类型为 5
                startMotorTest(5, 0, 0);
                break;
            case R.id.motor_test_start_motors_1_btn:
            case R.id.motor_test_start_motors_2_btn:
            case R.id.motor_test_start_motors_3_btn:
            case R.id.motor_test_start_motors_4_btn:
                // A button's tag holds its motor number as text. For example, a tag of "3" runs
                // startMotorTest(3, throttle, timeout).
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // A tag that does not parse leaves motorId at 0, and the motorId > 0 check then
                // sends nothing.
                int motorId = 0;
                try {
                    motorId = Integer.parseInt(tag.toString());
                } catch (Exception ignore) {
                }
                if (motorId > 0) {
                    CacheHelper helper = CacheHelper.INSTANCE;
                    startMotorTest(motorId, helper.getThrottle(), helper.getTimeout());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Proceeds only when checkDroneConnected() returns false, the same result startMotorTest
     * requires before it continues.
     */
    public final void sendCheckBoxParam(CheckBox checkBox) {
        if (!checkDroneConnected() && checkBox != null) {
            String key = checkBox.getTag().toString();
            if (TextUtils.isEmpty(key)) {
                return;
            }
            ArrayList<DAParameter> ar = new ArrayList<>();
            // By the time onClick runs, the box has already toggled, so the written value is the
            // new state: checked writes 1 and unchecked writes 0.
            double value = checkBox.isChecked() ? 1 : 0;
            ar.add(new DAParameter(key, value, 2));
            writeParameters(ar, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheHelper.INSTANCE.setMotorTestFragment(false);
        // Runs only if a test saved the original value; otherwise ARMING_CHECK is left untouched.
        if (armCheckSaved) {
            DAParameter oldValue = drone.getParameter("ARMING_CHECK");
            AppUtil.Companion.setParameter(oldValue, paraConfig.armCheckOld);
        }
    }

    public final void startMotorTest(int index, int throttle, int timeout) {
        if (checkDroneConnected()) {
            return;
        }
        DAParameter oldValue = drone.getParameter("ARMING_CHECK");
        // A null here means parameters are not loaded. The user gets a refresh hint, and nothing
        // is saved or sent.
        if (oldValue == null) {
            ToastShow.INSTANCE.showLongMsg(getString(R.string.setup_vehicle_tip_refresh_params_tip));
            return;
        }
        if (!armCheckSaved) {
            armCheckSaved = true;
            // Truncated to int before saving, and saved before any write below changes it.
            paraConfig.armCheckOld = (int) oldValue.getValue();
        }
        // Stop all is sent at once and does not wait on the ARMING_CHECK write.
        if (index == 5) {
            DroneApi.getInstance().runMotorTest(index, throttle, timeout, 0);
            return;
        }
        // result codes: -1 written, 3005 write failed, 3006 write timed out
        AppUtil.Companion.setParameterAndWait(oldValue, 0, result -> {
            // The callback result is cast and unboxed, so it must be a non-null Integer.
            Integer code = (Integer) result;
            if (code == -1) {
                DroneApi.getInstance().runMotorTest(index, throttle, timeout, 0);
            } else if (code == 3005) {
                ToastShow.INSTANCE.showLongMsg(getString(R.string.compass_fail_init_para_fail));
            } else if (code == 3006) {
                ToastShow.INSTANCE.showLongMsg(getString(R.string.compass_fail_init_para_timeout));
            }
            return null;
        });
    }

}
