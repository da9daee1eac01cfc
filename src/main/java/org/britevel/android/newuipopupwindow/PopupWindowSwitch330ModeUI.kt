/*
 * Inflates a two-choice mode layout, passthrough and follow, into this LinearLayout and shows it
 * as a popup offset from the window's center. It uses the same WindowUtils popup creation and the
 * same Activity alpha handling as the camera-settings popup. The anchor supplies its measured size
 * and is passed to showAtLocation, but its screen position does not affect where the popup
 * appears.
 */
package org.britevel.android.newuipopupwindow

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.galbedex.fly.R

import app.ui.helpers.WindowUtils

import org.britevel.android.utils.AppUtil

class PopupWindowSwitch330ModeUI(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * There is no single-argument constructor, so code creating this view must pass attrs, which
     * may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_STYLE_ATTR)

    var mTvPassthrough: TextView
    var mTvFollow: TextView

    init {
        LinearLayout.inflate(context, R.layout.popupwindow_switch330_mode, this)

        // The !! makes construction throw if either id is missing from the layout.
        mTvPassthrough = findViewById<TextView>(R.id.popupwindow_switch330_mode_tv_passthrough)!!
        mTvFollow = findViewById<TextView>(R.id.popupwindow_switch330_mode_tv_follow)!!
    }

    fun showPopupAt(anchor: View?): PopupWindow? {

        anchor ?: return null
        var context = anchor.getContext()

        // The anchor's measured size sets this view's exact measure, so an unmeasured anchor
        // yields 0 by 0.
        val width = anchor.measuredWidth
        val height = anchor.measuredHeight
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))

        val popupWindow: PopupWindow = WindowUtils.createPopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        context?.let {
            if (it is Activity) {
                WindowUtils.setWindowAlpha(it, 1.0f)
                // Restore the window alpha once the popup goes away
                popupWindow.setOnDismissListener {
                    (context as? Activity)?.let { activity -> WindowUtils.setWindowAlpha(activity, 1.0f) }
                }
            }
        }

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorW = anchor.width
        val anchorH = anchor.height

        val anchorX = location[0]
        val anchorY = location[1] + anchorH

        // With Gravity.CENTER the x and y values are offsets from the centered position. The popup
        // therefore sits 50 dp right of and 50 dp below the window's center, whatever the anchor's
        // location.
        popupWindow.showAtLocation(anchor, Gravity.CENTER,
            0 + AppUtil.dpToPx(50f),
            0 + AppUtil.dpToPx(50f))

        return popupWindow
    }

    companion object {
        const val DEFAULT_STYLE_ATTR = 0
    }
}
