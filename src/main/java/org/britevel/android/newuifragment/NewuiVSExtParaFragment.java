/*
 * Container screen that shows tabbed pages for one NewuiSetVehiclePageEnum passed in its
 * arguments. getLayoutResId reads the enum, fills the page list and picks the layout with a help
 * button when any page has help text. initViews relies on that list and enum already being filled:
 * it builds the pager adapter and binds it through NewuiViewpagerHelper, then sets the title.
 * Tapping the help icon shows the current tab's title and help text in a tips dialog.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galbedex.fly.R;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.newuienums.NewuiSetVehiclePageEnum;
import org.britevel.android.newuihelpers.NewuiViewpagerHelper;
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter;
import org.britevel.android.view.WDEditParaView;

/**
 * VS界面-扩展参数
 */
public class NewuiVSExtParaFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener, View.OnClickListener {

    /**
     * Built once in the constructor; binds the tab and pager views and reports the current tab for
     * onClick.
     */
    public final NewuiViewpagerHelper viewpagerHelper;
    /**
     * Filled in getLayoutResId; initViews and onClick index into it by tab position.
     */
    public final List<NewuiViewPagerFragmentStateAdapter.PageItem> pageData;
    /** The page this container shows the tabs of (from the arguments, read in getLayoutResId). */
    public NewuiSetVehiclePageEnum newuiPageEnum;

    public NewuiVSExtParaFragment() {
        pageData = new ArrayList<>();
        viewpagerHelper = new NewuiViewpagerHelper();
    }

    /**
     * 设置当前Fragment布局的类型(newuiPageLayoutType-NewuiSetVehiclePageEnum)
     */
    public static NewuiVSExtParaFragment newInstance(NewuiSetVehiclePageEnum pageEnum) {
        NewuiVSExtParaFragment fragment = new NewuiVSExtParaFragment();
        Bundle args = new Bundle(1);
        // The fragment must be made through newInstance, because getLayoutResId reads this
        // argument without a check.
        args.putSerializable("newui_page_layout_type", pageEnum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        // Cleared before refilling so repeated calls do not duplicate pages.
        pageData.clear();
        newuiPageEnum = (NewuiSetVehiclePageEnum) getArguments().getSerializable("newui_page_layout_type");
        pageData.addAll(newuiPageEnum.getFragmentData());
        int layoutRes = R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main;
        if (!pageData.isEmpty()) {
            for (NewuiViewPagerFragmentStateAdapter.PageItem pd : pageData) {
                // One page with help text is enough: for example, tabs with help ids 0 and a
                // positive id get the help layout.
                if (pd.helpResId > 0) {
                    layoutRes = R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main_with_help;
                    break;
                }
            }
        }
        return layoutRes;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View rootView) {
        // With no pages the pager is left unbound, but the title is still set.
        if (!pageData.isEmpty()) {
            NewuiViewPagerFragmentStateAdapter adapter = new NewuiViewPagerFragmentStateAdapter(getChildFragmentManager(), getLifecycle(), pageData);
            viewpagerHelper.bindViews(rootView);
            viewpagerHelper.setupWithAdapter(adapter, pageData.size(), pageData);
        }
        setToolbarTitle(newuiPageEnum.getLabelResId());
        // May be absent from the chosen layout, hence the null check before attaching the
        // listener.
        View tabHelpIv = rootView.findViewById(R.id.viewpager_helper_tab_help_iv);
        if (tabHelpIv != null) {
            tabHelpIv.setOnClickListener(this);
        }
    }

    @Override
    public void onParametersUpdated(String s, Intent intent) {

    }

    @Override
    public void onParaValueChanged(int viewId, WDEditParaView view, String paramName, double paramValue, int itemIndex) {

    }

    @Override
    public void onClick(View v) {
        // Index of the visible tab, which follows pageData order, so it selects that page's title
        // and help text.
        int index = viewpagerHelper.getCurrentPage();
        NewuiSupportYesNoDialog.showTipsDialog(this, (String) pageData.get(index).title, getString(pageData.get(index).helpResId), null);
    }
}
