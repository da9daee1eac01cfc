/*
 * Binds newui_activity_set_camera_switch_fragment: a LinearLayout root with eleven required
 * children. They are an outer LinearLayout, a title TextView, two parallel groups numbered 1 and 2
 * of a LinearLayout, a TextView, a Spinner and an EditText, and a Button. bind checks them in
 * field order and throws NullPointerException naming the first ID it cannot find. The button uses
 * the plain ID buttonClose, which other bindings here also look up.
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
 * View binding of layout newui_activity_set_camera_switch_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetCameraSwitchFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree; getRoot returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First child bind checks; if it is missing, none of the other ten are tried.
     */
    @NonNull
    public final LinearLayout newuiActivitySetCameraSwitchFragmentLyAllback;

    /**
     * Second lookup; bind reaches it only when ly_allback exists.
     */
    @NonNull
    public final TextView newuiActivitySetCameraSwitchFragmentTvTitle;

    /**
     * Start of group 1; its four views are checked one after another before group 2.
     */
    @NonNull
    public final LinearLayout newuiActivitySetCameraSwitchFragmentLyTypeVideo1;

    @NonNull
    public final TextView newuiActivitySetCameraSwitchFragmentTvTypeVideo1;

    /**
     * Spinner of group 1; a view with this ID of another class fails the cast in bind.
     */
    @NonNull
    public final Spinner newuiActivitySetCameraSwitchFragmentSpTypeVideo1;

    /**
     * EditText of group 1, the last of its group.
     */
    @NonNull
    public final EditText newuiActivitySetCameraSwitchFragmentEtTypePaths1;

    /**
     * Start of group 2, checked only after all of group 1.
     */
    @NonNull
    public final LinearLayout newuiActivitySetCameraSwitchFragmentLyTypeVideo2;

    @NonNull
    public final TextView newuiActivitySetCameraSwitchFragmentTvTypeVideo2;

    /**
     * Spinner of group 2.
     */
    @NonNull
    public final Spinner newuiActivitySetCameraSwitchFragmentSpTypeVideo2;

    /**
     * EditText of group 2, the tenth lookup.
     */
    @NonNull
    public final EditText newuiActivitySetCameraSwitchFragmentEtTypePaths2;

    /**
     * Looked up last by the plain ID buttonClose; a view under that ID that is not a Button fails
     * the cast.
     */
    @NonNull
    public final Button buttonClose;

    /**
     * Parameter order matches the order in which bind finds the views; only bind calls this.
     */
    private NewuiActivitySetCameraSwitchFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout newuiActivitySetCameraSwitchFragmentLyAllback, @NonNull TextView newuiActivitySetCameraSwitchFragmentTvTitle, @NonNull LinearLayout newuiActivitySetCameraSwitchFragmentLyTypeVideo1, @NonNull TextView newuiActivitySetCameraSwitchFragmentTvTypeVideo1, @NonNull Spinner newuiActivitySetCameraSwitchFragmentSpTypeVideo1, @NonNull EditText newuiActivitySetCameraSwitchFragmentEtTypePaths1, @NonNull LinearLayout newuiActivitySetCameraSwitchFragmentLyTypeVideo2, @NonNull TextView newuiActivitySetCameraSwitchFragmentTvTypeVideo2, @NonNull Spinner newuiActivitySetCameraSwitchFragmentSpTypeVideo2, @NonNull EditText newuiActivitySetCameraSwitchFragmentEtTypePaths2, @NonNull Button buttonClose) {
        this.rootView = rootView;
        this.newuiActivitySetCameraSwitchFragmentLyAllback = newuiActivitySetCameraSwitchFragmentLyAllback;
        this.newuiActivitySetCameraSwitchFragmentTvTitle = newuiActivitySetCameraSwitchFragmentTvTitle;
        this.newuiActivitySetCameraSwitchFragmentLyTypeVideo1 = newuiActivitySetCameraSwitchFragmentLyTypeVideo1;
        this.newuiActivitySetCameraSwitchFragmentTvTypeVideo1 = newuiActivitySetCameraSwitchFragmentTvTypeVideo1;
        this.newuiActivitySetCameraSwitchFragmentSpTypeVideo1 = newuiActivitySetCameraSwitchFragmentSpTypeVideo1;
        this.newuiActivitySetCameraSwitchFragmentEtTypePaths1 = newuiActivitySetCameraSwitchFragmentEtTypePaths1;
        this.newuiActivitySetCameraSwitchFragmentLyTypeVideo2 = newuiActivitySetCameraSwitchFragmentLyTypeVideo2;
        this.newuiActivitySetCameraSwitchFragmentTvTypeVideo2 = newuiActivitySetCameraSwitchFragmentTvTypeVideo2;
        this.newuiActivitySetCameraSwitchFragmentSpTypeVideo2 = newuiActivitySetCameraSwitchFragmentSpTypeVideo2;
        this.newuiActivitySetCameraSwitchFragmentEtTypePaths2 = newuiActivitySetCameraSwitchFragmentEtTypePaths2;
        this.buttonClose = buttonClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetCameraSwitchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetCameraSwitchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root layout parameters from parent but leaves
        // adding it to the next lines.
        View root = inflater.inflate(R.layout.newui_activity_set_camera_switch_fragment, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetCameraSwitchFragmentBinding bind(@NonNull View rootView) {
        // Last ID tried; the error path uses it to name the view that was not found.
        int id;
        // Each miss breaks out of this block past the return, so the binding is built only when
        // all eleven views are present.
        missingId: {
            // Lookup 1 of 11; findChildViewById searches below rootView, not rootView itself.
            id = R.id.newui_activity_set_camera_switch_fragment_ly_allback;
            LinearLayout newuiActivitySetCameraSwitchFragmentLyAllback = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentLyAllback == null) {
                break missingId;
            }
            // Lookup 2 of 11; a miss names tv_title and skips the remaining nine.
            id = R.id.newui_activity_set_camera_switch_fragment_tv_title;
            TextView newuiActivitySetCameraSwitchFragmentTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentTvTitle == null) {
                break missingId;
            }
            // Lookup 3 of 11, the group 1 container.
            id = R.id.newui_activity_set_camera_switch_fragment_ly_type_video1;
            LinearLayout newuiActivitySetCameraSwitchFragmentLyTypeVideo1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentLyTypeVideo1 == null) {
                break missingId;
            }
            // Lookup 4 of 11, the group 1 TextView.
            id = R.id.newui_activity_set_camera_switch_fragment_tv_type_video1;
            TextView newuiActivitySetCameraSwitchFragmentTvTypeVideo1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentTvTypeVideo1 == null) {
                break missingId;
            }
            // Lookup 5 of 11, the group 1 Spinner.
            id = R.id.newui_activity_set_camera_switch_fragment_sp_type_video1;
            Spinner newuiActivitySetCameraSwitchFragmentSpTypeVideo1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentSpTypeVideo1 == null) {
                break missingId;
            }
            // Lookup 6 of 11, the group 1 EditText; group 1 is complete after it.
            id = R.id.newui_activity_set_camera_switch_fragment_et_type_paths1;
            EditText newuiActivitySetCameraSwitchFragmentEtTypePaths1 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentEtTypePaths1 == null) {
                break missingId;
            }
            // Lookup 7 of 11, the group 2 container.
            id = R.id.newui_activity_set_camera_switch_fragment_ly_type_video2;
            LinearLayout newuiActivitySetCameraSwitchFragmentLyTypeVideo2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentLyTypeVideo2 == null) {
                break missingId;
            }
            // Lookup 8 of 11, the group 2 TextView.
            id = R.id.newui_activity_set_camera_switch_fragment_tv_type_video2;
            TextView newuiActivitySetCameraSwitchFragmentTvTypeVideo2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentTvTypeVideo2 == null) {
                break missingId;
            }
            // Lookup 9 of 11, the group 2 Spinner.
            id = R.id.newui_activity_set_camera_switch_fragment_sp_type_video2;
            Spinner newuiActivitySetCameraSwitchFragmentSpTypeVideo2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentSpTypeVideo2 == null) {
                break missingId;
            }
            // Lookup 10 of 11, the group 2 EditText.
            id = R.id.newui_activity_set_camera_switch_fragment_et_type_paths2;
            EditText newuiActivitySetCameraSwitchFragmentEtTypePaths2 = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetCameraSwitchFragmentEtTypePaths2 == null) {
                break missingId;
            }
            // Lookup 11 and last; passing it leads to the constructor.
            id = R.id.buttonClose;
            Button buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }
            return new NewuiActivitySetCameraSwitchFragmentBinding((LinearLayout) rootView, newuiActivitySetCameraSwitchFragmentLyAllback, newuiActivitySetCameraSwitchFragmentTvTitle, newuiActivitySetCameraSwitchFragmentLyTypeVideo1, newuiActivitySetCameraSwitchFragmentTvTypeVideo1, newuiActivitySetCameraSwitchFragmentSpTypeVideo1, newuiActivitySetCameraSwitchFragmentEtTypePaths1, newuiActivitySetCameraSwitchFragmentLyTypeVideo2, newuiActivitySetCameraSwitchFragmentTvTypeVideo2, newuiActivitySetCameraSwitchFragmentSpTypeVideo2, newuiActivitySetCameraSwitchFragmentEtTypePaths2, buttonClose);
        }
        // Turns the missing ID into a resource name, for example one ending in id/buttonClose when
        // only the button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
