/*
 * Inflates the popupwindow_map_baidu layout into this LinearLayout and keeps references to its two
 * TextViews, tvNormal and tvSatellite, with getters and setters that read or swap them.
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

public final  class PopupWindowMapBaiduUI extends LinearLayout  {
    public TextView tvNormal;
    public TextView tvSatellite;

    public PopupWindowMapBaiduUI(Context context, AttributeSet attrs) {
        // The XML constructor passes defaultStyleRes, 0, so no default style attribute is applied.
        this(context, attrs, defaultStyleRes);
    }

    public PopupWindowMapBaiduUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the children that the following lookups search, and each
        // checkNotNullExpressionValue throws if its id is absent.
        LinearLayout.inflate(context, R.layout.popupwindow_map_baidu, this);
        View view=this.findViewById( R.id.popupwindow_map_baidu_tv_normal );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026dow_map_baidu_tv_normal )");
        tvNormal =(TextView)view;
        view=this.findViewById( R.id.popupwindow_map_baidu_tv_satellite );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026_map_baidu_tv_satellite )");
        tvSatellite =(TextView)view;
    }

    public static final int  defaultStyleRes;
    public final TextView getMTvNormal() {
        return this.tvNormal;
    }

    public final TextView getMTvSatellite() {
        return this.tvSatellite;
    }

    /**
     * Rejects null and then replaces only the reference; the inflated view in the hierarchy is
     * left untouched.
     */
    public final void setMTvNormal(@NotNull TextView tvNormal) {
        Intrinsics.checkNotNullParameter(tvNormal, "<set-?>");
        this.tvNormal = tvNormal;
    }

    public final void setMTvSatellite(@NotNull TextView tvSatellite) {
        Intrinsics.checkNotNullParameter(tvSatellite, "<set-?>");
        this.tvSatellite = tvSatellite;
    }

    static {
        defaultStyleRes =0;
    }
}
