/*
 * Exposes layout popupwindow_map_baidu through typed fields: a LinearLayout root and the TextViews
 * popupwindowMapBaiduTvNormal and popupwindowMapBaiduTvSatellite. The inflate methods build the
 * view tree and delegate to bind. bind resolves both children and throws if either is absent, so a
 * returned binding never holds a null view.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout popupwindow_map_baidu, as the Android view-binding generator writes it.
 */
public final class PopupwindowMapBaiduBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowMapBaiduTvNormal;

    @NonNull
    public final TextView popupwindowMapBaiduTvSatellite;

    private PopupwindowMapBaiduBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowMapBaiduTvNormal, @NonNull TextView popupwindowMapBaiduTvSatellite) {
        this.rootView = rootView;
        this.popupwindowMapBaiduTvNormal = popupwindowMapBaiduTvNormal;
        this.popupwindowMapBaiduTvSatellite = popupwindowMapBaiduTvSatellite;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowMapBaiduBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowMapBaiduBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot fixed at false, the inflater returns the layout's own root rather than
        // the parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.popupwindow_map_baidu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowMapBaiduBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If both children are missing, this one is checked first and is the one reported.
            id = R.id.popupwindow_map_baidu_tv_normal;
            TextView popupwindowMapBaiduTvNormal = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowMapBaiduTvNormal == null) {
                break missingId;
            }
            id = R.id.popupwindow_map_baidu_tv_satellite;
            TextView popupwindowMapBaiduTvSatellite = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowMapBaiduTvSatellite == null) {
                break missingId;
            }
            // Both lookups succeeded here; the cast to LinearLayout throws if the given view has
            // another type.
            return new PopupwindowMapBaiduBinding((LinearLayout) rootView, popupwindowMapBaiduTvNormal, popupwindowMapBaiduTvSatellite);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
