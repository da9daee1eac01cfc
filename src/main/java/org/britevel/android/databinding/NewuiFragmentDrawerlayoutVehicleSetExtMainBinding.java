/*
 * Binds newui_fragment_drawerlayout_vehicle_set_ext_main: a LinearLayout root with five required
 * children, namely a help ImageView, a material TabLayout, a ViewPager2 and left and right
 * ImageViews. bind looks them up in that order and throws NullPointerException naming the first
 * missing ID. The ext main with help binding looks up the same five IDs.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.galbedex.fly.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of layout newui_fragment_drawerlayout_vehicle_set_ext_main, as the Android view-binding generator writes it.
 */
public final class NewuiFragmentDrawerlayoutVehicleSetExtMainBinding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first; if absent, the other four are skipped.
     */
    @NonNull
    public final ImageView viewpagerHelperTabHelpIv;

    /**
     * TabLayout from the material components library; the cast in bind needs that class or a
     * subclass.
     */
    @NonNull
    public final TabLayout viewpagerHelperTabLayout;

    /**
     * ViewPager2, looked up third.
     */
    @NonNull
    public final ViewPager2 viewpagerHelperViewpager;

    /**
     * Left ImageView, looked up fourth.
     */
    @NonNull
    public final ImageView viewpagerHelperIvLeft;

    /**
     * Last lookup; present in every built binding.
     */
    @NonNull
    public final ImageView viewpagerHelperIvRight;

    /**
     * Only bind calls this, passing views in lookup order.
     */
    private NewuiFragmentDrawerlayoutVehicleSetExtMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView viewpagerHelperTabHelpIv, @NonNull TabLayout viewpagerHelperTabLayout, @NonNull ViewPager2 viewpagerHelperViewpager, @NonNull ImageView viewpagerHelperIvLeft, @NonNull ImageView viewpagerHelperIvRight) {
        this.rootView = rootView;
        this.viewpagerHelperTabHelpIv = viewpagerHelperTabHelpIv;
        this.viewpagerHelperTabLayout = viewpagerHelperTabLayout;
        this.viewpagerHelperViewpager = viewpagerHelperViewpager;
        this.viewpagerHelperIvLeft = viewpagerHelperIvLeft;
        this.viewpagerHelperIvRight = viewpagerHelperIvRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the lines below do it when asked.
        View root = inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attaching to a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiFragmentDrawerlayoutVehicleSetExtMainBinding bind(@NonNull View rootView) {
        // The current ID, named by the error path after a break.
        int id;
        missingId: {
            // Lookup 1 of 5; a miss skips the remaining four.
            id = R.id.viewpager_helper_tab_help_iv;
            ImageView viewpagerHelperTabHelpIv = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerHelperTabHelpIv == null) {
                break missingId;
            }
            // Lookup 2 of 5; a view here that is not a TabLayout fails the cast.
            id = R.id.viewpager_helper_tab_layout;
            TabLayout viewpagerHelperTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerHelperTabLayout == null) {
                break missingId;
            }
            // Lookup 3 of 5.
            id = R.id.viewpager_helper_viewpager;
            ViewPager2 viewpagerHelperViewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerHelperViewpager == null) {
                break missingId;
            }
            // Lookup 4 of 5.
            id = R.id.viewpager_helper_ivLeft;
            ImageView viewpagerHelperIvLeft = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerHelperIvLeft == null) {
                break missingId;
            }
            // Lookup 5 of 5; passing it builds the binding.
            id = R.id.viewpager_helper_ivRight;
            ImageView viewpagerHelperIvRight = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerHelperIvRight == null) {
                break missingId;
            }
            return new NewuiFragmentDrawerlayoutVehicleSetExtMainBinding((LinearLayout) rootView, viewpagerHelperTabHelpIv, viewpagerHelperTabLayout, viewpagerHelperViewpager, viewpagerHelperIvLeft, viewpagerHelperIvRight);
        }
        // For example, a missing pager gives a name ending in id/viewpager_helper_viewpager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
