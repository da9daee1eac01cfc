package com.galbedex.userlib.ui.page.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/** The pages of a ViewPager2: a fixed list of fragments, one page each, in list order. */
public class ViewPagerFmAdapter extends FragmentStateAdapter {

    /**
     * Held as given, not copied; null gives zero pages.
     */
    private final List<Fragment> fragments;

    public ViewPagerFmAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                              List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position runs from 0 to size-1, so the page order is the list order.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
