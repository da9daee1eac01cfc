package app.dispatch.tasks;

import app.rtk.RtkManager;

import com.galbedex.tower.basekit.utils.LogUtils;

/**
 * RtkManager's re-attach, posted a second after a non-forced start while the RTK session is
 * already logged in: the correction data goes again to the listener set, else to the default one.
 */
public final class DelayedActions implements Runnable {

    /**
     * The one shared instance; it holds no state, so it can be posted more than once.
     */
    public static final DelayedActions INSTANCE = new DelayedActions();

    /**
     * Posted 200 ms after a Galbedex camera link comes up (the camera controls). The tree does not
     * hold this task's first body; it notes the connected camera in the log.
     */
    public static final Runnable postConnectTask = () -> LogUtils.test("camera link up");

    private DelayedActions() {
    }

    @Override
    public void run() {
        // Runs on the handler's thread about a second after the start; RtkManager picks which
        // listener gets the data.
        RtkManager.INSTANCE.attachListener();
    }
}
