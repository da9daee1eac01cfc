/*
 * Hosts the wheelbase settings page in a ViewPager2 with tabs and a help icon. createContentView
 * fills tabItems and chooses between two layouts; onViewCreated builds the adapter from those
 * items, passes it to viewpagerHelper and sets it on the pager. The help icon click reads the
 * helper's current page and opens a dialog with that page's help string.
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

class NewuiWheelBaseSettingsFragment : NewUIBaseFragment(), View.OnClickListener{

	var viewPagerAdapter: NewuiViewPagerFragmentStateAdapter? = null
	var viewPager: ViewPager2? = null
	var tabHelpIcon: ImageView? = null
	private var viewCache:MutableMap<Int,View> = mutableMapOf()

	/**
	 * Rebuilt by createContentView and read by onViewCreated and onClick, so it must be filled
	 * before the view is set up.
	 */
	var tabItems = mutableListOf<NewuiViewPagerFragmentStateAdapter.PageItem>()
	var viewpagerHelper = NewuiViewpagerHelper()


	override fun onClick(view: View?) {
		when(view?.id){
			R.id.viewpager_helper_tab_help_iv -> {
				// Nothing is shown when the helper returns null or a negative position.
				viewpagerHelper.getCurrentPage()?.let { position ->
					if (position >= 0) {

						val selectItem = tabItems[position]

						// Uses the selected page's title and help string resource; the final
						// argument is null.
						SupportYesNoDialog.showDialog(this@NewuiWheelBaseSettingsFragment,selectItem.title,getString(selectItem.helpResId),null)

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

		// No adapter is created for an empty page list, leaving viewPagerAdapter null for the
		// assignment below.
		if (tabItems.size > 0) {
			viewPagerAdapter = NewuiViewPagerFragmentStateAdapter(
				childFragmentManager,
				viewLifecycleOwner.lifecycle,
				tabItems
			)


			viewpagerHelper.apply {
				bindViews(rootView)

				// The helper receives the adapter, page count and items, and is later queried for
				// the current page in onClick.
				setupWithAdapter(viewPagerAdapter!!, tabItems.size,tabItems)
			}
		}

		viewPager?.adapter = viewPagerAdapter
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
				mutableListOf(

					NewuiViewPagerFragmentStateAdapter.PageItem(
						NewuiVSExtParaWheelbaseFragment(),
						R.string.vehicle_set_list_wheelbase,
						-1
					),

					)
			)
		}

		// With one page whose helpResId is -1, no item has a positive help id, so the plain layout
		// is inflated.
		return if (tabItems.any { it.helpResId > 0 }) {
			inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main_with_help )
		} else {
			inflateLayout(R.layout.newui_fragment_drawerlayout_vehicle_set_ext_main )
		}
	}

	/**
	 * The lifecycle overrides here only call through to the base class.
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
