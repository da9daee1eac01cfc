/*
 * Creates or reuses two edge strips inside a FrameLayout and sets each one to sit either inside
 * the layout's bounds or just beyond them. Each strip is looked up by its tag from viewTag, so
 * only the first call adds a child and later calls return that same view. getTopView handles a
 * full-width strip at the top. getSideView handles a strip on the right or along the bottom,
 * depending on isRight. Both methods reset the margin on every call, so passing false brings a
 * hidden strip back.
 */
package app.layout.edge

import util.DimenUtil
import android.content.Context
import android.view.View
import android.view.ViewGroup

class FrameLayoutEdge(
    private val frameLayout: android.widget.FrameLayout,
    tag: EdgeViewTag,
    right: Boolean
) : AbstractEdgeView(tag, right) {
    override fun getTopView(context: Context, topEdge: Boolean): View {
        // findViewWithTag returns null only before the strip exists, and in that case the strip is
        // built and added here.
        val view = frameLayout.findViewWithTag<View>(viewTag.topTag()) ?: run {
            View(context).apply {
                layoutParams = android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.edgeThickness()
                ).apply {
                    gravity = android.view.Gravity.TOP
                }
                tag = viewTag.topTag()
                frameLayout.addView(this)
            }
        }
        val lp = view.layoutParams as android.widget.FrameLayout.LayoutParams
        // A negative margin shifts the view out of the visible area
        lp.topMargin = if (topEdge) -DimenUtil.edgeThickness() else 0
        // Assigning layoutParams again requests a new layout, so the changed margin takes effect.
        view.layoutParams = lp
        return view
    }

    override fun getSideView(context: Context, sideEdge: Boolean): View {
        val view = frameLayout.findViewWithTag<View>(viewTag.sideTag()) ?: run {
            val width: Int
            val height: Int
            val gravity: Int
            // A right strip is edgeLength wide and full height, while a bottom strip is full width
            // and edgeLength tall.
            if (isRight) {
                width = DimenUtil.edgeLength()
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = android.view.Gravity.RIGHT
            } else {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = DimenUtil.edgeLength()
                gravity = android.view.Gravity.BOTTOM
            }
            View(context).apply {
                layoutParams = android.widget.FrameLayout.LayoutParams(width, height).apply {
                    this.gravity = gravity
                }
                tag = viewTag.sideTag()
                frameLayout.addView(this)
            }
        }
        val lp = view.layoutParams as android.widget.FrameLayout.LayoutParams
        if (isRight) {
            // The margin equals the strip's own size, so true moves it completely past the right
            // edge and false returns it to 0.
            lp.rightMargin = if (sideEdge) -DimenUtil.edgeLength() else 0
        } else {
            lp.bottomMargin = if (sideEdge) -DimenUtil.edgeLength() else 0
        }
        view.layoutParams = lp
        return view
    }
}
