/*
 * Save handler for a gimbal settings dialog. It reads five check boxes and writes four of them to
 * CacheHelper. It then posts a ChangeFPVCfgEvent, reports the base box through the dialog's
 * listener and dismisses the dialog.
 */
package org.britevel.android.dialogs;

import android.view.View;
import android.widget.CheckBox;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.model.ChangeFPVCfgEvent;
import org.greenrobot.eventbus.EventBus;

public class FpvGimbalSetClickListener implements View.OnClickListener {

    public final CheckBox baseBox;

    public final CheckBox trackerBox;

    public final CheckBox joystickBox;

    public final CheckBox gestureBox;

    public final CheckBox rcBox;

    public final FPVGimbalSetDialog dialog;

    public FpvGimbalSetClickListener(FPVGimbalSetDialog dialog,CheckBox baseBox, CheckBox trackerBox, CheckBox joystickBox, CheckBox gestureBox, CheckBox rcBox) {
        this.dialog=dialog;
        this.baseBox = baseBox;
        this.trackerBox = trackerBox;
        this.joystickBox = joystickBox;
        this.gestureBox = gestureBox;
        this.rcBox = rcBox;
    }

    @Override
    public void onClick(View v) {
        // The base box is not cached. Its 1 or 0 goes to the listener as the payload argument of
        // onDialogYes, while the joystick box is stored as type 1 or 0.
        int baseGimbalPosition = baseBox.isChecked() ? 1 : 0;
        boolean trackerGimbalVisibility = trackerBox.isChecked();
        int joystickGimbalPosition = joystickBox.isChecked() ? 1 : 0;
        boolean gestureGimbalVisibility = gestureBox.isChecked();
        boolean rcGimbalVisibility = rcBox.isChecked();

        CacheHelper.INSTANCE.setFpvEnableTracker(trackerGimbalVisibility);
        CacheHelper.INSTANCE.setFpvJoystickType(joystickGimbalPosition);
        CacheHelper.INSTANCE.setFpvEnableGesture(gestureGimbalVisibility);
        CacheHelper.INSTANCE.setFpvEnableRc(rcGimbalVisibility);

        // Posted after the cache writes, so subscribers that read CacheHelper see the new values.
        EventBus.getDefault().post(new ChangeFPVCfgEvent(1,false,true,false));

        // The listener is optional, and the dialog is dismissed in either case.
        if (dialog.listener != null) {
            dialog.listener.onDialogYes(dialog, "Dialog_Fpv_Gimbal_Set_Tag_No_Canceled_C14PRO", null, baseGimbalPosition);
        }
        dialog.dismiss();
    }
}
