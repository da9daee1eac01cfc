/*
 * Shows a confirm dialog for building a return mission, with one checkbox that is loaded from and
 * saved to the shared preference "pref_ignore_special_point". On OK, the checkbox state is first
 * written to preferences with apply() and then passed to the listener's onDialogYes, with -1 as
 * the flag. Cancel calls onDialogNo with false. The tag and listener come from the two-argument
 * constructor and are read only when a button is clicked.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.galbedex.fly.R;

import settings.AppSettings;

/**
 * 生成返航任务的对话框，可选择是否忽略特殊航点
 */
public class SupportBuildReturnMissionDialog extends BaseDialogFragment {
    public final AppSettings settings = AppSettings.getInstance();

    static public final int DEFAULT_FLAG = 0x00;

    public CheckBox ignoreSpecialPointCheckBox;

    @Override
    public Dialog onCreateDialog(Bundle state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.build_return_mission);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_build_return_mission_content, null);
        if (view != null) {
            ignoreSpecialPointCheckBox = view.findViewById(R.id.dialog_ignore_checkbox);
            if (settings != null) {
                // The checkbox starts from the saved preference, or false if it was never stored,
                // so the dialog reopens showing the user's last choice.
                ignoreSpecialPointCheckBox.setChecked(settings.prefs.getBoolean("pref_ignore_special_point", false));
            }
        }
        return builder
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (settings != null) {
                            boolean checked = ignoreSpecialPointCheckBox.isChecked();
                            SharedPreferences.Editor editor = settings.prefs.edit();
                            editor.putBoolean("pref_ignore_special_point", checked);
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so a read right after this already sees the new
                            // value.
                            editor.apply();
                        }
                        if (SupportBuildReturnMissionDialog.this.listener != null) {
                            // The checkbox is read again here, so the listener gets the current
                            // state even when settings is null and nothing was saved.
                            SupportBuildReturnMissionDialog.this.listener.onDialogYes(SupportBuildReturnMissionDialog.this, tag,
                                    ignoreSpecialPointCheckBox.isChecked(), -1);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (SupportBuildReturnMissionDialog.this.listener != null) {
                            SupportBuildReturnMissionDialog.this.listener.onDialogNo(SupportBuildReturnMissionDialog.this.tag, false);
                        }
                    }
                })
                .create();
    }

    public SupportBuildReturnMissionDialog(String tag, DialogResultListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * A dialog built with this constructor has no tag or listener unless they are set elsewhere,
     * so its button clicks notify nobody here.
     */
    public SupportBuildReturnMissionDialog() {
    }

}
