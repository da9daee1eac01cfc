package app.media.listeners

import android.view.View
import app.camera.DayNightModeSelectCallback
import app.dispatch2.DispatchRunnable
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import kotlin.jvm.internal.Ref
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment
import org.britevel.android.fragments.widget.EvsaTor
import org.britevel.android.newuifragment.ActivationFragment
import org.britevel.android.newuifragment.NewuiWidgetsListPrefFragment
import org.britevel.android.utils.AppUtil

// Shared click listener; type selects which action runs on target and argument.
class ClickHandler(val target: Any?, val argument: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each branch casts target and argument to fixed types, so a click whose type does not
        // match them throws ClassCastException.
        when (type) {
            // 0 was PictureSelector's custom-camera dialog step (private members of the served
            // library) and 1 the activation activity's new-SN taps, which the activity now counts
            // in its own listener; no file builds either.
            0, 1 -> throw UnsupportedOperationException("ClickHandler type $type: step not in the tree")
            2->{
                val fragment = target as GalbedexC20VideoFragment
                val view = argument as View
                LogUtils.test("cxc-mTvFpvPanTiltDayNightMode-")
                // Nothing is registered when galbedexControl is null.
                fragment.galbedexControl?.setDayNightListener { DayNightModeSelectCallback(fragment, view).invoke(it) }
            }
            3->{
                val param11 = target as Ref.IntRef
                val param21 = argument as ActivationFragment
                // reveal the hidden layout once clicked more than 20 times
                if (param11.element>20){
                    param21.snLayout?.visibility = View.VISIBLE
                }else{
                    param11.element++
                }
            }
            4->{
                val widget = target as EvsaTor
                val adapter = argument as NewuiWidgetsListPrefFragment.WidgetsListAdapter
                widget.getPrefFragment()?.show(
                    adapter.fragmentManager,
                    "Widget pref dialog"
                )
            }
            else->{
                val fragment = target as BaseVideoFragment
                val listener = argument as Function1<*, *>
                // Runs later on the main thread, not inside this click.
                LibKit.handler.post(DispatchRunnable(fragment, listener, 10))
            }
        }
    }

}
