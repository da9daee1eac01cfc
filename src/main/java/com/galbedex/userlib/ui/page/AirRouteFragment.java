/*
 * A two-tab pager with local routes first and cloud routes second. A ViewPager2 adapter holds the
 * pages, and a TabLayoutMediator labels each tab from a parallel list of titles. All the setup
 * happens in lazyLoadData, not in the constructor.
 */
package com.galbedex.userlib.ui.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbedex.userlib.R;
import com.galbedex.userlib.base.BaseBindingFragment;
import com.galbedex.userlib.databinding.FragmentAirRouteBinding;
import com.galbedex.userlib.ui.page.adapter.ViewPagerFmAdapter;
import com.galbedex.userlib.ui.state.AirRouteViewModel;

import java.util.ArrayList;

@Route(path = "/user/AirRouteFragment")
public class AirRouteFragment extends BaseBindingFragment<AirRouteViewModel, FragmentAirRouteBinding> {

    public AirRouteFragment() {
        super(R.layout.fragment_air_route);
    }

    @Override
    public void lazyLoadData() {
        // The two lists must stay index-aligned: position 0 pairs LocalAirRouteFragment with
        // R.string.local, and position 1 pairs the cloud page with R.string.cloud.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> tabTitles = new ArrayList<>();
        fragments.add(new LocalAirRouteFragment());
        fragments.add(new CloudAirRouteFragment());
        tabTitles.add(getString(R.string.local));
        tabTitles.add(getString(R.string.cloud));

        // attach() below rebuilds the tabs from the adapter's item count, calling applyTabTitle
        // for each one.
        getMBinding().tabLayout.addTab(getMBinding().tabLayout.newTab());
        getMBinding().tabLayout.addTab(getMBinding().tabLayout.newTab());

        ViewPager2 viewpager2 = getMBinding().viewpager;
        // The child fragment manager and this fragment's lifecycle make the pages belong to this
        // fragment rather than to the activity.
        FragmentManager childFragmentManager = getChildFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        viewpager2.setAdapter(new ViewPagerFmAdapter(childFragmentManager, lifecycle, fragments));

        // With a limit of 2, both pages stay alive once created, so switching tabs does not
        // recreate them.
        viewpager2.setOffscreenPageLimit(fragments.size());

        new TabLayoutMediator(
                getMBinding().tabLayout, getMBinding().viewpager,
                (tab, position) -> applyTabTitle(tabTitles, tab, position)
        ).attach();
    }

    /**
     * position indexes tabTitles directly, so an adapter with more pages than titles would throw
     * IndexOutOfBoundsException here.
     */
    public static final void applyTabTitle(ArrayList tabTitles, TabLayout.Tab tab, int position) {
        tab.setText((CharSequence) tabTitles.get(position));
    }

}
