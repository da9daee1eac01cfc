package org.britevel.android.view.arhome

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * The AR layer over the video: holds the geographic points shown on the picture (the home point
 * and the like), the camera's field of view, and the guide arrow for points out of view. Each
 * overlay listener draws on this layer when it draws.
 */
class AROverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The camera whose field of view the picture shows. */
    enum class FOV { C11, C12, C13, C14, C14PRO }

    /** A named geographic point on the AR layer. */
    data class OverlayPoint(val name: String, val latitude: Double, val longitude: Double, val altitude: Double)

    /** Draws its part of the AR layer. */
    fun interface OverlayListener {
        fun onDrawOverlay(view: AROverlayView, canvas: Canvas)
    }

    /**
     * Changes to this list do not redraw the layer; whoever changes it invalidates.
     */
    val overlays: MutableList<OverlayPoint> = mutableListOf()
    val overlayListeners: MutableList<OverlayListener> = mutableListOf()
    /**
     * Null until setFov, which redraws; the private setter keeps every change going through it.
     */
    var fov: FOV? = null
        private set
    var guideDirectionView: GuideDirectionView? = null
        private set

    fun setFov(fov: FOV) {
        this.fov = fov
        invalidate()
    }

    fun setGuideDirectionView(view: GuideDirectionView?) {
        // Only stored; nothing is redrawn here.
        guideDirectionView = view
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Iterates a copy, so a listener may add or remove listeners while drawing.
        for (listener in overlayListeners.toList()) {
            listener.onDrawOverlay(this, canvas)
        }
    }
}
