/*
 * Handles a long press on the serial-number view for one of two activation screens, chosen by
 * mode. Mode 0 passes the call to ActivationActivity.onSnLongClick with target cast to
 * ActivationActivity. Any other mode treats target as an ActivationFragment and copies
 * DataRepository.sn itself.
 */
package app.activation

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.ui.page.ActivationActivity
import org.britevel.android.newuifragment.ActivationFragment

/**
 * target must match mode, since the casts use as and throw ClassCastException on a mismatch.
 */
class SnCopyLongClickListener(
    private val target: Any,
    private val mode: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        return when (mode) {
            0 -> ActivationActivity.onSnLongClick(target as ActivationActivity, view)
            else -> {
                val fragment = target as ActivationFragment

                // Copies the serial number to the clipboard and confirms it with a toast
                if (!TextUtils.isEmpty(DataRepository.sn)) {
                    val clipboard =
                        fragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = android.content.ClipData.newPlainText("Label", DataRepository.sn)
                    clipboard.setPrimaryClip(clip)
                    // The serial is wrapped in double quotes before it fills the copy_to_clipboard
                    // format string.
                    ToastShow.showMsg(
                        String.format(
                            fragment.getString(R.string.copy_to_clipboard),
                            "\"${DataRepository.sn}\""
                        )
                    )
                }
                // Returns true even when sn is empty, so the long press is consumed without a
                // copy.
                true
            }
        }
    }
}
