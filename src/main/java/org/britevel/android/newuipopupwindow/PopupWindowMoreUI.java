/*
 * Inflates the popupwindow_more layout into this LinearLayout and keeps references to three
 * TextViews, exposed through getters and setters. getMTvRotePlane and setMTvRotePlane read and
 * write tvRoutePlane.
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

public final  class PopupWindowMoreUI extends LinearLayout {

    public TextView tvMapDistanceMeasurement;

    public TextView tvRoutePlane;

    public TextView tvTrajectory;

    public PopupWindowMoreUI(Context context, AttributeSet attrs) {
        // The XML constructor passes defaultStyleRes, which the static block sets to 0, so no
        // default style attribute is applied.
        this(context, attrs, defaultStyleRes);
    }

    public PopupWindowMoreUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each lookup below searches the children attached here, and checkNotNullExpressionValue
        // throws at once if an id is missing. The lookup order differs from the field order, which
        // has no effect.
        LinearLayout.inflate(context, R.layout.popupwindow_more, this);
        View view=this.findViewById( R.id.popupwindow_more_tv_route_plane );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026dow_more_tv_route_plane )");
        tvRoutePlane =(TextView)view;

        view=this.findViewById( R.id.popupwindow_more_tv_trajectory_clone );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026ore_tv_trajectory_clone )");
        tvTrajectory =(TextView)view;

        view=this.findViewById( R.id.popupwindow_more_tv_mapdistance_measurement );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026mapdistance_measurement )");
        tvMapDistanceMeasurement =(TextView)view;

    }

    public final TextView getMTvMapDistanceMeasurement() {
        return this.tvMapDistanceMeasurement;
    }

    public final TextView getMTvRotePlane() {
        return this.tvRoutePlane;
    }

    public final TextView getMTvTrajectory() {
        return this.tvTrajectory;
    }

    public final void setMTvMapDistanceMeasurement(@NotNull TextView tvMapDistanceMeasurement) {
        Intrinsics.checkNotNullParameter(tvMapDistanceMeasurement, "<set-?>");
        this.tvMapDistanceMeasurement = tvMapDistanceMeasurement;
    }

    /**
     * After rejecting null, this setter changes only which TextView tvRoutePlane refers to; the
     * layout itself is unchanged.
     */
    public final void setMTvRotePlane(@NotNull TextView tvRoutePlane) {
        Intrinsics.checkNotNullParameter(tvRoutePlane, "<set-?>");
        this.tvRoutePlane = tvRoutePlane;
    }

    public final void setMTvTrajectory(@NotNull TextView tvTrajectory) {
        Intrinsics.checkNotNullParameter(tvTrajectory, "<set-?>");
        this.tvTrajectory = tvTrajectory;
    }

    static {
        // The static initializer sets this blank final constant before any instance is
        // constructed.
        defaultStyleRes = 0;
    }

    public static final int  defaultStyleRes;
}
