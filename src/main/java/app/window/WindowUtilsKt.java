/*
 * Helpers over a FragmentActivity's window: finding the content container and its first child,
 * setting system UI visibility flags by SDK level, and making the status bar transparent. A null
 * window or decor view makes the lookups return null and the flag setter do nothing.
 */
package app.window;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WindowUtilsKt {
    public static final ViewGroup findContentView(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$contentView");
        Window window = activity.getWindow();
        ViewGroup decor = window != null ? (ViewGroup) window.getDecorView() : null;
        if (decor != null) {
            return decor.findViewById(android.R.id.content);
        }
        return null;
    }

    public static final View findRootView(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$rootView");
        ViewGroup content = findContentView(activity);
        // Returns the first child of the content container, or null when the container has no
        // children.
        if (content != null) {
            return content.getChildAt(0);
        }
        return null;
    }

    @RequiresApi(19)
    public static final void setSystemUiFlags(FragmentActivity activity, boolean systemUiInset, boolean shade) {
        int sdk = Build.VERSION.SDK_INT;
        Window window = activity.getWindow();
        View decor = window != null ? window.getDecorView() : null;
        if (decor != null) {
            // 1792 are the stable/fullscreen layout flags, 9984 adds the light status bar flag,
            // 16 is the light navigation bar flag.
            int flagsSdk26 = 9984;
            int flags = 9984;
            // Example: on SDK 30 with systemUiInset and shade both true, the flags are 9984 | 16 =
            // 10000; below SDK 26, shade is ignored.
            if (sdk >= 26) {
                if (!systemUiInset) {
                    flagsSdk26 = 1792;
                }
                flags = flagsSdk26;
                if (shade) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            } else if (sdk < 23 || !systemUiInset) {
                flags = 1792;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    @RequiresApi(19)
    public static final void setStatusBarTransparent(FragmentActivity activity) {
        // Contrast enforcement is set only from SDK 29, while the transparent color below is set
        // on every level; a null window throws NullPointerException.
        if (Build.VERSION.SDK_INT >= 29) {
            Window window = activity.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarContrastEnforced(false);
        }
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
