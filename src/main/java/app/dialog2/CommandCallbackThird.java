/*
 * Command callback that only logs: error, success and timeout each write one debug line with the
 * message.
 */
package app.dialog2;

import com.galbedex.tower.basekit.utils.LogUtils;

import command.CmdCallback;

import org.britevel.android.activities.FlightActivity;

public class CommandCallbackThird extends CmdCallback {
    /**
     * The activity argument is ignored and no state is kept, so every instance behaves the same.
     */
    public CommandCallbackThird(FlightActivity activity) {
    }

    @Override
    public void onError(int executionError, String msg) {
        LogUtils.INSTANCE.test("dbg-onCmdError-msg= " + msg + " executionError= " + executionError);
    }

    @Override
    public void onSuccess(String msg) {
        LogUtils.INSTANCE.test("dbg-onCmdSuccess-msg= " + msg);
    }

    @Override
    public void onTimeout(String msg) {
        LogUtils.INSTANCE.test("dbg-onCmdTimeout-msg= " + msg);
    }
}
