/*
 * Runnable that calls onRtkReset on the given listener when run. The switch on value ends in that
 * same call for 0 and for every other value.
 */
package app.rtk;

import app.model.RtkListener;

public final class SimpleListenerTask implements Runnable {
    public final int value;
    public final RtkListener rtkListener;

    public SimpleListenerTask(RtkListener rtkListener, int value) {
        this.value = value;
        this.rtkListener = rtkListener;
    }

    @Override
    public final void run() {
        switch (value) {
            case 0: {
                rtkListener.onRtkReset();
                return;
            }
            default: {
                rtkListener.onRtkReset();
                return;
            }
        }
    }
}
