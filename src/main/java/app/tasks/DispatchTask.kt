/*
 * Carries a type code and five untyped arguments as a Runnable. Code 0 hands all five to a static
 * VideoCapture method. Every other code updates the temperature marker on a
 * TopotekThreeVideoFragment and ignores p5.
 */
package app.tasks

import android.util.Size
import androidx.camera.core.VideoCapture
import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlin.jvm.internal.Ref
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment

class DispatchTask : Runnable {
    @JvmField val type: Int
    @JvmField val p1: Any?
    @JvmField val p2: Any?
    @JvmField val p3: Any?
    @JvmField val p4: Any?
    @JvmField val p5: Any?

    constructor(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, type: Int) {
        this.type = type
        this.p1 = p1
        this.p2 = p2
        this.p3 = p3
        this.p4 = p4
        this.p5 = p5
    }

    private fun run0() {
        val videocapture = p1 as VideoCapture
        val out = p2 as VideoCapture.OnVideoSavedCallback
        val mCameraId = p3 as String
        val mAbility = p4 as Size?
        val completer = p5 as CallbackToFutureAdapter.Completer<*>
        VideoCapture.e(videocapture, out, mCameraId, mAbility, completer)
    }

    /**
     * The IntRef holders are read when the task runs, not when it is built. Temperature is in
     * tenths of a degree, so 253 shows 25.3°C. Nothing happens if temperatureView is null.
     */
    private fun run1() {
        val topotekThreeVideoFragment = p1 as TopotekThreeVideoFragment
        val x = p2 as Ref.IntRef
        val y = p3 as Ref.IntRef
        val tmp1 = p4 as Ref.IntRef
        val view = topotekThreeVideoFragment.temperatureView
        view?.apply {
            val tmpX = x.element
            val tmpY = y.element
            val temperature = "${tmp1.element / 10f}°C"
            pointX = tmpX
            pointY = tmpY
            temperatureText = temperature
            invalidate()
        }
    }

    override fun run() {
        when (type) {
            0 -> run0()
            else -> run1()
        }
    }

}
