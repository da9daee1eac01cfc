package app.callback

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.impl.CameraRepository
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.adapter.PictureWeChatPreviewGalleryAdapter
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMediaFolder
import com.luck.picture.lib.thread.PictureThreadUtils
import com.galbedex.fly.R
import com.galbedex.rcsdk.common.payload.CommonAICamera

import app.media.listeners.SelectorBackgroundTask

import listeners.ResultCallback

import util.function.ValueConsumer

import loader.MediaPageLoader

import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.fragments.vehicle.VSLogDownloadFragment
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment
import org.britevel.android.view.RCJoystickView
import org.britevel.android.view.video.SetTargetView
import org.britevel.android.view.viewPager.ViewPagerFragmentStateAdapter

/**
 * One adapter serving several interfaces; each callback casts target to the type it needs, and
 * type selects between two targets where an interface has two uses.
 */
class MultiCallbackAdapter(val target: Any?, val type: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    ResultCallback, PictureWeChatPreviewGalleryAdapter.a_2, RCJoystickView.OnMoveListener, ValueConsumer<Any?>,
    TabLayoutMediator.TabConfigurationStrategy, BaseDialogFragment.DialogCallback {
    override fun onResult(list: List<*>?, page: Int, hasMore: Boolean) {
        val pictureSelectorActivity = target as PictureSelectorActivity?
        if (pictureSelectorActivity!!.isFinishing) {
            return
        }
        // The flag is set whether or not the folder list arrived.
        pictureSelectorActivity.j = true
        if (list != null) {
            pictureSelectorActivity.K.a(list)
            // Paging restarts at page 1 for the first folder after a fresh folder list.
            pictureSelectorActivity.k = 1
            val firsAlbum: LocalMediaFolder? = pictureSelectorActivity.K.b(0)
            pictureSelectorActivity.r.setTag(
                R.id.view_count_tag, if (firsAlbum != null) firsAlbum.e else 0
            )
            pictureSelectorActivity.r.setTag(R.id.view_index_tag, 0)
            // -1 is passed as the folder id when no first folder exists.
            val folderId = if (firsAlbum != null) firsAlbum.a else -1L
            pictureSelectorActivity.H.setEnabledLoadMore(true)
            MediaPageLoader.getInstance(pictureSelectorActivity)
                .loadPage(
                    folderId,
                    pictureSelectorActivity.k,
                    PictureSelectionConfig.b_2.a.Q0,
                    PictureSelectionConfig.b_2.a.Q0,
                    CallbackDispatcher(pictureSelectorActivity)
                )
        } else {
            pictureSelectorActivity.u(
                pictureSelectorActivity.getString(R.string.picture_data_exception),
                R.drawable.picture_icon_data_error
            )
            // On a missing list an error message and icon are shown before calling b.
            pictureSelectorActivity.b()
        }
        // The background task is started only when both config conditions hold.
        if (pictureSelectorActivity.a.c1) {
            if (pictureSelectorActivity.a.a == 0) {
                PictureThreadUtils.b(SelectorBackgroundTask(pictureSelectorActivity))
            }
        }
    }

    override fun onMove(x: Float, y: Float) {
        val fragment: BaseVideoFragment = target as C10AndNERtcVideoFragment
        fragment.controlGimbal(x, y)
    }

    override fun accept(value: Any?) {
        val fragment = target as GalbedexC01VideoFragment
        // Only a true value toggles recording; false leaves the state unchanged.
        if (value as Boolean) {
            fragment.setRecording(!fragment.recording)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragments = target as List<ViewPagerFragmentStateAdapter.PageEntity?>?
        var entity: ViewPagerFragmentStateAdapter.PageEntity? = null
        if (fragments != null) {
            entity = fragments[position]
        }
        // Any missing list or entry yields a null title.
        val title: Any? = if (fragments == null || entity == null) null else entity.title
        // A null title makes this cast throw, so every tab position needs an entity with a title.
        tab.setText(title as String)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // type 0 resolves through the camera control; any other type through the camera
        // repository.
        return if (type == 0) {
            Camera2CameraControl.h(target as Camera2CameraControl?, completer)
        } else CameraRepository.a(target as CameraRepository?, completer)
    }

    override fun onDialogYes(fragment: BaseDialogFragment, tag: String?, data: Any?, which: Int) {
        if (type == 0) {
            (target as VSLogDownloadFragment).showLogOperationStatus(true)
        } else {
            val videoFragment = target as GalbedexC12VideoFragment
            val aiCamera: CommonAICamera? = videoFragment.aiCamera
            // Tracking is stopped before the target overlay is cleared, each only when present.
            aiCamera?.stopTracking(null)
            val setTargetView: SetTargetView? = videoFragment.setTargetView
            setTargetView?.clear()
        }
    }

    /**
     * Declining the dialog does nothing.
     */
    override fun onDialogNo(tag: String?, checked: Boolean) {}
}
