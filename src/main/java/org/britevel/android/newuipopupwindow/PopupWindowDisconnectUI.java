/*
 * Inflates the popupwindow_disconnect layout into this LinearLayout and keeps references to its
 * two TextViews, exposed through getters and setters with an M in their names.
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

public final  class PopupWindowDisconnectUI extends LinearLayout {

    public TextView tvConnection;
    public TextView tvSwitchConnect;

    public PopupWindowDisconnectUI(Context context, AttributeSet attrs) {
        // Used when the view is created from XML; it passes defaultStyleRes, which is 0, so no
        // default style attribute is applied.
        this(context, attrs, defaultStyleRes);
    }

    public PopupWindowDisconnectUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first because both lookups search the children it attaches. Each
        // checkNotNullExpressionValue throws if its id is absent from the layout, so the fields
        // are non-null after construction.
        LinearLayout.inflate(context, R.layout.popupwindow_disconnect, this);
        View view=this.findViewById( R.id.popupwindow_disconnect_tv_connection );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026sconnect_tv_connection  )");
        tvConnection =(TextView)view;
        view=this.findViewById( R.id.popupwindow_disconnect_tv_switch_connection );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026ct_tv_switch_connection )");
        tvSwitchConnect =(TextView)view;
    }

    public static final int  defaultStyleRes= 0;

    public final TextView getMTvConnection() {
        return this.tvConnection;
    }

    public final TextView getMTvSwitchConnect() {
        return this.tvSwitchConnect;
    }

    /**
     * The setter rejects null and then only swaps the stored reference; the view shown in the
     * inflated layout is left in place.
     */
    public final void setMTvConnection(@NotNull TextView tvConnection) {
        Intrinsics.checkNotNullParameter(tvConnection, "<set-?>");
        this.tvConnection = tvConnection;
    }

    public final void setMTvSwitchConnect(@NotNull TextView tvSwitchConnect) {
        Intrinsics.checkNotNullParameter(tvSwitchConnect, "<set-?>");
        this.tvSwitchConnect = tvSwitchConnect;
    }
}
