/*
 * Looks up a ViewPager2, a TabLayout, two arrow images and a help view inside a given layout,
 * connects them to a page adapter, and keeps the arrows and help view matched to the current page.
 * bindViews must run first, because setupWithAdapter and updateNavigation only touch the view
 * fields it fills and skip any that are null. setupWithAdapter stores pageCount for
 * updateNavigation and registers pageChangeCallback, which reruns updateNavigation after each
 * scroll settles.
 */
package org.britevel.android.newuihelpers;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galbedex.fly.R;

import java.util.List;

import ui.listener.ClickDispatcher;

import app.media.actions.MultiListener;

import app.ui.clicks.ViewClickListener;

import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * NewUI ViewPager+TAB 集合
 */
public final class NewuiViewpagerHelper {

    public ViewPager2 viewPager;

    public TabLayout tabLayout;

    public ImageView ivLeft;

    public ImageView ivRight;

    public View tabHelpIv;

    /**
     * updateNavigation treats pageCount - 1 as the last page; the value stays 0 until
     * setupWithAdapter runs.
     */
    public int pageCount;

    /**
     * Refreshes only when scrolling reaches the idle state, so arrows and help view change once
     * per finished swipe or programmatic page change, not on every scroll frame. It is registered
     * only when a left arrow or help view was bound.
     */
    @NotNull
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                NewuiViewpagerHelper.this.updateNavigation();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    };

    @NotNull
    public final NewuiViewpagerHelper setupWithAdapter(@NotNull RecyclerView.Adapter<?> adapter, int pageCount, @Nullable List<? extends NewuiViewPagerFragmentStateAdapter.PageItem> list) {

        this.pageCount = pageCount;
        ViewPager2 pager = this.viewPager;
        if (pager != null) {
            // A limit of pageCount pages on each side of the current one is at least as many as
            // the other pages, so all pages are created and kept alive.
            pager.setOffscreenPageLimit(pageCount);
        };
        pager = this.viewPager;
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        // Navigation wiring depends on the left arrow or the help view; a layout that has only the
        // right arrow gets no callback and no click listeners.
        if (this.ivLeft != null || tabHelpIv != null) {
            pager = this.viewPager;
            if (pager != null) {
                pager.registerOnPageChangeCallback(pageChangeCallback);
            };
            // Sets the starting state, since the callback fires only after a later scroll.
            this.updateNavigation();
            if (this.ivLeft != null) {
                this.ivLeft.setOnClickListener(new ViewClickListener(this, 21));
            }
            if (this.ivRight != null) {
                this.ivRight.setOnClickListener(new ClickDispatcher(this, 14));
            }
        }
        TabLayout tabs = this.tabLayout;
        if (tabs != null) {
            TabLayout.Tab tab;
            View tabView;
            TabLayout.Tab item;
            // Chooses each tab's background by position. One tab gets the left-right drawable;
            // otherwise the first tab gets the left drawable, the last gets the right one, and
            // tabs between get the plain one. For pageCount 4, tabs 0 to 3 get left, plain, plain,
            // right.
            for (int i = 0; i < pageCount; ++i) {
                item = tabs.newTab();
                Intrinsics.checkNotNullExpressionValue(item, "it.newTab()");
                tab = item;
                if (pageCount == 1) {
                    if (i == 0) {
                        tabView = tab.view;
                        if (tabView != null) {
                            tabView.setBackgroundResource(R.drawable.newui_tab_select_background_left_right_grey);
                        }
                    }
                } else if (pageCount == 2) {
                    if (i == 0) {
                        tabView = tab.view;
                        if (tabView != null) {
                            tabView.setBackgroundResource(R.drawable.newui_tab_select_background_left_grey);
                        }
                    } else if (i == 1) {
                        tabView = tab.view;
                        if (tabView != null) {
                            tabView.setBackgroundResource(R.drawable.newui_tab_select_background_right_grey);
                        }
                    }
                } else if (pageCount > 2) {
                    if (i == 0) {
                        tabView = tab.view;
                        if (tabView != null) {
                            tabView.setBackgroundResource(R.drawable.newui_tab_select_background_left_grey);
                        }
                    } else if (i == pageCount - 1) {
                        tabView = tab.view;
                        if (tabView != null) {
                            tabView.setBackgroundResource(R.drawable.newui_tab_select_background_right_grey);
                        }
                    } else {
                        tabView = tab.view;
                        if (tabView != null) {
                            tabView.setBackgroundResource(R.drawable.newui_tab_select_background_grey);
                        }
                    }
                }

                tabs.addTab(item);
            }

            // The mediator needs a pager, so a bound tab layout requires a bound pager or
            // checkNotNull throws. The two true flags make it refresh tabs when the adapter's data
            // changes and smooth-scroll on tab taps.
            pager = this.viewPager;
            Intrinsics.checkNotNull(pager);
            new TabLayoutMediator(
                    tabs,
                    pager,
                    true,
                    true,
                    new MultiListener(list, 4)
            ).attach();
            // A single page needs no tab strip, so it is removed from layout.
            if (pageCount == 1) {
                tabs.setVisibility(View.GONE);
            }
        };
        return this;
    }

    /**
     * On item 0 only the right arrow shows, on item pageCount - 1 only the left, and between them
     * both. For pageCount 3, item 1 shows both and item 2 hides the right arrow. INVISIBLE keeps
     * each arrow's space.
     */
    @NotNull
    public final NewuiViewpagerHelper updateNavigation() {
        int position = this.viewPager != null ? this.viewPager.getCurrentItem() : 0;

        if (position == 0) {
            ImageView arrow = this.ivLeft;
            if (arrow != null) {
                arrow.setVisibility(View.INVISIBLE);
            }

            arrow = this.ivRight;
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
            }
        } else if (position == this.pageCount - 1) {
            ImageView arrow = this.ivLeft;
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
            }

            arrow = this.ivRight;
            if (arrow != null) {
                arrow.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageView arrow = this.ivLeft;
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
            }

            arrow = this.ivRight;
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
            }
        }

        if (this.viewPager != null) {
            RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
            // The help view is switched only for this adapter type. pageItems is indexed by the
            // current item, so it needs an entry per page. A helpResId above 0 shows the view.
            if (adapter != null && adapter instanceof NewuiViewPagerFragmentStateAdapter) {
                int hintId = ((NewuiViewPagerFragmentStateAdapter) adapter).pageItems.get(position).helpResId;
                if (hintId > 0) {
                    if (tabHelpIv != null) {
                        tabHelpIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tabHelpIv != null) {
                        tabHelpIv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Returns -1 without a pager, unlike updateNavigation, which falls back to 0.
     */
    public final int getCurrentPage() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    /**
     * A null itemView, or an id missing from it, leaves the matching field null, and the other
     * methods then skip that view. Calling this again replaces the earlier references.
     */
    @NotNull
    public final NewuiViewpagerHelper bindViews(@Nullable View itemView) {
        this.viewPager = itemView != null ? (ViewPager2) itemView.findViewById(com.galbedex.fly.R.id.viewpager_helper_viewpager) : null;
        this.tabLayout = itemView != null ? (TabLayout) itemView.findViewById(R.id.viewpager_helper_tab_layout) : null;
        this.ivLeft = itemView != null ? (ImageView) itemView.findViewById(R.id.viewpager_helper_ivLeft) : null;
        this.ivRight = itemView != null ? (ImageView) itemView.findViewById(R.id.viewpager_helper_ivRight) : null;
        this.tabHelpIv = itemView != null ? itemView.findViewById(R.id.viewpager_helper_tab_help_iv) : null;
        return this;
    }
}
