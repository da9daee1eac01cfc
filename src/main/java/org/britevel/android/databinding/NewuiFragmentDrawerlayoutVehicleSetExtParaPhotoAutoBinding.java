package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.britevel.android.view.WDEditParaView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_fragment_drawerlayout_vehicle_set_ext_para_photo_auto, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding implements ViewBinding {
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
    public final LinearLayout extParaItemChannelSetLl;

    @NonNull
    public final LinearLayout extParaItemDetailsLl;

    @NonNull
    public final IncludeLayoutExtParaItemBtnLlBinding extParaItemButtonLl;

    @NonNull
    public final WDEditParaView extParaItemEp2;

    @NonNull
    public final WDEditParaView extParaItemEp10;

    /**
     * Private: instances come only from bind, which checks every required view first.
     */
    private NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding(@NonNull LinearLayout rootView, @NonNull TextView photoChannelTv, @NonNull ImageView photoChannelIv, @NonNull TextView photoTypeTv, @NonNull ImageView photoTypeIv, @NonNull LinearLayout extParaItemChannelSetLl, @NonNull LinearLayout extParaItemDetailsLl, @NonNull IncludeLayoutExtParaItemBtnLlBinding extParaItemButtonLl, @NonNull WDEditParaView extParaItemEp2, @NonNull WDEditParaView extParaItemEp10) {
        this.rootView = rootView;
        this.photoChannelTv = photoChannelTv;
        this.photoChannelIv = photoChannelIv;
        this.photoTypeTv = photoTypeTv;
        this.photoTypeIv = photoTypeIv;
        this.extParaItemChannelSetLl = extParaItemChannelSetLl;
        this.extParaItemDetailsLl = extParaItemDetailsLl;
        this.extParaItemButtonLl = extParaItemButtonLl;
        this.extParaItemEp2 = extParaItemEp2;
        this.extParaItemEp10 = extParaItemEp10;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching gives the root the parent's layout params. The
        // root, not the parent, is then bound.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_photo_auto, parent, false);
        if (attachToParent) {
            // A null parent here throws when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding bind(@NonNull View rootView) {
        int id;
        // The views are checked in this order, and id is set before each lookup. So the exception
        // names the first missing view in this sequence, even when later ones are missing too.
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
            id = R.id.ext_para_item_channel_set_ll;
            LinearLayout extParaItemChannelSetLl = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemChannelSetLl == null) {
                break missingId;
            }
            id = R.id.ext_para_item_details_ll;
            LinearLayout extParaItemDetailsLl = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemDetailsLl == null) {
                break missingId;
            }
            id = R.id.ext_para_item_button_ll;
            // The include tag's id finds the button row's root; the views inside it are checked by
            // the nested binding.
            View extParaItemButtonLl_ = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemButtonLl_ == null) {
                break missingId;
            }
            // Runs before ep_2 is looked up. A missing button inside the row throws from the
            // nested bind, naming the inner id, rather than breaking out of this block.
            IncludeLayoutExtParaItemBtnLlBinding extParaItemButtonLl = IncludeLayoutExtParaItemBtnLlBinding.bind(extParaItemButtonLl_);
            id = R.id.ext_para_item_ep_2;
            WDEditParaView extParaItemEp2 = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemEp2 == null) {
                break missingId;
            }
            id = R.id.ext_para_item_ep_10;
            WDEditParaView extParaItemEp10 = ViewBindings.findChildViewById(rootView, id);
            if (extParaItemEp10 == null) {
                break missingId;
            }
            // The root must be a LinearLayout; any other root fails this cast.
            return new NewuiFragmentDrawerlayoutVehicleSetExtParaPhotoAutoBinding((LinearLayout) rootView, photoChannelTv, photoChannelIv, photoTypeTv, photoTypeIv, extParaItemChannelSetLl, extParaItemDetailsLl, extParaItemButtonLl, extParaItemEp2, extParaItemEp10);
        }
        // Resources.getResourceName gives the full "package:id/name" form, so the message names
        // the exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
