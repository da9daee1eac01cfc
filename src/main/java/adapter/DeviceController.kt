/*
 * Wraps one connection to a device and turns control requests into text command lines sent as
 * bytes. The constructor casts the given device into one connection field chosen by the device
 * type. sendBytes later picks a field by the same type, so the two mappings must stay in step. The
 * command methods build CRLF-terminated strings and pass them to sendBytes. send routes raw
 * payloads to the data pipeline for some types and to sendBytes for the rest.
 */
package adapter

import com.galbedex.fpvlibrary.enums.PTZAction
import com.galbedex.fpvlibrary.serial.SerialPortConnection
import com.galbedex.fpvlibrary.socket.SocketConnection
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import org.britevel.android.enums.SelectDeviceEnum

/**
 * The device must already be the connection class that matches deviceType, because the casts in
 * init are non-null casts: a null or mismatched device throws ClassCastException during
 * construction.
 */
class DeviceController(device: Any?, deviceType: SelectDeviceEnum) {

    @JvmField var t12Pipeline: Pipeline? = null
    @JvmField var ctrlPipeline: Pipeline? = null
    @JvmField var dataPipeline: Pipeline? = null
    @JvmField var serialConnection: SerialPortConnection? = null
    @JvmField var socketConnection: SocketConnection? = null
    /**
     * This is assigned at the end of init; changing it later makes sendBytes look for a connection
     * field that may never have been set.
     */
    var deviceType: SelectDeviceEnum

    var exposureMode = 0

    var isOpen = false
    var isBusy = false

    var exposure = 8 * 1024

    /** The LED state as last switched from here (the device sends no reply to check). */
    var isLedOn = false

    /** The auto-exposure mode and metering indexes sent with a new video size (AT+AE / AT+AEM). */
    var aeIndex = 0
    var aemIndex = 0

    init {
        // Types not listed here leave every connection field null, so later sends for them do
        // nothing.
        when (deviceType) {
            SelectDeviceEnum.T12_T10,
            SelectDeviceEnum.T12_T10_USB -> {
                t12Pipeline = device as Pipeline
            }

            SelectDeviceEnum.H12 -> {
                serialConnection = device as SerialPortConnection
            }

            SelectDeviceEnum.H16 -> {
                socketConnection = device as SocketConnection
            }

            SelectDeviceEnum.H12Pro,
            SelectDeviceEnum.G12, SelectDeviceEnum.G30_GR03,
            SelectDeviceEnum.H12Pro_S1Pro_4G -> {
                ctrlPipeline = device as Pipeline
            }

            else -> {}
        }
        this.deviceType = deviceType
    }

    fun sendPtzAction(ptzAction: PTZAction) {
        var cmd = ""
        // Each direction maps to one -T code, so LEFT produces "AT+ANGLE -T2\r\n"; any other
        // action leaves cmd empty, and a zero-length array is passed to sendBytes.
        when (ptzAction) {
            PTZAction.LEFT -> {
                cmd = "AT+ANGLE -T2\r\n"
            }

            PTZAction.RIGHT -> {
                cmd = "AT+ANGLE -T3\r\n"
            }

            PTZAction.TOP -> {
                cmd = "AT+ANGLE -T1\r\n"
            }

            PTZAction.BOTTOM -> {
                cmd = "AT+ANGLE -T0\r\n"
            }

            else -> {}
        }
        // Kotlin's toByteArray encodes as UTF-8 by default.
        sendBytes(cmd.toByteArray())
    }

    fun setMotor(isOn: Boolean) {
        val cmd = if (isOn) {
            "AT+MOTOR -e1\r\n"
        } else {
            "AT+MOTOR -e0\r\n"
        }
        sendBytes(cmd.toByteArray())
    }

    fun setDate(date: String) {
        // The date text is inserted verbatim after -s with no format check.
        val cmd = "AT+DATE -s$date\r\n"
        sendBytes(cmd.toByteArray())
    }

    fun setAngle(angle: Int) {
        // The angle is written as decimal text, so setAngle(-15) sends "AT+ANGLE -M-15\r\n".
        val cmd = "AT+ANGLE -M$angle\r\n"
        sendBytes(cmd.toByteArray())
    }

    fun setAzimuth(angle: Int) {
        val cmd = "AT+AZ -p$angle\r\n"
        sendBytes(cmd.toByteArray())
    }

    fun sendBytes(bytes: ByteArray) {
        // Every outgoing command is logged as hex before it is dispatched.
        LogUtils.test("cmd:${String2ByteArrayUtils.bytes2Hex(bytes)}")
        // Safe calls mean a null connection silently drops the bytes; types with no branch drop
        // them too.
        when (deviceType) {
            SelectDeviceEnum.H12 -> {
                serialConnection?.sendData(bytes)
            }

            SelectDeviceEnum.H16 -> {
                socketConnection?.sendData(bytes)
            }

            SelectDeviceEnum.T12_T10,
            SelectDeviceEnum.T12_T10_USB -> {
                t12Pipeline?.writeData(bytes)
            }

            SelectDeviceEnum.H12Pro_S1Pro_4G,
            SelectDeviceEnum.G12, SelectDeviceEnum.G30_GR03,
            SelectDeviceEnum.H12Pro -> {
                ctrlPipeline?.writeData(bytes)
            }

            else -> {}
        }
    }

    fun send(bytes: ByteArray) {
        // For these four types, raw payloads go to dataPipeline rather than the ctrlPipeline that
        // sendBytes uses, so commands and data travel on separate pipelines.
        if (deviceType.typeEquals(
                SelectDeviceEnum.H12Pro, SelectDeviceEnum.H12Pro_S1Pro_4G,
                SelectDeviceEnum.G12, SelectDeviceEnum.G30_GR03
            )
        ) {
            dataPipeline?.writeData(bytes)
        } else {
            sendBytes(bytes)
        }
    }
}
