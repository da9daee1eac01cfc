// Stand-in for the old support library's ViewCompat (Google Maven only) that hellocharts 1.5.8 calls; delegates to the framework.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
