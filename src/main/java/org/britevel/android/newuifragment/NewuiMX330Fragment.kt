/*
 * Shows a single-page tabbed screen holding NewuiVSSwitch330Fragment, built with the older
 * ViewpagerHelper and ViewPagerFragmentStateAdapter classes. createContentView fills items and
 * picks a layout. onViewCreated builds the adapter from items and hands it to the pager and the
 * helper. onClick uses the helper's current page to show help for that page from the same items
 * list.
 */
package org.britevel.android.newuifragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.galbedex.fly.R
import org.britevel.android.base.BaseFragment
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.helpers.ViewpagerHelper
import org.britevel.android.view.viewPager.ViewPagerFragmentStateAdapter
import org.britevel.android.view.viewPager.ViewPagerFragmentStateAdapter.PageItem

class NewuiMX330Fragment : BaseFragment(), View.OnClickListener {

    private var pagerAdapter: ViewPagerFragmentStateAdapter? = null
    private var viewPager: ViewPager2? = null
    private var helpImage: ImageView? = null
    private var items: MutableList<PageItem> = mutableListOf()
    /**
     * Bound to the root view in onViewCreated and queried for the current page index in onClick.
     */
    private val viewpagerHelper = ViewpagerHelper()

    override fun createContentView(): View {
        items.clear()
        val itemsTmp = mutableListOf<PageItem>()
        // The only page, with help resource -1, so the check below finds no help and inflates the
        // plain layout.
        itemsTmp.add(PageItem(NewuiVSSwitch330Fragment(), R.string.fly_mode_mode, -1))
        items.addAll(itemsTmp)
        return if (!items.any { it.helpRes > 0 }) {
            inflateLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_main)
        } else {
            inflateLayout(R.layout.fragment_drawerlayout_vehicle_set_ext_main_with_help)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.viewpager_helper_tab_help_iv -> {
                val currentItem = viewpagerHelper.getCurrentPage()
                // A negative page index means there is no current page, so no dialog opens.
                if (currentItem >= 0) {
                    val title: String = items[currentItem].title
                    val helpText: String = getString(items[currentItem].helpRes)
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

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        helpImage =
            rootView.findViewById<ImageView>(R.id.viewpager_helper_tab_help_iv)
        val tabLayout = rootView.findViewById<TabLayout>(R.id.viewpager_helper_tab_layout)
        viewPager =
            rootView.findViewById<ViewPager2>(
                R.id.viewpager_helper_viewpager
            )
        helpImage?.setOnClickListener(this)
        // Without pages no adapter is created, and the pager is left with a null adapter.
        if (items.size > 0) {
            // Pages are tied to the fragment's own lifecycle (this.lifecycle) rather than to
            // viewLifecycleOwner.
            pagerAdapter = ViewPagerFragmentStateAdapter(
                childFragmentManager,
                this.lifecycle,
                items
            )
            viewpagerHelper.bindViews(rootView)
            // pagerAdapter was just assigned, so the non-null assertion holds; the helper gets the
            // page count and list along with it.
            viewpagerHelper.setup(pagerAdapter!!, items.size, items)
        }
        viewPager?.adapter = pagerAdapter
        viewPager?.isUserInputEnabled = true
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })

    }
}
