/*
 * Inflates the popupwindow_set_menu layout into this LinearLayout and keeps references to five of
 * its TextViews, each with a getter and a setter. Unlike most sibling popups, the two-argument
 * constructor passes a literal 0 rather than a defaultStyleRes constant.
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

public final  class PopupWindowSetMenuUI extends LinearLayout {

    public TextView tvBoundDrone;

    public TextView tvConnection;

    public TextView tvCotrolCenter;

    public TextView tvEngineerInstall;

    public TextView tvUserLogin;

    public PopupWindowSetMenuUI(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is applied when the view comes from
        // XML.
        this(context, attrs, 0);
    }

    public PopupWindowSetMenuUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All five lookups search the children attached by this inflation. Each
        // checkNotNullExpressionValue throws if its id is missing, so a constructed instance has
        // every field set. The lookup order differs from the field declaration order, which has no
        // effect.
        LinearLayout.inflate(context, R.layout.popupwindow_set_menu, this);
        View view=this.findViewById( R.id.popupwindow_set_menu_tv_connection );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026set_menu_tv_connection  )");
        tvConnection =(TextView)view;

        view=this.findViewById( R.id.popupwindow_set_menu_tv_user_login );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026_set_menu_tv_user_login )");
        tvUserLogin =(TextView)view;

        view=this.findViewById( R.id.popupwindow_set_menu_tv_engineer_install );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026enu_tv_engineer_install )");
        tvEngineerInstall =(TextView)view;

        view=this.findViewById( R.id.popupwindow_set_menu_tv_cotrol_center );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026t_menu_tv_cotrol_center )");
        tvCotrolCenter =(TextView)view;

        view=this.findViewById( R.id.popupwindow_set_menu_tv_bound_drone );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026set_menu_tv_bound_drone )");
        tvBoundDrone =(TextView)view;
    }

    public final TextView getMTvBoundDrone() {
        return this.tvBoundDrone;
    }

    public final TextView getMTvConnection() {
        return this.tvConnection;
    }

    public final TextView getMTvCotrolCenter() {
        return this.tvCotrolCenter;
    }

    public final TextView getMTvEngineerInstall() {
        return this.tvEngineerInstall;
    }

    public final TextView getMTvUserLogin() {
        return this.tvUserLogin;
    }

    /**
     * Each setter rejects null, then replaces only the reference held in this object; the inflated
     * view stays in the hierarchy.
     */
    public final void setMTvBoundDrone(@NotNull TextView tvBoundDrone) {
        Intrinsics.checkNotNullParameter(tvBoundDrone, "<set-?>");
        this.tvBoundDrone = tvBoundDrone;
    }

    public final void setMTvConnection(@NotNull TextView tvConnection) {
        Intrinsics.checkNotNullParameter(tvConnection, "<set-?>");
        this.tvConnection = tvConnection;
    }

    public final void setMTvCotrolCenter(@NotNull TextView tvCotrolCenter) {
        Intrinsics.checkNotNullParameter(tvCotrolCenter, "<set-?>");
        this.tvCotrolCenter = tvCotrolCenter;
    }

    public final void setMTvEngineerInstall(@NotNull TextView tvEngineerInstall) {
        Intrinsics.checkNotNullParameter(tvEngineerInstall, "<set-?>");
        this.tvEngineerInstall = tvEngineerInstall;
    }

    public final void setMTvUserLogin(@NotNull TextView tvUserLogin) {
        Intrinsics.checkNotNullParameter(tvUserLogin, "<set-?>");
        this.tvUserLogin = tvUserLogin;
    }
}
