/*
 * One Runnable carries a target, an argument and a type code, so that a single class can post many
 * small jobs. run casts target and arg to the pair that type names and performs one step. The
 * steps are camera and player updates, SDK callback delivery, a time-picker step, filling account
 * fields, requesting USB permission, opening a base-station link and handing RTK data to a
 * listener. Any type outside 0 to 12 falls to the last branch, which fills account fields on the
 * new-UI fragment.
 */
package app.callback

import android.hardware.usb.UsbDevice

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.concurrent.futures.CallbackToFutureAdapter

import app.rtk.BaseStationHelper
import app.model.RtkListener
import app.ui.dialog.ProgressHelper

import com.netease.lava.nertc.impl.stats.NERtcStatsObserverWrapper
import com.netease.yunxin.lite.model.LiteSDKMediaStatsVideoRecv
import com.galbedex.fly.R
import com.galbedex.fpvplayer.FPVWidget
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore
import com.galbedex.rcsdk.internal.payload.TopCameraCore
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout

import kotlin.jvm.internal.Ref

import org.britevel.android.activities.QXAccountActivity
import org.britevel.android.fragments.widget.video.BaseUartVideoWidget
import org.britevel.android.model.RTKInfo
import org.britevel.android.newuifragment.NewuiQXAccountFragment

class UiActionRunnable(val target: Any?, val arg: Any?, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            // camerax's own step: apply the pending options and complete the future.
            0 -> LibrarySteps.call(
                target as Camera2CameraControl, "updateConfig", arg as CallbackToFutureAdapter.Completer<Void?>?
            )
            // target and arg are handed on unchanged.
            1 -> NERtcStatsObserverWrapper.c(
                target as NERtcStatsObserverWrapper?, arg as Array<LiteSDKMediaStatsVideoRecv?>?
            )

            // arg holds a byte count. For example, 204800 shows 200kb/s, 1638400bits/s and
            // 1.638Mbps. kb/s divides by 1024 as an integer, while the bit count is cut to whole
            // thousands before it is divided by 1000.0.
            2 -> {
                // The player's bit-rate line for the window that just closed.
                val showCount = (arg as Ref.IntRef).element
                (target as FPVWidget).infoTextView?.text =
                    "${showCount / 1024}kb/s\n${showCount * 8}bits/s(${(showCount * 8 / 1000 / 1000.0)}Mbps)"
            }
            // The error, which may be null, is delivered to the callback, and a null callback
            // skips the call.
            3 -> (target as CompletionCallback?)?.onResult(arg as SkyException?)

            4 -> GalbedexGimbalControlCore.notifyFailure(
                target as CompletionCallbackWith<*>?, arg as SkyException?
            )

            // arg is passed as the success value whatever its type.
            5 -> (target as CompletionCallbackWith<Any?>?)?.onSuccess(arg)
            // arg must be a String, and the camera core takes it as received data.
            6 -> (target as TopCameraCore).receiveData(arg as String)
            7 -> (target as UpgradeInfoListener?)?.onUpdated(arg as UpgradeInfo?)

            8 -> {
                val radialPickerLayout = target as RadialPickerLayout?
                val stringArray = arg as Array<Boolean?>?
                // The time picker's own touch-up step: only the first Boolean of the array is
                // used; the value at the touch-down angle is rounded for the item showing,
                // applied and passed to the dialog.
                LibrarySteps.call(radialPickerLayout!!, "lambda\$onTouch\$4", stringArray)
            }

            9 -> {
                val strings = target as List<CharSequence?>
                val qxAccountActivity = arg as QXAccountActivity?
                // at most four account fields are filled
                for (i in strings.indices) {
                    // The loop runs over every index but acts only on the first four, and a null
                    // slot in editTexts is passed over.
                    if (i < 4 && qxAccountActivity!!.editTexts!![i] != null) {
                        qxAccountActivity.editTexts!![i]!!.setText(
                            strings[i]
                        )
                    }
                }
            }

            10 -> {
                val usbDevice = target as UsbDevice
                val widget = arg as BaseUartVideoWidget
                try {
                    // Permission is asked only when the widget has a USB monitor; any exception is
                    // printed and the job ends quietly.
                    if (widget.usbMonitor != null) {
                        widget.usbMonitor!!.requestPermission(usbDevice)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            11 -> {
                val helper = target as BaseStationHelper
                val macAddress = arg as String?
                try {
                    // The receive thread is created and started only after connect3 returns
                    // without throwing.
                    helper.serialLink.connect3(macAddress!!)
                    helper.receiveThread = helper.ReceiveThread()
                    helper.receiveThread!!.start()
                    // The progress dialog closes on both paths, and then a success or failure
                    // toast is shown.
                    ProgressHelper.dismissOnMainThread()
                    ToastShow.showMsg(R.string.message_tip_bluetooth_connect_succeed)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ProgressHelper.dismissOnMainThread()
                    ToastShow.showMsg(R.string.message_tip_bluetooth_connect_failed)
                }
            }

            12 -> {
                val rtkListener = target as RtkListener
                val rtkInfo = arg as RTKInfo
                // The RTK data goes straight to the listener on whatever thread runs this job.
                rtkListener.onRtkInfo(rtkInfo)
            }

            else -> {
                // This branch does what type 9 does, but for the new-UI account fragment, and any
                // unlisted type also lands here.
                val stringArray = target as List<CharSequence?>
                val newuiQXAccountFragment = arg as NewuiQXAccountFragment?
                // at most four account fields are filled
                for (i in stringArray.indices) {
                    if (i < 4 && newuiQXAccountFragment!!.editTexts!![i] != null) {
                        newuiQXAccountFragment.editTexts!![i]!!.setText(
                            stringArray[i]
                        )
                    }
                }
            }
        }
    }
}
