/*
 * Shows a single parameter-list page inside a ViewPager2, in the same way as the other settings
 * screens here. createContentView fills pageItems and chooses the root layout. onViewCreated
 * builds the adapter and the pager helper from that same list, and onClick reads the list again
 * using the helper's current page index. Because the only page has help id -1, the layout without
 * the help button is inflated.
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
 * 全部参数设置页，用 ViewPager2 分页显示
 */
class NewuiAllParametersFragment : NewUIBaseFragment(), View.OnClickListener {

    /**
     * Created in onViewCreated only when pageItems is non-empty; otherwise it stays null and the
     * pager gets no adapter.
     */
    private var pagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
    private var viewPager: ViewPager2? = null
    private var helpButton: ImageView? = null

    /**
     * The order of this list sets the page positions seen by the adapter, the pager helper and
     * onClick, so all three must read the same contents.
     */
    private var pageItems = mutableListOf<PageItem>()
    private var viewpagerHelper = NewuiViewpagerHelper()


    override fun createContentView(): View {
        // Cleared first so that building the view again for the same fragment instance does not
        // append duplicate pages.
        pageItems.clear()
        val mFragments = mutableListOf<PageItem>()
        mFragments.add(PageItem(NewuiParamsFragment(), R.string.vehicle_set_list_parameters, -1))
        pageItems.addAll(mFragments)
        // 只要有一页带帮助说明，就使用带帮助按钮的布局
        val mainLayout = pageItems.firstOrNull { it.helpResId > 0 }?.let { inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main_with_help) }
            ?: inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main)
        return mainLayout
    }

    /**
     * Only the help icon is handled; any other id falls through the when with no effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.viewpager_helper_tab_help_iv -> {
                val currentPosition = viewpagerHelper.getCurrentPage()
                if (currentPosition >= 0) {
                    // The position comes from the helper, which was set up with this same list, so
                    // it maps directly onto a pageItems index.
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

        if (pageItems.size > 0) {
            pagerAdapter = NewuiViewPagerFragmentStateAdapter(
                childFragmentManager,
                lifecycle,
                pageItems
            )
            viewpagerHelper.bindViews(rootView)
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
