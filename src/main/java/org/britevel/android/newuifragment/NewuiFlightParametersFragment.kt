/*
 * Builds a tabbed settings screen whose pages depend on the vehicle firmware type.
 * createContentView fills tabItems with page fragments, tab titles and help string ids, then
 * inflates a layout with or without a help icon depending on whether any page has help.
 * onViewCreated finds the pager, tab layout and help icon in that view and passes tabItems to the
 * adapter and to viewpagerHelper. It only builds an adapter when tabItems is non-empty, so
 * createContentView has to fill the list first. A click on the help icon asks viewpagerHelper for
 * the current page and shows that page's help text in a dialog.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.CacheHelper
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.newuibase.NewUIBaseFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter.PageItem

class NewuiFlightParametersFragment : NewUIBaseFragment(), View.OnClickListener {

    /**
     * Stays null until onViewCreated finds at least one tab item.
     */
    var pagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
    var viewPager: ViewPager2? = null
    private var helpIcon: ImageView? = null

    /**
     * Pages in tab order. Each PageItem pairs a fragment with a title resource and a help string
     * resource, where -1 means the page has no help text. A list index equals the pager position,
     * which is what onClick relies on.
     */
    private var tabItems: MutableList<NewuiViewPagerFragmentStateAdapter.PageItem> =
        mutableListOf()

    /**
     * Holds the current-page state that onClick reads to decide which help text to show.
     */
    var viewpagerHelper = NewuiViewpagerHelper()

    override fun createContentView(): View {
        // The list is cleared before refilling, so building the content view again does not append
        // duplicate pages.
        tabItems.clear()
        tabItems.addAll(
            if (CacheHelper.appConfig.isRoverOrBoatFirmware){
                listOf(
                    PageItem(NewuiVSExtParaBatteryFragment(), R.string.setup_vehicle_battery_tab, R.string.setup_vehicle_help_battery),
                    PageItem(NewuiVSTuningServoFragment(), R.string.vehicle_set_list_tuning_servo, -1),
                )
            }else{
                listOf(
                    PageItem(
                        NewuiVSExtParaItemAltitudeFragment().apply {
                            // The altitude page receives its layout id, a flag of 0 and a
                            // show-dialog flag through its arguments. Three values go into a
                            // Bundle created with a capacity of 2.
                            arguments = Bundle(2).apply {
                                putInt("page_layout_id", R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_rtl_altitude)
                                putInt("page_flag", 0)
                                putBoolean("page_show_dialog", true)
                            }
                        },
                        R.string.setup_rtl_altitude_title, R.string.setup_vehicle_dialog_para_input_warn
                    ),
                    PageItem(NewuiVSExtParaItemFragment.newInstance(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_speed), R.string.setup_vehicle_nav_speed_tab, R.string.setup_vehicle_help_speed),
                    PageItem(NewuiVSFenceSetFragment(), R.string.vehicle_set_list_geofencing, -1),
                    PageItem(NewuiVSExtParaBatteryFragment(), R.string.setup_vehicle_battery_tab, R.string.setup_vehicle_help_battery),
                    PageItem(NewuiVSExtParaItemFragment.newInstance(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_nav), R.string.setup_vehicle_nav_tab, R.string.setup_vehicle_help_nav),
                )
            }
        )


        // The loop stops at the first page with a positive help id. Both firmware lists include
        // the battery page, which has help, so either list sets hasTip to true and selects the
        // with-help layout.
        var hasTip = false
        for (i in tabItems){
            if (i.helpResId > 0){
                hasTip = true
                break
            }
        }
        return if (hasTip) {
            inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main_with_help )
        }else{
            inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.viewpager_helper_tab_help_iv -> {
                val puiId: Int = viewpagerHelper.getCurrentPage()
                // Two cases show no dialog: a negative page index, and pages whose help id is -1,
                // such as servo tuning or geofencing.
                if (puiId >= 0 && tabItems[puiId].helpResId > 0){
                    SupportYesNoDialog.showDialog(
                        this,
                        tabItems[puiId].title,
                        getString(tabItems[puiId].helpResId),
                        null
                    )
                }
            }
            else -> {
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        helpIcon = requireView().findViewById(R.id.viewpager_helper_tab_help_iv)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.viewpager_helper_tab_layout)
        viewPager = requireView().findViewById(R.id.viewpager_helper_viewpager)
        helpIcon?.setOnClickListener(this)
        // With an empty list, both the adapter and the helper setup are skipped.
        if (tabItems.size > 0){
            // This fragment's child fragment manager is used, and the adapter is tied to this
            // fragment's lifecycle.
            pagerAdapter = NewuiViewPagerFragmentStateAdapter(childFragmentManager, this.lifecycle, tabItems)
            viewpagerHelper.bindViews(requireView())
            viewpagerHelper.setupWithAdapter(pagerAdapter!!, tabItems.size, tabItems)
        }


        // This runs outside the size check, so with no tabs the pager gets a null adapter.
        viewPager?.adapter = pagerAdapter
        viewPager?.isUserInputEnabled = true // 允许滑动
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
