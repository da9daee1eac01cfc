/*
 * Gives typed access to layout
 * fragment_drawerlayout_vehicle_set_frame_class_item_head_orientation: a LinearLayout, a text view
 * and an image view under a LinearLayout root. inflate builds the tree and bind checks the three
 * IDs in field order, returning a binding with every field set or throwing NullPointerException
 * naming the first missing ID.
 */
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
 * View binding of layout fragment_drawerlayout_vehicle_set_frame_class_item_head_orientation, as the Android view-binding generator writes it.
 */
public final class FragmentDrawerlayoutVehicleSetFrameClassItemHeadOrientationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout found below the root, separate from rootView; another view class under this
     * ID fails with ClassCastException in bind.
     */
    @NonNull
    public final LinearLayout vehicleSetFrameClassItem;

    @NonNull
    public final TextView itemFrameClassTv;

    @NonNull
    public final ImageView itemFrameClassIv;

    /**
     * Private; only bind creates instances.
     */
    private FragmentDrawerlayoutVehicleSetFrameClassItemHeadOrientationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout vehicleSetFrameClassItem, @NonNull TextView itemFrameClassTv, @NonNull ImageView itemFrameClassIv) {
        this.rootView = rootView;
        this.vehicleSetFrameClassItem = vehicleSetFrameClassItem;
        this.itemFrameClassTv = itemFrameClassTv;
        this.itemFrameClassIv = itemFrameClassIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDrawerlayoutVehicleSetFrameClassItemHeadOrientationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the caller must add the returned root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDrawerlayoutVehicleSetFrameClassItemHeadOrientationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so bind receives the layout root; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_drawerlayout_vehicle_set_frame_class_item_head_orientation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDrawerlayoutVehicleSetFrameClassItemHeadOrientationBinding bind(@NonNull View rootView) {
        int id;
        // Example: if item_frame_class_tv is missing, the item row is found, the message names
        // item_frame_class_tv, and the image view is never looked up.
        missingId: {
            id = R.id.vehicle_set_frame_class_item;
            LinearLayout vehicleSetFrameClassItem = ViewBindings.findChildViewById(rootView, id);
            if (vehicleSetFrameClassItem == null) {
                break missingId;
            }
            id = R.id.item_frame_class_tv;
            TextView itemFrameClassTv = ViewBindings.findChildViewById(rootView, id);
            if (itemFrameClassTv == null) {
                break missingId;
            }
            id = R.id.item_frame_class_iv;
            ImageView itemFrameClassIv = ViewBindings.findChildViewById(rootView, id);
            if (itemFrameClassIv == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentDrawerlayoutVehicleSetFrameClassItemHeadOrientationBinding((LinearLayout) rootView, vehicleSetFrameClassItem, itemFrameClassTv, itemFrameClassIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
