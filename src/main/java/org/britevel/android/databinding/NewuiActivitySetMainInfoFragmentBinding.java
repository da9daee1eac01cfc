/*
 * Binds newui_activity_set_main_info_fragment: a LinearLayout root with seven required children,
 * namely two ImageViews named return and shut, two title TextViews, a ViewPager2, a RecyclerView
 * and a FrameLayout. bind finds them in field order and throws NullPointerException naming the
 * first ID that is missing, so a built binding never holds a null view.
 */
package org.britevel.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_set_main_info_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivitySetMainInfoFragmentBinding implements ViewBinding {
    /**
     * Root returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first.
     */
    @NonNull
    public final ImageView newuiActivitySetMainInfoFragmentIgeReturn;

    @NonNull
    public final TextView newuiActivitySetMainInfoFragmentTvTitle;

    /**
     * Third lookup, after the return image and the title.
     */
    @NonNull
    public final ImageView newuiActivitySetMainInfoFragmentIgeShut;

    /**
     * ViewPager2 from the androidx viewpager2 library; the cast in bind needs that class or a
     * subclass.
     */
    @NonNull
    public final ViewPager2 newuiActivitySetMainInfoFragmentViewpager2Icon;

    /**
     * RecyclerView, looked up fifth.
     */
    @NonNull
    public final RecyclerView newuiActivitySetMainInfoFragmentRvIconList;

    /**
     * FrameLayout, looked up sixth.
     */
    @NonNull
    public final FrameLayout newuiActivitySetMainInfoFragmentFrTabItems;

    /**
     * Seventh and last; a second title TextView with its own ID, separate from the one looked up
     * second.
     */
    @NonNull
    public final TextView newuiActivitySetMainInfoFragmentFrTvTitle;

    /**
     * Only bind calls this, passing views in lookup order.
     */
    private NewuiActivitySetMainInfoFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView newuiActivitySetMainInfoFragmentIgeReturn, @NonNull TextView newuiActivitySetMainInfoFragmentTvTitle, @NonNull ImageView newuiActivitySetMainInfoFragmentIgeShut, @NonNull ViewPager2 newuiActivitySetMainInfoFragmentViewpager2Icon, @NonNull RecyclerView newuiActivitySetMainInfoFragmentRvIconList, @NonNull FrameLayout newuiActivitySetMainInfoFragmentFrTabItems, @NonNull TextView newuiActivitySetMainInfoFragmentFrTvTitle) {
        this.rootView = rootView;
        this.newuiActivitySetMainInfoFragmentIgeReturn = newuiActivitySetMainInfoFragmentIgeReturn;
        this.newuiActivitySetMainInfoFragmentTvTitle = newuiActivitySetMainInfoFragmentTvTitle;
        this.newuiActivitySetMainInfoFragmentIgeShut = newuiActivitySetMainInfoFragmentIgeShut;
        this.newuiActivitySetMainInfoFragmentViewpager2Icon = newuiActivitySetMainInfoFragmentViewpager2Icon;
        this.newuiActivitySetMainInfoFragmentRvIconList = newuiActivitySetMainInfoFragmentRvIconList;
        this.newuiActivitySetMainInfoFragmentFrTabItems = newuiActivitySetMainInfoFragmentFrTabItems;
        this.newuiActivitySetMainInfoFragmentFrTvTitle = newuiActivitySetMainInfoFragmentFrTvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivitySetMainInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent, no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivitySetMainInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on; attaching is done below if asked.
        View root = inflater.inflate(R.layout.newui_activity_set_main_info_fragment, parent, false);
        if (attachToParent) {
            // A null parent here throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivitySetMainInfoFragmentBinding bind(@NonNull View rootView) {
        // The ID in progress; after a break it names the missing view.
        int id;
        missingId: {
            // Lookup 1 of 7; a miss skips the remaining six.
            id = R.id.newui_activity_set_main_info_fragment_ige_return;
            ImageView newuiActivitySetMainInfoFragmentIgeReturn = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetMainInfoFragmentIgeReturn == null) {
                break missingId;
            }
            // Lookup 2 of 7.
            id = R.id.newui_activity_set_main_info_fragment_tv_title;
            TextView newuiActivitySetMainInfoFragmentTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetMainInfoFragmentTvTitle == null) {
                break missingId;
            }
            // Lookup 3 of 7.
            id = R.id.newui_activity_set_main_info_fragment_ige_shut;
            ImageView newuiActivitySetMainInfoFragmentIgeShut = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetMainInfoFragmentIgeShut == null) {
                break missingId;
            }
            // Lookup 4 of 7; a view here of a class other than ViewPager2 fails the cast.
            id = R.id.newui_activity_set_main_info_fragment_viewpager2_icon;
            ViewPager2 newuiActivitySetMainInfoFragmentViewpager2Icon = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetMainInfoFragmentViewpager2Icon == null) {
                break missingId;
            }
            // Lookup 5 of 7.
            id = R.id.newui_activity_set_main_info_fragment_rv_icon_list;
            RecyclerView newuiActivitySetMainInfoFragmentRvIconList = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetMainInfoFragmentRvIconList == null) {
                break missingId;
            }
            // Lookup 6 of 7.
            id = R.id.newui_activity_set_main_info_fragment_fr_tab_items;
            FrameLayout newuiActivitySetMainInfoFragmentFrTabItems = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetMainInfoFragmentFrTabItems == null) {
                break missingId;
            }
            // Lookup 7 of 7; passing it reaches the constructor.
            id = R.id.newui_activity_set_main_info_fragment_fr_tv_title;
            TextView newuiActivitySetMainInfoFragmentFrTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivitySetMainInfoFragmentFrTvTitle == null) {
                break missingId;
            }
            return new NewuiActivitySetMainInfoFragmentBinding((LinearLayout) rootView, newuiActivitySetMainInfoFragmentIgeReturn, newuiActivitySetMainInfoFragmentTvTitle, newuiActivitySetMainInfoFragmentIgeShut, newuiActivitySetMainInfoFragmentViewpager2Icon, newuiActivitySetMainInfoFragmentRvIconList, newuiActivitySetMainInfoFragmentFrTabItems, newuiActivitySetMainInfoFragmentFrTvTitle);
        }
        // For example, a missing pager gives a name ending in
        // id/newui_activity_set_main_info_fragment_viewpager2_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
