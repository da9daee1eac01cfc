/*
 * Wraps a single battery-management page in a ViewPager2. createContentView clears and refills
 * pageItems and inflates the root layout. onViewCreated builds the adapter and the pager helper
 * from that list, and onClick uses the helper's current position to pick the page whose help
 * should be shown. Since the only page has help id -1, the helpResId check selects the layout
 * without the help button.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.galbedex.fly.R
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.newuibase.NewUIBaseFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter.PageItem

/**
 * 电池设置页，用 ViewPager2 分页显示
 */
class NewuiBatterySettingsFragment : NewUIBaseFragment(), View.OnClickListener {

    private var pagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
    private var viewPager: ViewPager2? = null
    private var helpButton: ImageView? = null

    /**
     * Shared by createContentView, onViewCreated and onClick; page positions are indices into this
     * list.
     */
    private var pageItems = mutableListOf<PageItem>()
    private var viewpagerHelper = NewuiViewpagerHelper()


    override fun createContentView(): View {
        // Cleared so that a second view creation on the same instance does not duplicate the
        // battery page.
        pageItems.clear()
        val mFragments = mutableListOf<PageItem>()
        mFragments.add(PageItem(NewuiVSBatteryMangageFragment(), R.string.vehicle_set_list_battery, -1))
        pageItems.addAll(mFragments)
        // 只要有一页带帮助说明，就使用带帮助按钮的布局
        val mainLayout = pageItems.firstOrNull { it.helpResId > 0 }?.let { inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main_with_help) }
            ?: inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main)
        return mainLayout
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.viewpager_helper_tab_help_iv -> {
                val currentPosition = viewpagerHelper.getCurrentPage()
                // A negative position is skipped before pageItems is indexed.
                if (currentPosition >= 0) {
                    val item = pageItems[currentPosition]
                    val title: String = item.title
                    SupportYesNoDialog.showDialog(this, title, getString(item.helpResId), null)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        helpButton = rootView.findViewById(R.id.viewpager_helper_tab_help_iv)
        val tabLayout = rootView.findViewById<com.google.android.material.tabs.TabLayout>(R.id.viewpager_helper_tab_layout)
        viewPager = rootView.findViewById<ViewPager2?>(R.id.viewpager_helper_viewpager)
        helpButton?.setOnClickListener(this)

        // Skipped if createContentView left the list empty, in which case pagerAdapter stays null.
        if (pageItems.size > 0) {
            // This adapter is given the view's lifecycle, not the fragment's own lifecycle passed
            // by the other settings screens, so its child-fragment handling follows the view being
            // created and destroyed.
            pagerAdapter = NewuiViewPagerFragmentStateAdapter(
                childFragmentManager,
                viewLifecycleOwner.lifecycle,
                pageItems
            )
            viewpagerHelper.bindViews(rootView)
            // The same list goes to the helper, so its current page index matches pageItems.
            viewpagerHelper.setupWithAdapter(pagerAdapter!!, pageItems.size, pageItems)
        }

        viewPager?.adapter = pagerAdapter
        // Allows swiping between pages.
        viewPager?.isUserInputEnabled = true

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
