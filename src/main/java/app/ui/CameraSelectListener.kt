/*
 * Applies a choice from the first video-type spinner to cameraCfg and keeps irCameraCfg and the
 * second spinner consistent with it. Picking either stream of a paired camera (C12, C13, C14, C14
 * Pro) sets the IR config to that model's IR stream, moves spinner two to its position via
 * positionMapper and disables it. Picking any other camera re-enables spinner two when the IR type
 * is above 0, and if the old selection was a pair, it resets the IR side to HIDE. Path views are
 * refreshed afterwards on every path.
 */
package app.ui

import adapter.CameraSelectAdapter
import android.view.View
import android.widget.AdapterView
import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.model.CameraCfg
import org.britevel.android.newuifragment.SetCameraSwitchFragmentBackup

class CameraSelectListener(
    private val cameraCfg: CameraCfg,
    private val irCameraCfg: CameraCfg,
    private val fragment: SetCameraSwitchFragmentBackup,
    private val positionMapper: CameraSelectAdapter
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // These pair flags record the configuration from before this selection, which is why they
        // are computed before cameraEnum is overwritten.
        val isC12Pair =
            cameraCfg.cameraEnum == SelectCameraEnum.GALBEDEX_C12VL && irCameraCfg.cameraEnum == SelectCameraEnum.GALBEDEX_C12IR
        val isC13Pair =
            cameraCfg.cameraEnum == SelectCameraEnum.GALBEDEX_C13VL && irCameraCfg.cameraEnum == SelectCameraEnum.GALBEDEX_C13IR
        val isC14Pair =
            cameraCfg.cameraEnum == SelectCameraEnum.GALBEDEX_C14VL && irCameraCfg.cameraEnum == SelectCameraEnum.GALBEDEX_C14IR
        val isC14ProPair =
            cameraCfg.cameraEnum == SelectCameraEnum.GALBEDEX_C14PROVL && irCameraCfg.cameraEnum == SelectCameraEnum.GALBEDEX_C14PROIR

        // The value comes from spinnerVideoType1 rather than position, and a null spinner or item
        // makes this non-null cast throw.
        val selected = fragment.spinnerVideoType1?.selectedItem as SelectCameraEnum
        cameraCfg.cameraEnum = selected

        // Dual-sensor cameras lock the second spinner to their matching IR stream
        if (selected == SelectCameraEnum.GALBEDEX_C12VL || selected == SelectCameraEnum.GALBEDEX_C12IR) {
            irCameraCfg.cameraEnum = SelectCameraEnum.GALBEDEX_C12IR
            // Any exception from getPosition or setSelection is swallowed, so the IR config is
            // still changed even if spinner two cannot follow.
            try {
                fragment.spinnerVideoType2?.setSelection(positionMapper.getPosition(SelectCameraEnum.GALBEDEX_C12IR))
                fragment.spinnerVideoType2?.setEnabled(false)
            } catch (e: Exception) {
            }
        } else if (selected == SelectCameraEnum.GALBEDEX_C13VL || selected == SelectCameraEnum.GALBEDEX_C13IR) {
            irCameraCfg.cameraEnum = SelectCameraEnum.GALBEDEX_C13IR
            try {
                fragment.spinnerVideoType2?.setSelection(positionMapper.getPosition(SelectCameraEnum.GALBEDEX_C13IR))
                fragment.spinnerVideoType2?.setEnabled(false)
            } catch (e: Exception) {
            }
        } else if (selected == SelectCameraEnum.GALBEDEX_C14VL || selected == SelectCameraEnum.GALBEDEX_C14IR) {
            irCameraCfg.cameraEnum = SelectCameraEnum.GALBEDEX_C14IR
            try {
                fragment.spinnerVideoType2?.setSelection(positionMapper.getPosition(SelectCameraEnum.GALBEDEX_C14IR))
                fragment.spinnerVideoType2?.setEnabled(false)
            } catch (e: Exception) {
            }
        } else if (selected == SelectCameraEnum.GALBEDEX_C14PROVL || selected == SelectCameraEnum.GALBEDEX_C14PROIR) {
            irCameraCfg.cameraEnum = SelectCameraEnum.GALBEDEX_C14PROIR
            try {
                fragment.spinnerVideoType2?.setSelection(positionMapper.getPosition(SelectCameraEnum.GALBEDEX_C14PROIR))
                fragment.spinnerVideoType2?.setEnabled(false)
            } catch (e: Exception) {
            }
        } else if (irCameraCfg.cameraEnum.type > 0) {
            fragment.spinnerVideoType2?.setEnabled(true)
            // A previously locked IR stream no longer fits the new selection, so it is hidden
            if (isC12Pair) {
                irCameraCfg.cameraEnum = SelectCameraEnum.HIDE
                try {
                    fragment.spinnerVideoType2?.setSelection(positionMapper.getPosition(SelectCameraEnum.HIDE))
                } catch (e: Exception) {
                }
            }
            if (isC13Pair) {
                irCameraCfg.cameraEnum = SelectCameraEnum.HIDE
                try {
                    fragment.spinnerVideoType2?.setSelection(positionMapper.getPosition(SelectCameraEnum.HIDE))
                } catch (e: Exception) {
                }
            }
            if (isC14Pair) {
                irCameraCfg.cameraEnum = SelectCameraEnum.HIDE
                try {
                    fragment.spinnerVideoType2?.setSelection(positionMapper.getPosition(SelectCameraEnum.HIDE))
                } catch (e: Exception) {
                }
            }
            if (isC14ProPair) {
                irCameraCfg.cameraEnum = SelectCameraEnum.HIDE
                try {
                    fragment.spinnerVideoType2?.setSelection(positionMapper.getPosition(SelectCameraEnum.HIDE))
                } catch (e: Exception) {
                }
            }
        }
        // Runs after every branch, so the path views always reflect the updated configs.
        SetCameraSwitchFragmentBackup.updatePathViews(fragment)
    }

    /**
     * Clearing the selection leaves both configs unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
