package app.dispatch.tasks;

import app.rtk.RtkManager;

/**
 * RtkManager's re-attach, posted a second after a non-forced start while the RTK session is
 * already logged in: the correction data goes again to the listener set, else to the default one.
 */
public final class DelayedActions implements Runnable {

    public static final DelayedActions INSTANCE = new DelayedActions();

    private DelayedActions() {
    }

    @Override
    public void run() {
        RtkManager.INSTANCE.attachListener();
    }
}
