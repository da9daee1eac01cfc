/*
 * Runs one of several posted UI and callback tasks, picked by an integer opcode, in the same
 * dispatcher form as CallbackRunnable. The low opcodes forward camera surface and observer steps
 * through LibrarySteps, media statistics and SDK completion callbacks. The middle ones report
 * firmware upgrade failures or toggle the recording indicators on a video fragment. Opcode 10
 * reads a text file into lines and hands them back to the UI thread through a UiActionRunnable.
 * Every other opcode applies one indexed telemetry log snapshot to the playback screen: position,
 * arming and mission announcements, status warnings, and RC and servo readouts. Each branch casts
 * target and payload unchecked, so mismatched objects fail only when run() executes.
 */
package app.tasks

import android.text.TextUtils
import android.view.Surface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.Observable
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer
import app.callback.UiActionRunnable
import app.ui.dialog.ProgressHelper
import com.IxbeNex.common.msg_mission_ack
import com.IxbeNex.common.msg_mission_current
import com.IxbeNex.common.msg_rc_channels
import com.IxbeNex.common.msg_rc_channels_raw
import com.IxbeNex.common.msg_servo_output_raw
import com.IxbeNex.common.msg_statustext
import com.IxbeNex.minimal.msg_heartbeat
import com.netease.lava.nertc.impl.stats.NERtcStatsObserverWrapper
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoSend
import com.raltatix.services.android.lib.drone.property.DATTSInfo
import com.galbedex.fly.R
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import app.callback.LibrarySteps
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.command.SurveyProcessor
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.fragments.update.NewuiSkyUpdatePx4Fragment
import org.britevel.android.fragments.update.NewuiUpdatePx4Fragment
import org.britevel.android.fragments.update.SkyUpdatePx4Fragment
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment
import org.britevel.android.helpers.TTSHelper
import org.britevel.android.newuifragment.NewuiQXAccountFragment
import org.britevel.android.tlog.TLogPlayBackActivity
import org.britevel.services.android.impl.core.enums.TTSMessageEnum
import tlog.IndexedTlogSnapshot

/**
 * 按 opcode 执行对应任务的 Runnable
 * @param target 任务所需的第一个对象
 * @param payload 任务所需的第二个对象
 * @param opcode 任务code
 */
class UiTaskRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val opcode: Int
) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val surface = payload as Surface
                val consumer = target as Consumer<SurfaceRequest.Result>
                // camerax's own step: the result listener hears that the surface was not taken.
                LibrarySteps.callStatic(SurfaceRequest::class.java, "lambda\$provideSurface\$4", consumer, surface)
            }
            1 -> {
                // These casts check only the outer types; the SurfaceRequest type arguments are
                // not verified at runtime.
                val removeObserver = payload as Observable.Observer<SurfaceRequest>
                val liveDataObservable = target as ConstantObservable<SurfaceRequest>
                LibrarySteps.call(liveDataObservable, "lambda\$addObserver\$0", removeObserver)
            }
            2 -> {// LiveDataObservable
                val removeObserver = payload as CallbackToFutureAdapter.Completer<SurfaceRequest>
                val liveDataObservable = target as LiveDataObservable<SurfaceRequest>
                LibrarySteps.call(liveDataObservable, "lambda\$fetchData\$0", removeObserver)
            }
            3 -> {
                val sendVideoStats = payload as LiteSDKMediaStatsVideoSend
                val observerWrapper = target as NERtcStatsObserverWrapper
                NERtcStatsObserverWrapper.b(observerWrapper, sendVideoStats)
            }
            4 -> {
                // The payload is passed on uncast, so any object, including null, reaches
                // onSuccess.
                val response = payload
                val activity = target as CompletionCallbackWith<Any?>
                activity.onSuccess(response)
            }
            5 -> {
                val error = payload as SkyException
                val activity = target as CompletionCallback
                // The SkyException goes straight to onResult; this branch does not inspect it.
                activity.onResult(error)
            }
            6 -> {
                val error = payload as String
                val fragment = target as NewuiSkyUpdatePx4Fragment
                fragment.apply {
                    // The failure reason is appended directly to the localized prefix with no
                    // separator between them.
                    SupportYesNoDialog.showDialog(getActivity(), getString(R.string.upgrade_failed_please_try_again) + error, null, null)
                    circleProgress?.visibility = View.GONE
                }
            }
            7 -> {
                val error = payload as String
                val fragment = target as NewuiUpdatePx4Fragment
                fragment.apply {
                    circleProgress?.visibility = View.GONE
                    // Unlike the opcode 6 and 8 branches, this one also dismisses the progress
                    // dialog before showing the failure dialog.
                    ProgressHelper.dismissOnMainThread()
                    SupportYesNoDialog.showDialog(getActivity(), getString(R.string.upgrade_failed_please_try_again) + error, null, null)
                    circleProgress?.visibility = View.GONE
                }
            }
            8 -> {
                val error = payload as String
                val fragment = target as SkyUpdatePx4Fragment
                fragment.apply {
                    SupportYesNoDialog.showDialog(getActivity(), getString(R.string.upgrade_failed_please_try_again) + error, null, null)
                    circleProgress?.visibility = View.GONE
                }
            }
            9 -> {
                // Target holds the flag and payload the fragment, and null counts as not
                // recording. No fpvFlag update or refresh call happens here.
                val record = target as Boolean?
                val activity = payload as GalbedexC10VideoFragment
                if (record == true) {
                    activity.recordingIcon?.visibility = View.VISIBLE
                    activity.recordingText?.visibility = View.VISIBLE
                }else {
                    activity.recordingIcon?.visibility = View.GONE
                    activity.recordingText?.visibility = View.GONE
                }
            }
            10 -> {
                val mrName = target as String
                val accountFragment = payload as NewuiQXAccountFragment
                accountFragment.apply {
                    val mrList: MutableList<String> = mutableListOf()
                    var inputStreamReader: InputStreamReader? = null
                    var inputStream: FileInputStream? = null
                    var br: BufferedReader? = null
                    // mrName is used as a filesystem path; a missing path or a directory skips
                    // reading and leaves the list empty.
                    val file = File(mrName)
                    if (file.isFile && file.exists()) {
                        try {
                            inputStream = FileInputStream(file)
                            // Lines are decoded with the GBK charset. A read error stops reading,
                            // is only printed, and keeps the lines collected so far.
                            inputStreamReader = InputStreamReader(inputStream, "gbk")
                            br = BufferedReader(inputStreamReader)
                            var line: String?
                            while (br.readLine().also { line = it } != null) {
                                mrList.add(line!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                // The close calls sit in finally, so the streams are released
                                // whether reading succeeded or threw; a failure while closing is
                                // only printed.
                                br?.close()
                                inputStreamReader?.close()
                                inputStream?.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The list is posted to the UI thread whether or not it is empty, together
                    // with this fragment and opcode 13.
                    requireActivity().runOnUiThread(UiActionRunnable(mrList, this, 13))
                }
            }
            else -> {
                val entry = payload as IndexedTlogSnapshot
                val activity = target as TLogPlayBackActivity
                activity.apply {
                    // Snapshots that arrive after the activity has begun finishing are ignored, so
                    // no views are touched.
                    if (isFinishing) {
                        return@apply
                    }
                    val lastIndex = tLogLoadedData.size - 1
                    // Clamps to the loaded range. With 10 entries an index of 50 becomes 9. With
                    // no entries lastIndex is -1, so the range collapses to 0..0 and playIndex is
                    // 0.
                    playIndex = entry.index.coerceIn(0, if (lastIndex < 0) 0 else lastIndex)
                    fastScroller.let { it.setPosition(playIndex, it.itemCount) }
                    // Shows the position over the last index, so the final entry of 10 displays as
                    // 9/9.
                    progressTextView().text = String.format("%d/%d", playIndex, tLogLoadedData.size - 1)
                    // Every subscriber receives the snapshot before the screen runs its own
                    // handling below.
                    for (listener in subscribers) {
                        listener.onTLogData(entry)
                    }

                    val heartbeat =
                        entry.findMavLinkMessage("t_log_MAVLINK_MSG_ID_HEARTBEAT") as msg_heartbeat?
                    if (heartbeat != null) {
                        // Armed is the MAV_MODE_FLAG_SAFETY_ARMED bit (128) of base_mode.
                        val armed =
                            (heartbeat.base_mode.toInt() and 128) != 0
                        // Announces only when the state differs from lastArmed, so repeated
                        // heartbeats in the same state stay silent. For example, a base_mode of
                        // 209 has bit 128 set and reads as armed.
                        if (lastArmed != armed) {
                            val instance = TTSHelper.instance
                            if (armed) {
                                (armedStateView.value as TextView).setText(R.string.message_armed)
                                instance.speakMessage(TTSMessageEnum.MESSAGE_ARMED)
                            } else {
                                (armedStateView.value as TextView).setText(R.string.message_disarmed)
                                instance.speakMessage(TTSMessageEnum.MESSAGE_DISARMED)
                            }
                            lastArmed = armed
                        }
                    }

                    // Mission ack
                    (entry.findMavLinkMessage("t_log_MAVLINK_MSG_ID_MISSION_ACK") as msg_mission_ack?)
                        ?.let {
                            // Any MISSION_ACK in the snapshot triggers the announcement; its
                            // contents are not checked.
                            TTSHelper.instance.speakMessage(TTSMessageEnum.MESSAGE_WAYPOINTS_SENT)
                        }
                    // Mission current
                    val msgDebug = entry.findMavLinkMessage("t_log_MAVLINK_MSG_ID_MISSION_CURRENT")
                    if ((msgDebug as msg_mission_current?) != null) {
                        // A change of waypoint is spoken only for a non-zero sequence. Going from
                        // 3 to 4 speaks, while going from 4 to 0 updates lastWaypointSeq silently.
                        if (lastWaypointSeq != msgDebug.seq) {
                            if (msgDebug.seq != 0) {
                                TTSHelper.instance.speakMessage(TTSMessageEnum.MESSAGE_GOING_NEXT_WAYPOINT)
                            }
                            lastWaypointSeq = msgDebug.seq
                        }
                    }
                    // Warning line
                    entry.apply {
                        // Status texts are handled in order, so when a snapshot holds several
                        // warnings, the last one is what stays on the banner.
                        for (text in textEventList) {
                            val mavLinkMessage = text.mavLinkMessage
                            if (mavLinkMessage is msg_statustext) {
                                var statusText =
                                    (text.mavLinkMessage as msg_statustext).getText().trim()
                                if (TextUtils.isEmpty(statusText)) {
                                    continue
                                }
                                // Firmware version lines go to the session version view instead of
                                // the warning banner.
                                if (SurveyProcessor.isFirmwareVersion(statusText)) {
                                    if (CacheHelper.appConfig.isNoGalbedexString) {
                                        // When the app config asks for it, every occurrence of the
                                        // word is removed before display.
                                        statusText = statusText.replace(Regex("Galbedex"), "")
                                    }
                                    (sessionVersionView.value as TextView).text = statusText
                                } else {
                                    val severity = (text.mavLinkMessage as msg_statustext).severity
                                    // Only MAVLink severities 0 through 4, EMERGENCY down to
                                    // WARNING, are shown; NOTICE, INFO and DEBUG texts are
                                    // skipped.
                                    if (severity < 0 || severity > 4) {
                                        continue
                                    }
                                    // When the text maps to a known TTS message, that message's
                                    // ttsText replaces the raw status text on the banner.
                                    val messageById = TTSMessageEnum.getMessageById(0, statusText)
                                    if (!DATTSInfo.isEmpty(messageById)) {
                                        statusText = messageById.ttsText
                                    }
                                    // Cancelling the pending clear before posting a new one keeps
                                    // a single timer, so the banner hides 10 seconds after the
                                    // latest warning rather than the first.
                                    handler.removeCallbacks(clearTask)
                                    val textView = warningText as TextView?
                                    if (textView != null) {
                                        textView.text = statusText
                                    }
                                    val linearLayout = warningContainer as LinearLayout?
                                    if (linearLayout != null && linearLayout.visibility != View.VISIBLE) {
                                        linearLayout.visibility = View.VISIBLE

                                    }
                                    handler.postDelayed(clearTask, 10000L)
                                }
                            }
                        }
                        // RC / Servo
                        val channelsRaw = entry.findMavLinkMessage("t_log_MAVLINK_MSG_ID_RC_CHANNELS_RAW")
                        if (channelsRaw != null) {
                            (rcText as TextView).text =
                                (channelsRaw as msg_rc_channels_raw).showTest
                        }
                        val channels = entry.findMavLinkMessage("t_log_MAVLINK_MSG_ID_RC_CHANNELS")
                        // RC_CHANNELS is applied after RC_CHANNELS_RAW, so when a snapshot holds
                        // both, the RC text shows the RC_CHANNELS reading.
                        if (channels != null) {
                            (rcText as TextView).text =
                                (channels as msg_rc_channels).showTest
                        }

                        val servo = entry.findMavLinkMessage("t_log_MAVLINK_MSG_ID_SERVO_OUTPUT_RAW")
                        if (servo != null) {
                            (servoText as TextView).text =
                                (servo as msg_servo_output_raw).showTest
                        }
                        // While loaded is set, every snapshot handled here stops playback and
                        // shows the success toast.
                        if (loaded) {
                            playing = false
                            setPlaying(false)
                            ToastShow.showLongMsg(R.string.message_tip_tlog_playback_succeed)
                        }
                    }
                }
            }
        }
    }
}
