/*
 * Inflates the popupwindow_set_params layout into this LinearLayout and keeps references to two
 * containers in it: the LinearLayout lyOutside and the FrameLayout fyConfigs, found under the
 * configuration_screen id. Both are exposed through getters and setters.
 */
package org.britevel.android.newuipopupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galbedex.fly.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final  class PopupWindowSetParamsUI extends LinearLayout {

    public LinearLayout lyOutside;

    public PopupWindowSetParamsUI(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupWindowSetParamsUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both lookups depend on this inflation, and each checkNotNullExpressionValue throws if
        // its id is absent, so a constructed instance has both fields set.
        LinearLayout.inflate(context, R.layout.popupwindow_set_params, this);
        View view=this.findViewById( R.id.popupwindow_set_params_ly_outside );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026w_set_params_ly_outside )");
        lyOutside =(LinearLayout)view;

        view=this.findViewById( R.id.configuration_screen );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.configuration_screen )");
        fyConfigs =(FrameLayout)view;
    }

    /**
     * Although declared below the constructor, this field has no initializer, so the value
     * assigned in the constructor body stands.
     */
    public FrameLayout fyConfigs;

    public final FrameLayout getMFyConfigs() {
        return this.fyConfigs;
    }

    public final LinearLayout getMLyOutside() {
        return this.lyOutside;
    }

    /**
     * Setters reject null and then swap only the stored reference; the views in the layout are
     * untouched.
     */
    public final void setMFyConfigs(@NotNull FrameLayout fyConfigs) {
        Intrinsics.checkNotNullParameter(fyConfigs, "<set-?>");
        this.fyConfigs = fyConfigs;
    }

    public final void setMLyOutside(@NotNull LinearLayout lyOutside) {
        Intrinsics.checkNotNullParameter(lyOutside, "<set-?>");
        this.lyOutside = lyOutside;
    }
}
