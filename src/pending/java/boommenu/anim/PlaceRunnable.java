/*
 * Holds every argument for the button's n method so the call can be posted and run later with the
 * same values.
 */
package boommenu.anim;

import android.graphics.PointF;

import com.nightonke.boommenu.BoomMenuButton;

public class PlaceRunnable implements Runnable {
    public final BoomMenuButton button;
    public final boolean animate;
    @Override
    public void run() {
        button.n(item, effect, startPoint, endPoint, index, animate);
    }

    public final z7.a_2 item;
    public final y7.a_2 effect;
    public final PointF startPoint;
    public final PointF endPoint;
    public final int index;

    /**
     * pointF becomes startPoint, pointF2 endPoint, n index and b animate, in the order n receives
     * them.
     */
    public PlaceRunnable(final BoomMenuButton boomMenuButton, final z7.a_2 item, final y7.a_2 effect, final PointF pointF, final PointF pointF2, final int n, final boolean b) {
        this.button = boomMenuButton;
        this.item = item;
        this.effect = effect;
        this.startPoint = pointF;
        this.endPoint = pointF2;
        this.index = n;
        this.animate = b;
    }
}
