/*
 * A Runnable that carries one follow-up step, with a target, two arguments and a type code chosen
 * by the poster. Types 0 and 1 pass their three values unchanged to library statics. Types 2 and 3
 * finish switching an update fragment into upgrade mode, and type 4 writes a range reading onto a
 * video fragment.
 */
package app.dispatch.callbacks

import android.view.View

import com.netease.lava.nertc.impl.NERtcSinkWrapper
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.webrtc.EglBase
import com.netease.lava.webrtc.RendererCommon
import com.netease.yunxin.lite.video.render.LiteSurfaceView

import kotlin.jvm.internal.Ref

import org.britevel.android.fragments.update.BaseUpdateFragment
import org.britevel.android.fragments.update.NewuiUpdateRemoteControlFragment
import org.britevel.android.fragments.update.UpdateReceiverFragment
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment

class CallbackRunnable(
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> NERtcSinkWrapper.d0(target as NERtcCallbackEx?, arg1 as String?, arg2 as String?)
            1 -> LiteSurfaceView.b(
                target as LiteSurfaceView?, arg1 as EglBase.Context?, arg2 as RendererCommon.RendererEvents?
            )

            // Both upgrade branches log the command and length, block a second enter request, mark
            // upgrade mode as entered and then send the enter-update command; type 3 also hides
            // the progress circle.
            2 -> {
                val fragment: BaseUpdateFragment = target as NewuiUpdateRemoteControlFragment
                val cmd = arg1 as Ref.ObjectRef<String>
                val length = arg2 as Ref.IntRef
                fragment.logReceivedData("cmd:" + cmd.element + " length:" + length.element + " 进入升级模式成功")
                fragment.enableEnterUpdate = false
                fragment.isEnteredUpgradeOK = true
                fragment.sendEnterUpdateCommand()
            }

            3 -> {
                val fragment: BaseUpdateFragment = target as UpdateReceiverFragment
                val cmd = arg1 as Ref.ObjectRef<String>
                val length = arg2 as Ref.IntRef
                fragment.logReceivedData("cmd:" + cmd.element + " length:" + length.element + " 进入升级模式成功")
                fragment.enableEnterUpdate = false
                fragment.isEnteredUpgradeOK = true
                fragment.sendEnterUpdateCommand()
                if (fragment.circleProgress != null) {
                    fragment.circleProgress!!.visibility = View.GONE
                }
            }

            4 -> {
                val fragment = target as TopotekThreeVideoFragment
                val ranging = arg1 as Ref.IntRef
                val rangingDot = arg2 as Ref.IntRef
                if (fragment.rangingText != null) {
                    // The whole and decimal parts are joined as text, so ranging 12 with
                    // rangingDot 5 shows 12.5m, and with rangingDot 50 it shows 12.50m.
                    fragment.rangingText!!.text = "" + ranging.element + "." + rangingDot.element + "m"
                }
            }

            // Any type other than 0 to 4 was retrofit's executor-call failure step (the callback's
            // onFailure with the owning call, a member private to the served retrofit); no file
            // posts it.
            else -> throw UnsupportedOperationException("CallbackRunnable type $type: library step not in the tree")
        }
    }
}
