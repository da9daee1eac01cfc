/*
 * Sends text commands to a camera and gimbal and reads gimbal attitude back. connect() builds a
 * PipelineChannel and a UDP or TCP pipeline. Each command method maps an enum or number to a
 * command string, buildCommand appends a checksum, and sendCommand or sendPacket writes it to the
 * current connection. commListener feeds incoming text one character at a time into topParser and
 * posts the decoded yaw, pitch and roll on the EventBus. Subclasses override the empty open
 * methods.
 */
package org.britevel.android.fragments.video.galbedex

import android.text.TextUtils

import androidx.annotation.IdRes

import com.galbedex.fly.R
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm2.CommListener
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.button.ButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.rcsdk.internal.payload.TopParser
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.model.GimbalAttitudeEvent
import com.galbedex.tower.basekit.utils.ISO8601
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.MyLogger
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

import app.camera.LedOsdState
import app.camera.PipelineChannel
import app.camera.PipelineCommListener

import org.greenrobot.eventbus.EventBus

/**
 * Command methods send nothing until connect() has set connection; before that, sendCommand and
 * sendPacket skip silently.
 */
open class GalbedexControl {
    var connection: PipelineChannel? = null
    var delegate: ConnectDelegate? = null
    var connected: Boolean = false
    var callback: CompletionCallbackWith<Any>? = null

    open fun onConnected() {}

    open fun moveGimbal(mode: GimbalMoveMode, value: Int) {}

    /**
     * Replaces any earlier connection reference without disconnecting it. Call disconnect() first
     * if a pipeline is already open.
     */
    open fun connect(portOrIP: String?, portNum: Int?, type: PipelineType) {
        val connection = PipelineChannel(portOrIP, portNum, type)
        this.connection = connection
        connection.listener = object : PipelineChannel.PipelineListener {
            override fun onData(data: ByteArray, length: Int) {
                // Passes the whole array (offset 0, data.size) to the delegate; the length
                // argument is not used.
                delegate?.onDataReceived(data, 0, data.size)
            }

            override fun onConnected() {
                delegate?.onDataConnect()
            }
        }
        var pipeline: Pipeline?
        if (connection.type === PipelineType.UDP) {
            pipeline = PipelineManager.createUDPPipeline(
                connection.pipelineId!!, connection.name!!, connection.pipelineId!!
            )
        } else {
            pipeline = PipelineManager.createTCPPipeline(
                connection.name!!, connection.pipelineId!!, true
            )
        }
        connection.pipeline = pipeline
        // Incoming data for this pipeline goes to a PipelineCommListener bound to the channel, not
        // to the commListener field below.
        connection.pipeline?.setOnCommListener(PipelineCommListener(connection))
        connection.pipeline?.let { PipelineManager.connectPipeline(it) }
    }

    open fun getButtonHandlers(): Array<ButtonHandler?>? {
        return null
    }

    open fun setDayNightListener(listener: ((DayNightMode) -> Unit)?) {}

    open fun queryString(callback: CompletionCallbackWith<String?>?) {
    }

    open fun queryBoolean(callback: CompletionCallbackWith<Boolean>) {}

    open fun queryInteger(callback: CompletionCallbackWith<Int>) {}

    fun setAngle(angle: AngleControl, hexString: String?) {
        // Only YAW and PITCH carry a prefix; ROLL maps to an empty prefix and drops hexString, so
        // only a checksum of the empty string is sent.
        val value = when (angle) {
            AngleControl.YAW -> "#TPUG2wGSY$hexString"
            AngleControl.PITCH -> "#TPUG2wGSP$hexString"
            AngleControl.ROLL -> ""
        }
        sendPacket(buildCommand(value))
    }

    open fun setPitch(pitch: Float) {
        // The float is truncated to Int, then to its low byte. For example 200.7 becomes 200, then
        // byte -56 (0xC8), and only that one byte is hex-encoded.
        setAngle(AngleControl.PITCH, String2ByteArrayUtils.byte2Hex(pitch.toInt().toByte())!!)
    }

    open fun setYaw(yaw: Float) {
        setAngle(AngleControl.YAW, String2ByteArrayUtils.byte2Hex(yaw.toInt().toByte())!!)
    }

    open fun stop() {}

    fun move(move: Move) {
        // Each entry is a fixed command string with no argument, so one call sends one fixed
        // command.
        val value = when (move) {
            Move.Y_ADD -> "#TPUG2wGSY10"
            Move.Y_REDUCE -> "#TPUG2wGSYF0"
            Move.X_ADD -> "#TPUG2wGSP10"
            Move.X_REDUCE -> "#TPUG2wGSPF0"
        }
        sendPacket(buildCommand(value))
    }

    open fun recordVideo(video: RecordVideo, callback: CompletionCallback? = null) {
        val value = when (video) {
            RecordVideo.START -> "#TPUD2wREC01"
            RecordVideo.STOP -> "#TPUD2wREC00"
            RecordVideo.FLIP -> "#TPUD2wREC0A"
        }
        // The callback parameter is never invoked here.
        sendCommand(buildCommand(value))
    }

    /** One still photo (the same #TPU command set as recording). */
    open fun takePhoto() {
        sendCommand(buildCommand("#TPUD2wCAP01"))
    }

    /**
     * Same behaviour as sendPacket. Both drop null data and do nothing while connection is null.
     */
    open fun sendCommand(data: ByteArray?) {
        if (data != null) connection?.sendData(data)
    }

    open fun disconnect() {
        // Leaves connection and its pipeline reference in place, so a later call reaches
        // PipelineManager again with the same pipeline.
        if (connection?.pipeline != null) {
            PipelineManager.disconnectPipeline(connection!!.pipeline!!)
        }
    }

    open fun sendPacket(data: ByteArray?) {
        if (data != null) connection?.sendData(data)
    }

    open fun setDayNightMode(mode: DayNightMode) {}

    open fun zoom(zoom: ZOOM) {
        val value = when (zoom) {
            ZOOM.STOP -> "#TPUM2wZMC00"
            ZOOM.IN -> "#TPUM2wZMC01"
            ZOOM.OUT -> "#TPUM2wZMC02"
        }
        sendCommand(buildCommand(value))
    }

    open fun focus(focus: FOCUS) {
        val value = when (focus) {
            FOCUS.STOP -> "#TPUM2wFCC00"
            FOCUS.ADD -> "#TPUM2wFCC01"
            FOCUS.REDUCE -> "#TPUM2wFCC02"
        }
        sendCommand(buildCommand(value))
    }

    open fun syncTime(millis: Long) {
        // The time goes out as HHmmss, then ".00", then ddMMyy. For example 14:05:09 contributes
        // "140509" before ".00".
        sendPacket(buildCommand("#TPUDFwTIM${ISO8601.fromMilliSecondToPattern(millis, "HHmmss")}.00${ISO8601.fromMilliSecondToPattern(millis, "ddMMyy")}"))
    }

    open fun syncTimeNow() {
        syncTime(System.currentTimeMillis())
    }

    open fun reset() {}

    /** Picks the camera up again after its page was paused; a camera without a paused stream has nothing to do. */
    open fun resume() {}

    open fun setCameraEnabled(enabled: Boolean = false) {}

    val taskQueue = LedOsdState()

    fun pressKey(key: AKey) {
        // Each key maps to one fixed command. The !! is on a non-null parameter and never throws.
        val command = when (key!!) {
            AKey.TOP -> "#TPUG6wGAY000063"
            AKey.MID -> "#TPUG2wPTZ05"
            AKey.DOWN -> "#TPUG2wPTZ02"
        }
        sendPacket(buildCommand(command))
    }

    /**
     * Every sender funnels through here. It returns the UTF-8 bytes of the command text followed
     * by its checksum text.
     */
    fun buildCommand(cmd: String): ByteArray {
        // Checksum: low byte of the sum of all command bytes, appended as hex
        var v = 0.toChar()
        val bytes = cmd.toByteArray()
        for (byteValue in bytes) {
            // Each byte is added as a signed Int, so non-ASCII bytes subtract. For example "AB"
            // sums 65 + 66 = 131, and only the low byte 0x83 goes to byte2Hex.
            v += byteValue.toInt()
        }
        val withChecksum = cmd + String2ByteArrayUtils.byte2Hex(v.code.toByte())!!
        LogUtils.d("cmd:$withChecksum")
        return withChecksum.toByteArray()
    }

    enum class RecordVideo {
        STOP, START, FLIP
    }

    enum class AngleControl {
        YAW, PITCH, ROLL
    }

    enum class FOCUS {
        STOP, ADD, REDUCE
    }

    enum class AKey {
        MID, TOP, DOWN
    }

    enum class PTZ {
        STOP, UP, DOWN, LEFT, RIGHT, BACK_MID, FOLLOW, LOCK_HEAD, FOLLOW_SWITCH, CALIBRATION, INVERSION, HOISTING, H_CALIBRATION, V_CALIBRATION, X_REDUCE, X_ADD, Y_REDUCE, Y_ADD, Z_REDUCE, Z_ADD, CLEAR_ADJUST
    }

    enum class Move {
        X_REDUCE, X_ADD, Y_REDUCE, Y_ADD
    }

    val topParser = TopParser()

    /**
     * One topParser instance serves every read, so whatever state it keeps carries over between
     * onReadData calls.
     */
    val commListener: CommListener = object : CommListener {
        override fun onConnectSuccess() {
        }

        override fun onConnectFail(e: SkyException) {
        }

        override fun onDisconnect() {
        }

        override fun onReadData(bs: ByteArray?) {
            if (bs != null) {
                val strMsg = String(bs)
                for (element: Char in strMsg.toCharArray()) {
                    // A non-null result is treated as one finished message; null means the
                    // character produced nothing yet.
                    val top = topParser.parseChar(element)
                    if (top != null) {
                        MyLogger.kLog().d("Top:$top")
                        var target = ""
                        try {
                            if (top.contains("GAC")) {
                                val rawAttitude =
                                    top.trim().replace("\r", "").replace("\n", "")
                                        .substring(7, top.length - 2)
                                target = rawAttitude.replace("GAC", "")
                            }
                        } catch (_: Exception) {
                        }
                        // Messages without GAC, or whose cut failed, are skipped, so no event is
                        // posted for them.
                        if (TextUtils.isEmpty(target)) continue
                        // Yaw, pitch and roll are signed 16-bit hex values scaled by 100
                        val yaw =
                            (String2ByteArrayUtils.bytes2short(String2ByteArrayUtils.hex2Bytes(target.substring(0, 4)))
                                .toInt() / 100f)
                        val pitch =
                            (String2ByteArrayUtils.bytes2short(String2ByteArrayUtils.hex2Bytes(target.substring(4, 8)))
                                .toInt() / 100f)
                        val roll =
                            (String2ByteArrayUtils.bytes2short(String2ByteArrayUtils.hex2Bytes(target.substring(8, 12)))
                                .toInt() / 100f)
                        // Subscribers receive values already divided by 100.
                        EventBus.getDefault().post(GimbalAttitudeEvent(yaw, pitch, roll))
                        MyLogger.kLog().d("Top - yaw:$yaw,pitch:$pitch,roll:$roll")
                    }
                }
            }
        }
    }

    /**
     * Each mode holds a string resource id used for its display text.
     */
    enum class DayNightMode constructor(
        @IdRes val idRes: Int
    ) {
        AUTO(R.string.fpv_pan_tilt_day_night_mode_auto),
        DAY(R.string.fpv_pan_tilt_day_night_mode_day),
        NIGHT(R.string.fpv_pan_tilt_day_night_mode_night);

        override fun toString(): String {
            // A null lookup gives an empty string, so toString never returns null.
            val str = LibKit.getStringByRecouse(idRes)
            return str ?: ""
        }
    }

    enum class ZOOM {
        STOP, IN, OUT
    }
}
