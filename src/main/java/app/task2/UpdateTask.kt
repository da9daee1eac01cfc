/*
 * A Runnable that chooses between two jobs by kind and casts its three untyped arguments only at
 * run time. With kind 0 they go to EglRenderer.c. Any other kind treats them as an update
 * fragment, a command holder and a length holder. It then logs the receipt, updates the fragment's
 * update flags, sends the enter-update command and hides the progress ring.
 */
package app.task2

import android.view.View
import com.netease.lava.webrtc.EglBase
import com.netease.lava.webrtc.EglRenderer
import kotlin.jvm.internal.Ref
import org.britevel.android.fragments.update.BaseUpdateFragment
import org.britevel.android.fragments.update.NewuiUpdateReceiverFragment

/**
 * Because casting happens inside run, wrong argument types surface as ClassCastException when the
 * task runs, not when it is built.
 */
class UpdateTask(
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // kind 0 runs the EGL renderer task; any other value reports that update mode was entered
        when (kind) {
            0 -> EglRenderer.c(
                target as EglRenderer?,
                arg1 as EglBase.Context?,
                arg2 as IntArray?
            )
            else -> {
                // This is a non-null cast, so a null target throws here.
                val fragment: BaseUpdateFragment = this.target as NewuiUpdateReceiverFragment
                val cmd = this.arg1 as Ref.ObjectRef<*>
                val length = this.arg2 as Ref.IntRef
                fragment.logReceivedData(
                    "cmd:" + (cmd.element as String?) + " length:" + length.element + " 进入升级模式成功"
                )
                // Both flags change before sendEnterUpdateCommand runs, so anything that call
                // reads already reflects the entered state.
                fragment.enableEnterUpdate = false
                fragment.isEnteredUpgradeOK = true
                fragment.sendEnterUpdateCommand()
                // A local copy lets the null check and the call use the same value.
                val circleProgress = fragment.circleProgress
                if (circleProgress != null) {
                    // Hides the progress ring once update mode is confirmed.
                    circleProgress.setVisibility(View.GONE)
                }
            }
        }
    }
}
