/*
 * Classifies a color as light when its luminance is at least 0.382.
 */
package color;

import androidx.core.graphics.ColorUtils;

public class ColorUtil {

    public static boolean isLightColor(int color){
        return ColorUtils.calculateLuminance(color) >= 0.382;
    }

}
