package app.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up framework dimensions by name.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The pixel size of the framework ("android") dimension with this name, or 0 when there is none. */
    public static int getDimensionPixelSize(Context context, String name) {
        // getIdentifier gives 0 for a name the framework lacks, so any id of 0 or below yields 0.
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
