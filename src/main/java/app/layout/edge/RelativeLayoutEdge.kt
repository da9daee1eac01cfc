/*
 * Does the same job as the FrameLayout variant, but inside a RelativeLayout, where strips are
 * anchored with addRule alignment rules instead of gravity. Each strip is found by its viewTag
 * tag, so repeated calls reuse one child rather than stacking new ones. getTopView pins a
 * full-width strip of edgeThickness to the top. getSideView pins a strip of edgeLength to the
 * right or to the bottom, depending on isRight. Each call rewrites the margin and reassigns
 * layoutParams so the strip's shown or hidden state is applied.
 */
package app.layout.edge

import util.DimenUtil
import android.content.Context
import android.view.View
import android.view.ViewGroup

class RelativeLayoutEdge(
    private val relativeLayout: android.widget.RelativeLayout,
    tag: EdgeViewTag,
    right: Boolean
) : AbstractEdgeView(tag, right) {
    override fun getTopView(context: Context, topEdge: Boolean): View {
        // A null result means this is the first call, so the strip is created, tagged and added
        // here.
        val view = relativeLayout.findViewWithTag<View>(viewTag.topTag()) ?: run {
            View(context).apply {
                layoutParams = android.widget.RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.edgeThickness()
                ).apply {
                    addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP)
                }
                tag = viewTag.topTag()
                relativeLayout.addView(this)
            }
        }
        val lp = view.layoutParams as android.widget.RelativeLayout.LayoutParams
        // A negative margin shifts the view out of the visible area
        lp.topMargin = if (topEdge) -DimenUtil.edgeThickness() else 0
        // Reassigning layoutParams triggers a relayout, and without it the changed margin would
        // not take effect.
        view.layoutParams = lp
        return view
    }

    override fun getSideView(context: Context, sideEdge: Boolean): View {
        val view = relativeLayout.findViewWithTag<View>(viewTag.sideTag()) ?: run {
            val width: Int
            val height: Int
            val alignRule: Int
            // The rule chosen here fixes which parent edge the strip hugs, and so which margin
            // hides it below.
            if (isRight) {
                width = DimenUtil.edgeLength()
                height = ViewGroup.LayoutParams.MATCH_PARENT
                alignRule = android.widget.RelativeLayout.ALIGN_PARENT_RIGHT
            } else {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = DimenUtil.edgeLength()
                alignRule = android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
            }
            View(context).apply {
                layoutParams = android.widget.RelativeLayout.LayoutParams(width, height).apply {
                    addRule(alignRule)
                }
                tag = viewTag.sideTag()
                relativeLayout.addView(this)
            }
        }
        val lp = view.layoutParams as android.widget.RelativeLayout.LayoutParams
        if (isRight) {
            // For a strip of edgeLength, a margin of minus edgeLength pushes it fully outside, and
            // false puts it back at 0.
            lp.rightMargin = if (sideEdge) -DimenUtil.edgeLength() else 0
        } else {
            lp.bottomMargin = if (sideEdge) -DimenUtil.edgeLength() else 0
        }
        view.layoutParams = lp
        return view
    }
}
