package flight;

import android.app.Activity;

import com.galbedex.tower.basekit.utils.LogUtils;

import command.CmdCallback;

/**
 * Result of the Remote ID self-declaration message FlightActivity sends once a second: only logged, the next
 * tick sends it again.
 */
public class SelfDeclarationCallback extends CmdCallback {

    public SelfDeclarationCallback(Activity activity) {
    }

    @Override
    public void onTimeout(String msg) {
        // A timeout changes no state; the cost of a lost answer is at most one tick.
        LogUtils.INSTANCE.test("SelfDeclaration onCmdTimeout msg= " + msg);
    }

    @Override
    public void onSuccess(String msg) {
        LogUtils.INSTANCE.test("SelfDeclaration onCmdSuccess msg= " + msg);
    }

    @Override
    public void onError(int executionError, String msg) {
        // executionError is logged as given; no code is handled differently from any other.
        LogUtils.INSTANCE.test("SelfDeclaration onCmdError msg= " + msg + " executionError= " + executionError);
    }
}
