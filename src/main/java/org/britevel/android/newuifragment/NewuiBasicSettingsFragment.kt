/*
 * Builds a two-page settings pager: an attitude page and a brake page whose layout and help text
 * depend on the connected drone's firmware version. createContentView chooses the pages and the
 * root layout. onViewCreated then turns the same pageItems list into a ViewPager2 adapter and
 * hands it to NewuiViewpagerHelper. Tapping the help icon looks up the current page in that list
 * and shows its help text in a dialog. The firmware is read only while the view is being created,
 * so the choice of brake page holds until the view is rebuilt.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.galbedex.fly.R
import app.core.AppController
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.newuibase.NewUIBaseFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter.PageItem

/**
 * 基础设置页（姿态、刹车），用 ViewPager2 分页显示
 */
class NewuiBasicSettingsFragment : NewUIBaseFragment(), View.OnClickListener {

    private var pagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
    private var viewPager: ViewPager2? = null
    private var helpButton: ImageView? = null

    /**
     * Filled by createContentView and read by onViewCreated and onClick; its order defines page
     * positions for all three.
     */
    private var pageItems = mutableListOf<PageItem>()
    private var viewpagerHelper = NewuiViewpagerHelper()


    override fun createContentView(): View {
        // Cleared so that recreating the view for the same fragment instance does not add the
        // pages twice.
        pageItems.clear()
        val mFragments = mutableListOf<PageItem>()
        // Read from the app-wide controller each time the view is created; the pages below are
        // fixed until createContentView runs again.
        val mDrone = AppController.getInstance().drone
        mFragments.add(
            PageItem(
                NewuiVSExtParaItemFragment.newInstance(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_altitude),
                R.string.setup_vehicle_attitude_tab,
                R.string.setup_vehicle_help_attitude
            )
        )
        // 固件版本不低于 2.1.6 时使用新的刹车参数页
        val isBrake216: Boolean = mDrone.isFirmwareAtLeast(2, 1, 6)
        // For example, firmware 2.1.6 or 2.2.0 gives the brake_216 layout with help
        // setup_vehicle_help_brk_216, while 2.1.5 takes the else branch and gets the older brake
        // layout and help text.
        if (isBrake216) {
            mFragments.add(
                PageItem(
                    NewuiVSExtParaItemFragment.newInstance(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_brake_216),
                    R.string.vehicle_mode_label_brake, R.string.setup_vehicle_help_brk_216
                )
            )
        } else mFragments.add(
            PageItem(
                NewuiVSExtParaItemFragment.newInstance(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_brake),
                R.string.vehicle_mode_label_brake, R.string.setup_vehicle_help_brk
            )
        )
        // Both pages set a help string id, so the check that follows picks the layout with the
        // help button.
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
                    // With two pages the position is 0 for attitude or 1 for brake, matching the
                    // order they were added in createContentView.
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

        // With the two pages added in createContentView this branch runs; an empty list would
        // leave the pager with no adapter.
        if (pageItems.size > 0) {
            pagerAdapter = NewuiViewPagerFragmentStateAdapter(
                childFragmentManager,
                lifecycle,
                pageItems
            )
            viewpagerHelper.bindViews(rootView)
            // The helper gets the same list and count, so the positions it later reports to
            // onClick line up with pageItems indices.
            viewpagerHelper.setupWithAdapter(pagerAdapter!!, pageItems.size, pageItems)
        }

        viewPager?.adapter = pagerAdapter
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
