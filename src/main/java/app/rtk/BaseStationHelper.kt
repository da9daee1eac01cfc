/*
 * Drives an RTK base station over a Bluetooth serial link. It connects to the saved device address
 * and writes text commands that set a fixed coordinate, switch to real-time mode, reboot or query
 * the version. A background thread parses the replies. Each setting command that is written
 * successfully is followed by a version request, so the reply refreshes the shared rtkInfo.
 * ReceiveThread fills rtkInfo from GGA and version sentences and passes it to listener. Write
 * failures are reported through listener with an operation-failed message and are not thrown.
 */
package app.rtk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.raltatix.services.android.lib.coordinate.LatLongAlt
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.ui.dialog.ProgressHelper
import app.callback.UiActionRunnable
import app.tasks.RtkActionTask
import app.video.controls.BackgroundTask
import app.model.RtkListener
import app.support.BluetoothConnection
import settings.AppSettings
import java.util.Locale
import org.britevel.android.activities.helpers.BluetoothDevicesActivity
import org.britevel.android.model.RTKInfo
import org.britevel.android.utils.rtk.parser.FydzRTKParser

class BaseStationHelper {
    val serialLink: BluetoothConnection = BluetoothConnection()
    var receiveThread: ReceiveThread? = null

    /*
     *  设备信息
     * */
    private val rtkInfo = RTKInfo()

    var listener: RtkListener? = null

    /**
     * With no saved address the device picker opens and no connection is tried. Otherwise the
     * connection runs on a new thread behind a progress dialog, and a link that is already open
     * only shows a toast.
     */
    fun connect(context: Context) {
        val bluetoothAddress: String = AppSettings.getInstance().bluetoothAddress
        if (TextUtils.isEmpty(bluetoothAddress)) {
            BluetoothDevicesActivity.start(LibKit.getContext(), 2)
            return
        }
        if (!isConnected()) {
            ProgressHelper.showProgress(context, true, context.getString(R.string.global_requesting))
            Thread(UiActionRunnable(this, bluetoothAddress, 11)).start()
        } else {
            ToastShow.showMsg(R.string.speak_connected)
        }
    }

    /**
     * Coordinates are formatted with Locale.US, so the decimal separator is always a dot: latitude
     * 31.5 becomes 31.500000000 and altitude 12.3456 becomes 12.346. On a write failure the
     * listener gets the failure message, and no version request or success task follows.
     */
    fun sendCoordinate(context: Context, latLongAlt: LatLongAlt) {
        val cmd: String = String.format(
            Locale.US,
            "\$cfgtpm,1,,%.9f,%.9f,%.3f;cfgsave,",
            latLongAlt.getLatitude(),
            latLongAlt.getLongitude(),
            latLongAlt.getAltitude()
        )
        LogUtils.test("BaseStationBlHelper# 写入坐标:$cmd")
        try {
            serialLink.write(cmd.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            listener?.onRtkStatus(true, R.string.message_tip_operation_failed, true)
            e.printStackTrace()
            LogUtils.test("BaseStationBlHelper# 写入坐标异常:${e.message}")
            return
        }
        requestVersion()
        ProgressHelper.showProgress(context, true, context.getString(R.string.global_requesting))
        val handler: Handler? = LibKit.getHandler()
        // The success task is posted 1600 ms later on LibKit's handler while the progress dialog
        // stays up; if no handler is returned, nothing is posted.
        handler?.postDelayed(BackgroundTask.SHOW_WRITE_SUCCESS_TASK, 1600L)
    }

    /**
     * Follows the same write, version request and delayed success pattern as sendCoordinate, but
     * the command carries no coordinate and RtkActionTask.WRITE_SUCCEED is posted.
     */
    fun setRealTimeMode(context: Context) {
        val cmd = "\$cfgtpm,0,,,,"
        LogUtils.test("BaseStationBlHelper# 设置实时定位模式:$cmd")
        try {
            serialLink.write(cmd.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            listener?.onRtkStatus(true, R.string.message_tip_operation_failed, true)
            e.printStackTrace()
            LogUtils.test("BaseStationBlHelper# 设置实时定位模式异常:${e.message}")
            return
        }
        requestVersion()
        ProgressHelper.showProgress(context, true, context.getString(R.string.global_requesting))
        val handler: Handler? = LibKit.getHandler()
        handler?.postDelayed(RtkActionTask.WRITE_SUCCEED, 1600L)
    }

    fun stop() {
        serialLink.disconnect()
        receiveThread?.interrupt()
        // Clearing the cached version keeps the previous device's version out of later reports.
        rtkInfo.setVer(null)
    }

    fun isConnected(): Boolean {
        return serialLink.isConnected
    }

    fun requestVersion() {
        // Unlike the setting commands, this request ends with CR LF. A failure is only reported,
        // because no later step needs to be skipped.
        val cmd: String = String.format(Locale.US, "\$PDTINFO\r\n")
        try {
            LogUtils.test("BaseStationBlHelper# 读版本:$cmd")
            serialLink.write(cmd.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            listener?.onRtkStatus(true, R.string.message_tip_operation_failed, true)
            e.printStackTrace()
            LogUtils.test("BaseStationBlHelper# 读版本异常:${e.message}")
        }
    }

    fun reboot(context: Context) {
        // Shows no progress dialog and posts no success task; only the version request follows a
        // successful write.
        val cmd = "\$RESET,1,2"
        LogUtils.test("BaseStationBlHelper# 重启模块:$cmd")
        try {
            serialLink.write(cmd.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            listener?.onRtkStatus(true, R.string.message_tip_operation_failed, true)
            e.printStackTrace()
            LogUtils.test("BaseStationBlHelper# 设置重启模块异常:${e.message}")
            return
        }
        requestVersion()
    }

    /**
     * Looper.myLooper() must not be null, so the helper has to be built on a thread with a Looper,
     * or construction throws.
     */
    @JvmField val handler = Handler(Looper.myLooper()!!)

    inner class ReceiveThread : Thread() {
        private val ggaGNTAG = "\$GNGGA"
        private val versionTag = "\$PDTINFO"
        private val readBuffer = ByteArray(128)
        override fun run() {
            super.run()
            // The parser is created once per run, so its state persists between reads.
            val parser = FydzRTKParser()
            try {
                // The loop ends on interrupt, or when read throws and the catch ends the thread. A
                // read of -1 is skipped and reading continues.
                while (!this.isInterrupted) {
                    val read: Int = serialLink.read(this.readBuffer)
                    if (read != -1) {
                        // The copy is used only for logging; parsing takes the same bytes straight
                        // from readBuffer.
                        val data = ByteArray(read)
                        System.arraycopy(this.readBuffer, 0, data, 0, read)
                        LogUtils.test("BaseStationBlHelper# 收到信息:" + String(data, Charsets.UTF_8))
                        var i = 0
                        while (i < read) {
                            // Bytes are fed one at a time, and an event is handled only when it
                            // reports a position or version update.
                            val event: FydzRTKParser.RTKEvent? = parser.parse(this.readBuffer[i])
                            if (event != null && (
                                        event.updatePos() ||
                                                event.updateVer()
                                        )
                            ) {
                                readFullData(event.buffer)
                            }
                            i++
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Handles a complete GGA or version sentence; returns true when it was reported to the listener.
        private fun readFullData(buffer: ByteArray): Boolean {
            val msg = String(buffer, Charsets.UTF_8)
            return if (msg.startsWith(ggaGNTAG)) {
                val info = msg.split(",").toTypedArray()
                // A GNGGA sentence must split into exactly 15 comma fields. rtkInfo is updated in
                // place, and the listener receives the object returned by newInstance(0).
                if (info.size == 15) {
                    rtkInfo.parseGGA(info, true)
                    listener?.onRtkInfo(rtkInfo.newInstance(0))
                    return true
                }
                false
            } else if (msg.startsWith(versionTag)) {
                val info = msg.split(",").toTypedArray()
                // The version is stored before the field count is checked, so a four-field reply
                // is reported while other lengths only update the cache; a reply with fewer than
                // three fields is ignored.
                if (info.size < 3) {
                    return false
                }
                // For a reply split as $PDTINFO, A, B, C, the stored text is "Fw A,Hw B".
                val version = "Fw ${info[1]},Hw ${info[2]}"
                rtkInfo.setVer(version)
                if (info.size == 4) {
                    listener?.onRtkInfo(rtkInfo.newInstance(0).setVer(version))
                    return true
                }
                false
            } else {
                false
            }
        }

    }
}
