/*
 * Drives an RTK receiver attached over USB serial. It gets USB permission and starts the
 * connection on a worker thread. Each incoming chunk of bytes is then fed, byte by byte, to three
 * parsers for RTCM3, UBX and NMEA. A frame completed by one parser resets the other two, so
 * partial frames never carry across protocols. Valid RTCM 1005/1006 frames update the stored base
 * position, and UBX frames update survey state or send rate and poll commands back to the port.
 * Results reach the UI as tasks posted to the inherited handler, and a non-null ioManager is the
 * connected test throughout.
 */
package org.britevel.android.utils.rtk

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Parcelable
import android.util.Log

import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.util.SerialInputOutputManager
import com.raltatix.services.android.lib.coordinate.LatLongTime
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.GsonUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow

import app.ui.dialog.ProgressHelper
import app.task.DispatchRunnable
import app.camera.CallbackRunnable
import app.dispatch.tasks.DelayedTaskHolder
import app.model.SurveyInState
import app.rtk2.RtkConnectTask
import app.rtk2.RtkDriverBase
import app.rtk2.RtkListener
import app.rtk2.RtkStatusTask

import gnss.NmeaDecoder

import calibration.CalibrationTasks

import codec.BitUtils

import settings.AppSettings

import org.britevel.android.enums.UbxMsgEnum

import ubx.BtUbxConfigurator
import ubx.GeoState

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BtRTKDriver : RtkDriverBase(), SerialInputOutputManager.Listener {

    /**
     * Action of the broadcast sent by the permission PendingIntent; the receiver below filters on
     * it.
     */
    private const val USB_PERMISSION = "com.android.usb.USB_PERMISSION"

    @JvmField val instance: BtRTKDriver = this
    @JvmField var usbPort: UsbSerialPort? = null
    @JvmField var listener2: RtkListener? = null
    @JvmField var ioManager: SerialInputOutputManager? = null
    /**
     * Stays false until the first CRC-valid RTCM frame; until then every chunk also posts a
     * snapshot of the partial RTCM buffer.
     */
    @JvmField var frameReady = false
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val ubxDecoder = BtUbxConfigurator()
    private val rtcmDecoder = GeoState()
    private val nmeaDecoder = NmeaDecoder()
    @JvmField val positionStore = SurveyInState()
    /**
     * Registered just before a permission request and unregistered on the first USB_PERMISSION
     * broadcast it sees, so each startDriver that lacks permission registers it again.
     */
    private val usbPermissionReceiver = object : BroadcastReceiver() {
        @SuppressLint("NewApi")
        override fun onReceive(context: Context, intent: Intent) {
            if (USB_PERMISSION == intent.action) synchronized(this) {
                context.unregisterReceiver(this)
                val device = intent.getParcelableExtra<Parcelable>(UsbManager.EXTRA_DEVICE) as UsbDevice
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    // Retries startDriver with the current listener only when the granted device
                    // is still the one on usbPort; a different device is reported as denied.
                    if (usbPort?.device == device) {
                        BtRTKDriver.startDriver(BtRTKDriver.listener)
                    } else BtRTKDriver.notifyConnect(false, 803, "Permission denied", false)
                } else {
                    BtRTKDriver.notifyConnect(false, 803, "Permission denied", false)
                }
            }
        }
    }

    override fun getType(): Int = 4

    /**
     * Restores the last saved base position, then checks the port and its permission. The
     * connection runs on a new thread, or, without permission, this method runs again from the
     * permission broadcast.
     */
    fun startDriver(listener: RtkListener?) {
        this.listener = listener
        // Same key that sendBaseInfo writes; when the conversion yields null, savedPosition is
        // left as it was.
        val positionStr = AppSettings.getInstance().prefs.getString("BT_INFO_KEY", "")
        val btPosition = GsonUtils.covertTypeResultByInterface(positionStr, LatLongTime::class.java, AppSettings::class.java.name) as LatLongTime?
        btPosition?.let { positionStore.savedPosition.set(it) }
        // Read once into a local, so the null check and the later uses see the same port.
        val port = usbPort
        if (port == null) {
            notifyConnect(false, 801, "No usb device", true)
        } else {
            val usbManager = LibKit.getContext().getSystemService(Context.USB_SERVICE) as UsbManager
            if (!usbManager.hasPermission(port.device)) {
                notifyStatus(802, "No usb permission", true)
                val grantIntent = PendingIntent.getBroadcast(LibKit.getContext(), 0, Intent(USB_PERMISSION), 0)
                val intentFilter = IntentFilter(USB_PERMISSION).apply {
                    addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                    addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                }
                LibKit.getContext().registerReceiver(usbPermissionReceiver, intentFilter)
                usbManager.requestPermission(port.device, grantIntent)
            } else {
                Thread(DispatchRunnable(usbManager, port, this, 1)).start()
            }
        }
    }

    /**
     * Persists the base position decoded from the last RTCM 1005/1006 frame and hands it to a
     * worker thread; an all-zero position is reported as empty instead.
     */
    fun sendBaseInfo() {
        if (ioManager == null) {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.app_public_file_not_connect)
        } else {
            val info = LatLongTime(positionStore.rtcmBase)
            if (!info.isZero) {
                val gson = GsonUtils.object2Json(info)
                // Saved before sending, so the next startDriver restores this position.
                AppSettings.getInstance().prefs.edit().putString("BT_INFO_KEY", gson).apply()
                Thread(app.dispatch.DispatchRunnable(info, 25)).start()
            } else {
                ProgressHelper.dismissOnMainThread()
                ToastShow.showLongMsg(R.string.message_tip_content_is_empty)
            }
        }
    }

    /**
     * Runs for each chunk the serial manager reads; the raw chunk is always posted at the end,
     * whatever the parsers found.
     */
    override fun onNewData(data: ByteArray) {
        if (ioManager == null) return
        val protocol = BitUtils.detectProtocol(data)
        if (!frameReady) {
            // Posts the RTCM buffer from index 0 to writePos; copyOf takes writePos + 1 bytes
            // because writePos is the last filled index.
            handler?.post(CallbackRunnable(true, protocol, rtcmDecoder.buffer.copyOf(rtcmDecoder.writePos + 1)))
        }
        // A chunk detected as NMEA is not fed to any parser; all three are reset so none resumes a
        // frame begun in an earlier chunk.
        if ("Nmea" == protocol) {
            rtcmDecoder.readPos = 0
            ubxDecoder.seq = 0
            nmeaDecoder.reset()
        } else {
            // Every byte goes to all three parsers in turn, since the stream can switch protocol
            // within a chunk.
            for (next in data) {
                val rtcmResult = feedRtcm(ioManager, next)
                // A completed RTCM frame cancels the partial UBX and NMEA frames, because those
                // bytes belonged to this frame.
                if (rtcmResult > 0) {
                    frameReady = true
                    handler?.post(CallbackRunnable(true, protocol, rtcmDecoder.buffer.copyOf(rtcmDecoder.writePos + 1)))
                    ubxDecoder.seq = 0
                    nmeaDecoder.reset()
                }
                val ubxResult = feedUbx(ioManager, next)
                if (ubxResult > 0) {
                    rtcmDecoder.readPos = 0
                    nmeaDecoder.reset()
                }
                val nmeaResult = nmeaDecoder.feed(next)
                if (nmeaResult > 0) {
                    rtcmDecoder.readPos = 0
                    ubxDecoder.seq = 0
                }
            }
        }
        handler?.post(CallbackRunnable(false, protocol, data))
    }

    /** Feeds one byte to the RTCM3 frame parser; returns the message type of a complete valid frame, else -1. */
    private fun feedRtcm(port: SerialInputOutputManager?, value: Byte): Int {
        // readPos is the parser state (0 preamble, 1 and 2 header, 3 body and CRC), and writePos
        // is the last filled buffer index.
        val decoder = rtcmDecoder
        val state = decoder.readPos
        when (state) {
            0 -> {
                // frame preamble
                if (value == 0xD3.toByte()) {
                    decoder.readPos = state + 1
                    decoder.writePos = 0
                    decoder.buffer[0] = value
                }
                return -1
            }
            1 -> {
                decoder.readPos = state + 1
                // writePos was set to 0 at the preamble, so this second header byte lands at index
                // 1.
                decoder.buffer[++decoder.writePos] = value
                return -1
            }
            2 -> {
                decoder.readPos = state + 1
                decoder.buffer[++decoder.writePos] = value
                BitUtils.getBitU(decoder.buffer, 8, 6)
                // The payload length is the 10 bits that follow 6 reserved bits in bytes 1 and 2,
                // so it ranges from 0 to 1023.
                decoder.length = BitUtils.getBitU(decoder.buffer, 14, 10)
                // A frame is 3 header bytes, the payload and 3 CRC bytes; one that would not fit
                // the buffer is dropped, and the search restarts at the next preamble.
                if (decoder.length + 6 > decoder.buffer.size) {
                    decoder.readPos = 0
                }
                return -1
            }
            3 -> {
                val pos = decoder.writePos + 1
                decoder.writePos = pos
                decoder.buffer[pos] = value
                // The last CRC byte sits at index length + 5. For a 19-byte payload the frame is
                // 25 bytes and completes when pos reaches 24.
                if (pos < decoder.length + 5) return -1
                // The state returns to 0 before any check, so a frame that fails the CRC is simply
                // discarded.
                decoder.readPos = 0
                // The message number is the first 12 payload bits.
                val msgType = BitUtils.getBitU(decoder.buffer, 24, 12)
                BitUtils.getBitU(decoder.buffer, 36, 12)
                if (decoder.writePos > 10) {
                    // Messages 1009 to 1012 carry a 27-bit field at bit 48 and the others a 30-bit
                    // field; either one is kept in decoder.index.
                    if (msgType >= 1009 && msgType <= 1012) {
                        decoder.index = BitUtils.getBitU(decoder.buffer, 48, 27)
                        BitUtils.getBitU(decoder.buffer, 75, 1)
                        BitUtils.getBitU(decoder.buffer, 76, 5)
                    } else {
                        decoder.index = BitUtils.getBitU(decoder.buffer, 48, 30)
                        BitUtils.getBitU(decoder.buffer, 78, 1)
                        BitUtils.getBitU(decoder.buffer, 79, 5)
                    }
                }
                // CRC-24Q covers the header and payload (length + 3 bytes) and is compared with
                // the 24 bits that follow. With length 19 that is bytes 0 to 21 against bits 176
                // to 199.
                if (BitUtils.crc24q(decoder.buffer, decoder.length + 3, 0)
                    != BitUtils.getBitU(decoder.buffer, (decoder.length + 3) * 8, 24)
                ) {
                    return -1
                }
                if (msgType == 1005 || msgType == 1006) {
                    // reference station position: ECEF to geodetic (WGS84)
                    val station = GeoState.StationInfo()
                    val bytes = decoder.buffer
                    if (bytes.size > 22) {
                        BitUtils.getBitU(bytes, 36, 12)
                        BitUtils.getBitU(bytes, 48, 6)
                        // The X, Y and Z coordinates are 38-bit fields at bits 58, 98 and 138, in
                        // units of 0.0001 m, and are scaled to metres below.
                        station.ecefX = BitUtils.getBit38(bytes, 58)
                        station.ecefY = BitUtils.getBit38(bytes, 98)
                        station.ecefZ = BitUtils.getBit38(bytes, 138)
                    }
                    val ecef = doubleArrayOf(station.ecefX * 0.0001, station.ecefY * 0.0001, station.ecefZ * 0.0001)
                    var lon = 0.0
                    // The loop runs for indices 1 and 0 only, so r2 is x² + y², the squared
                    // distance from the spin axis.
                    var index = 2
                    var r2 = 0.0
                    while (--index >= 0) {
                        r2 = ecef[index] * ecef[index] + r2
                    }
                    var z = ecef[2]
                    var v = 6.378137E06
                    var zk = 0.0
                    // This is a fixed-point iteration. z is refined by the radius of curvature v
                    // times e² times sin(lat) until it moves less than 0.1 mm. Here 6.378137E06 is
                    // the WGS84 equatorial radius and 0.0066943799901413165 its eccentricity
                    // squared.
                    while (Math.abs(z - zk) >= 0.0001) {
                        val sinp = z / Math.sqrt(z * z + r2)
                        v = 6.378137E06 / Math.sqrt(1.0 - sinp * 0.0066943799901413165 * sinp)
                        val nextZ = v * 0.0066943799901413165 * sinp + ecef[2]
                        zk = z
                        z = nextZ
                    }
                    val geodetic = DoubleArray(3)
                    // At the poles (r2 near zero) the latitude is set to ±90° by the sign of z,
                    // and the longitude stays 0.
                    geodetic[0] = if (r2 > 1e-12) Math.atan(z / Math.sqrt(r2))
                    else if (ecef[2] > 0.0) 1.5707963267948966 else -1.5707963267948966
                    if (r2 > 1e-12) {
                        lon = Math.atan2(ecef[1], ecef[0])
                    }
                    geodetic[1] = lon
                    // The height above the ellipsoid is the distance from the shifted centre minus
                    // the radius of curvature.
                    geodetic[2] = Math.sqrt(z * z + r2) - v
                    val time = LatLongTime()
                    val radToDeg = GeoState.degreesPerRadian
                    time.setLatitude(geodetic[0] * radToDeg)
                    time.setLongitude(geodetic[1] * radToDeg)
                    time.setAltitude(geodetic[2])
                    time.setTime(station.time)
                    // The base is stored only when the caller passed a manager.
                    if (port != null) {
                        positionStore.rtcmBase.set(time)
                    }
                }
                // Returned for every CRC-valid frame, not only 1005/1006; onNewData treats any
                // positive value as a completed frame.
                return msgType
            }
            else -> return -1
        }
    }

    /** Feeds one byte to the UBX frame parser; returns (class shl 8) + id of a complete valid frame, else -1. */
    private fun feedUbx(port: SerialInputOutputManager?, value: Byte): Int {
        // seq is the parser state (0 and 1 sync, 2 header, 3 payload and checksum), and count is
        // the last filled buffer index.
        val decoder = ubxDecoder
        val state = decoder.seq
        when (state) {
            0 -> {
                // first sync char
                if (value == 0xB5.toByte()) {
                    decoder.seq = state + 1
                    decoder.count = 0
                    decoder.buffer[0] = value
                }
                return -1
            }
            1 -> {
                // second sync char
                if (value == 0x62.toByte()) {
                    decoder.seq = state + 1
                    decoder.buffer[++decoder.count] = value
                }
                return -1
            }
            2 -> {
                val pos = decoder.count + 1
                decoder.count = pos
                val buffer = decoder.buffer
                buffer[pos] = value
                // Index 5 ends the 6-byte header of sync, class, id and a little-endian payload
                // length, which is kept in timeout; length bytes 0x28 0x00 give 40.
                if (pos == 5) {
                    decoder.seq = state + 1
                    decoder.msgClass = buffer[2]
                    decoder.msgId = buffer[3]
                    decoder.timeout = (buffer[4].toInt() and 0xff) + ((buffer[5].toInt() and 0xff) shl 8)
                    // A frame is 6 header bytes, the payload and 2 checksum bytes; one too large
                    // for the buffer is dropped.
                    if (decoder.timeout + 6 + 2 > buffer.size) {
                        decoder.seq = 0
                    }
                }
                return -1
            }
            3 -> {
                val pos = decoder.count + 1
                decoder.count = pos
                val buffer = decoder.buffer
                buffer[pos] = value
                val length = decoder.timeout
                // The last checksum byte is at index length + 7, so a 40-byte payload completes at
                // 47.
                if (pos < length + 7) return -1
                decoder.seq = 0
                // The expected checksum is computed over the first length + 6 bytes and compared
                // with the two bytes that follow.
                val expected = decoder.checksum(buffer, length + 6)
                val received = ByteArray(2)
                received[0] = decoder.buffer[decoder.timeout + 6]
                received[1] = decoder.buffer[decoder.timeout + 7]
                if (expected[0] != received[0] || expected[1] != received[1]) return -1
                val store = positionStore
                // Survey and position reports update the store, while acknowledgements and
                // version, hardware and velocity messages are accepted without action.
                if (decoder.matches(UbxMsgEnum.NAV_SVIN)) {
                    store.parseAccuracy(decoder.buffer)
                } else if (decoder.matches(UbxMsgEnum.NAV_PVT)) {
                    store.parseBasePosition(decoder.buffer)
                } else if (!decoder.matches(UbxMsgEnum.ACK_ACK) && !decoder.matches(UbxMsgEnum.ACK_NAK)
                    && !decoder.matches(UbxMsgEnum.MON_VER) && !decoder.matches(UbxMsgEnum.MON_HW)
                    && !decoder.matches(UbxMsgEnum.NAV_VELNED)
                ) {
                    val msgClass = decoder.msgClass
                    // Classes 0xF5 and 0x02 are left alone. Any other unhandled message, except
                    // CFG_TMODE3 which updates the status, has its output rate set to 0 so the
                    // receiver stops sending it.
                    if (msgClass != 0xF5.toByte() && msgClass != 2.toByte()) {
                        if (decoder.matches(UbxMsgEnum.CFG_TMODE3)) {
                            store.parseStatus(decoder.buffer)
                        } else {
                            // turn off unexpected messages
                            decoder.sendMessageRate(port, decoder.msgClass, decoder.msgId, 0.toByte())
                        }
                    }
                }
                // After a valid frame, and at most once per 30 s from the previous poll, the
                // TMODE3 configuration and the version are polled.
                if (decoder.lastSentMillis < System.currentTimeMillis()) {
                    decoder.sendPoll(port, UbxMsgEnum.CFG_TMODE3)
                    decoder.lastSentMillis = System.currentTimeMillis() + 30000L
                    decoder.sendPoll(port, UbxMsgEnum.MON_VER)
                }
                // Class is in the high byte and id in the low; class 0x01 with id 0x07 gives 263.
                return (decoder.msgClass.toInt() shl 8) + decoder.msgId.toInt()
            }
            else -> return -1
        }
    }

    /**
     * Posted so listeners run on the handler's thread; with no handler the event is dropped.
     */
    override fun notifyConnect(success: Boolean, type: Int, message: String, showToast: Boolean) {
        handler?.post(RtkConnectTask(success, type, message, showToast))
    }

    override fun notifyStatus(status: Int, message: String, showToast: Boolean) {
        handler?.post(RtkStatusTask(status, message, showToast))
    }

    /**
     * Like the other commands, this shows a toast when not connected and otherwise runs the survey
     * task on a new thread.
     */
    fun startSurvey() {
        if (ioManager == null) {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.app_public_file_not_connect)
        } else {
            Thread(DelayedTaskHolder.startSurvey(2100)).start()
        }
    }

    fun startCalibration() {
        if (ioManager == null) {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.app_public_file_not_connect)
        } else {
            Thread(CalibrationTasks.startCalibration(60)).start()
        }
    }

    /** Sends the receiver set-up again, after one of its settings (such as the M8P 130+ option) changed. */
    fun reconfigure() {
        if (ioManager == null) {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.app_public_file_not_connect)
            return
        }
        // The configuration writes run on their own thread, which then reports the status and
        // closes the progress dialog.
        Thread {
            ubxDecoder.configureReceiver(ioManager)
            notifyStatus(2, "Reconfigure", false)
            ProgressHelper.dismissOnMainThread()
        }.start()
    }

    /**
     * Called by the serial manager when its reader stops with an error.
     */
    override fun onRunError(e: Exception) {
        Log.d("Bt_RTK_Driver >>", "Runner stopped.")
        // A manager already cleared was stopped on purpose (stopRtk closes the port after it).
        if (ioManager == null) return
        // Cleared first, so onNewData and any later error see the driver as disconnected.
        ioManager = null
        try {
            // Close errors are ignored because the port is being given up in any case.
            usbPort?.close()
        } catch (ignored: Exception) {
        }
        notifyConnect(false, 801, "No usb device", true)
    }

}
