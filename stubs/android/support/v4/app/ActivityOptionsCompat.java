// Stand-in for the old support library's ActivityOptionsCompat (Google Maven only) that ARouter's Postcard takes; no options of its own.
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    /** Like the support library's base class: no options, so null. */
    public Bundle toBundle() {
        return null;
    }
}
