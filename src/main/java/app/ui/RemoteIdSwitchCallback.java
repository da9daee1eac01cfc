/*
 * Reports the result of switching remote ID on or off. Success shows a toast and, when the page's
 * switch is now on, a restart-note dialog whose answers go to the page's own dialog callback.
 * Timeout and error each show their own toast.
 */
package app.ui;

import command.CmdCallback;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.newuifragment.NewuiRemoteIDFragment;
import org.britevel.android.newuifragment.NewuiSupportYesNoDialog;

public class RemoteIdSwitchCallback extends CmdCallback
{
    public final NewuiRemoteIDFragment fragment;

    public RemoteIdSwitchCallback(NewuiRemoteIDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String msg) {
        LogUtils.INSTANCE.test("xyz-setSwitchOnOff-onCmdSuccess-");
        // The restart note follows a switch-on (the page's switchOn has already flipped to the new state).
        if (this.fragment.switchOn) {
            NewuiSupportYesNoDialog.showDialog(this.fragment.requireActivity().getSupportFragmentManager(), "Dialog_Remote_ID_Send_UAS_ID_Restart", this.fragment.getString(R.string.app_public_tips), this.fragment.getString(R.string.setup_remote_id_switch_note), false, true, this.fragment.dialogCallback);
        }
        // The success toast is shown whether the switch went on or off.
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_succeed);
    }

    @Override
    public void onTimeout(String msg) {
        // A timeout shows a different toast from an error, so the two outcomes stay
        // distinguishable to the user.
        ToastShow.INSTANCE.showMsg(R.string.app_public_file_not_connect);
    }

    @Override
    public void onError(int executionError, String msg) {
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
    }
}
