/*
 * Binds newui_fragment_drawerlayout_vehicle_set_ext_para_nav, requiring the same fourteen views
 * and IDs as the altitude, brake, brake 216 and speed bindings under its LinearLayout root. The
 * views are three Buttons, a LinearLayout, three RadioButtons, six numbered TextViews and a
 * FrameLayout. bind looks them up in field order and throws NullPointerException naming the first
 * one it cannot find.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_vehicle_set_ext_para_nav, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleSetExtParaNavBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, bind tries nothing else.
     */
    @NonNull
    public final Button extParaItemRefreshBtn;

    /**
     * Second Button in lookup order.
     */
    @NonNull
    public final Button extParaItemResetBtn;

    @NonNull
    public final Button extParaItemSaveBtn;

    /**
     * Looked up fourth, after all three Buttons.
     */
    @NonNull
    public final LinearLayout lyBackGear;

    /**
     * RadioButtons come next, in the order low, middle, high.
     */
    @NonNull
    public final RadioButton rbtnLow;

    @NonNull
    public final RadioButton rbtnMiddle;

    @NonNull
    public final RadioButton rbtnHigh;

    /**
     * TextViews follow the RadioButtons, alternating iv and ll for pairs 1 to 3.
     */
    @NonNull
    public final TextView extParaItemIv1;

    @NonNull
    public final TextView extParaItemLl1;

    @NonNull
    public final TextView extParaItemIv2;

    @NonNull
    public final TextView extParaItemLl2;

    @NonNull
    public final TextView extParaItemIv3;

    @NonNull
    public final TextView extParaItemLl3;

    /**
     * Fourteenth and last lookup.
     */
    @NonNull
    public final FrameLayout flContent;

    /**
     * Only bind calls this, with all fourteen views in lookup order.
     */
    private NewuiFragmentDrawerlayoutVehicleSetExtParaNavBinding(@NonNull LinearLayout rootView, @NonNull Button extParaItemRefreshBtn, @NonNull Button extParaItemResetBtn, @NonNull Button extParaItemSaveBtn, @NonNull LinearLayout lyBackGear, @NonNull RadioButton rbtnLow, @NonNull RadioButton rbtnMiddle, @NonNull RadioButton rbtnHigh, @NonNull TextView extParaItemIv1, @NonNull TextView extParaItemLl1, @NonNull TextView extParaItemIv2, @NonNull TextView extParaItemLl2, @NonNull TextView extParaItemIv3, @NonNull TextView extParaItemLl3, @NonNull FrameLayout flContent) {
        this.rootView = rootView;
        this.extParaItemRefreshBtn = extParaItemRefreshBtn;
        this.extParaItemResetBtn = extParaItemResetBtn;
        this.extParaItemSaveBtn = extParaItemSaveBtn;
        this.lyBackGear = lyBackGear;
        this.rbtnLow = rbtnLow;
        this.rbtnMiddle = rbtnMiddle;
        this.rbtnHigh = rbtnHigh;
        this.extParaItemIv1 = extParaItemIv1;
        this.extParaItemLl1 = extParaItemLl1;
        this.extParaItemIv2 = extParaItemIv2;
        this.extParaItemLl2 = extParaItemLl2;
        this.extParaItemIv3 = extParaItemIv3;
        this.extParaItemLl3 = extParaItemLl3;
        this.flContent = flContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaNavBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach; the lines below do it on request.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_nav, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaNavBinding bind(@NonNull View rootView) {
        // The current ID, kept so the error path can name the missing view.
        int id;
        missingId: {
            // Lookup 1 of 14; a miss skips the remaining thirteen.
            id = R.id.ext_para_item_refresh_btn;
            Button extParaItemRefreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemRefreshBtn == null) {
                break missingId;
            }
            // Lookup 2 of 14.
            id = R.id.ext_para_item_reset_btn;
            Button extParaItemResetBtn = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemResetBtn == null) {
                break missingId;
            }
            // Lookup 3 of 14.
            id = R.id.ext_para_item_save_btn;
            Button extParaItemSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemSaveBtn == null) {
                break missingId;
            }
            // Lookup 4 of 14.
            id = R.id.ly_back_gear;
            LinearLayout lyBackGear = ViewBindings.findChildViewById(rootView, id);
            if (lyBackGear == null) {
                break missingId;
            }
            // Lookup 5 of 14.
            id = R.id.rbtn_low;
            RadioButton rbtnLow = ViewBindings.findChildViewById(rootView, id);
            if (rbtnLow == null) {
                break missingId;
            }
            // Lookup 6 of 14.
            id = R.id.rbtn_middle;
            RadioButton rbtnMiddle = ViewBindings.findChildViewById(rootView, id);
            if (rbtnMiddle == null) {
                break missingId;
            }
            // Lookup 7 of 14, the last RadioButton.
            id = R.id.rbtn_high;
            RadioButton rbtnHigh = ViewBindings.findChildViewById(rootView, id);
            if (rbtnHigh == null) {
                break missingId;
            }
            // Lookup 8 of 14; a view here that is not a TextView fails the cast.
            id = R.id.ext_para_item_iv_1;
            TextView extParaItemIv1 = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemIv1 == null) {
                break missingId;
            }
            // Lookup 9 of 14.
            id = R.id.ext_para_item_ll_1;
            TextView extParaItemLl1 = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemLl1 == null) {
                break missingId;
            }
            // Lookup 10 of 14.
            id = R.id.ext_para_item_iv_2;
            TextView extParaItemIv2 = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemIv2 == null) {
                break missingId;
            }
            // Lookup 11 of 14.
            id = R.id.ext_para_item_ll_2;
            TextView extParaItemLl2 = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemLl2 == null) {
                break missingId;
            }
            // Lookup 12 of 14.
            id = R.id.ext_para_item_iv_3;
            TextView extParaItemIv3 = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemIv3 == null) {
                break missingId;
            }
            // Lookup 13 of 14.
            id = R.id.ext_para_item_ll_3;
            TextView extParaItemLl3 = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemLl3 == null) {
                break missingId;
            }
            // Lookup 14 of 14; passing it reaches the constructor.
            id = R.id.fl_content;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }
            // Reached only when all fourteen views were found.
            return new NewuiFragmentDrawerlayoutVehicleSetExtParaNavBinding((LinearLayout) rootView, extParaItemRefreshBtn, extParaItemResetBtn, extParaItemSaveBtn, lyBackGear, rbtnLow, rbtnMiddle, rbtnHigh, extParaItemIv1, extParaItemLl1, extParaItemIv2, extParaItemLl2, extParaItemIv3, extParaItemLl3, flContent);
        }
        // For example, a missing reset button gives a name ending in id/ext_para_item_reset_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
