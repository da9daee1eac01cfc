/*
 * Inflates a camera-settings menu layout into this LinearLayout and shows it as a popup just past
 * the anchor's bottom-right corner. The constructor binds seven TextViews, which callers reach
 * through the public fields. showPopupAt sizes this view from the anchor and wraps it in a
 * PopupWindow built by WindowUtils. If the anchor belongs to an Activity, it sets the window alpha
 * there both when showing and on dismiss.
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

class PopupWindowSetCamersUI @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_STYLE_ATTR
) : LinearLayout(context, attrs, defStyleAttr) {

    var mTvCameraAuxiliaryLineSetting: TextView
    var mTvFpvPanTiltControl: TextView
    var mTvFpvSpeed: TextView
    var mTvFpvPanTiltDayNightMode: TextView
    var mTvCameraSwitch: TextView
    var mTvRTMP: TextView
    var mTvGraphicDataTransmissionBitRate: TextView

    init {
        LinearLayout.inflate(context, R.layout.popupwindow_set_camers, this)

        // Each lookup ends in !!, so construction throws if the inflated layout lacks any of these
        // ids.
        mTvCameraAuxiliaryLineSetting = findViewById<TextView>(R.id.popupwindow_set_camers_tv_camera_auxiliary_line_setting)!!
        mTvFpvPanTiltControl = findViewById<TextView>(R.id.popupwindow_set_camers_tv_fpv_pan_tilt_control)!!
        mTvFpvSpeed = findViewById<TextView>(R.id.popupwindow_set_camers_tv_fpv_speed)!!
        mTvFpvPanTiltDayNightMode = findViewById<TextView>(R.id.popupwindow_set_camers_tv_fpv_pan_tilt_day_night_mode)!!
        mTvCameraSwitch = findViewById<TextView>(R.id.popupwindow_set_camers_tv_camera_switch)!!
        mTvRTMP = findViewById<TextView>(R.id.popupwindow_set_camers_tv_rtmp)!!
        mTvGraphicDataTransmissionBitRate = findViewById<TextView>(R.id.popupwindow_set_camers_tv_graphic_data_transmission_bit_rate)!!
    }

    fun showPopupAt(anchor: View?): PopupWindow? {

        anchor ?: return null
        var context = anchor.getContext()

        // The anchor's measured size becomes an EXACTLY spec for this view, so an anchor that has
        // not been laid out yet gives 0 by 0.
        val width = anchor.measuredWidth
        val height = anchor.measuredHeight
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))

        // The popup itself is wrap-content, independent of the measure call above.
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

        // This is the anchor's bottom-right corner in screen pixels: an anchor at (100, 200) that
        // is 40 by 30 gives (140, 230).
        val anchorX = location[0] + anchorW
        val anchorY = location[1] + anchorH

        // With NO_GRAVITY the coordinates place the popup's top-left corner on the screen. The 0
        // dp horizontal shift keeps its left edge at the anchor's right edge, and the 10 dp
        // vertical shift adds a gap below the anchor.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
            anchorX - AppUtil.dpToPx(0f),
            anchorY + AppUtil.dpToPx(10f))

        return popupWindow
    }

    companion object {
        const val DEFAULT_STYLE_ATTR = 0
    }
}
