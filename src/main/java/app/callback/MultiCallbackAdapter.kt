/*
 * One adapter object stands in for six callback interfaces, and each method casts target to the
 * one kind of object it serves and forwards the event to it. A page result drives a picture
 * selector through LibrarySteps, the joystick steers a gimbal, a Boolean toggles recording, tabs
 * take their titles from a page list, and the future resolver runs a camera step. A dialog's yes
 * answer either updates a log download or clears an AI camera target. Only attachCompleter and
 * onDialogYes read type, so each instance must be built with the target that its caller's method
 * expects.
 */
package app.callback

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.impl.CameraRepository
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.luck.picture.lib.PictureSelectorActivity
import com.galbedex.fly.R
import com.galbedex.rcsdk.common.payload.CommonAICamera

import listeners.ResultCallback

import util.function.ValueConsumer

import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.fragments.vehicle.VSLogDownloadFragment
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment
import org.britevel.android.view.RCJoystickView
import org.britevel.android.view.video.SetTargetView
import org.britevel.android.view.viewPager.ViewPagerFragmentStateAdapter

class MultiCallbackAdapter(val target: Any?, val type: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    ResultCallback<Any?>, RCJoystickView.OnMoveListener, ValueConsumer<Any?>,
    TabLayoutMediator.TabConfigurationStrategy, BaseDialogFragment.DialogCallback {
    override fun onResult(list: List<Any?>?, page: Int, hasMore: Boolean) {
        // target must be a PictureSelectorActivity, and the !! below throws if it is null.
        val pictureSelectorActivity = target as PictureSelectorActivity?
        if (pictureSelectorActivity!!.isFinishing) {
            return
        }
        // isHasMore is set to true before either branch runs, whatever the list holds.
        LibrarySteps.set(pictureSelectorActivity, "isHasMore", true)
        if (list != null) {
            // The served selector's own page-mode step: it binds the folder list, restarts paging
            // at page 1 for the first folder (-1 as the folder id when there is none) and loads
            // that page.
            LibrarySteps.call(pictureSelectorActivity, "initPageModel", list)
        } else {
            LibrarySteps.call(
                pictureSelectorActivity, "showDataNull",
                pictureSelectorActivity.getString(R.string.picture_data_exception),
                R.drawable.picture_icon_data_error
            )
            // On a missing list an error message and icon are shown before the dialog closes.
            LibrarySteps.call(pictureSelectorActivity, "dismissDialog")
        }
    }

    override fun onMove(x: Float, y: Float) {
        val fragment: BaseVideoFragment = target as C10AndNERtcVideoFragment
        fragment.controlGimbal(x, y)
    }

    override fun accept(value: Any?) {
        val fragment = target as GalbedexC01VideoFragment
        // Only a true value toggles recording; false leaves it as it is, and a non-Boolean value
        // fails the cast.
        if (value as Boolean) {
            fragment.setRecording(!fragment.recording)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // position indexes the list directly, so every tab position must exist in it.
        val fragments = target as List<ViewPagerFragmentStateAdapter.PageEntity?>?
        var entity: ViewPagerFragmentStateAdapter.PageEntity? = null
        if (fragments != null) {
            entity = fragments[position]
        }
        val title: Any? = if (fragments == null || entity == null) null else entity.title
        tab.setText(title as String)
    }

    /**
     * Type 0 serves a Camera2CameraControl and any other value serves a CameraRepository; whatever
     * LibrarySteps returns becomes the resolver's tag.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return if (type == 0) {
            // camerax's own step: apply the pending options on the control's executor.
            LibrarySteps.call(target as Camera2CameraControl, "lambda\$setCaptureRequestOptions\$1", completer)
        } else LibrarySteps.call(target as CameraRepository, "lambda\$deinit\$0", completer)
    }

    override fun onDialogYes(fragment: BaseDialogFragment, tag: String?, data: Any?, which: Int) {
        // Type 0 means the log download fragment; any other value is taken as the C12 video
        // fragment.
        if (type == 0) {
            (target as VSLogDownloadFragment).showLogOperationStatus(true)
        } else {
            val videoFragment = target as GalbedexC12VideoFragment
            val aiCamera: CommonAICamera? = videoFragment.aiCamera
            // Tracking is stopped before the selection is reset, and each step is skipped when its
            // object is missing.
            aiCamera?.stopTracking(null)
            val setTargetView: SetTargetView? = videoFragment.setTargetView
            setTargetView?.resetSelection()
        }
    }

    /**
     * Declining the dialog does nothing for either type.
     */
    override fun onDialogNo(tag: String?, checked: Boolean) {}
}
