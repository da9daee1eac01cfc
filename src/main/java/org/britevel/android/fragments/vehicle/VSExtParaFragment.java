/*
 * Builds a tabbed set-up page from the SetVehiclePageEnum in its arguments. getLayoutResId, called
 * by the base while creating the view, reads the enum and fills pageData with its tabs. It picks
 * the layout with a help button when any tab has a help text. initViews then hands pageData to the
 * pager and sets the title, and a help click shows the current tab's text. The pager callback is
 * removed before the base tears the view down.
 */
package org.britevel.android.fragments.vehicle;

import android.os.Bundle;
import android.view.View;

import com.galbedex.fly.R;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.enums.SetVehiclePageEnum;
import org.britevel.android.helpers.ViewpagerHelper;
import org.britevel.android.view.viewPager.ViewPagerFragmentStateAdapter;

/**
 * The old-UI container page of a vehicle set-up entry: the entry's tabs (getFragmentData) in a
 * pager, with a help button when a tab has a help text.
 */
public class VSExtParaFragment extends VSBaseFragment implements View.OnClickListener {

    public final ViewpagerHelper viewpagerHelper = new ViewpagerHelper();
    public final List<ViewPagerFragmentStateAdapter.PageItem> pageData = new ArrayList<>();
    public SetVehiclePageEnum pageEnum;

    /**
     * Stores only the enum; getLayoutResId expects this argument to be present.
     */
    public static VSExtParaFragment createForPage(SetVehiclePageEnum pageEnum) {
        VSExtParaFragment fragment = new VSExtParaFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("page_layout_type", pageEnum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        // Cleared first because the view, and this call, can be made again for the same fragment;
        // otherwise the tabs would repeat.
        pageData.clear();
        pageEnum = (SetVehiclePageEnum) getArguments().getSerializable("page_layout_type");
        pageData.addAll(pageEnum.getFragmentData());
        for (ViewPagerFragmentStateAdapter.PageItem item : pageData) {
            // Example: tabs with helpRes 0 and 5 give the help layout, while tabs all at 0 give
            // the plain one.
            if (item.helpRes > 0) {
                return R.layout.fragment_drawerlayout_vehicle_set_ext_main_with_help;
            }
        }
        return R.layout.fragment_drawerlayout_vehicle_set_ext_main;
    }

    @Override
    public void initViews(View rootView) {
        if (!pageData.isEmpty()) {
            ViewPagerFragmentStateAdapter adapter = new ViewPagerFragmentStateAdapter(getChildFragmentManager(), getLifecycle(), pageData);
            viewpagerHelper.bindViews(rootView);
            viewpagerHelper.setup(adapter, pageData.size(), pageData);
        }
        // pageEnum was set by getLayoutResId, which runs in onCreateView before this.
        setToolbarTitle(pageEnum.getLabelResId());
        View helpView = rootView.findViewById(R.id.viewpager_helper_tab_help_iv);
        // Null when the layout has no help button.
        if (helpView != null) {
            helpView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The pager position indexes pageData directly, since the adapter was built from the same
        // list.
        ViewPagerFragmentStateAdapter.PageItem item = pageData.get(viewpagerHelper.getCurrentPage());
        if (item.helpRes > 0) {
            SupportYesNoDialog.showTip(getChildFragmentManager(), SupportYesNoDialog.TIPS_STYLE, item.title, getString(item.helpRes), false, true, null);
        }
    }

    @Override
    public void onDestroyView() {
        viewpagerHelper.unregisterCallback();
        super.onDestroyView();
    }
}
