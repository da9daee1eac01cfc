/*
 * Fades the battery icon by copying each animation frame's value into the icon's alpha. The
 * animator must produce Float values, and frames are dropped while the fragment has no icon.
 */
package app.telemetry.poll

import android.animation.ValueAnimator
import android.widget.ImageView

import org.britevel.android.fragments.actionbar.VehicleStatusFragment

class VehicleStatusAlphaListener(val fragment: VehicleStatusFragment) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alphaValue = animation.animatedValue as Float
        val imageView = fragment.batteryIcon
        imageView?.alpha = alphaValue
    }
}
