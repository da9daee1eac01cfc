package app.media.listeners

import android.app.Dialog
import android.view.View
import app.callback.ResultCallback
import app.camera.DayNightModeSelectCallback
import app.dispatch2.DispatchRunnable
import app.util.DimenUtil
import com.luck.picture.lib.PictureCustomCameraActivity
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.userlib.ui.page.ActivationActivity
import kotlin.jvm.internal.Ref
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment
import org.britevel.android.fragments.widget.EvsaTor
import org.britevel.android.newuifragment.ActivationFragment
import org.britevel.android.newuifragment.NewuiWidgetsListPrefFragment
import org.britevel.android.utils.AppUtil

// Shared click listener; gotoXX selects which action runs on target and argument.
class ClickHandler(val target: Any?, val argument: Any?, val gotoXX: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each branch casts target and argument to fixed types, so a click whose gotoXX does not
        // match them throws ClassCastException.
        when (gotoXX) {
            0->{
                val param1 = target as PictureCustomCameraActivity
                val param2 = argument as Dialog
                // Dismissing is skipped once the activity is finishing.
                if (!param1.isFinishing) {
                    param2.dismiss()
                }
                DimenUtil.applyTo(param1)
                param1.o = true
            }
            1->{
                ActivationActivity.onNewSnClick( target as Ref.IntRef, argument as ActivationActivity, v )
            }
            2->{
                val param1 = target as GalbedexC20VideoFragment
                val param2 = argument as View
                LogUtils.test("cxc-mTvFpvPanTiltDayNightMode-")
                // Nothing is registered when galbedexControl is null.
                param1.galbedexControl?.setDayNightListener(DayNightModeSelectCallback(param1, param2))
            }
            3->{
                val param11 = target as Ref.IntRef
                val param21 = argument as ActivationFragment
                // reveal the hidden layout once clicked more than 20 times
                if (param11.element>20){
                    param21.hiddenLayout?.visibility = View.VISIBLE
                }else{
                    param11.element++
                }
            }
            4->{
                val param11 = target as EvsaTor
                val param21 = argument as NewuiWidgetsListPrefFragment.WidgetsListAdapter
                param11.prefFragment?.show(
                    param21.fragmentManager,
                    "Widget pref dialog"
                )
            }
            else->{
                val param1 = target as BaseVideoFragment
                val param2 = argument as ResultCallback<*>
                // Runs later on the main thread, not inside this click.
                LibKit.handler.post(DispatchRunnable(param1, param2, 10))
            }
        }
    }

}
