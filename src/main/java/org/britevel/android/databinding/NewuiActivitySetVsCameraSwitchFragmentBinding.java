/*
 * Binds newui_activity_set_vs_camera_switch_fragment: a LinearLayout root with six required
 * children, namely two Spinners, two EditTexts, a TextView and a Button. bind looks them up in
 * field order and throws NullPointerException naming the first ID not found. The Button uses the
 * plain ID buttonClose, also looked up by the camera switch and connect dialog bindings.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_set_vs_camera_switch_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetVsCameraSwitchFragmentBinding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First lookup; if it fails, the other five are skipped.
     */
    @NonNull
    public final Spinner newuiActivitySetVsCameraSwitchFragmentSpTypeVideo1;

    /**
     * Second lookup, the first EditText.
     */
    @NonNull
    public final EditText newuiActivitySetVsCameraSwitchFragmentEtTypePaths1;

    /**
     * A TextView, looked up third; the cast in bind requires TextView or a subclass.
     */
    @NonNull
    public final TextView newuiActivitySetVsCameraSwitchFragmentLyTypeVideo2;

    /**
     * Second Spinner, looked up fourth.
     */
    @NonNull
    public final Spinner newuiActivitySetVsCameraSwitchFragmentSpTypeVideo2;

    /**
     * Second EditText, looked up fifth.
     */
    @NonNull
    public final EditText newuiActivitySetVsCameraSwitchFragmentEtTypePaths2;

    /**
     * Looked up last by the plain ID buttonClose; the connect dialog binding looks that ID up as a
     * TextView in its own layout.
     */
    @NonNull
    public final Button buttonClose;

    /**
     * Only bind calls this, with the views in lookup order.
     */
    private NewuiActivitySetVsCameraSwitchFragmentBinding(@NonNull LinearLayout rootView, @NonNull Spinner newuiActivitySetVsCameraSwitchFragmentSpTypeVideo1, @NonNull EditText newuiActivitySetVsCameraSwitchFragmentEtTypePaths1, @NonNull TextView newuiActivitySetVsCameraSwitchFragmentLyTypeVideo2, @NonNull Spinner newuiActivitySetVsCameraSwitchFragmentSpTypeVideo2, @NonNull EditText newuiActivitySetVsCameraSwitchFragmentEtTypePaths2, @NonNull Button buttonClose) {
        this.rootView = rootView;
        this.newuiActivitySetVsCameraSwitchFragmentSpTypeVideo1 = newuiActivitySetVsCameraSwitchFragmentSpTypeVideo1;
        this.newuiActivitySetVsCameraSwitchFragmentEtTypePaths1 = newuiActivitySetVsCameraSwitchFragmentEtTypePaths1;
        this.newuiActivitySetVsCameraSwitchFragmentLyTypeVideo2 = newuiActivitySetVsCameraSwitchFragmentLyTypeVideo2;
        this.newuiActivitySetVsCameraSwitchFragmentSpTypeVideo2 = newuiActivitySetVsCameraSwitchFragmentSpTypeVideo2;
        this.newuiActivitySetVsCameraSwitchFragmentEtTypePaths2 = newuiActivitySetVsCameraSwitchFragmentEtTypePaths2;
        this.buttonClose = buttonClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetVsCameraSwitchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetVsCameraSwitchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the lines below do it on request.
        View root = inflater.inflate(R.layout.newui_activity_set_vs_camera_switch_fragment, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetVsCameraSwitchFragmentBinding bind(@NonNull View rootView) {
        // Holds the ID being searched; after a break it names the missing view.
        int id;
        missingId: {
            // Lookup 1 of 6; a non-Spinner under this ID fails the cast.
            id = R.id.newui_activity_set_vs_camera_switch_fragment_sp_type_video1;
            Spinner newuiActivitySetVsCameraSwitchFragmentSpTypeVideo1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetVsCameraSwitchFragmentSpTypeVideo1 == null) {
                break missingId;
            }
            // Lookup 2 of 6.
            id = R.id.newui_activity_set_vs_camera_switch_fragment_et_type_paths1;
            EditText newuiActivitySetVsCameraSwitchFragmentEtTypePaths1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetVsCameraSwitchFragmentEtTypePaths1 == null) {
                break missingId;
            }
            // Lookup 3 of 6.
            id = R.id.newui_activity_set_vs_camera_switch_fragment_ly_type_video2;
            TextView newuiActivitySetVsCameraSwitchFragmentLyTypeVideo2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetVsCameraSwitchFragmentLyTypeVideo2 == null) {
                break missingId;
            }
            // Lookup 4 of 6.
            id = R.id.newui_activity_set_vs_camera_switch_fragment_sp_type_video2;
            Spinner newuiActivitySetVsCameraSwitchFragmentSpTypeVideo2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetVsCameraSwitchFragmentSpTypeVideo2 == null) {
                break missingId;
            }
            // Lookup 5 of 6.
            id = R.id.newui_activity_set_vs_camera_switch_fragment_et_type_paths2;
            EditText newuiActivitySetVsCameraSwitchFragmentEtTypePaths2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetVsCameraSwitchFragmentEtTypePaths2 == null) {
                break missingId;
            }
            // Lookup 6 of 6; passing it builds the binding.
            id = R.id.buttonClose;
            Button buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }
            return new NewuiActivitySetVsCameraSwitchFragmentBinding((LinearLayout) rootView, newuiActivitySetVsCameraSwitchFragmentSpTypeVideo1, newuiActivitySetVsCameraSwitchFragmentEtTypePaths1, newuiActivitySetVsCameraSwitchFragmentLyTypeVideo2, newuiActivitySetVsCameraSwitchFragmentSpTypeVideo2, newuiActivitySetVsCameraSwitchFragmentEtTypePaths2, buttonClose);
        }
        // For example, a missing button gives a name ending in id/buttonClose.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
