/*
 * Inflates the popupwindow_switch_menu layout into this LinearLayout and keeps references to its
 * two TextViews, tvDisConnection and switchDisConnect, exposed through getters and setters.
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

/**
 * 整机断开链接菜单
 */
public final   class PopupWindowSwitchMenuUI extends LinearLayout {

    public TextView tvDisConnection;
    public TextView switchDisConnect;

    public PopupWindowSwitchMenuUI(Context context, AttributeSet attrs) {
        // The XML constructor passes defaultStyleRes, 0, so no default style attribute is applied.
        this(context, attrs, defaultStyleRes);
    }

    public PopupWindowSwitchMenuUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both lookups search the children attached here, and each checkNotNullExpressionValue
        // throws if its id is missing from the layout.
        LinearLayout.inflate(context, R.layout.popupwindow_switch_menu, this);
        View view = this.findViewById(R.id.popupwindow_switch_menu_tv_disconnection);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026_menu_tv_disconnection  )");
        tvDisConnection = (TextView) view;

        view = this.findViewById(R.id.popupwindow_switch_menu_tv_switch_disconnection);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026tv_switch_disconnection )");
        switchDisConnect = (TextView) view;
    }

    public static final int defaultStyleRes = 0;

    public final TextView getMSwitchDisConnect() {
        return this.switchDisConnect;
    }

    public final TextView getMTvDisConnection() {
        return this.tvDisConnection;
    }

    /**
     * Rejects null and then replaces only the reference; the inflated view stays where it is.
     */
    public final void setMSwitchDisConnect(@NotNull TextView switchDisConnect) {
        Intrinsics.checkNotNullParameter(switchDisConnect, "<set-?>");
        this.switchDisConnect = switchDisConnect;
    }

    public final void setMTvDisConnection(@NotNull TextView tvDisConnection) {
        Intrinsics.checkNotNullParameter(tvDisConnection, "<set-?>");
        this.tvDisConnection = tvDisConnection;
    }
}
