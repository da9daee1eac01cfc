/*
 * Runs one of two posted jobs, chosen by type. Type 0 sends a key value to the SDK's KeyManager
 * over a link, along with its callback. Any other type moves the temperature marker on a video
 * fragment and redraws it.
 */
package app.dispatch.tasks

import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.link.SkyLink

import kotlin.jvm.internal.Ref

import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment
import org.britevel.android.view.TemperatureView

class KeyTemperatureRunnable(
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            // arg2 is the value and passes through untyped; arg3 must be a String and arg4 a
            // CompletionCallback, or the casts throw.
            0 -> @Suppress("UNCHECKED_CAST") KeyManager.sendSet(
                target as SkyLink,
                arg1 as KeyInfo<Any?>,
                arg2,
                arg3 as String,
                arg4 as CompletionCallback
            )

            else -> {
                val fragment = target as TopotekDoubleVideoFragment
                val x = arg1 as Ref.IntRef
                val y = arg2 as Ref.IntRef
                val maxTemperature = arg3 as Ref.IntRef
                val midTemperature = arg4 as Ref.IntRef
                val temperatureView: TemperatureView? = fragment.temperatureView
                if (temperatureView != null) {
                    temperatureView.pointX = x.element
                    temperatureView.pointY = y.element
                    // temperature arrives in hundredths of a degree
                    temperatureView.temperatureText = "" + maxTemperature.element / 100f + "\u00b0" + "C"
                    temperatureView.invalidate()
                }
            }
        }
    }
}
