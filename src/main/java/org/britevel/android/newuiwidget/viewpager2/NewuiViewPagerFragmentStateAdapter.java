package org.britevel.android.newuiwidget.viewpager2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.List;

/**
 * ViewPager2 pages of the new-UI settings screens: one PageItem a page, with its tab title and the
 * help text its help icon shows (a resource id, -1 for none).
 */
public class NewuiViewPagerFragmentStateAdapter extends FragmentStateAdapter {
    public final List<PageItem> pageItems;

    public NewuiViewPagerFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<PageItem> pageItems) {
        super(fragmentManager, lifecycle);
        this.pageItems = pageItems;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The same fragment instance is returned for a position each time it is asked for.
        return pageItems.get(position).fragment;
    }

    @Override
    public int getItemCount() {
        return pageItems.size();
    }

    public static class PageItem {
        public final Fragment fragment;
        public final int titleRes;
        public final String title;
        public final int helpResId;

        public PageItem(Fragment fragment, int titleRes, int helpResId) {
            this.fragment = fragment;
            this.titleRes = titleRes;
            // The title is resolved once, through LibKit's context, and a later configuration
            // change does not update it. titleRes is kept so the title can be resolved again.
            this.title = LibKit.INSTANCE.getContext().getString(titleRes);
            this.helpResId = helpResId;
        }
    }
}
