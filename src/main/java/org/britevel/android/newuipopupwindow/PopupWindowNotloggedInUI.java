/*
 * Inflates the popupwindow_notloggedin layout into this LinearLayout and keeps a reference to its
 * single TextView, tvLogoedin, with a getter and a setter.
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

public final class PopupWindowNotloggedInUI extends LinearLayout {

    public TextView tvLogoedin;

    public PopupWindowNotloggedInUI(Context context, AttributeSet attrs) {
        // The XML constructor passes defaultStyleRes, 0, so no default style attribute is applied.
        this(context, attrs, defaultStyleRes);
    }

    public PopupWindowNotloggedInUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The lookup depends on this inflation, and checkNotNullExpressionValue throws if the id
        // is missing from the layout.
        LinearLayout.inflate(context, R.layout.popupwindow_notloggedin, this);
        View view=this.findViewById( R.id.popupwindow_notloggedin_tv_logoedin );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026otloggedin_tv_logoedin  )");
        tvLogoedin =(TextView)view;
    }

    public static final int  defaultStyleRes;
    public final TextView getMTvLogoedin() {
        return this.tvLogoedin;
    }

    /**
     * Rejects null, then swaps only the stored reference, not the view in the layout.
     */
    public final void setMTvLogoedin(@NotNull TextView tvLogoedin) {
        Intrinsics.checkNotNullParameter(tvLogoedin, "<set-?>");
        this.tvLogoedin = tvLogoedin;
    }

    static {
        defaultStyleRes=0;
    }
}
