package util;

import android.content.res.Resources;

/**
 * Sizes of the system bars, read from the platform's own dimensions: the edge strips of
 * {@code app.layout.edge} stand in for the status bar (top) and the navigation bar (side).
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    /** Height of the status bar, the top strip's thickness. */
    public static int edgeThickness() {
        // In pixels at the device's density; 0 when the platform has no such dimension.
        return systemDimen("status_bar_height");
    }

    /** Size of the navigation bar across its short side, the side strip's thickness. */
    public static int edgeLength() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        // The platform's resources, not the app's, so the app cannot override these values.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name; 0 is then returned instead of throwing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
