/*
 * Builds the FPV gimbal settings dialog from values cached in CacheHelper. Five checkboxes are
 * filled: C14 AI, tracker, joystick type, gesture and RC. The constructor flag decides whether the
 * gesture box is shown, and AppUtil's static flags decide the tracker and C14 boxes. A "more" link
 * opens FPVGimbalRemoteControlSetDialog. The close button's FpvGimbalSetClickListener receives all
 * five boxes.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.utils.AppUtil;

public class FPVGimbalSetDialog extends BaseDialogFragment {

    /**
     * Only the three-argument constructor sets this flag. With the no-argument constructor it
     * stays false, and the gesture checkbox is hidden.
     */
    public boolean mGestureVisible;
    public FPVGimbalSetDialog() {
    }
    public FPVGimbalSetDialog(@NonNull String tag, boolean gestureVisible, @Nullable DialogCallback listener) {
        this.tag = tag;
        this.listener = listener;
        this.mGestureVisible = gestureVisible;
    }
    public static FPVGimbalSetDialog showDialog(FragmentActivity fragmentActivity, boolean gestureVisible, DialogCallback confirmCallback) {
        // The same string serves as the dialog's own tag and as the fragment manager tag.
        FPVGimbalSetDialog exitDialog = new FPVGimbalSetDialog("Dialog_Fpv_Gimbal_Set_Tag_No_Canceled", gestureVisible, confirmCallback);
        exitDialog.show(fragmentActivity.getSupportFragmentManager(), "Dialog_Fpv_Gimbal_Set_Tag_No_Canceled");
        return exitDialog;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_camear_gimbal_set, null);
        if (contentView != null) {
            CheckBox checkbox_c14pro_ai_enable = contentView.findViewById(R.id.checkbox_c14pro_ai_enable);
            CheckBox checkboxTracker = contentView.findViewById(R.id.checkbox_enable_tracker);
            CheckBox joystickType = contentView.findViewById(R.id.checkbox_enable_joystick);
            CheckBox gesture = contentView.findViewById(R.id.checkbox_enable_gesture);
            CheckBox rcEnable = contentView.findViewById(R.id.checkbox_enable_rc);

            boolean j17TrackerEnable = CacheHelper.INSTANCE.getFpvEnableTracker();
            checkboxTracker.setChecked(j17TrackerEnable);

            int value = CacheHelper.INSTANCE.getFpvJoystickType();
            // The joystick type is stored as an int, and only 1 checks the box. Any other value,
            // for example 0 or 2, leaves it unchecked.
            joystickType.setChecked(value == 1);

            boolean enableGesture = CacheHelper.INSTANCE.getFpvEnableGesture();
            gesture.setChecked(enableGesture);

            boolean enableRc = CacheHelper.INSTANCE.getFpvEnableRc();
            rcEnable.setChecked(enableRc);

            gesture.setVisibility(mGestureVisible ? View.VISIBLE : View.GONE);

            // Visibility follows the AppUtil flags, but the tracker box and the C14 box are still
            // given their cached checked state when hidden.
            if (AppUtil.trackerVisible)
                checkboxTracker.setVisibility(View.VISIBLE);
             else
                checkboxTracker.setVisibility(View.GONE);

            if (AppUtil.c14proVisible) {
                checkbox_c14pro_ai_enable.setVisibility(View.VISIBLE);
            } else {
                checkbox_c14pro_ai_enable.setVisibility(View.GONE);
            }
            boolean isC14proAiEnable = CacheHelper.INSTANCE.getStateC14PRO();
            checkbox_c14pro_ai_enable.setChecked(isC14proAiEnable);


            View tvMoreRcSettings = contentView.findViewById(R.id.more_rc_settings);
            // "More RC settings" opens the gimbal's remote-control settings dialog.
            tvMoreRcSettings.setOnClickListener(v -> new FPVGimbalRemoteControlSetDialog().show(getParentFragmentManager(), "Dialog_Fpv_Gimbal_Remote_Control_Set"));

            View buttonClose = contentView.findViewById(R.id.buttonClose);
            // The listener takes the boxes in this exact order: C14 AI, tracker, joystick,
            // gesture, RC.
            buttonClose.setOnClickListener(new FpvGimbalSetClickListener(this, checkbox_c14pro_ai_enable, checkboxTracker, joystickType, gesture, rcEnable));
        }
        builder.setView(contentView);
        return builder.create();
    }
}
