/*
 * Stateless singleton helper that turns resource ids and theme attributes into pixel sizes, colors
 * and drawables for views. For colors, a theme attribute takes priority over a color resource, and
 * an optional provider supplies a value when the attribute gives 0. The static $default variants
 * use a bitmask to null out arguments before resolving. Every styled-attribute lookup recycles its
 * TypedArray in a finally block, even when reading it throws.
 */
package app.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class ThemeResolver {
    public static final ThemeResolver INSTANCE = new ThemeResolver();

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public final <T extends View> int dimenPx(T view, @DimenRes int dimenRes) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(dimenRes);
    }

    // mask bits mark the arguments left at their defaults
    public static int resolveColor$default(ThemeResolver themeResolver, Context context, Integer colorRes, Integer attrRes, Function0 valueProvider, int mask) {
        // Bit 2 clears colorRes, bit 4 clears attrRes and bit 8 clears valueProvider, and bit 1 is
        // never tested. For example, mask 8 keeps both ids and drops only the provider.
        return themeResolver.resolveColor(context, (mask & 2) != 0 ? null : colorRes, (mask & 4) != 0 ? null : attrRes, (mask & 8) != 0 ? null : valueProvider);
    }

    @ColorInt
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public final int resolveColor(Context context, @ColorRes Integer colorRes, @AttrRes Integer attrRes, Function0<Integer> valueProvider) {
        Intrinsics.checkNotNullParameter(context, "context");
        // When attrRes is set, colorRes is never consulted, even if the theme gives no color.
        if (attrRes != null) {
            Resources.Theme theme = context.getTheme();
            int[] attrs = {attrRes.intValue()};
            TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attrs);
            try {
                int color = obtainStyledAttributes.getColor(0, 0);
                // A theme color of 0, which is also the default when the attribute has no value,
                // counts as unset. In that case the provider's int is returned if a provider
                // exists, otherwise 0. So a real fully transparent color from the theme also falls
                // back to the provider.
                return (color != 0 || valueProvider == null) ? color : ((Number) valueProvider.invoke()).intValue();
            } finally {
                obtainStyledAttributes.recycle();
            }
        }
        // Reached only when attrRes is null. A null colorRes is passed on as id 0.
        return ContextCompat.getColor(context, colorRes != null ? colorRes.intValue() : 0);
    }

    // mask bit 4 drops the attribute; only the attribute is resolved
    public static Drawable resolveDrawable$default(ThemeResolver themeResolver, Context context, Integer colorRes, Integer attrRes, Drawable drawable, int mask) {
        Drawable result = null;
        // The result stays null unless attrRes survives the mask and the theme holds a drawable
        // for it. For example, any mask with bit 4 set always returns null.
        if ((mask & 4) != 0) {
            attrRes = null;
        }
        if (attrRes != null) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attrRes.intValue()});
            try {
                result = obtainStyledAttributes.getDrawable(0);
            } finally {
                obtainStyledAttributes.recycle();
            }
        }
        return result;
    }
}
