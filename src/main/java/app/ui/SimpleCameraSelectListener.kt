/*
 * Stores the item currently chosen in the second video-type spinner in cameraCfg, then refreshes
 * the fragment's path views.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.model.CameraCfg
import org.britevel.android.newuifragment.SetCameraSwitchFragmentBackup

class SimpleCameraSelectListener(
    private val cameraCfg: CameraCfg,
    private val fragment: SetCameraSwitchFragmentBackup
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item is read from spinnerVideoType2 itself rather than from position, and a null
        // spinner makes the cast throw.
        cameraCfg.cameraEnum = fragment.spinnerVideoType2?.selectedItem as SelectCameraEnum
        SetCameraSwitchFragmentBackup.updatePathViews(fragment)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
