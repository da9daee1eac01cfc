package flight;

import android.app.Activity;

import com.galbedex.tower.basekit.utils.LogUtils;

import command.CmdCallback;

/**
 * Result of the Remote ID operator ID message FlightActivity sends once a second: only logged, the next
 * tick sends it again.
 */
public class OperatorIdCallback extends CmdCallback {

    public OperatorIdCallback(Activity activity) {
    }

    @Override
    public void onTimeout(String msg) {
        // A timeout changes no state; the cost of a lost answer is at most one tick.
        LogUtils.INSTANCE.test("OperatorId onCmdTimeout msg= " + msg);
    }

    @Override
    public void onSuccess(String msg) {
        LogUtils.INSTANCE.test("OperatorId onCmdSuccess msg= " + msg);
    }

    @Override
    public void onError(int executionError, String msg) {
        // executionError is logged as given; no code is handled differently from another.
        LogUtils.INSTANCE.test("OperatorId onCmdError msg= " + msg + " executionError= " + executionError);
    }
}
