/*
 * Shows the vehicle update screen as a one-tab ViewPager2 page. createContentView picks the update
 * layout according to the connected device type, wraps it in a NewuiVSExtParaItemFragment and
 * inflates the host layout. onViewCreated then builds the adapter and NewuiViewpagerHelper from
 * the same pageItems list, so that list must be filled before the view is set up. The help icon
 * maps the helper's current index back into pageItems.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.galbedex.fly.R
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.enums.SelectDeviceEnum
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.newuibase.NewUIBaseFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter

/**
 * @description: 标定升级页面
 **/
class NewuiUpdateFragment  : NewUIBaseFragment(), View.OnClickListener {

    //ViewPager2 Fragment 适配器
    private var adapter: NewuiViewPagerFragmentStateAdapter? = null
    //ViewPager2
    private var viewPager: ViewPager2? = null
    //帮助按钮
    private var helpIcon: ImageView? = null


    /**
     * Cleared in onDestroyView so that cached views are dropped together with the view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    //子页面列表
    private val pageItems = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()

    /**
     * pageItems survives onDestroyView, so clearing it here keeps a rebuilt view at exactly one
     * update page.
     */
    override fun createContentView(): View {
        //加载子页面
        pageItems.clear()
        val mItemList = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()
        //加载升级页面，H12Pro、H12Pro_S1Pro_4G、G12 使用单独的升级布局
        mItemList.add(
            if(AppConnectCfg.deviceEquals(SelectDeviceEnum.H12Pro,SelectDeviceEnum.H12Pro_S1Pro_4G,SelectDeviceEnum.G12)){
                //H12Pro、H12Pro_S1Pro_4G、G12 的升级
                NewuiViewPagerFragmentStateAdapter.PageItem(NewuiVSExtParaItemFragment.newInstanceWithFlags(
                    R.layout.fragment_drawerlayout_vehicle_set_jump_update_h12p,
                    1, false), R.string.setup_vehicle_para_update_vehicle,-1)
            }else{
                //其他设备的升级
                NewuiViewPagerFragmentStateAdapter.PageItem(NewuiVSExtParaItemFragment.newInstanceWithFlags(
                    R.layout.fragment_drawerlayout_vehicle_set_jump_update,
                    1, false), R.string.setup_vehicle_para_update_vehicle,-1)
            }
        )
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

                // A negative index opens no dialog. Otherwise the index is read straight from
                // pageItems and must match the order of that list.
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
        // findViewById returns null when the inflated layout lacks this id, and helpIcon?. then
        // skips the listener.
        helpIcon = rootView.findViewById(R.id.viewpager_helper_tab_help_iv)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.viewpager_helper_tab_layout)
        viewPager = rootView.findViewById(R.id.viewpager_helper_viewpager)
        //帮助图标监听
        helpIcon?.setOnClickListener(this)
        //初始化Adapter Fragment
        if (pageItems.size > 0){
            adapter = NewuiViewPagerFragmentStateAdapter(childFragmentManager, lifecycle,  pageItems)
            viewpagerHelper.bindViews(rootView)
            // Passing the same pageItems as the adapter keeps the helper's tabs, the adapter's
            // pages and the index used in onClick in step.
            viewpagerHelper.setupWithAdapter(adapter!!, pageItems.size, pageItems)
        }
        // Stays null when pageItems is empty, so the pager then shows no page.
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
