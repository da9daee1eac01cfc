/*
 * Builds a tabbed monitor screen with three pages: RC input channels, servo output channels and a
 * motor test suited to the firmware. createContentView fills items and picks the layout from
 * whether any page has help. onViewCreated wraps items in a pager adapter and passes it to the
 * pager and to viewpagerHelper. onClick resolves help for the helper's current page from the same
 * list. items must be filled before onViewCreated builds the adapter.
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

class NewuiMonitorFragment : NewUIBaseFragment(), View.OnClickListener {

    private var pagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
    private var viewPager: ViewPager2? = null
    private var helpImage: ImageView? = null
    /**
     * Shared by createContentView, onViewCreated and onClick; the list order is the tab order.
     */
    private var items: MutableList<PageItem> = mutableListOf()
    private val viewpagerHelper = NewuiViewpagerHelper()

    override fun createContentView(): View {
        // Cleared so that rebuilding the content does not add a second copy of each page.
        items.clear()
        val itemsTmp = mutableListOf<PageItem>()
        //jump to monitor fragment, show the RC channel.
        itemsTmp.add(
            PageItem(
                NewuiVSMonitorFragment().apply {
                    // The first two pages are separate instances of the same fragment class, told
                    // apart only by this boolean argument.
                    arguments = Bundle(1).apply {
                        putBoolean("page_is_rc_in", true)
                    }
                },
                R.string.vehicle_set_list_channels,
                -1
            )
        )
        //jump to the monitor fragment, show the servo output channel.
        itemsTmp.add(
            PageItem(
               NewuiVSMonitorFragment().apply {
                    arguments = Bundle(1).apply {
                        putBoolean("page_is_rc_in", false)
                    }
                },
                R.string.vehicle_set_list_servo_output,
                -1
            )
        )
        //jump to the motor test fragment.
        itemsTmp.add(if (CacheHelper.appConfig.isRoverOrBoatFirmware) PageItem(
            NewuiVSMotorTest2Fragment(),
            R.string.vehicle_set_list_motor_test,
            -1
        ) else PageItem(NewuiVSMotorTestFragment(), R.string.vehicle_set_list_motor_test, -1))

        // Always exactly three pages, whatever the firmware.
        items.addAll(itemsTmp)

        // Every page here has help resource -1, so no page has help and the plain layout is
        // inflated.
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
                // A negative index from the helper is treated as no current page, and no dialog is
                // shown.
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
        // An adapter is built only when items is non-empty; otherwise pagerAdapter stays null and
        // the pager gets a null adapter.
        if (items.size > 0) {
            // Child pages are tied to the view's lifecycle through viewLifecycleOwner.
            pagerAdapter = NewuiViewPagerFragmentStateAdapter(
                childFragmentManager,
                viewLifecycleOwner.lifecycle,
                items
            )
            viewpagerHelper.bindViews(rootView)
            // pagerAdapter was assigned just above, so the non-null assertion holds.
            viewpagerHelper.setupWithAdapter(pagerAdapter!!, items.size, items)
        }
        viewPager?.adapter = pagerAdapter
        // Swiping between the three pages stays enabled.
        viewPager?.isUserInputEnabled = true
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })

    }
}
