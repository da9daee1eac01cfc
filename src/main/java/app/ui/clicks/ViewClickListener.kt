/*
 * Runs one of many unrelated UI actions from a single click listener, chosen by the clickType
 * fixed at construction. Each value from 0 to 22 has its own branch, and every other value falls
 * to the DirectionView default. Each branch casts target to the type it needs, so callers must
 * pair every clickType with a matching target. A wrong or null target throws at the cast, except
 * in branch 22, whose cast accepts null. Several branches read nullable members at click time and
 * skip the action when they are null.
 */
package app.ui.clicks

import android.view.View
import app.camera.C20DialogCallback
import app.dialog2.ActionDialogListener
import app.model.VideoControlListener
import app.evsator.EvsaTorDialog
import com.luck.picture.lib.camera.listener.CaptureListener
import com.luck.picture.lib.camera.view.CaptureLayout
import app.callback.LibrarySteps
import com.galbedex.fly.R
import com.galbedex.fpvlibrary.enums.PTZAction
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlin.jvm.internal.Ref
import org.britevel.android.activities.CuavActivity
import org.britevel.android.activities.G401DSwitchModeControlActivity
import org.britevel.android.dialogs.FPVAuxiliarySetDialog
import org.britevel.android.dialogs.FPVGimbalSpeedDialog
import org.britevel.android.dialogs.VideoConfigSetDialog
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.CustomVideoFragment
import org.britevel.android.fragments.video.EasyVideoFragment
import org.britevel.android.fragments.video.FpvFragment
import org.britevel.android.fragments.video.HDMIVideoFragment
import org.britevel.android.fragments.video.nertc.NERtcVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexControl
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment
import org.britevel.android.fragments.video.x30.X30VideoFragment
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity
import org.britevel.android.newuicustom.SelectSetLogRemoteFlightCustom
import org.britevel.android.newuicustom.SelectSetRemoteControlCustom
import org.britevel.android.newuifragment.NewuiBaiduMapsOfflineDownloadFragment
import org.britevel.android.newuihelpers.NewuiViewpagerHelper
import org.britevel.android.view.DirectionView

// Shared click handler; clickType selects which action runs on the target.
class ViewClickListener(
    val target: Any?,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // clickType never changes after construction, so each listener instance always runs the
        // same branch.
        when (clickType) {
            // The capture callback may be null, in which case the click does nothing.
            0 -> (LibrarySteps.get(target as CaptureLayout, "captureListener") as CaptureListener?)?.takePictures()

            // tryVibrate() runs before the dialog is cancelled; cancelling first would run it on a
            // dismissed dialog.
            1 -> (target as DatePickerDialog).apply {
                tryVibrate()
                dialog?.cancel()
            }

            2 -> (target as CuavActivity).currentIndex = 0

            3 -> (target as G401DSwitchModeControlActivity).setSBUSAT(
                1
            )

            4 -> {
                val fragment = target as BaseVideoFragment
                FPVAuxiliarySetDialog.show(fragment.activity, null)
            }

            5 -> (target as CustomVideoFragment).let { fragment ->
                val anchor = fragment.adjustRightButton
                // The popup anchors on adjustRightButton when it exists, and otherwise on the
                // clicked view itself.
                if (anchor != null) {
                    fragment.showPopupMenu(anchor, R.menu.menu_video_custom, false)
                } else {
                    fragment.showPopupMenu(view, R.menu.menu_video_custom, false)
                }
            }

            // Nothing happens if the fragment has no videoController; the picture-in-picture
            // command carries no extra arguments.
            6 -> (target as EasyVideoFragment).let { fragment ->
                fragment.videoController?.onVideoControl(
                    VideoControlEnum.PIC_IN_PIC,
                    null,
                    null
                )
            }

            7 -> (target as FpvFragment).let { fragment ->
                val anchor = fragment.adjustRightView
                // Same fallback as branch 5: the menu anchors on adjustRightView, else on the
                // clicked view.
                if (anchor != null) {
                    fragment.showMenu(anchor)
                } else {
                    fragment.showMenu(view)
                }
            }

            // The dialog reports back through an ActionDialogListener bound to this fragment.
            8 -> (target as HDMIVideoFragment).let { fragment ->
                VideoConfigSetDialog.showVideoConfigDialog(
                    fragment.activity,
                    ActionDialogListener(fragment, 2)
                )
            }

            9 -> (target as NERtcVideoFragment).setLocalMediaEnabled(true)

            10 -> (target as GalbedexC01VideoFragment).showStreamSettings()

            // If camerasPopup is null the click does nothing; otherwise the popup opens positioned
            // at alignTestImage.
            11 -> (target as GalbedexC10VideoFragment).let { fragment ->
                fragment.camerasPopup?.showPopupAt(fragment.alignTestImage)
            }

            // Same config dialog as branch 8, but its result goes to a C20DialogCallback bound to
            // this fragment.
            12 -> (target as GalbedexC20VideoFragment).let { fragment ->
                VideoConfigSetDialog.showVideoConfigDialog(
                    fragment.activity,
                    C20DialogCallback(fragment, 0)
                )
            }

            // Branches 13 and 14 open the same gimbal speed dialog and differ only in the fragment
            // type they accept.
            13 -> FPVGimbalSpeedDialog.showDialog(
                (target as TopotekDoubleVideoFragment).activity
            )

            14 -> FPVGimbalSpeedDialog.showDialog(
                (target as TopotekVideoFragment).activity
            )

            15 -> (target as X30VideoFragment).setCameraForms(
                X30VideoFragment.CameraForms.TrackStyle
            )

            // The view holder is read from the ref when the click happens, so it can be assigned
            // after this listener is built. A null holder or checkbox makes the click a no-op.
            16 -> (target as Ref.ObjectRef<*>).let { ref ->
                val viewHolder = ref.element
                    as EvsaTorDialog.WidgetsAdapter.WidgetViewHolder?
                viewHolder?.checkBox?.toggle()
            }

            // The download of the visible area runs only when the activity has a droneMap and that
            // map object is non-null. getMapDownloader is called as soon as droneMap exists, even
            // if the inner map then turns out to be null.
            17 -> (target as DownloadMapboxMapActivity).let { activity ->
                activity.droneMap?.let { droneMap ->
                    val downloader = activity.getMapDownloader()
                    droneMap.map?.let { map ->
                        map.downloadMapArea(
                            downloader,
                            map.getVisibleMapArea(),
                            0,
                            19
                        )
                    }
                }
            }

            // Both this branch and branch 19 skip silently when no listener is set, and pass the
            // view's own position.
            18 -> (target as SelectSetLogRemoteFlightCustom).let { custom ->
                custom.listener?.onPowerChanged(true, custom.position, 0)
            }

            19 -> (target as SelectSetRemoteControlCustom).let { custom ->
                custom.listener?.onTxPowerChanged(true, custom.position, 0)
            }

            20 -> (target as NewuiBaiduMapsOfflineDownloadFragment).let { fragment ->
                fragment.showLocalMapLayout(view)
            }

            // Steps the pager back one page without animation: item 3 becomes 2 and navigation is
            // refreshed. On page 0, or with no pager (counted as item 0), nothing changes.
            21 -> (target as NewuiViewpagerHelper).let { helper ->
                var currentItem = helper.viewPager?.let { { it.currentItem }() } ?: 0
                if (currentItem > 0) {
                    // Pre-decrement, so the new page index is passed rather than the old one.
                    helper.viewPager?.setCurrentItem(--currentItem, false)
                    helper.updateNavigation()
                }
            }

            // The nullable cast lets a null target through, in which case no command is sent;
            // otherwise an upward PTZ command goes to the listener.
            22 -> (target as VideoControlListener?)?.let {
                it.onVideoControl(
                    VideoControlEnum.YT_TOP,
                    PTZAction.UP,
                    GalbedexControl.AKey.TOP
                )
            }

            else -> (target as DirectionView).delegate?.onDownClick()
        }
    }
}
