/*
 * Wires a ViewPager2 to optional left and right arrow images, a help icon and a TabLayout, all
 * found inside one container view. bindViews must fill the view fields first, either by that call
 * or by direct assignment, since setup and updateArrows act only on views that are non-null. setup
 * then installs the adapter, the page callback, the arrow clicks and the tabs. After each scroll
 * settles, updateArrows sets the arrows by position and the help icon by the current page's
 * helpRes. unregisterCallback undoes the callback registration made in setup.
 */
package org.britevel.android.helpers;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbedex.fly.R;

import app.callback.MultiCallbackAdapter;
import app.click2.ClickHandler;
import ui.clicks.NameClickListener;

import java.util.List;

import org.britevel.android.view.viewPager.ViewPagerFragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ViewpagerHelper {
    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    public ImageView ivLeft;
    public ImageView ivRight;
    public View helpView;

    /**
     * Set by setup; updateArrows treats pageCount - 1 as the last page index.
     */
    public int pageCount;

    /**
     * Registered in setup only when a left arrow or a help view exists.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // State 0 is SCROLL_STATE_IDLE, so the arrows update once a swipe settles rather than
            // on every scroll frame.
            if (state == 0) {
                updateArrows();
            }
        }
    };

    public final ViewpagerHelper setup(RecyclerView.Adapter<?> adapter, int pageCount, List<? extends ViewPagerFragmentStateAdapter.PageItem> adapterDataList) {
        this.pageCount = pageCount;
        if (viewPager != null) {
            // Keeps every page alive offscreen. ViewPager2 rejects limits below 1 other than its
            // default constant, so a pageCount of 0 throws here.
            viewPager.setOffscreenPageLimit(pageCount);
        }
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }

        ViewpagerHelper viewpagerHelper = this;
        // The whole arrow and help block is gated on ivLeft or helpView. A layout with only
        // ivRight gets no callback, no initial update and no click listener.
        if (ivLeft != null || helpView != null) {
            if (viewPager != null) {
                viewPager.registerOnPageChangeCallback(pageChangeCallback);
            }

            viewpagerHelper.updateArrows();

            if (ivLeft != null) {
                ImageView imageView = ivLeft;
                imageView.setOnClickListener(new NameClickListener(viewpagerHelper, 14));
            }

            if (ivRight != null) {
                ImageView imageView = ivRight;
                imageView.setOnClickListener(new ClickHandler(viewpagerHelper, 18));
            }

        }
        if (tabLayout != null) {
            for (int position = 0; position < pageCount; ++position) {
                TabLayout.Tab tempTab = tabLayout.newTab();
                tabLayout.addTab(tempTab);
            }
            ViewPager2 viewPager = viewpagerHelper.viewPager;
            // Throws if a tab layout was bound but no pager was found.
            Intrinsics.checkNotNull(viewPager);
            MultiCallbackAdapter callback = new MultiCallbackAdapter(adapterDataList,6);
            // The callback is the mediator's tab configuration strategy, built over
            // adapterDataList. autoRefresh set to true re-syncs the tabs when the adapter changes,
            // and smoothScroll set to true animates page changes made by clicking a tab.
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, true, true, callback);
            mediator.attach();
            // With a single page the tab strip is hidden entirely.
            if (pageCount == 1) {
                tabLayout.setVisibility(View.GONE);
            }
        }
        return viewpagerHelper;
    }

    /**
     * Example with pageCount 3: page 0 hides the left arrow, page 2 hides the right one, and page
     * 1 shows both. With a null pager, currentPage stays 0. With pageCount 1, page 0 takes the
     * first branch, so the right arrow stays visible.
     */
    public final ViewpagerHelper updateArrows() {
        int currentPage = 0;
        if (viewPager != null) {
            currentPage = viewPager.getCurrentItem();
        }

        if (currentPage == 0) {
            if (ivLeft != null) {
                ivLeft.setVisibility(View.INVISIBLE);
            }
            if (ivRight != null) {
                ivRight.setVisibility(View.VISIBLE);
            }
        } else if (currentPage == pageCount - 1) {
            if (ivLeft != null) {
                ivLeft.setVisibility(View.VISIBLE);
            }
            if (ivRight != null) {
                ivRight.setVisibility(View.INVISIBLE);
            }
        } else {
            if (ivLeft != null) {
                ivLeft.setVisibility(View.VISIBLE);
            }
            if (ivRight != null) {
                ivRight.setVisibility(View.VISIBLE);
            }
        }

        if (viewPager != null) {
            RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
            if (adapter != null) {
                // Help visibility is updated only for a ViewPagerFragmentStateAdapter; any other
                // adapter leaves helpView as it was.
                if (adapter instanceof ViewPagerFragmentStateAdapter) {
                    ViewPagerFragmentStateAdapter fsa = (ViewPagerFragmentStateAdapter) adapter;
                    // pages.get throws if currentPage is past the end of the adapter's page list.
                    if (fsa.pages.get(currentPage).helpRes > 0) {
                        if (helpView != null) {
                            helpView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (helpView != null) {
                            helpView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
        return this;
    }

    public final int getCurrentPage() {
        // -1 means no pager is bound.
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    public final ViewpagerHelper bindViews(View view) {
        // A null view clears every reference. An id missing from the layout also yields null,
        // which the other methods skip over, except the checkNotNull in setup.
        this.viewPager = view != null ? view.findViewById(R.id.viewpager_helper_viewpager) : null;
        this.tabLayout = view != null ? view.findViewById(R.id.viewpager_helper_tab_layout) : null;
        this.ivLeft = view != null ? (ImageView) view.findViewById(R.id.viewpager_helper_ivLeft) : null;
        this.ivRight = view != null ? (ImageView) view.findViewById(R.id.viewpager_helper_ivRight) : null;
        this.helpView = view != null ? view.findViewById(R.id.viewpager_helper_tab_help_iv) : null;
        return this;
    }

    public final void unregisterCallback() {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    public final ViewpagerHelper setCurrentPage(int page) {
        if (viewPager != null) {
            // Jumps to the page without animation.
            viewPager.setCurrentItem(page, false);
        }

        // This direct refresh is skipped when ivLeft is null, even if helpView is set.
        if (ivLeft != null) {
            updateArrows();
        }
        return this;
    }
}
