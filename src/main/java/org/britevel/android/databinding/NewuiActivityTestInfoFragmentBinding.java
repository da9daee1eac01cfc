/*
 * Binds newui_activity_test_info_fragment: a LinearLayout root with five required children, namely
 * two ImageViews named return and shut, a title TextView, a ViewPager2 and a RecyclerView. bind
 * looks them up in field order and throws NullPointerException with the resource name of the first
 * one missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.galbedex.fly.R;

/**
 * View binding of layout newui_activity_test_info_fragment, as the Android view-binding generator writes it.
 */
public final class NewuiActivityTestInfoFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First lookup in bind.
     */
    @NonNull
    public final ImageView newuiActivityTestInfoFragmentIgeReturn;

    /**
     * Title TextView, looked up second.
     */
    @NonNull
    public final TextView newuiActivityTestInfoFragmentTvTitle;

    /**
     * Looked up third, after the title.
     */
    @NonNull
    public final ImageView newuiActivityTestInfoFragmentIgeShut;

    /**
     * ViewPager2 from the androidx viewpager2 library, looked up fourth.
     */
    @NonNull
    public final ViewPager2 newuiActivityTestInfoFragmentViewpager2Icon;

    /**
     * Last lookup; present in every built binding.
     */
    @NonNull
    public final RecyclerView newuiActivityTestInfoFragmentRvIconList;

    /**
     * Called only by bind, in lookup order.
     */
    private NewuiActivityTestInfoFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView newuiActivityTestInfoFragmentIgeReturn, @NonNull TextView newuiActivityTestInfoFragmentTvTitle, @NonNull ImageView newuiActivityTestInfoFragmentIgeShut, @NonNull ViewPager2 newuiActivityTestInfoFragmentViewpager2Icon, @NonNull RecyclerView newuiActivityTestInfoFragmentRvIconList) {
        this.rootView = rootView;
        this.newuiActivityTestInfoFragmentIgeReturn = newuiActivityTestInfoFragmentIgeReturn;
        this.newuiActivityTestInfoFragmentTvTitle = newuiActivityTestInfoFragmentTvTitle;
        this.newuiActivityTestInfoFragmentIgeShut = newuiActivityTestInfoFragmentIgeShut;
        this.newuiActivityTestInfoFragmentViewpager2Icon = newuiActivityTestInfoFragmentViewpager2Icon;
        this.newuiActivityTestInfoFragmentRvIconList = newuiActivityTestInfoFragmentRvIconList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewuiActivityTestInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewuiActivityTestInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false for the inflater; the lines below handle attaching.
        View root = inflater.inflate(R.layout.newui_activity_test_info_fragment, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewuiActivityTestInfoFragmentBinding bind(@NonNull View rootView) {
        // The current ID, which the error path reports after a break.
        int id;
        missingId: {
            // Lookup 1 of 5; a miss skips the other four.
            id = R.id.newui_activity_test_info_fragment_ige_return;
            ImageView newuiActivityTestInfoFragmentIgeReturn = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityTestInfoFragmentIgeReturn == null) {
                break missingId;
            }
            // Lookup 2 of 5.
            id = R.id.newui_activity_test_info_fragment_tv_title;
            TextView newuiActivityTestInfoFragmentTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityTestInfoFragmentTvTitle == null) {
                break missingId;
            }
            // Lookup 3 of 5.
            id = R.id.newui_activity_test_info_fragment_ige_shut;
            ImageView newuiActivityTestInfoFragmentIgeShut = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityTestInfoFragmentIgeShut == null) {
                break missingId;
            }
            // Lookup 4 of 5; another class under this ID fails the cast to ViewPager2.
            id = R.id.newui_activity_test_info_fragment_viewpager2_icon;
            ViewPager2 newuiActivityTestInfoFragmentViewpager2Icon = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityTestInfoFragmentViewpager2Icon == null) {
                break missingId;
            }
            // Lookup 5 of 5; passing it leads to the constructor.
            id = R.id.newui_activity_test_info_fragment_rv_icon_list;
            RecyclerView newuiActivityTestInfoFragmentRvIconList = ViewBindings.findChildViewById(rootView, id);
            if (newuiActivityTestInfoFragmentRvIconList == null) {
                break missingId;
            }
            return new NewuiActivityTestInfoFragmentBinding((LinearLayout) rootView, newuiActivityTestInfoFragmentIgeReturn, newuiActivityTestInfoFragmentTvTitle, newuiActivityTestInfoFragmentIgeShut, newuiActivityTestInfoFragmentViewpager2Icon, newuiActivityTestInfoFragmentRvIconList);
        }
        // For example, a missing title gives a name ending in
        // id/newui_activity_test_info_fragment_tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
