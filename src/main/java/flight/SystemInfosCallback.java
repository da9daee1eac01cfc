package flight;

import android.app.Activity;

import com.galbedex.tower.basekit.utils.LogUtils;

import command.CmdCallback;

/**
 * Result of the Remote ID system infos message FlightActivity sends once a second: only logged, the next
 * tick sends it again.
 */
public class SystemInfosCallback extends CmdCallback {

    public SystemInfosCallback(Activity activity) {
    }

    @Override
    public void onTimeout(String msg) {
        // A timeout changes no state; the cost of a lost answer is at most one tick.
        LogUtils.INSTANCE.test("SystemInfos onCmdTimeout msg= " + msg);
    }

    @Override
    public void onSuccess(String msg) {
        LogUtils.INSTANCE.test("SystemInfos onCmdSuccess msg= " + msg);
    }

    @Override
    public void onError(int executionError, String msg) {
        // executionError is logged as given; no code is handled differently from any other.
        LogUtils.INSTANCE.test("SystemInfos onCmdError msg= " + msg + " executionError= " + executionError);
    }
}
