/*
 * Time interpolator that stays at 0 for the first half of the animation, then rises linearly to 1;
 * 0.75 maps to 0.5.
 */
package boommenu.anim;

import android.animation.TimeInterpolator;

import com.nightonke.boommenu.BoomMenuButton;

public class DelayedInterpolator implements TimeInterpolator {

    public DelayedInterpolator(final BoomMenuButton boomMenuButton) {
    }

    @Override
    public float getInterpolation(float input) {
        if ((double) input <= 0.5d) {
            return 0.0f;
        }
        return Math.min(2.0f * (input - 0.5f), 1.0f);
    }
}
