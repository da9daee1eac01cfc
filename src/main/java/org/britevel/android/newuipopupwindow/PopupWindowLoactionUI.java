/*
 * Inflates a popup holding two TextViews and, at construction, sets the first one's label from the
 * app configuration: the rover label when isRoverOrBoatFirmware is set, and the aircraft label
 * otherwise. Both views are exposed through getters and setters that only swap references.
 */
package org.britevel.android.newuipopupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final  class PopupWindowLoactionUI extends LinearLayout {
    public TextView tvAircraft;
    public TextView tvRemoteControl;

    public PopupWindowLoactionUI(Context context, AttributeSet attrs) {
        this(context, attrs, defaultStyleRes);
    }

    public PopupWindowLoactionUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both lookups depend on this inflation, and each checkNotNullExpressionValue throws if
        // its id is missing from popupwindow_loaction.
        LinearLayout.inflate(context, R.layout.popupwindow_loaction, this);
        View view=this.findViewById( R.id.popupwindow_loaction_tv_aircraft_position );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026n_tv_aircraft_position  )");
        tvAircraft=(TextView)view;
        view=this.findViewById( R.id.popupwindow_loaction_tv_remote_control_position );
        Intrinsics.checkNotNullExpressionValue(view, "findViewById( R.id.popup\u2026remote_control_position )");
        tvRemoteControl =(TextView)view;
        // The flag is read once here, so a configuration change after construction leaves the
        // label unchanged. getAppConfig() must already return a config when the view is built.
        if(CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            //是船 或者车
            if (tvAircraft == null) {
                return;
            }
            tvAircraft.setText(this.getContext().getString(R.string.rover_loaction));
        }else {
            if (tvAircraft == null) {
                return;
            }
            tvAircraft.setText(this.getContext().getString(R.string.aircraft_loaction));
        };
    }

    public final TextView getMTvAircraft() {
        return this.tvAircraft;
    }

    public final TextView getMTvRemoteControl() {
        return this.tvRemoteControl;
    }


    public final void setMTvAircraft(@NotNull TextView tvAircraft) {
        Intrinsics.checkNotNullParameter(tvAircraft, "<set-?>");
        this.tvAircraft = tvAircraft;
    }

    public final void setMTvRemoteControl(@NotNull TextView tvRemoteControl) {
        Intrinsics.checkNotNullParameter(tvRemoteControl, "<set-?>");
        this.tvRemoteControl = tvRemoteControl;
    }

    static {
        // This blank final is assigned in the static initializer, which runs when the class
        // initialises and before any constructor reads it, so its declaration further down does
        // not matter.
        defaultStyleRes = 0;
    }

    public static final int  defaultStyleRes;
}
