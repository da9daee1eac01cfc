package org.britevel.android.newuiwidget.viewpager2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 pages from a list of fragments. Item ids follow the fragment at a position, so a page
 * whose fragment is replaced is rebuilt rather than reused.
 */
public class CommonViewPager2Adapter extends FragmentStateAdapter {
    private final List<Fragment> fragmentList;

    public CommonViewPager2Adapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        // The caller's list is kept as it is. Later changes to it need a matching notify call.
        this.fragmentList = fragments;
    }

    public CommonViewPager2Adapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragmentList = fragments;
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public void replaceFragment(int position, Fragment fragment) {
        // The new fragment's hashCode gives a new item id, so the old page's fragment and saved
        // state are dropped.
        fragmentList.set(position, fragment);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids must stay in step with containsItem(). The adapter uses containsItem() to decide
        // which saved pages to keep.
        return fragmentList.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragmentList) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}
