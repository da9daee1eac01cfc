/*
 * Wraps a call to g() on the given button so it can run later as a Runnable.
 */
package boommenu.anim;

import com.nightonke.boommenu.BoomMenuButton;

public class PrepareRunnable implements Runnable {
    public final BoomMenuButton button;
    @Override
    public void run() {
        button.g();
    }

    public PrepareRunnable(final BoomMenuButton button) {
        this.button = button;
    }
}
