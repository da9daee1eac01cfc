/*
 * Builds the calibration screen as a set of tabbed pages. createContentView picks the calibration
 * pages from the drone's connection state and firmware, stores them in items and inflates the
 * layout. onViewCreated then wraps the same items in a pager adapter and gives it to the pager and
 * to viewpagerHelper. onClick looks up items by the helper's current page index to show that
 * page's help text in a dialog. items is the state these methods share, so it must be filled
 * before onViewCreated runs, because an empty list leaves the pager with no adapter.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.core.AppController
import com.google.android.material.tabs.TabLayout
import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.newuibase.NewUIBaseFragment
import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupCompass1
import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupCompass2
import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupCompass3
import org.britevel.android.newuifragment.newuicalibration.NewuiFragmentSetupIMU
import org.britevel.android.newuifragment.newuicalibration.NewuiVSCompassMotCalFragment
import org.britevel.android.newuifragment.newuicalibration.NewuiVSESCCalibrationFragment
import org.britevel.android.newuifragment.newuicalibration.NewuiVSSensorCalibrationLevelFragment
import org.britevel.android.newuifragment.newuiplanecalibration.NewuiVSPlaneCalibrationFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter.PageItem

/**
 * the main calibration fragment.
 */
class NewuiLongCalibrationFragment : NewUIBaseFragment(), View.OnClickListener {

    /**
     * this fragment use viewpager to handle all calibration fragment.
     */
    private var pagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
    private var viewPager: ViewPager2? = null
    private var helpImage: ImageView? = null
    /**
     * Filled by createContentView and read by onViewCreated and onClick; its order is the tab
     * order, so a page index from the helper maps straight to an entry here.
     */
    private var items: MutableList<PageItem> = mutableListOf()
    /**
     * Bound to the root view in onViewCreated and asked for the current page index in onClick.
     */
    private val viewpagerHelper = NewuiViewpagerHelper()

    override fun createContentView(): View {
        // Cleared first so that a second call, for example when the view is recreated, does not
        // append a second set of pages after the old ones.
        items.clear()

        // Pages are collected here and copied into items in one step once every branch below has
        // run.
        val itemsTmp = mutableListOf<PageItem>()

        // The third argument is the page's help string resource; -1 means no help text, which the
        // helpResId > 0 check below relies on.
        itemsTmp.add(
            PageItem(
                NewuiFragmentSetupIMU(),
                R.string.vehicle_set_list_accelerometer,
                -1
            )
        )
        itemsTmp.add(
            PageItem(
                NewuiVSSensorCalibrationLevelFragment(),
                R.string.vehicle_set_list_level_horizon,
                -1
            )
        )

           // Worked counts: connected and not rover or boat gives IMU, level, compass 1, compass
           // 2, ESC and compass mot, 6 pages; connected rover or boat gives 5 ending in compass 3;
           // disconnected gives 5 or 3 pages.
           if (AppController.getInstance().drone.isConnected()) {
                //if vehicle connected.
                itemsTmp.add(
                    PageItem(
                        NewuiFragmentSetupCompass1(),
                        R.string.vehicle_set_list_compass_cal_1,
                        R.string.compass_calibration_cal_1_help
                    )
                )
                itemsTmp.add(
                    PageItem(
                        NewuiFragmentSetupCompass2(),
                        R.string.vehicle_set_list_compass_cal_2,
                        R.string.compass_calibration_cal_2_help
                    )
                )
                //only rover or boat firmware.
                if (CacheHelper.appConfig.isRoverOrBoatFirmware) {
                    itemsTmp.add(
                        PageItem(
                            NewuiFragmentSetupCompass3(),
                            R.string.vehicle_set_list_compass_cal_3,
                            -1
                        )
                    )
                }
            } else {
                /**
                 * Vehicle not connected: only the first compass page.
                 */
                itemsTmp.add(
                    PageItem(
                        NewuiFragmentSetupCompass1(),
                        R.string.vehicle_set_list_compass_cal_1,
                        R.string.compass_calibration_cal_1_help
                    )
                )
            }
        /**
         * not rover or boat firmware: esc calibration (plane calibration
         * for plane firmware) and compass mot calibration.
         */
        if (!CacheHelper.appConfig.isRoverOrBoatFirmware) {
            // Stays false, so the ordinary ESC page is used, when the firmware info is null,
            // droneType is not 1, or the version is empty or lacks "GalbedexPlane".
            var isPlanePilot = false
            // Firmware info is fetched from the drone by a string attribute key and cast to
            // DAFirmwareInfo, or to null.
            val firmwarePilot = AppController.getInstance().drone
                .getAttribute("com.raltatix.services.android.lib.attribute.FIRMWARE_INFO") as DAFirmwareInfo?
            if (firmwarePilot != null && firmwarePilot.droneType == 1) {
                val version = firmwarePilot.firmwareVersion
                if (!TextUtils.isEmpty(version)) {
                    if (version.contains("GalbedexPlane")) {
                        isPlanePilot = true
                    }
                }
            }
            // Both choices share the ESC title; only the fragment placed on the page differs.
            itemsTmp.add(
                if (isPlanePilot) PageItem(
                    NewuiVSPlaneCalibrationFragment(),
                    R.string.vehicle_set_list_esc_cal,
                    -1
                ) else PageItem(
                    NewuiVSESCCalibrationFragment(),
                    R.string.vehicle_set_list_esc_cal,
                    -1
                )
            )
            itemsTmp.add(
                PageItem(
                    NewuiVSCompassMotCalFragment(),
                    R.string.vehicle_set_list_compass_mot_cal,
                    -1
                )
            )
        }
        items.addAll(itemsTmp)

        LogUtils.test("dev-bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb")

        // Compass page 1, which has a positive help resource, is added on both the connected and
        // disconnected paths, so this check always chooses the with-help layout here.
        return if (!items.any { it.helpResId > 0 }) {
            inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main)
        } else {
            inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main_with_help)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.viewpager_helper_tab_help_iv -> {
                val currentItem = viewpagerHelper.getCurrentPage()
                // A negative index is treated as no current page, and no dialog is shown.
                if (currentItem >= 0) {
                    val title: String = items[currentItem].title
                    val helpText: String = getString(items[currentItem].helpResId)
                    SupportYesNoDialog.showDialog(this, title, helpText, null)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        helpImage =
            rootView.findViewById<ImageView?>(R.id.viewpager_helper_tab_help_iv)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.viewpager_helper_tab_layout)
        viewPager =
            rootView.findViewById<ViewPager2>(
                R.id.viewpager_helper_viewpager
            )
        helpImage?.setOnClickListener(this)
        // The adapter is built only when there is at least one page; otherwise pagerAdapter stays
        // null and the pager is given a null adapter below.
        if (items.size > 0) {
            // Child pages are managed by childFragmentManager and tied to the view's lifecycle,
            // not the fragment's.
            pagerAdapter =
                NewuiViewPagerFragmentStateAdapter(
                    childFragmentManager,
                    viewLifecycleOwner.lifecycle,
                    items
                )
            viewpagerHelper.bindViews(rootView)
            // pagerAdapter was assigned just above, so it is non-null at this point.
            viewpagerHelper.setupWithAdapter(pagerAdapter!!, items.size, items)
        }
        viewPager?.adapter = pagerAdapter
        // Lets the user swipe between calibration pages as well as pick tabs.
        viewPager?.isUserInputEnabled = true
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

}
