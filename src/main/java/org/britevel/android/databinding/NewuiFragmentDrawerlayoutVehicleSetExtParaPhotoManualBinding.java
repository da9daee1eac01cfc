package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_vehicle_set_ext_para_photo_manual, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView photoChannelTv;

    @NonNull
    public final ImageView photoChannelIv;

    @NonNull
    public final TextView photoTypeTv;

    @NonNull
    public final ImageView photoTypeIv;

    @NonNull
    public final TextView photoRcTv;

    @NonNull
    public final ImageView photoRcIv;

    @NonNull
    public final TextView photoLevelTv;

    @NonNull
    public final ImageView photoLevelIv;

    @NonNull
    public final LinearLayout extParaItemTypeSetLl;

    @NonNull
    public final LinearLayout extParaItemDetailsLl;

    @NonNull
    public final IncludeLayoutExtParaItemBtnLlBinding extParaItemButtonLl;

    @NonNull
    public final LinearLayout extParaItemPwmLl;

    @NonNull
    public final LinearLayout extParaItemLevelLl;

    /**
     * Only bind() calls this, and only after every child lookup has succeeded, so no field is ever
     * null.
     */
    private NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding(@NonNull LinearLayout rootView, @NonNull TextView photoChannelTv, @NonNull ImageView photoChannelIv, @NonNull TextView photoTypeTv, @NonNull ImageView photoTypeIv, @NonNull TextView photoRcTv, @NonNull ImageView photoRcIv, @NonNull TextView photoLevelTv, @NonNull ImageView photoLevelIv, @NonNull LinearLayout extParaItemTypeSetLl, @NonNull LinearLayout extParaItemDetailsLl, @NonNull IncludeLayoutExtParaItemBtnLlBinding extParaItemButtonLl, @NonNull LinearLayout extParaItemPwmLl, @NonNull LinearLayout extParaItemLevelLl) {
        this.rootView = rootView;
        this.photoChannelTv = photoChannelTv;
        this.photoChannelIv = photoChannelIv;
        this.photoTypeTv = photoTypeTv;
        this.photoTypeIv = photoTypeIv;
        this.photoRcTv = photoRcTv;
        this.photoRcIv = photoRcIv;
        this.photoLevelTv = photoLevelTv;
        this.photoLevelIv = photoLevelIv;
        this.extParaItemTypeSetLl = extParaItemTypeSetLl;
        this.extParaItemDetailsLl = extParaItemDetailsLl;
        this.extParaItemButtonLl = extParaItemButtonLl;
        this.extParaItemPwmLl = extParaItemPwmLl;
        this.extParaItemLevelLl = extParaItemLevelLl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not resolved against any
     * container; the caller's params apply when it adds the view.
     */
    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToParent false, because inflate with true returns the parent
        // rather than the layout root, and bind needs the root. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_photo_manual, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; with null this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the first required
        // view that is missing.
        int id;
        missingId: {
            id = R.id.photo_channel_tv;
            TextView photoChannelTv = ViewBindings.findChildViewById(rootView, id);
            if (photoChannelTv == null) {
                break missingId;
            }
            id = R.id.photo_channel_iv;
            ImageView photoChannelIv = ViewBindings.findChildViewById(rootView, id);
            if (photoChannelIv == null) {
                break missingId;
            }
            id = R.id.photo_type_tv;
            TextView photoTypeTv = ViewBindings.findChildViewById(rootView, id);
            if (photoTypeTv == null) {
                break missingId;
            }
            id = R.id.photo_type_iv;
            ImageView photoTypeIv = ViewBindings.findChildViewById(rootView, id);
            if (photoTypeIv == null) {
                break missingId;
            }
            id = R.id.photo_rc_tv;
            TextView photoRcTv = ViewBindings.findChildViewById(rootView, id);
            if (photoRcTv == null) {
                break missingId;
            }
            id = R.id.photo_rc_iv;
            ImageView photoRcIv = ViewBindings.findChildViewById(rootView, id);
            if (photoRcIv == null) {
                break missingId;
            }
            id = R.id.photo_level_tv;
            TextView photoLevelTv = ViewBindings.findChildViewById(rootView, id);
            if (photoLevelTv == null) {
                break missingId;
            }
            id = R.id.photo_level_iv;
            ImageView photoLevelIv = ViewBindings.findChildViewById(rootView, id);
            if (photoLevelIv == null) {
                break missingId;
            }
            id = R.id.ext_para_item_type_set_ll;
            LinearLayout extParaItemTypeSetLl = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemTypeSetLl == null) {
                break missingId;
            }
            id = R.id.ext_para_item_details_ll;
            LinearLayout extParaItemDetailsLl = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemDetailsLl == null) {
                break missingId;
            }
            id = R.id.ext_para_item_button_ll;
            // The included layout is found as a plain View by its include id, then handed to its
            // own binding, which binds the views inside it.
            View extParaItemButtonLl_ = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemButtonLl_ == null) {
                break missingId;
            }
            IncludeLayoutExtParaItemBtnLlBinding extParaItemButtonLl = IncludeLayoutExtParaItemBtnLlBinding.bind(extParaItemButtonLl_);
            id = R.id.ext_para_item_pwm_ll;
            LinearLayout extParaItemPwmLl = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemPwmLl == null) {
                break missingId;
            }
            id = R.id.ext_para_item_level_ll;
            LinearLayout extParaItemLevelLl = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemLevelLl == null) {
                break missingId;
            }
            // Reached only when all thirteen children were found. The root must itself be a
            // LinearLayout, or this cast throws ClassCastException.
            return new NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoManualBinding((LinearLayout) rootView, photoChannelTv, photoChannelIv, photoTypeTv, photoTypeIv, photoRcTv, photoRcIv, photoLevelTv, photoLevelIv, extParaItemTypeSetLl, extParaItemDetailsLl, extParaItemButtonLl, extParaItemPwmLl, extParaItemLevelLl);
        }
        // getResourceName gives the full package:type/entry form, so the message shows which
        // layout id is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
