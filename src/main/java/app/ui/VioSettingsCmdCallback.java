/*
 * Handles the reply to a VIO parameter-set command. Success and error both close the progress
 * dialog from the main thread, cancel the page's own timeout and show a result toast. A timeout
 * from the command layer is only logged.
 */
package app.ui;

import command.CmdCallback;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import org.britevel.android.newuifragment.NewuiVIOSettingsFragment;

public final class VioSettingsCmdCallback extends CmdCallback
{
    public final NewuiVIOSettingsFragment fragment;

    public VioSettingsCmdCallback(NewuiVIOSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String msg) {
        LogUtils.INSTANCE.test("xyz-NewuiVIOSettingsFragment-setParams-onCmdSuccess-msg= " + msg);
        // Both reply paths follow the same order: close the progress dialog, cancel the page
        // timer, then show the toast.
        ProgressHelper.dismissOnMainThread();
        NewuiVIOSettingsFragment vioSettingsFragment = this.fragment;
        vioSettingsFragment.cancelTimeout();
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_succeed);
    }

    @Override
    public void onTimeout(String msg) {
        // A command-layer timeout leaves the progress dialog and the page's timer untouched.
        LogUtils.INSTANCE.test("xyz-NewuiVIOSettingsFragment-setParams-onCmdTimeout-msg= " + msg);
    }

    @Override
    public void onError(int executionError, String msg) {
        LogUtils.INSTANCE.test("xyz-NewuiVIOSettingsFragment-setParams-onCmdError-msg= " + msg + " executionError= " + executionError);
        ProgressHelper.dismissOnMainThread();
        NewuiVIOSettingsFragment vioSettingsFragment = this.fragment;
        vioSettingsFragment.cancelTimeout();
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
    }
}
