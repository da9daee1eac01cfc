/*
 * Runs a motor test screen whose motor buttons are arranged by a WDFrameVehicle view, using the
 * frame class and type from the shared ParaConfig. Motors can be started by tapping a button,
 * tapping the frame view, or all at once. Every command goes through sendMotorCommand with the
 * throttle and timeout cached in CacheHelper. Parameter refresh events redraw the frame and reset
 * the throttle display. A test button steps through frame classes locally without writing any
 * parameter. Unlike the four-button screen, this one never touches ARMING_CHECK.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.ParaConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.support.CommonUtils;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.view.WDEditParaView;
import org.britevel.android.view.vehicle.WDFrameVehicle;

public class NewuiVSMotorTestFragment extends VSBaseFragment implements View.OnClickListener, WDEditParaView.OnParaValueChangedListener, WDFrameVehicle.OnMotorClickListener{


    /**
     * Dispatch in onClick is by view id; array order only decides the order in which listeners are
     * attached.
     */
    public static final int[] MOTOR_BUTTON_IDS = {
        R.id.motor_test_start_motors_1_btn,
        R.id.motor_test_start_motors_2_btn,
        R.id.motor_test_start_motors_3_btn,
        R.id.motor_test_start_motors_4_btn,
        R.id.motor_test_start_motors_5_btn,
        R.id.motor_test_start_motors_6_btn,
        R.id.motor_test_start_motors_7_btn,
        R.id.motor_test_start_motors_8_btn,
        R.id.motor_test_start_motors_9_btn,
        R.id.motor_test_start_motors_10_btn,
        R.id.motor_test_start_motors_11_btn,
        R.id.motor_test_start_motors_12_btn,
        R.id.motor_test_start_motors_servo_btn,
        R.id.motor_test_start_all_motors_btn,
        R.id.motor_test_stop_all_motors_btn,
        R.id.motor_test_test_vehicle_type_btn,
    };
    public View[] motorButtons;
    public WDEditParaView throttleEp;
    public WDEditParaView durationEp;
    public WDFrameVehicle frameVehicle;
    public ParaConfig paraConfig = CacheHelper.INSTANCE.getParaConfig();
    /**
     * Only used by the frame-type test button; it starts at 1 and is independent of the vehicle's
     * real FRAME_CLASS.
     */
    public int vehicleTypeIndex = 1;

    @Override
    public void onParaValueChanged(int resId, WDEditParaView editParaView, String showValue, double value, int id) {
        // Same mapping as the other motor test screen: 100 sets the cached throttle and 101 the
        // cached timeout, truncated to int.
        if (resId == 100) {
            CacheHelper.INSTANCE.setThrottle((int) value);
        } else if (resId == 101) {
            CacheHelper.INSTANCE.setTimeout((int) value);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_motor_test;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View root) {
        motorButtons = new View[MOTOR_BUTTON_IDS.length];
        for (int n = motorButtons.length, i = 0; i < n; ++i) {
            motorButtons[i] = root.findViewById(MOTOR_BUTTON_IDS[i]);
            motorButtons[i].setOnClickListener(this);
        }
        throttleEp = root.findViewById(R.id.motor_test_throttle_ep);
        throttleEp.setEditListener(this);
        durationEp = root.findViewById(R.id.motor_test_duration_ep);
        durationEp.setEditListener(this);

        frameVehicle = root.findViewById(R.id.motor_test_frame_vehicle);
        frameVehicle.setOnClickMotorListener(this);

        throttleEp.setDisplayInt(CacheHelper.INSTANCE.getThrottle());
        durationEp.setDisplayInt(CacheHelper.INSTANCE.getTimeout());
        // The frame view gets the button array along with the class and type, so the layout it
        // draws and the buttons it uses stay tied to one frame setup.
        frameVehicle.setFrameType(paraConfig.frameClass.getValueInt(), paraConfig.frameType.getValueInt(), motorButtons);
        CacheHelper.INSTANCE.setMotorTestFragment(true);
    }

    @Override
    public void onMotorClick(WDFrameVehicle.FrameConfig.MotorSpec motorItem) {
        // Throttle and timeout are read from the cache when the tap happens, so any edit made
        // before the tap applies.
        sendMotorCommand(motorItem.motorId, CacheHelper.INSTANCE.getThrottle(), CacheHelper.INSTANCE.getTimeout());
    }


    @Override
    public void onParametersUpdated(String action, Intent intent) {
        // An empty action string also triggers a redraw, alongside the refresh-ended event and
        // "onResume".
        if ("com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_ENDED".equals(action)
                || "onResume".equals(action)
                || "".equals(action)) {
            DAParameter p = drone.getParameter("FRAME_CLASS");
            if (p != null) {
                // FRAME_CLASS is only checked for presence. The redraw uses the values held in
                // paraConfig, not the parameter object just read.
                frameVehicle.setFrameType(paraConfig.frameClass.getValueInt(), paraConfig.frameType.getValueInt(), motorButtons);
            }
        }
    }

    @Override
    public void onParamsRefreshEnded(boolean success) {
        if (CommonUtils.isFragmentUnavailable(this)) {
            return;
        }
        // Only throttle is redisplayed, whether or not the refresh succeeded; the duration editor
        // keeps its value.
        throttleEp.setDisplayInt(CacheHelper.INSTANCE.getThrottle());
    }

    public final void sendMotorCommand(int motorIndex, int throttle, int timeout) {
        // Sends only when checkDroneConnected() returns false; otherwise the command is dropped
        // without feedback.
        if (!checkDroneConnected()) {
            DroneApi.getInstance().runMotorTest(motorIndex, throttle, timeout, 0);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.motor_test_start_all_motors_btn:
                // Runs on a background thread, so the 30 ms pause between motors does not block
                // the UI. With 4 motors, the last command goes out about 90 ms after the first.
                new Thread() {
                    @Override
                    public void run() {
                        for (WDFrameVehicle.FrameConfig.MotorSpec motorItem : frameVehicle.getMotorList()) {
                            // Cache values are re-read on each iteration, so an edit made
                            // mid-sequence affects the motors not yet sent.
                            sendMotorCommand(motorItem.motorId, CacheHelper.INSTANCE.getThrottle(), CacheHelper.INSTANCE.getTimeout());
                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
                break;
            case R.id.motor_test_stop_all_motors_btn:
                // Sends throttle 0 and timeout 0 to each listed motor in turn, on the calling
                // thread and with no pause.
                for (WDFrameVehicle.FrameConfig.MotorSpec motorItem : frameVehicle.getMotorList()) {
                    sendMotorCommand(motorItem.motorId, 0, 0);
                }
                break;
            case R.id.motor_test_start_motors_servo_btn:
                // The servo button always uses the fixed index 3, whatever the frame layout.
                sendMotorCommand(3, CacheHelper.INSTANCE.getThrottle(), CacheHelper.INSTANCE.getTimeout());
                break;
            case R.id.motor_test_start_motors_1_btn:
            case R.id.motor_test_start_motors_2_btn:
            case R.id.motor_test_start_motors_3_btn:
            case R.id.motor_test_start_motors_4_btn:
            case R.id.motor_test_start_motors_5_btn:
            case R.id.motor_test_start_motors_6_btn:
            case R.id.motor_test_start_motors_7_btn:
            case R.id.motor_test_start_motors_8_btn:
            case R.id.motor_test_start_motors_9_btn:
            case R.id.motor_test_start_motors_10_btn:
            case R.id.motor_test_start_motors_11_btn:
            case R.id.motor_test_start_motors_12_btn:
                Object oTag = v.getTag();
                if (oTag == null) {
                    return;
                }
                // Button tags hold motor labels, trimmed before lookup, so " A " matches "A". An
                // unknown label sends nothing.
                WDFrameVehicle.FrameConfig.MotorSpec motorItem = frameVehicle.findMotorByLabel(oTag.toString().trim());
                if (motorItem != null) {
                    sendMotorCommand(motorItem.motorId, CacheHelper.INSTANCE.getThrottle(), CacheHelper.INSTANCE.getTimeout());
                }
                break;
            case R.id.motor_test_test_vehicle_type_btn:
                // Cycles through 0 to 11: from 11, (11 + 1) % 12 gives 0, and the next press gives
                // 1.
                vehicleTypeIndex = (vehicleTypeIndex + 1) % 12;
                frameVehicle.setFrameType(vehicleTypeIndex, paraConfig.frameType.getValueInt(), motorButtons);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheHelper.INSTANCE.setMotorTestFragment(false);
    }

}
