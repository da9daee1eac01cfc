package org.britevel.android.view.viewPager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.List;

/**
 * ViewPager2 pages of the set-up screens: one PageItem a page, with its tab title and the help
 * text its help icon shows (a resource id, -1 for none). The new-UI screens use the twin
 * NewuiViewPagerFragmentStateAdapter.
 */
public class ViewPagerFragmentStateAdapter extends FragmentStateAdapter {
    public final List<PageItem> pages;

    public ViewPagerFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<PageItem> pages) {
        super(fragmentManager, lifecycle);
        // Held as given: getItemCount reads the list live, so changing it needs the adapter
        // notified.
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance stored in the PageItem, not a new one.
        return pages.get(position).fragment;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /** What a tab shows: its title. */
    public static class PageEntity {
        public final String title;

        public PageEntity(String title) {
            this.title = title;
        }
    }

    public static class PageItem extends PageEntity {
        public final Fragment fragment;
        public final int titleRes;
        /**
         * -1 when the page has no help text.
         */
        public final int helpRes;

        public PageItem(Fragment fragment, int titleRes, int helpRes) {
            // The title is looked up once, here, from the shared context, which must be ready by
            // then; titleRes must name a string resource.
            super(LibKit.INSTANCE.getContext().getString(titleRes));
            this.fragment = fragment;
            this.titleRes = titleRes;
            this.helpRes = helpRes;
        }
    }
}
