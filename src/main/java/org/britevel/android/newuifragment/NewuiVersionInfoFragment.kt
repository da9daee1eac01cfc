/*
 * Shows a tabbed screen whose pages come from tabItems and are hosted in a ViewPager2, with an
 * optional help icon. createContentView first fills tabItems and picks the layout; onViewCreated
 * then reads those items to build the adapter, hands it to viewpagerHelper and attaches it to the
 * pager. A click on the help icon asks the same helper for the current page and shows that page's
 * help text in a dialog.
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

class NewuiVersionInfoFragment : NewUIBaseFragment() ,View.OnClickListener {

	var viewPagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
	var viewPager: ViewPager2? = null
	var tabHelpIcon: ImageView? = null
	private var viewCache:MutableMap<Int,View> = mutableMapOf()

	/**
	 * Its order sets the tab order, and onClick uses the helper's current page as an index into
	 * it.
	 */
	var tabItems = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()
	var viewpagerHelper = NewuiViewpagerHelper()


    override fun onClick(view: View?) {
        when(view?.id){
            R.id.viewpager_helper_tab_help_iv -> {
                // A null page from getCurrentPage does nothing, and a negative position is
                // skipped, so only a non-negative index reaches tabItems.
                viewpagerHelper.getCurrentPage()?.let { position ->
                    if (position >= 0) {
                        //运行时位置肯定是有数值的，所以这里直接用!!
                        val selectItem = tabItems.get(position!!)
						// The dialog title is the page title and its body is the string behind
						// helpResId; the last argument is passed as null.
						SupportYesNoDialog.showDialog(this@NewuiVersionInfoFragment,selectItem.title,getString(selectItem.helpResId),null)


                    }
                }

            }
        }
    }


	override fun onDestroyView() {
		super.onDestroyView()
		viewCache.clear()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		tabHelpIcon = rootView.findViewById(R.id.viewpager_helper_tab_help_iv)
		val tabLayout = rootView.findViewById<TabLayout>(R.id.viewpager_helper_tab_layout)
		viewPager = rootView.findViewById<ViewPager2>(R.id.viewpager_helper_viewpager)

		tabHelpIcon?.setOnClickListener(this)

		// With no pages, no adapter is built and viewPagerAdapter stays null, so the pager below
		// is given a null adapter.
		if (tabItems.size > 0) {
			viewPagerAdapter = NewuiViewPagerFragmentStateAdapter(
				childFragmentManager,
				lifecycle,
				tabItems
			)

			viewpagerHelper.apply {
				bindViews(rootView)
				// The helper gets the adapter, the page count and the items; this same helper
				// instance later answers getCurrentPage in onClick.
				setupWithAdapter(viewPagerAdapter!!, tabItems.size,tabItems)
			}
		}

		viewPager?.adapter = viewPagerAdapter
		// Lets the user swipe between pages as well as choose tabs.
		viewPager?.isUserInputEnabled = true

		viewPager?.registerOnPageChangeCallback(object :
				ViewPager2.OnPageChangeCallback() {
				override fun onPageSelected(position: Int) {
					super.onPageSelected(position)
				}
			})

	}

	override fun createContentView(): View {

		//这里判断tab中是否有帮助内容，有的情况下才显示出帮助的图标按钮，否则不显示
		//只要任意一页中有一个包含帮助，那么就显示帮助的图标
		tabItems.clear()
		tabItems.apply {
			addAll(
				mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>(

					NewuiViewPagerFragmentStateAdapter.PageItem(
						NewuiAboutFragment(),
						R.string.about,
						-1
					),

				)
			)
		}

		// Example: the only page has helpResId -1, so any { it.helpResId > 0 } is false and the
		// layout without help is inflated.
		return if (tabItems.any { it.helpResId > 0 }) {
			inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main_with_help )
		} else {
			inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main )
		}
	}

	/**
	 * These lifecycle overrides only delegate to the base class.
	 */
	override fun onPause() {
		super.onPause()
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


}
