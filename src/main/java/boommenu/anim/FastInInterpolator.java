/*
 * Time interpolator that rises at double speed and holds at 1 for the second half; 0.25 maps to
 * 0.5.
 */
package boommenu.anim;

import android.animation.TimeInterpolator;

import com.nightonke.boommenu.BoomMenuButton;

public class FastInInterpolator implements TimeInterpolator {

    public FastInInterpolator(final BoomMenuButton boomMenuButton) {
    }

    @Override
    public float getInterpolation(float input) {
        return Math.min(2.0f * input, 1.0f);
    }
}
