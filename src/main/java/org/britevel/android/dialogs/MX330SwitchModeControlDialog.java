/*
 * Shows a bare dialog whose whole content is the dialog_mx330_switch_mode_control layout over a
 * transparent background colour, and also acts as a DialogCallback. onDialogYes compares the tag
 * before it logs and dismisses; onDialogNo takes no action.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.dialogs.BaseDialogFragment.DialogCallback;

public class MX330SwitchModeControlDialog extends BaseDialogFragment implements DialogCallback {
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No title or buttons are set, so the inflated layout supplies everything shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogContentView = inflater.inflate(R.layout.dialog_mx330_switch_mode_control, null);
        // If inflation returns null, the dialog is still created, but with no content view.
        if (dialogContentView != null) {
            FrameLayout owner_mx330 = (FrameLayout) dialogContentView
                    .findViewById(R.id.fr_mx330);
        }

      return builder.setView(dialogContentView).create();
    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getBackgroundRes() {
        return R.color.dialog_bg_transparent;
    }

    @Override
    public void onDialogYes(BaseDialogFragment fragment, String tag, @Nullable Object args, int which) {
        if (tag.equals(null)) { //无人机切换mode Pipe透传模式
            LogUtils.INSTANCE.test("cxc-Dialog_MX330_Switch_Mode_Passthrough");
            dismiss();

        }
        if (tag.equals(null)) { //无人机切换mode SkyShow跟拍模式
            LogUtils.INSTANCE.test("cxc-Dialog_MX330_Switch_Mode_Follow");
            dismiss();
        }
    }

    @Override
    public void onDialogNo(String tag, boolean cancel) {

    }

}
