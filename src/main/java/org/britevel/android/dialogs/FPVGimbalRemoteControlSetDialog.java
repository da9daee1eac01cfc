/*
 * Shows a deprecated dialog of gimbal remote-control settings, filled from CacheHelper. A
 * centering-roller checkbox and a yaw/pitch radio group start from the cached values. The close
 * button's listener receives both widgets together with the dialog.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.ui.dialog.RemoteControlSetConfirmListener;

@Deprecated
public class FPVGimbalRemoteControlSetDialog extends BaseDialogFragment {

    @Override
    public int getBackgroundResId() {
        return R.color.black;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_camear_gimbal_remote_control_set, null);
        if (contentView != null) {
            CheckBox centeringRoller = contentView.findViewById(R.id.checkbox_centering_roller);
            RadioGroup viewPortGroup = contentView.findViewById(R.id.radio_group_left_control);

            // The cached centering flag maps straight onto the checkbox: true leaves it checked.
            boolean fpvCenteredRoller = CacheHelper.INSTANCE.getFpvCenteringRoller();
            centeringRoller.setChecked(fpvCenteredRoller);

            boolean fpvLeftControlYaw = CacheHelper.INSTANCE.getFpvLeftControlYaw();
            // True selects the yaw radio and false selects the pitch radio, so exactly one option
            // is checked when the dialog opens.
            viewPortGroup.check(fpvLeftControlYaw ? R.id.radio_left_control_yaw : R.id.radio_left_control_pitch);

            View buttonClose = contentView.findViewById(R.id.buttonClose);
            // Close is the only action this dialog wires up, and it gets both widgets so it can
            // act on their current state.
            buttonClose.setOnClickListener(new RemoteControlSetConfirmListener(this, centeringRoller, viewPortGroup));
        }
        builder.setView(contentView);
        return builder.create();
    }
}
