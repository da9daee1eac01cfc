/*
 * Command callback for a remote-ID request that only logs each outcome (success, timeout, or error
 * with its code) and gives the user no feedback.
 */
package app.ui;

import command.CmdCallback;

import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.newuifragment.NewuiRemoteIDFragment;

public class RemoteIdCmdCallback extends CmdCallback
{
    public RemoteIdCmdCallback(NewuiRemoteIDFragment fragment)  {
    }

    @Override
    public void onTimeout(String msg) {
        LogUtils.INSTANCE.test("xyz-onCmdTimeout-msg= " + msg);
    }

    @Override
    public void onSuccess(String msg) {
        LogUtils.INSTANCE.test("xyz-onCmdSuccess-msg= " + msg);
    }

    @Override
    public void onError(int executionError, String msg) {
        LogUtils.INSTANCE.test("xyz-onCmdError-msg= " + msg + " executionError= " + executionError);
    }
}
