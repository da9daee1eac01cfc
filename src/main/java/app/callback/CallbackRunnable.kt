/*
 * Runs one deferred callback, picked by an integer opcode, so a single Runnable type can carry
 * many small posted tasks. The constructor stores a target, a payload and the opcode. run()
 * switches on the opcode, casts target and payload to the types that branch expects, and hands
 * them to library steps, SDK callbacks or fragment UI updates. Callers must pair each opcode with
 * objects of the matching types, because a mismatch fails with a cast exception only when run()
 * executes. Any opcode outside 0 through 8 falls through to the byte-array branch.
 */
package app.callback

import android.view.View
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.rtk.TileUtils
import com.netease.lava.nertc.impl.stats.NERtcStatsObserverWrapper
import com.netease.yunxin.lite.model.LiteSDKMediaStatsAudioSend
import com.galbedex.fly.R
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.VideoStreamType
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore
import com.galbedex.rcsdk.upgrade.CommandSender
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.ToastShow
import org.britevel.android.utils.update.FileUpdateSource
import kotlin.jvm.internal.Ref
import org.britevel.android.activities.base.BaseSocketSerialActivity
import org.britevel.android.enums.UpdateTarget
import org.britevel.android.fragments.update.BaseUpdateFragment
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment
import org.britevel.android.newuibase.NewUITestFragment
import org.britevel.android.utils.AppUtil

class CallbackRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val opcode: Int
) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                // Only the raw Completer type is checked at runtime; its type argument is not
                // verified.
                val future = payload as CallbackToFutureAdapter.Completer<Void>
                // camerax's own step: apply the pending options and complete the future.
                LibrarySteps.call(target as Camera2CameraControl, "updateConfig", future)
            }
            1 -> {val sendAudioStats = payload as LiteSDKMediaStatsAudioSend
                NERtcStatsObserverWrapper.f(target as NERtcStatsObserverWrapper, sendAudioStats)
            }
            2 -> {
                val exception = payload as SkyException
                GalbedexGimbalControlCore.notifyFailure(target as CompletionCallbackWith<Any?>, exception)
            }
            3 -> {
                val text = payload as String
                (target as CommandSender).handleResponse(text)
            }
            4 -> {
                // The bytes are read from the holder's element only when run() executes, so
                // whatever array the holder contains at that moment is delivered.
                val bccDate = payload as Ref.ObjectRef<ByteArray>
                val serialActivity = target as BaseSocketSerialActivity
                serialActivity.apply {
                    onDataReceived(bccDate.element)
                }
            }
            5 -> {
                val path = payload as String
                val activity = target as BaseUpdateFragment
                activity.apply {
                    // The toast, re-enabling of upgrades and path assignment happen for every
                    // update target, before the target is checked.
                    ToastShow.showMsg(getString(R.string.download_complete))
                    setUpgradeEnabled(true)
                    lastUpdateFWFilePath = path
                    // Only PX4 targets hand the downloaded file to the update managers; other
                    // targets just keep lastUpdateFWFilePath.
                    if (updateTarget == UpdateTarget.PX4) {
                        // Either manager may be null and is then skipped; each non-null manager
                        // gets its own FileUpdateSource over the same path.
                        updateManager?.let {
                            it.firmware = FileUpdateSource(lastUpdateFWFilePath)
                        }
                        updateManagerPx4?.let {
                            it.firmware = FileUpdateSource(lastUpdateFWFilePath)
                        }
                    }
                }
            }
            6 -> {
                // The roles are swapped in this branch: target carries the recording flag and
                // payload the fragment. A null flag is handled like false and hides the
                // indicators.
                val record = target as Boolean?
                val activity = payload as BaseVideoFragment
                if (record == true) {
                    activity.fpvFlag = true
                    activity.recordingIcon?.visibility = View.VISIBLE
                    activity.recordingText?.visibility = View.VISIBLE
                }else {
                    activity.fpvFlag = false
                    activity.recordingIcon?.visibility = View.GONE
                    activity.recordingText?.visibility = View.GONE
                }
                // Runs in both cases, after fpvFlag and the indicator views are set.
                activity.refreshRecordState(false)
            }
            7 -> {
                val targetType = payload as VideoStreamType
                val activity = target as GalbedexC12VideoFragment
                activity.setTrackingType(targetType)
                activity.apply {
                    // Re-schedules the delayed action with its own delay after the stream type
                    // changes.
                    delayedAction.start()
                }
            }
            8 -> {
                val distance = payload as Int
                val activity = target as GalbedexC12VideoFragment
                activity.apply {
                    // Integer division truncates, so a payload of 1234 gives a slantRange of 123.
                    slantRange = distance / 10
                    // Coordinates show unless both are zero (no target yet), which prints as 0.0.
                    val latlong = if (targetLatitude != 0.0 || targetLongitude != 0.0){
                        "${getString(R.string.latitude_telem,
                            TileUtils.roundSixDecimals(targetLatitude).toString())}," +
                                getString(R.string.longitude_telem,
                                    TileUtils.roundSixDecimals(targetLongitude).toString())}
                    else {
                        "${getString(R.string.latitude_telem, "0.0")}," +
                                getString(R.string.longitude_telem, "0.0")}

                    // The label reads as the ranging caption, a colon, the range in metres, then
                    // the latitude and longitude parts built above.
                    val text =
                        "${getActivity()?.getString(R.string.ranging)}: ${slantRange} m," +
                                latlong
                    val aircaftLon = CacheHelper.mAircraftLng
                    val aircraftLat = CacheHelper.mAircraftLat
                    val aircraftHeight = CacheHelper.mAircraftHeight
                    val aircraftYaw = CacheHelper.mAircraftYaw

                    // The label is updated only when both cached references in CacheHelper are
                    // set; otherwise the computed text is dropped.
                    if (CacheHelper.mutilshowailocklnglatFragment != null &&
                        CacheHelper.mutilailocklnglatTextView != null) {
                        CacheHelper.mutilailocklnglatTextView?.text = text
                    }
                }
            }
            else -> {
                // Every opcode not matched above lands here, so the payload must be a ByteArray
                // and the target a NewUITestFragment.
                val data = payload as ByteArray
                val activity = target as NewUITestFragment
                activity.apply {
                    onDataReceived(data)
                }
            }
        }
    }
}
