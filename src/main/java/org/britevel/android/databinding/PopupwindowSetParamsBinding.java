/*
 * Binds layout popupwindow_set_params to a LinearLayout root and two required TextViews, found
 * under R.id.popupwindow_set_params_ly_outside and R.id.configuration_screen. inflate creates the
 * tree and passes it to bind. bind finds both views or throws, naming the first absent one.
 * Instances come only from bind, so both fields are always set.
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
 * View binding of layout popupwindow_set_params, as the Android view-binding generator writes it.
 */
public final class PopupwindowSetParamsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView popupwindowSetParamsLyOutside;

    /**
     * Its ID lacks the popupwindow_set_params prefix, so it is looked up under
     * R.id.configuration_screen.
     */
    @NonNull
    public final TextView configurationScreen;

    private PopupwindowSetParamsBinding(@NonNull LinearLayout rootView, @NonNull TextView popupwindowSetParamsLyOutside, @NonNull TextView configurationScreen) {
        this.rootView = rootView;
        this.popupwindowSetParamsLyOutside = popupwindowSetParamsLyOutside;
        this.configurationScreen = configurationScreen;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowSetParamsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowSetParamsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching at inflate time keeps the returned view the layout's root, which is the
        // view bind expects.
        View root = inflater.inflate(R.layout.popupwindow_set_params, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowSetParamsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.popupwindow_set_params_ly_outside;
            // findChildViewById is generic; if the view with this ID is not a TextView, assigning
            // it here throws ClassCastException.
            TextView popupwindowSetParamsLyOutside = ViewBindings.findChildViewById(rootView, id);
            if (popupwindowSetParamsLyOutside == null) {
                break missingId;
            }
            id = R.id.configuration_screen;
            TextView configurationScreen = ViewBindings.findChildViewById(rootView, id);
            if (configurationScreen == null) {
                break missingId;
            }
            return new PopupwindowSetParamsBinding((LinearLayout) rootView, popupwindowSetParamsLyOutside, configurationScreen);
        }
        // id still holds the ID whose lookup broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
