/*
 * Inflates the popupwindow_loggedin layout into this LinearLayout and keeps references to two
 * TextViews, tvPersonalCenter and tvLogOut, exposed through getters and setters.
 */
package org.britevel.android.newuipopupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbedex.fly.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PopupWindowloggedInUI extends LinearLayout {

    public TextView tvLogOut;

    public TextView tvPersonalCenter;

    public PopupWindowloggedInUI(Context context, AttributeSet attrs) {
        // The XML constructor passes defaultStyleRes, which the static block sets to 0, so no
        // default style attribute is applied.
        this(context, attrs, defaultStyleRes);
    }

    public PopupWindowloggedInUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both lookups depend on this inflation, and checkNotNullExpressionValue throws if either
        // id is missing from the layout.
        LinearLayout.inflate(context, R.layout.popupwindow_loggedin, this);
        View view=this.findViewById( R.id.popupwindow_loggedin_tv_personalcenter );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026edin_tv_personalcenter  )");
        tvPersonalCenter =(TextView)view;

        view=this.findViewById( R.id.popupwindow_loggedin_tv_logoedout );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026w_loggedin_tv_logoedout )");
        tvLogOut =(TextView)view;
    }

    public static final int  defaultStyleRes;
    public final TextView getMTvLogOut() {
        return this.tvLogOut;
    }

    public final TextView getMTvPersonalCenter() {
        return this.tvPersonalCenter;
    }

    /**
     * Rejects null and then swaps only the field; the layout keeps its original view.
     */
    public final void setMTvLogOut(@NotNull TextView tvLogOut) {
        Intrinsics.checkNotNullParameter(tvLogOut, "<set-?>");
        this.tvLogOut = tvLogOut;
    }

    public final void setMTvPersonalCenter(@NotNull TextView tvPersonalCenter) {
        Intrinsics.checkNotNullParameter(tvPersonalCenter, "<set-?>");
        this.tvPersonalCenter = tvPersonalCenter;
    }

    static {
        defaultStyleRes =0;
    }


}
