package app.media.actions

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galbedex.rcsdk.common.callback.KeyListener
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter

/**
 * One class serves several listener interfaces from a single source object; type only matters for
 * onValueChange.
 */
class MultiListener : CallbackToFutureAdapter.Resolver<Any?>, KeyListener<Any?>,
    TabLayoutMediator.TabConfigurationStrategy {
    @JvmField val type: Int
    @JvmField val source: Any?

    constructor(source: Any?, type: Int) {
        this.source = source
        this.type = type
    }

    // Only the tab titles (type 4) are built by a file. The other roles were R8-merged lambda
    // bodies: camerax's LiveDataObservable fetch, materialdatetimepicker's second validator (which
    // the served library runs itself), the H12 Pro player's reconnect key listener (not in the tree)
    // and the 4G page's signal key listener (the page uses SignalQualityListener); their bodies
    // named the libraries' private members.
    private fun notInTree(): Nothing {
        throw UnsupportedOperationException("MultiListener type $type: library step not in the tree")
    }

    override fun onValueChange(p1: Any?, p2: Any?) {
        notInTree()
    }

    override fun attachCompleter(p1: CallbackToFutureAdapter.Completer<Any?>): Any? {
        notInTree()
    }


    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // A null list or null page item throws on the String cast, and a position past the end
        // throws IndexOutOfBoundsException.
        tab.text = (source as List<NewuiViewPagerFragmentStateAdapter.PageItem?>?)?.get(
            position
        )?.title as String
    }
}
