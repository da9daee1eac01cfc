/*
 * A press calls setMotor(true) on the fragment's DeviceController, logs a test line and shows the
 * grey hook icon. A lift or cancel calls setMotor(false), logs again and restores the white icon.
 * The controller is read on every event, so a controller attached later is still used.
 */
package adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import kotlin.jvm.internal.Intrinsics;

import org.britevel.android.fragments.video.BaseVideoFragment;

/**
 * Runs the hook motor while the button is held down.
 */
public final class MotorButtonTouchListener implements View.OnTouchListener {
    public final BaseVideoFragment videoFragment;
    public final ImageButton button;

    public MotorButtonTouchListener(BaseVideoFragment baseVideoFragment, ImageButton imageButton) {
        videoFragment = baseVideoFragment;
        button = imageButton;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        BaseVideoFragment host = videoFragment;
        ImageButton imageButton = button;
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(imageButton, "$it");
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            DeviceController deviceController = host.deviceController;
            // With no device controller the motor command is skipped, but the log and icon still
            // change.
            if (deviceController != null) {
                deviceController.setMotor(true);
            }
            LogUtils.INSTANCE.test("AT+MOTOR -e1\r\n");
            imageButton.setImageResource(R.drawable.newui_floating_action_button_fpv_action_hook_grey);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            DeviceController deviceController2 = host.deviceController;
            if (deviceController2 != null) {
                deviceController2.setMotor(false);
            }
            LogUtils.INSTANCE.test("AT+MOTOR -e0\r\n");
            imageButton.setImageResource(R.drawable.newui_floating_action_button_fpv_action_hook_white);
        }
        // Always consuming the event matters: returning false on DOWN would stop Android from
        // sending the later UP or CANCEL, and the motor would stay on.
        return true;
    }
}
