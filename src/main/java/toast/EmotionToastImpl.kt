package toast

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.galbedex.tower.basekit.utils.common.LibKit

/** Shows the message centred, white on the style's background colour, on the main thread. */
class EmotionToastImpl : EmotionToast {
    class Style {
        /**
         * ARGB: black at about 80% opacity (0xCC is 204 of 255); toInt keeps the bits as a
         * negative Int.
         */
        var backgroundColor: Int = 0xCC000000.toInt()
    }

    val style = Style()

    override fun show(text: Int) {
        show(LibKit.getContext().getString(text))
    }

    override fun show(text: String) {
        // Built on the handler's thread, so show may be called from any thread; style is read when
        // the post runs.
        LibKit.getHandler().post {
            val context = LibKit.getContext()
            val view = TextView(context)
            view.text = text
            view.setTextColor(0xFFFFFFFF.toInt())
            // 12 dp in pixels, e.g. 24 at density 2.0; also used as the corner radius.
            val pad = (12 * context.resources.displayMetrics.density).toInt()
            view.setPadding(pad, pad, pad, pad)
            view.background = GradientDrawable().apply {
                setColor(style.backgroundColor)
                cornerRadius = pad.toFloat()
            }
            val toast = Toast(context)
            // Custom toast views are deprecated on newer platforms.
            @Suppress("DEPRECATION")
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
