package app.media.listeners

import android.view.View
import kotlin.jvm.internal.Ref
import org.britevel.android.newuifragment.ActivationFragment

/**
 * Taps on the new SN of the activation page (kind 3): after more than 21 taps the old SN row is
 * shown again. The count lives in the shared counter as long as the listener.
 */
class NewSnClickListener(
    private val count: Ref.IntRef,
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment = target as ActivationFragment
        // Counting stops above 20. From then on, every tap shows the row again.
        if (count.element > 20) {
            fragment.snLayout?.visibility = View.VISIBLE
        } else {
            count.element++
        }
    }
}
