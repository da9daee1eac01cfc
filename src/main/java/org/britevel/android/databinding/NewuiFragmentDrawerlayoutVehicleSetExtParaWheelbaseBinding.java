package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_vehicle_set_ext_para_wheelbase, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button extParaItemSaveBtn;

    @NonNull
    public final TextView wheelbaseTv;

    @NonNull
    public final ImageView wheelbaseIv;

    @NonNull
    public final ImageView wheelbaseHelpIv;

    @NonNull
    public final TextView wheelbaseAngleMaxTv1;

    @NonNull
    public final TextView wheelbaseAccelTv2;

    @NonNull
    public final TextView wheelbaseLoitAccMaxTv3;

    @NonNull
    public final TextView wheelbaseAtcInputTcTv5;

    @NonNull
    public final TextView wheelbaseAtcRateMaxTv6;

    @NonNull
    public final TextView wheelbaseAtcAccelMaxTv7;

    @NonNull
    public final TextView wheelbaseInsFilterTv8;

    private NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding(@NonNull LinearLayout rootView, @NonNull Button extParaItemSaveBtn, @NonNull TextView wheelbaseTv, @NonNull ImageView wheelbaseIv, @NonNull ImageView wheelbaseHelpIv, @NonNull TextView wheelbaseAngleMaxTv1, @NonNull TextView wheelbaseAccelTv2, @NonNull TextView wheelbaseLoitAccMaxTv3, @NonNull TextView wheelbaseAtcInputTcTv5, @NonNull TextView wheelbaseAtcRateMaxTv6, @NonNull TextView wheelbaseAtcAccelMaxTv7, @NonNull TextView wheelbaseInsFilterTv8) {
        this.rootView = rootView;
        this.extParaItemSaveBtn = extParaItemSaveBtn;
        this.wheelbaseTv = wheelbaseTv;
        this.wheelbaseIv = wheelbaseIv;
        this.wheelbaseHelpIv = wheelbaseHelpIv;
        this.wheelbaseAngleMaxTv1 = wheelbaseAngleMaxTv1;
        this.wheelbaseAccelTv2 = wheelbaseAccelTv2;
        this.wheelbaseLoitAccMaxTv3 = wheelbaseLoitAccMaxTv3;
        this.wheelbaseAtcInputTcTv5 = wheelbaseAtcInputTcTv5;
        this.wheelbaseAtcRateMaxTv6 = wheelbaseAtcRateMaxTv6;
        this.wheelbaseAtcAccelMaxTv7 = wheelbaseAtcAccelMaxTv7;
        this.wheelbaseInsFilterTv8 = wheelbaseInsFilterTv8;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No-parent form: layout_ attributes on the root are not resolved, so the container's params
     * apply once the caller adds the view.
     */
    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached on purpose. With attachToParent true, inflate would return the parent,
        // not the layout root that bind expects.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_wheelbase, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding bind(@NonNull View rootView) {
        // Set before each lookup. When a lookup fails, the labelled block is left with this id
        // still naming the missing view.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first absent id, so only one missing view
            // is reported even if several are gone.
            id = R.id.ext_para_item_save_btn;
            Button extParaItemSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemSaveBtn == null) {
                break missingId;
            }
            id = R.id.wheelbase_tv;
            TextView wheelbaseTv = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseTv == null) {
                break missingId;
            }
            id = R.id.wheelbase_iv;
            ImageView wheelbaseIv = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseIv == null) {
                break missingId;
            }
            id = R.id.wheelbase_help_iv;
            ImageView wheelbaseHelpIv = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseHelpIv == null) {
                break missingId;
            }
            id = R.id.wheelbase_angle_max_tv1;
            TextView wheelbaseAngleMaxTv1 = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseAngleMaxTv1 == null) {
                break missingId;
            }
            id = R.id.wheelbase_accel_tv2;
            TextView wheelbaseAccelTv2 = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseAccelTv2 == null) {
                break missingId;
            }
            id = R.id.wheelbase_loit_acc_max_tv3;
            TextView wheelbaseLoitAccMaxTv3 = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseLoitAccMaxTv3 == null) {
                break missingId;
            }
            id = R.id.wheelbase_atc_input_tc_tv5;
            TextView wheelbaseAtcInputTcTv5 = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseAtcInputTcTv5 == null) {
                break missingId;
            }
            id = R.id.wheelbase_atc_rate_max_tv6;
            TextView wheelbaseAtcRateMaxTv6 = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseAtcRateMaxTv6 == null) {
                break missingId;
            }
            id = R.id.wheelbase_atc_accel_max_tv7;
            TextView wheelbaseAtcAccelMaxTv7 = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseAtcAccelMaxTv7 == null) {
                break missingId;
            }
            id = R.id.wheelbase_ins_filter_tv8;
            TextView wheelbaseInsFilterTv8 = ViewBindings.findChildViewById(rootView, id);
            if (wheelbaseInsFilterTv8 == null) {
                break missingId;
            }
            // Built only when all eleven children exist. The view passed to bind must be a
            // LinearLayout, or the cast fails.
            return new NewuiFragmentDrawerlayoutVehicleSetExtParaWheelbaseBinding((LinearLayout) rootView, extParaItemSaveBtn, wheelbaseTv, wheelbaseIv, wheelbaseHelpIv, wheelbaseAngleMaxTv1, wheelbaseAccelTv2, wheelbaseLoitAccMaxTv3, wheelbaseAtcInputTcTv5, wheelbaseAtcRateMaxTv6, wheelbaseAtcAccelMaxTv7, wheelbaseInsFilterTv8);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks a required id fails here, rather than leaving a null field for later
        // code to trip over.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
