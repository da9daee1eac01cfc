/*
 * Builds the calibration pager: a level page followed by one, two or three compass-calibration
 * pages. The number of compass pages depends on the drone's firmware and on whether the app is
 * configured for rover or boat firmware. createContentView chooses the pages and the root layout,
 * onViewCreated creates the ViewPager2 adapter and helper from the same pageItems list, and the
 * help icon shows the current page's help string in a dialog. Unlike the sibling screens, onClick
 * checks helpResId before opening the dialog, because pages with id -1 are mixed in with pages
 * that have help.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.CacheHelper
import app.core.AppController
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.newuibase.NewUIBaseFragment
import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupCompass1
import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupCompass2
import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupCompass3
import org.britevel.android.newuifragment.newuicalibration.NewuiVSSensorCalibrationLevelFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter.PageItem

/**
 * 校准页（水平、指南针），用 ViewPager2 分页显示
 */
class NewuiCalibrationFragment : NewUIBaseFragment(), View.OnClickListener {

    private var pagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
    private var viewPager: ViewPager2? = null
    private var helpButton: ImageView? = null

    /**
     * Its order fixes page positions: index 0 is always the level page, and the compass pages
     * follow in step order.
     */
    private var pageItems = mutableListOf<PageItem>()
    private var viewpagerHelper = NewuiViewpagerHelper()


    override fun createContentView(): View {
        // Cleared so that recreating the view does not append a second set of calibration pages.
        pageItems.clear()
        val mFragments = mutableListOf<PageItem>()
        // The level page is added first in every branch and has no help text (-1).
        mFragments.add(
            PageItem(
                NewuiVSSensorCalibrationLevelFragment(),
                R.string.vehicle_set_list_level_horizon, -1
            )
        )
        // Page counts: new firmware on rover or boat gives four pages (level and compass 1, 2, 3),
        // new firmware otherwise gives three, and older firmware gives two (level and compass 1).
        val mDrone = AppController.getInstance().drone
        // Without stepped compass calibration (firmware before 2.1.7), only the level page and
        // the first compass page are offered.
        if (mDrone.isNewFirmware()) {
            mFragments.add(
                PageItem(
                    NewuiFragmentSetupCompass1(),
                    R.string.vehicle_set_list_compass_cal_1,
                    R.string.compass_calibration_cal_1_help
                )
            )
            mFragments.add(
                PageItem(
                    NewuiFragmentSetupCompass2(),
                    R.string.vehicle_set_list_compass_cal_2,
                    R.string.compass_calibration_cal_2_help
                )
            )
            // 车/船固件才显示第三页
            if (CacheHelper.appConfig.isRoverOrBoatFirmware) {
                // The third compass page has no help text (-1), so tapping help while it is shown
                // opens no dialog.
                val pageItem3 = PageItem(
                    NewuiFragmentSetupCompass3(),
                    R.string.vehicle_set_list_compass_cal_3, -1
                )
                mFragments.add(pageItem3)
            }
        } else {
            // The older-firmware path uses the same first compass page and help text as the new
            // path, so position 1 shows the same help either way.
            val pageItem1 = PageItem(
                NewuiFragmentSetupCompass1(),
                R.string.vehicle_set_list_compass_cal_1,
                R.string.compass_calibration_cal_1_help
            )
            mFragments.add(pageItem1)
        }
        val isRoverOrBoatFirmware = CacheHelper.appConfig.isRoverOrBoatFirmware
        // Compass page 1 carries a help string in both branches, so the help-button layout is
        // always chosen for this screen.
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
                if (currentPosition >= 0) {
                    val item = pageItems[currentPosition]
                    val title: String = item.title
                    // The level page at position 0 also has -1, so this check leaves the help icon
                    // inert there. For example, at position 1 the compass 1 help text is shown.
                    if (item.helpResId > 0) SupportYesNoDialog.showDialog(this, title, getString(item.helpResId), null)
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

        // Always true after createContentView, which adds at least two pages; the guard only
        // matters if that step has not run.
        if (pageItems.size > 0) {
            pagerAdapter = NewuiViewPagerFragmentStateAdapter(
                childFragmentManager,
                lifecycle,
                pageItems
            )
            viewpagerHelper.bindViews(rootView)
            // The helper gets the same list and count, so the positions it reports to onClick
            // index pageItems directly.
            viewpagerHelper.setupWithAdapter(pagerAdapter!!, pageItems.size, pageItems)
        }

        viewPager?.adapter = pagerAdapter
        // Allows swiping between calibration steps.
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
