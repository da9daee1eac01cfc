package app.media.actions

import androidx.camera.core.impl.LiveDataObservable
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.extensions.H12ProFPVPlayerReConnectInterceptor
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import com.wdullaer.materialdatetimepicker.time.c_2
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment
import org.britevel.android.newuiwidget.viewpager2.NewuiViewPagerFragmentStateAdapter

/**
 * One class serves several listener interfaces from a single source object; type only matters for
 * onValueChange.
 */
class MultiListener : CallbackToFutureAdapter.Resolver<Any?>, KeyListener, c_2.c_3,
    TabLayoutMediator.TabConfigurationStrategy {
    @JvmField val type: Int
    @JvmField val source: Any?

    constructor(source: Any?, type: Int) {
        this.source = source
        this.type = type
    }

    private fun attachCompleter1(source: Any?, completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val ins = source as LiveDataObservable<*>
        return LiveDataObservable.d(ins, completer)
    }

    override fun b(value: Int): Boolean {
        val tmp = source as RadialPickerLayout
        val selected = tmp.g
        // Keeps the selected hour and minute and swaps in the new value as the third field.
        val newSelection = Timepoint(selected.a_5, selected.b_4, value)
        // Index 2 is the field being checked; the return is inverted, so true means the value is
        // not allowed.
        val valid = (tmp.d as TimePickerDialog).c1(newSelection, 2)
        return !valid
    }

    override fun onValueChange(p1: Any?, p2: Any?) {
        when (type) {
            1 -> H12ProFPVPlayerReConnectInterceptor.a(
                source as H12ProFPVPlayerReConnectInterceptor, p1 as Int?, p2 as Int?
            )
            else -> {
                // Any type other than 1 expects a non-null Int and a C10AndNERtcVideoFragment
                // source, and records the time of the change with the value.
                val newValue = p2 as Int
                val fragment = source as C10AndNERtcVideoFragment

                fragment.lastValue = newValue
                fragment.lastChangeTime = System.currentTimeMillis()
            }
        }
    }

    override fun attachCompleter(p1: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return attachCompleter1(source, p1)
    }


    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // A null list or null page item throws on the String cast, and a position past the end
        // throws IndexOutOfBoundsException.
        tab.text = (source as List<NewuiViewPagerFragmentStateAdapter.PageItem?>?)?.get(
            position
        )?.title as String
    }
}
