/*
 * Shows the photo settings as a two-tab ViewPager2 screen: automatic capture first, then manual
 * capture. createContentView fills pageItems and chooses the host layout, and onViewCreated turns
 * the same list into the adapter and sets up NewuiViewpagerHelper. The list must therefore be
 * filled before onViewCreated runs. The help icon maps the helper's current page index back into
 * pageItems, so the order in which the pages are added fixes both tab order and help lookup.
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

/**
 * @description: 拍照 配置页面
 **/

class NewuiPhotoSettingsFragment : NewUIBaseFragment(), View.OnClickListener {

    //ViewPager2 Fragment 适配器
    private var adapter: NewuiViewPagerFragmentStateAdapter? = null
    //ViewPager2
    private var viewPager: ViewPager2? = null
    //帮助按钮
    private var helpIcon: ImageView? = null


    /**
     * Emptied in onDestroyView so that cached views do not outlive their view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    //子页面列表
    private val pageItems = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()

    /**
     * Clearing pageItems first stops the two pages from being appended again when the view is
     * rebuilt while this fragment instance is kept.
     */
    override fun createContentView(): View {
        //加载子页面
        pageItems.clear()
        val mItemList = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()
        //首先加载自动拍照界面
        val vsExtPhotoAutoFragment = NewuiVSExtParaPhotoAutoFragment()
        // Each child gets its own Bundle sized for the two keys put into it: the layout to show
        // and a page flag of 0.
        val autoArgs = Bundle(2)
        autoArgs.putInt("page_layout_id",
            R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_photo_auto)
        autoArgs.putInt("page_flag", 0)
        vsExtPhotoAutoFragment.arguments = autoArgs
        // Added first, so the automatic page is at index 0. Its helpResId of -1 gives it no help.
        mItemList.addAll(listOf(NewuiViewPagerFragmentStateAdapter.PageItem(vsExtPhotoAutoFragment, R.string.setup_vehicle_photo_auto,-1)))
        //然后加载手动拍照界面
        val vsExtPhotoManualFragment = NewuiVSExtParaPhotoManualFragment()
        val manualArgs = Bundle(2)
        manualArgs.putInt("page_layout_id",
            R.layout.newui_fragment_drawerlayout_vehicle_set_ext_para_photo_manual)
        manualArgs.putInt("page_flag", 0)
        vsExtPhotoManualFragment.arguments = manualArgs
        // Added second, so the manual page is at index 1. With both pages at -1, any(helpResId >
        // 0) is false and the layout without help is chosen.
        mItemList.addAll(listOf(NewuiViewPagerFragmentStateAdapter.PageItem(vsExtPhotoManualFragment, R.string.setup_vehicle_photo_manual,-1)))
        pageItems.addAll(mItemList)

        //看是否有帮助项目的标识，有则加载帮助按钮项目
        val haveHelp = pageItems.any { it.helpResId > 0 }
        return if (haveHelp) {
            inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main_with_help)
        } else {
            inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main)
        }
    }

    //当前页面索引的帮助按钮显示
    private var viewpagerHelper = NewuiViewpagerHelper()

    //帮助按钮点击事件监听
    override fun onClick(v: View?) {
        when (v?.id) {
            //帮助点击事件
            R.id.viewpager_helper_tab_help_iv -> {
                val currentPage = viewpagerHelper.getCurrentPage()

                // Negative indexes are ignored. Any other value indexes pageItems directly and
                // relies on the helper reporting positions in the same order.
                if (currentPage >= 0) {
                    val title: String = pageItems[currentPage].title
                    val message = getString(pageItems[currentPage].helpResId)
                    SupportYesNoDialog.showDialog(this, title, message, null)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    //初始化帮助按钮、标签和 ViewPager
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This lookup can return null in a layout without this id; helpIcon?. then skips the click
        // listener.
        helpIcon = rootView.findViewById(R.id.viewpager_helper_tab_help_iv)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.viewpager_helper_tab_layout)
        viewPager = rootView.findViewById(R.id.viewpager_helper_viewpager)
        //帮助图标监听
        helpIcon?.setOnClickListener(this)
        //初始化Adapter Fragment
        if (pageItems.size > 0){
            // Passing viewLifecycleOwner.lifecycle ties the adapter to the lifetime of this view
            // rather than of the fragment instance.
            adapter = NewuiViewPagerFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle,  pageItems)
            viewpagerHelper.bindViews(rootView)
            // Uses the same pageItems as the adapter, so the helper's tabs match the adapter's
            // pages one for one.
            viewpagerHelper.setupWithAdapter(adapter!!, pageItems.size, pageItems)
        }
        // Stays null when pageItems is empty, which leaves the pager blank.
        viewPager?.adapter = adapter
        //用户输入可选中
        viewPager?.isUserInputEnabled = true
        //滑动监听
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

    override fun onStop() {
        super.onStop()
    }
}
