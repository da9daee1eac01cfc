package app.layout.edge

import android.content.Context
import android.view.View

/**
 * Strips that fill a layout's system-bar edges: the top one under the status bar, the side one
 * under the navigation bar (on the right when [isRight], else along the bottom). With the edge
 * flag set a strip is moved out of sight.
 */
abstract class AbstractEdgeView(val viewTag: EdgeViewTag, val isRight: Boolean) {
    /**
     * When topEdge is set, the strip returned is moved out of sight.
     */
    abstract fun getTopView(context: Context, topEdge: Boolean): View

    /**
     * sideEdge works the same way; isRight decides which edge the strip is on.
     */
    abstract fun getSideView(context: Context, sideEdge: Boolean): View
}
