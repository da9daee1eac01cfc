package toast

import androidx.annotation.StringRes

/** A short message shown over the screen, with the look set in its style. */
interface EmotionToast {
    /**
     * Takes a string resource id; the other overload takes the text itself.
     */
    fun show(@StringRes text: Int)

    fun show(text: String)
}
