package app.ui;

import command.CmdCallback;
import app.prefs.ArgsFormatter;

import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.newuifragment.NewuiRemoteIDFragment;

public class RemoteIdCmdCallback extends CmdCallback
{
    public RemoteIdCmdCallback(NewuiRemoteIDFragment fragment)  {
    }

    @Override
    public void onTimeout(String msg) {
        ArgsFormatter.logMessage("xyz-onCmdTimeout-msg= ", msg, LogUtils.INSTANCE);
    }

    @Override
    public void onSuccess(String msg) {
        ArgsFormatter.logMessage("xyz-onCmdSuccess-msg= ", msg, LogUtils.INSTANCE);
    }

    @Override
    public void onError(int executionError, String msg) {
        LogUtils.INSTANCE.test("xyz-onCmdError-msg= " + msg + " executionError= " + executionError);
    }
}
