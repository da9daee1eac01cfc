/*
 * Turns a gimbal yaw stick value into a MAVLink 2 manual setpoint carrying yaw and sends it
 * through MiscHelper to the drone held by DroneApi.
 */
package app.rtk;

import android.os.Bundle;

import com.IxbeNex.common.msg_manual_setpoint;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.ButtonHandler;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.tower.basekit.utils.LogUtils;

import app.core.DroneApi;
import app.ui.dispatch.MiscHelper;

public final class GimbalYawHandler implements ButtonHandler {
    /**
     * Scales the output; at 1.0 a full 450-unit deflection gives 500.
     */
    public float yawScale = 1.0f;

    @Override
    public void onHandleButton(ButtonAction action, int buttonIndex, int value, int[] buttonValues, CompletionCallback callback) {

        if (action != ButtonAction.GIMBAL_YAW && action != ButtonAction.GIMBAL_YAW_REVERSE && action != ButtonAction.GIMBAL_YAW_LOCK)
            return;
        msg_manual_setpoint setpoint = new msg_manual_setpoint();
        // The centre is 1500. For example, value 1275 gives offset -225, and 225/450*500 = 250,
        // negated to -250. GIMBAL_YAW_REVERSE flips that back to 250. The cast truncates toward
        // zero.
        int offset = value - 1500;
        int ch = (int) (Math.abs(offset) / 450.0f * 500 * yawScale);
        if (offset < 0) {
            ch = -ch;
        }
        if (action == ButtonAction.GIMBAL_YAW_REVERSE) {
            ch = -ch;
        }
        setpoint.yaw = ch;

        LogUtils.INSTANCE.test("原始值:" + value + ",输出值:" + ch + ",speed:" + yawScale);
        DroneApi droneApi = DroneApi.getInstance();
        Bundle bundle = new Bundle();
        setpoint.isMavlink2 = true;
        bundle.putSerializable("extra_send_manual_setpoint_key", setpoint);
        MiscHelper.sendAction(".action.SEND_MANUAL_SETPOIN", bundle, droneApi.drone, null);
    }

}
