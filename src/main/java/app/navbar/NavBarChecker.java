/*
 * Contract for checking, from a Context, whether a navigation bar is shown. Requires API 17 or
 * later.
 */
package app.navbar;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public interface NavBarChecker {

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    boolean isNavBarShown(Context context);

}
