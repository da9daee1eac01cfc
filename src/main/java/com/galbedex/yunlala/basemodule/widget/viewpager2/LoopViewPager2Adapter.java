/*
 * Makes a fragment pager loop endlessly by reporting a huge item count and mapping each position
 * back onto the supplied fragment list with a modulo.
 */
package com.galbedex.yunlala.basemodule.widget.viewpager2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.britevel.android.newuiwidget.viewpager2.CommonViewPager2Adapter;

public final class LoopViewPager2Adapter extends CommonViewPager2Adapter {
    @Override
    public Fragment createFragment(int position) {
        // With 3 fragments, position 7 maps to index 1.
        Object item = getFragmentList().get(position % getFragmentList().size());
        return (Fragment) item;
    }

    @Override
    public int getItemCount() {
        // An empty list reports zero items, so no modulo by zero can run.
        return getFragmentList().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return getFragmentList().isEmpty() ? (long) position : getFragmentList().get(position % getFragmentList().size()).hashCode();
    }

    public LoopViewPager2Adapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity, fragments);
    }
}
