/*
 * Shows the aircraft head orientation setting as a one-tab ViewPager2 screen. createContentView
 * picks which orientation fragment fills the page, based on whether the cached config reports
 * rover or boat firmware, and inflates the host layout. onViewCreated then builds the adapter and
 * NewuiViewpagerHelper from the same pageItems list. The help icon maps the helper's current index
 * back into that list.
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

/**
 * @description: 机头设置 机头朝向
 **/

class NewuiTheNoseOfTheAircraftIsFaceFragment : NewUIBaseFragment(), View.OnClickListener {

    //ViewPager2 Fragment 适配器
    private var adapter: NewuiViewPagerFragmentStateAdapter? = null
    //ViewPager2
    private var viewPager: ViewPager2? = null
    //帮助按钮
    private var helpIcon: ImageView? = null


    /**
     * Cleared in onDestroyView so that no stored view is kept after the view hierarchy goes away.
     */
    private val viewCache = mutableMapOf<Int, View>()

    //子页面列表
    private val pageItems = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()

    /**
     * Clearing first means a rebuilt view still has exactly one page, not one more per rebuild.
     */
    override fun createContentView(): View {
        //加载子页面
        pageItems.clear()
        val mItemList = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()
        //首先加载机头朝向界面，车/船固件使用大的方框参数页面
        mItemList.add(
            if(CacheHelper.appConfig.isRoverOrBoatFirmware){
                // When isRoverOrBoatFirmware is true the Big variant is used; otherwise the
                // standard fragment is used. Both pages share the same title, and neither gets an
                // arguments Bundle here.
                NewuiViewPagerFragmentStateAdapter.PageItem(NewuiVSHeadOrientationBigFragment(), R.string.vehicle_set_list_head_orientation,-1)
            }else {
                NewuiViewPagerFragmentStateAdapter.PageItem(NewuiVSHeadOrientationFragment(), R.string.vehicle_set_list_head_orientation,-1)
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

                // Only a non-negative index is looked up in pageItems, so a negative value from
                // the helper opens no dialog.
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
        // findViewById gives null when this id is absent from the inflated layout, and helpIcon?.
        // then skips the listener.
        helpIcon = rootView.findViewById(R.id.viewpager_helper_tab_help_iv)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.viewpager_helper_tab_layout)
        viewPager = rootView.findViewById(R.id.viewpager_helper_viewpager)
        //帮助图标监听
        helpIcon?.setOnClickListener(this)
        //初始化Adapter Fragment
        if (pageItems.size > 0){
            adapter = NewuiViewPagerFragmentStateAdapter(childFragmentManager, lifecycle,  pageItems)
            viewpagerHelper.bindViews(rootView)
            // The helper and the adapter share pageItems, so the index the helper later reports in
            // onClick points at the same entry that the adapter shows.
            viewpagerHelper.setupWithAdapter(adapter!!, pageItems.size, pageItems)
        }
        // If pageItems were empty the adapter would still be null and the pager would show
        // nothing.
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
