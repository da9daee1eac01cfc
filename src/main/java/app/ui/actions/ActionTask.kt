/*
 * Carries a type code and two untyped arguments as a Runnable. run() sends codes 0 to 9 to the
 * matching public runN method and any other code to runOther. The handlers cast their arguments
 * and then do one of several things: forward them to a library static method, write an AI camera
 * command's bytes, report success to a callback, pass received serial bytes or RTK info on, show
 * or hide recording indicators, or connect a Bluetooth serial helper. Argument types are only
 * checked when run() executes.
 */
package app.ui.actions

import android.os.Message
import android.view.View
import callbacks.UiDispatchRunnable
import app.model.RtkListener
import com.netease.lava.nertc.impl.stats.NERtcStatsObserverWrapper
import com.netease.yunxin.lite.model.LiteSDKMediaStatsNetworkQuality
import com.netease.yunxin.lite.util.catcher.extra.YXExceptionHandler
import com.netease.yunxin.lite.util.catcher.sdk.YXCatcherComponent
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.aicamera.AiCameraCmd
import com.galbedex.rcsdk.aicamera.AiCameraCore
import com.galbedex.rcsdk.upgrade.FtpUpgrade
import com.galbedex.rcsdk.util.Logger2
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import kotlin.jvm.internal.Ref
import org.britevel.android.activities.base.BaseSerialPortActivity
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment
import org.britevel.android.model.RTKInfo
import org.britevel.android.newuibase.NewUIBaseSerialPortFragment
import org.britevel.android.newuifragment.HandsT10T12Fragment
import org.britevel.android.utils.AppUtil

class ActionTask : Runnable {

    @JvmField val type: Int
    @JvmField val p1: Any?
    @JvmField val p2: Any?

    constructor(p1: Any?, p2: Any?, type: Int) {
        this.type = type
        this.p1 = p1
        this.p2 = p2
    }

    fun run0() {
        val ins = p1 as NERtcStatsObserverWrapper
        val qualities = p2 as Array<LiteSDKMediaStatsNetworkQuality>?
        NERtcStatsObserverWrapper.d(ins, qualities)
    }

    fun run1() {
        val handler = p1 as YXExceptionHandler
        val tmp = p2 as YXCatcherComponent
        YXExceptionHandler.c(handler, tmp)
    }

    fun run2() {
        // The AI camera's queued send: the command's bytes go out through the core.
        val p1 = p1 as AiCameraCmd
        val core = p2 as AiCameraCore
        val bytes = p1.toBytes()
        Logger2.getInstance().logDebug(String2ByteArrayUtils.bytes2Hex(bytes).toString())
        core.writeData(bytes)
    }

    /**
     * The unchecked cast lets any p2 through to onSuccess. A value that does not match the
     * callback's type argument fails only where the callback uses it.
     */
    fun run3() {
        val resultW = p1 as CompletionCallbackWith<*>
        (resultW as CompletionCallbackWith<Any?>).onSuccess(p2)
    }

    fun run4() {
        val ftpUpgrade = p1 as FtpUpgrade
        val resp = p2 as String
        FtpUpgrade.runReset(ftpUpgrade, resp)
    }

    fun run5() {
        val baseSerialPort = p1 as BaseSerialPortActivity
        val arr = p2 as Ref.ObjectRef<ByteArray>
        baseSerialPort.onBytesReceived(arr.element)
    }

    fun run6() {
        // Only an exact true shows the indicators; false or null sets them GONE. p2 must be a
        // GalbedexC12VideoFragment, not just any BaseVideoFragment.
        val isRecording = p1 as Boolean?
        val fragment: BaseVideoFragment = p2 as GalbedexC12VideoFragment
        if (isRecording == true) {
            fragment.recordingIcon?.visibility = View.VISIBLE
            fragment.recordingText?.visibility = View.VISIBLE
        } else {
            fragment.recordingIcon?.visibility = View.GONE
            fragment.recordingText?.visibility = View.GONE
        }
    }

    fun run7() {
        val listener = p1 as RtkListener
        val info = p2 as RTKInfo
        listener.onRtkInfo(info)
    }

    fun run8() {
        val fragment = p1 as NewUIBaseSerialPortFragment
        val arr = p2 as Ref.ObjectRef<ByteArray>
        fragment.onPacketReceived(arr.element)
    }

    fun run9() {
        val fragment = p1 as HandsT10T12Fragment
        val btAddress = p2 as Ref.ObjectRef<String>
        // connect3 runs on the thread executing this task. Any failure is caught, including a null
        // serialHelper. The failure runnable is then posted to the UI thread if the fragment still
        // has an activity, and no message is sent. On success, message 255 goes to uiHandler when
        // it is set.
        try {
            fragment.serialHelper!!.connect3(btAddress.element)
        } catch (e: Exception) {
            e.printStackTrace()
            fragment.getActivity()?.runOnUiThread(UiDispatchRunnable(fragment, 1))
            return
        }
        val msg = Message()
        msg.what = 255
        fragment.uiHandler?.sendMessage(msg)
    }

    private fun runOther() {
        val fragment = p1 as BaseVideoFragment
        val runnable = p2 as (Boolean) -> Unit
        // The flag flips before the refresh and the callback, so both see the new value: false
        // becomes true and the callback gets true.
        fragment.fpvFlag = !fragment.fpvFlag
        fragment.refreshRecordState(true)
        runnable.invoke(fragment.fpvFlag)
    }

    override fun run() {
        when (type) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            6 -> run6()
            7 -> run7()
            8 -> run8()
            9 -> run9()
            else -> runOther()
        }
    }
}
