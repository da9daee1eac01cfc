/*
 * Hosts the miscellaneous vehicle settings as a tabbed ViewPager2 screen that holds a single page.
 * createContentView rebuilds pageItems and inflates the host layout. onViewCreated then reads that
 * same list to build the adapter and configure NewuiViewpagerHelper, so the list must be filled
 * before the view is set up. The help icon asks the helper for the current page index and looks
 * that index up in pageItems, so pageItems, the adapter and the helper must share one page order.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import app.core.AppController
import com.google.android.material.tabs.TabLayout
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.CacheHelper
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.newuibase.NewUIBaseFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter

/**
 * @description: 杂项-主页面
 **/
class NewuiOtherSettingsFragment : NewUIBaseFragment(), View.OnClickListener {

    //ViewPager2 Fragment 适配器
    private var adapter: NewuiViewPagerFragmentStateAdapter? = null
    //ViewPager2
    private var viewPager: ViewPager2? = null
    //帮助按钮
    private var helpIcon: ImageView? = null

    /**
     * Cleared in onDestroyView so that no cached View outlives the view hierarchy it belongs to.
     */
    private val viewCache = mutableMapOf<Int, View>()

    //子页面列表
    private val pageItems = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()

    /**
     * pageItems is a field that survives onDestroyView, so clearing it first keeps the list from
     * doubling each time the fragment's view is recreated.
     */
    override fun createContentView(): View {
        //加载子页面
        pageItems.clear()
        val mItemList = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()
        //首先加载其他参数-杂项 子页面
        val otherVSFragment = NewuiVSExtParaOtherSetFragment()
        // The layout is picked in this order: rover or boat firmware gets the rover layout, and
        // the firmware check is then never made. Otherwise, if isFirmwareAtLeast(2, 2, 1) is true,
        // the _221 layout is used, and if it is false the base layout is used.
        val args = Bundle(2)
        args.putInt(
            "page_layout_id",
            if (CacheHelper.appConfig.isRoverOrBoatFirmware)
                R.layout.newui_fragment_drawerlayout_vehicle_set_other_set_rover else
                    if(AppController.getInstance().drone.isFirmwareAtLeast(2, 2, 1))
                R.layout.newui_fragment_drawerlayout_vehicle_set_other_set_221
                else R.layout.newui_fragment_drawerlayout_vehicle_set_other_set)
        args.putInt("page_flag", 0)
        otherVSFragment.arguments = args
        // A helpResId of -1 is not greater than zero, so this only page counts as having no help.
        // The any() check below then returns false and the layout without help is inflated.
        mItemList.addAll(listOf(NewuiViewPagerFragmentStateAdapter.PageItem(otherVSFragment, R.string.vehicle_set_list_other_set,-1)))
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

                // A negative index shows nothing. A non-negative one is used directly as a
                // position in pageItems, so it must follow the order of that list.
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
        // findViewById returns null when the inflated layout has no view with that id, and the ?.
        // below then skips setting the listener.
        helpIcon = rootView.findViewById(R.id.viewpager_helper_tab_help_iv)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.viewpager_helper_tab_layout)
        viewPager = rootView.findViewById(R.id.viewpager_helper_viewpager)
        //帮助图标监听
        helpIcon?.setOnClickListener(this)
        //初始化Adapter Fragment
        if (pageItems.size > 0){
            // The adapter is given this fragment's child fragment manager and lifecycle,
            // so child pages are owned by this fragment.
            adapter = NewuiViewPagerFragmentStateAdapter(childFragmentManager, lifecycle,  pageItems)
            // The helper gets the same pageItems list as the adapter, so tab positions, adapter
            // positions and the index read in onClick all refer to the same entries.
            viewpagerHelper.bindViews(rootView)
            viewpagerHelper.setupWithAdapter(adapter!!, pageItems.size, pageItems)
        }
        // When pageItems is empty the adapter is still null here, so the pager is left with no
        // pages.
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
