/*
 * Builds a dialog that lists the remote-control buttons and the action each is bound to.
 * onCreateDialog loads the button configs and turns each action into a numeric type code with a
 * switch. It wraps each button and its code in a ButtonConfigItem and hands the list to a
 * ButtonConfigView. Cancel and confirm are wired to separate listener objects, and the AlertDialog
 * is built around the inflated layout.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.ButtonConfig;

import app.rtk.ButtonConfigLoader;
import app.ui.dialog.ButtonConfigCancelListener;
import app.ui.dialog.ButtonConfigConfirmListener;
import app.view.airlink.ButtonConfigItem;

import java.util.ArrayList;

import org.britevel.android.view.ButtonConfigView;

public class FPVButtonConfigDialog extends BaseDialogFragment {

    public FPVButtonConfigDialog() {
    }

    public FPVButtonConfigDialog(@NonNull String tag, @Nullable DialogCallback listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.bg_shape_transparent_20;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_button_config, null);
        if (contentView != null) {
            ButtonConfigView buttonConfigView = contentView.findViewById(R.id.view_button_config);
            // Each loaded config becomes one item holding its button and type code, kept in load
            // order, and the view receives the whole list at once.
            Iterable<ButtonConfig> buttonConfigs = ButtonConfigLoader.loadButtonConfigs();
            final ArrayList<ButtonConfigItem> list = new ArrayList<>();
            // If loading or mapping throws partway through, the exception is printed and the items
            // collected so far still go to the view, so the dialog opens with a shorter list
            // instead of failing.
            try {
                for (ButtonConfig buttonConfig : buttonConfigs) {
                    ButtonAction action = buttonConfig.getAction();
                    // Type code of the action as shown by the config view, -1 for unsupported actions
                    int type;
                    // The lock variants share the code of their base axis: GIMBAL_YAW_LOCK gives 1
                    // like GIMBAL_YAW, and GIMBAL_PITCH_LOCK gives 2. The codes do not follow
                    // declaration order: GIMBAL_DOWN_MID_TOP is 18 and GIMBAL_DOWN_MID is 19. A
                    // null action makes the switch throw, and the catch below absorbs that.
                    switch (action) {
                        case GIMBAL_YAW:
                        case GIMBAL_YAW_LOCK:
                            type = 1;
                            break;
                        case GIMBAL_PITCH:
                        case GIMBAL_PITCH_LOCK:
                            type = 2;
                            break;
                        case GIMBAL_TOP:
                            type = 3;
                            break;
                        case GIMBAL_MID:
                            type = 4;
                            break;
                        case GIMBAL_DOWN:
                            type = 5;
                            break;
                        case GIMBAL_DOWN_MID:
                            type = 19;
                            break;
                        case GIMBAL_DOWN_MID_TOP:
                            type = 18;
                            break;
                        case CAMERA_TAKE_PICTURE:
                            type = 6;
                            break;
                        case CAMERA_RECORDVIDEO:
                            type = 7;
                            break;
                        case LED_ON_OR_OFF:
                            type = 8;
                            break;
                        case GIMBAL_PITCH_REVERSE:
                            type = 10;
                            break;
                        case GIMBAL_YAW_REVERSE:
                            type = 9;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    list.add(new ButtonConfigItem(buttonConfig.getButton(), type));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            buttonConfigView.setButtonConfigs(list);

            contentView.findViewById(R.id.tvCancel).setOnClickListener(new ButtonConfigCancelListener(this));
            // The confirm listener receives the config view as well as the dialog, while the
            // cancel listener receives only the dialog.
            contentView.findViewById(R.id.tvConfirm).setOnClickListener(new ButtonConfigConfirmListener(this, buttonConfigView));
        }
        // If inflation returned null, the dialog is still built, but with no content and no click
        // handlers.
        builder.setView(contentView);
        return builder.create();
    }
}
