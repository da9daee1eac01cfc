/*
 * Confirm button handler for the gimbal remote control settings dialog: it stores the centering
 * checkbox state and the chosen yaw stick in the CacheHelper singleton, then dismisses the dialog.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.dialogs.FPVGimbalRemoteControlSetDialog;

public class RemoteControlSetConfirmListener implements View.OnClickListener {
    public final FPVGimbalRemoteControlSetDialog dialog;

    public final CheckBox checkBox;

    public final RadioGroup radioGroup;

    public RemoteControlSetConfirmListener(FPVGimbalRemoteControlSetDialog dialog, CheckBox checkBox, RadioGroup radioGrop) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.radioGroup = radioGrop;
    }

    @Override
    public void onClick(View v) {
        boolean isCheckBoxChecked = checkBox.isChecked();
        CacheHelper.INSTANCE.setFpvCenteringRoller(isCheckBoxChecked);
        // true = 左遥杆控制偏航
        CacheHelper.INSTANCE.setFpvLeftControlYaw(radioGroup.getCheckedRadioButtonId() == R.id.radio_left_control_yaw);
        dialog.dismiss();
    }
}
