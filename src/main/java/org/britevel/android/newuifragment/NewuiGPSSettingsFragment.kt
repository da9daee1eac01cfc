/*
 * Shows a single-tab screen that holds the antenna settings page. The flow matches the other tab
 * screens. createContentView fills tabItems and chooses a layout. onViewCreated wires the pager,
 * the adapter and viewpagerHelper from that list. onClick shows the current page's help text in a
 * dialog. The only page has help id -1, so the layout without the help icon is the one inflated.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.galbedex.fly.R
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.newuibase.NewUIBaseFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter.PageItem

class NewuiGPSSettingsFragment : NewUIBaseFragment(), View.OnClickListener {

    var pagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
    var viewPager: ViewPager2? = null
    private var helpIcon: ImageView? = null

    /**
     * Holds one entry, the antenna page, whose help id -1 marks it as having no help text.
     */
    private var tabItems: MutableList<NewuiViewPagerFragmentStateAdapter.PageItem> =
        mutableListOf()

    var viewpagerHelper = NewuiViewpagerHelper()

    override fun createContentView(): View {
        // The list is cleared before refilling, so a repeated call still leaves exactly one page.
        tabItems.clear()
        tabItems.addAll(
                listOf(
                    PageItem(NewuiVSAntennaSetFragment(), R.string.vehicle_set_list_antenna_set, -1),
                )
        )


        // With the single antenna page at -1, the loop ends with hasTip false, and the plain
        // layout is inflated.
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
                // The returned page index is used directly as an index into tabItems.
                val puiId: Int = viewpagerHelper.getCurrentPage()
                if (puiId >= 0 ){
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
        // The adapter and the helper are set up only when at least one page exists.
        if (tabItems.size > 0){
            // The child fragment manager is paired with this fragment's view lifecycle.
            pagerAdapter = NewuiViewPagerFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, tabItems)
            viewpagerHelper.bindViews(requireView())
            viewpagerHelper.setupWithAdapter(pagerAdapter!!, tabItems.size, tabItems)
        }


        // Set outside the size check, so an empty list leaves the pager with a null adapter.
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
