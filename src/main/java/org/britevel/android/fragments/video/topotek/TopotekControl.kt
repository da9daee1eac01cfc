package org.britevel.android.fragments.video.topotek

import app.camera.PipelineChannel
import app.camera.PipelineCommListener
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils

/**
 * The Topotek gimbal camera's text protocol (`#TP…` frames with a byte-sum checksum, the family
 * GalbedexControl also speaks) over a UDP pipeline to the camera. Replies go to [delegate] as raw
 * bytes; the video pages parse the temperature and rangefinder frames themselves.
 */
class TopotekControl {
    var connection: PipelineChannel? = null
    var delegate: ConnectDelegate? = null

    fun connect(host: String, port: Int) {
        // connect only replaces connection, so call disconnect() first when switching cameras.
        val channel = PipelineChannel(host, port, PipelineType.UDP)
        connection = channel
        // The listener is set before the pipeline connects, so no early data or connect event is
        // missed.
        channel.listener = object : PipelineChannel.PipelineListener {
            override fun onData(bArr: ByteArray, length: Int) {
                delegate?.onDataReceived(bArr, 0, length)
            }

            override fun onConnected() {
                delegate?.onDataConnect()
            }
        }
        // The camera answers from the port it listens on, so the local port is the same number.
        val pipeline = PipelineManager.createUDPPipeline(port, host, port)
        channel.pipeline = pipeline
        // createUDPPipeline may give null. Then nothing is connected and the channel has no
        // pipeline.
        pipeline?.setOnCommListener(PipelineCommListener(channel))
        pipeline?.let { PipelineManager.connectPipeline(it) }
    }

    fun disconnect() {
        connection?.pipeline?.let { PipelineManager.disconnectPipeline(it) }
        // The delegate hears the close even if no pipeline was ever made.
        delegate?.onDataClose()
        connection = null
    }

    fun send(data: ByteArray) {
        // Does nothing while there is no connection.
        connection?.sendData(data)
    }

    fun zoom(zoom: ZOOM) {
        val cmd = when (zoom) {
            ZOOM.STOP -> "#TPUM2wZMC00"
            ZOOM.IN -> "#TPUM2wZMC01"
            ZOOM.OUT -> "#TPUM2wZMC02"
        }
        send(buildCommand(cmd))
    }

    fun record(record: RecordVideo) {
        val cmd = when (record) {
            RecordVideo.START -> "#TPUD2wREC01"
            RecordVideo.STOP -> "#TPUD2wREC00"
        }
        send(buildCommand(cmd))
    }

    fun takePhoto() {
        send(buildCommand("#TPUD2wCAP01"))
    }

    /** Starts or stops a gimbal move; BACK_MID centres the gimbal, BACK_DOWN turns it to look down. */
    fun move(ptz: PTZ) {
        val cmd = when (ptz) {
            PTZ.STOP -> "#TPUG2wPTZ00"
            PTZ.UP -> "#TPUG2wPTZ01"
            // DOWN and BACK_DOWN send the same frame.
            PTZ.DOWN, PTZ.BACK_DOWN -> "#TPUG2wPTZ02"
            PTZ.LEFT -> "#TPUG2wPTZ03"
            PTZ.RIGHT -> "#TPUG2wPTZ04"
            PTZ.BACK_MID -> "#TPUG2wPTZ05"
        }
        send(buildCommand(cmd))
    }

    /** Selects the thermal image's pseudo-colour palette by its index. */
    fun setColor(index: Byte) {
        // The palette index goes into the frame as hex, before the checksum is appended.
        send(buildCommand("#TPUD2wIMG" + String2ByteArrayUtils.byte2Hex(index)))
    }

    /** The frame with its checksum appended: the low byte of the sum of its bytes, in hex. */
    fun buildCommand(cmd: String): ByteArray {
        // Example: "#TPUD2wCAP01" sums to 830, whose low byte is 62 (0x3E). Bytes above 127 count
        // as negative, but toByte() still keeps the right low 8 bits.
        var sum = 0
        for (b in cmd.toByteArray()) {
            sum += b.toInt()
        }
        val frame = cmd + String2ByteArrayUtils.byte2Hex(sum.toByte())
        LogUtils.d("cmd:$frame")
        // Kotlin's toByteArray() encodes the frame as UTF-8.
        return frame.toByteArray()
    }

    enum class ZOOM { STOP, IN, OUT }

    enum class RecordVideo { STOP, START }

    enum class PTZ { STOP, UP, DOWN, LEFT, RIGHT, BACK_MID, BACK_DOWN }

    enum class ReadTemperatureEnum { CONTINUITY, STOP, TEMP_TYPE, TEMP_AREA, TEMP_POINT }
}
