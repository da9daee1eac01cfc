/*
 * Drives an RTK base receiver attached over USB serial: it gets USB permission, starts a serial
 * connection task that calls back into onNewData and onRunError, and splits the incoming byte
 * stream into RTCM 3, UBX and NMEA frames. Each received byte goes to all three parsers in turn,
 * and when one of them completes a valid frame the other two are reset. Decoded RTCM station
 * positions and UBX survey-in, position and status messages are stored in surveyDataStore, which
 * saveSurveyPosition later persists and sends on. A non-null ioManager is the gate that the data
 * and command methods check, and onRunError clears it. Results reach callers only as tasks posted
 * to handler.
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

import app.rtk.RtkCallbackTask
import app.rtk2.CuavStatusTask
import app.rtk2.RtkDriverBase
import app.rtk2.RtkListener
import app.rtk2.RtkReceiveTask
import codec.BitUtils as RtkCodec
import app.tasks.RtkActionTask
import app.tasks.StopTask
import app.media.actions.DeviceDisconnectRunnable
import app.task2.UsbSerialConnectTask
import app.model.SurveyInState
import app.tower.support.AppPreferences
import settings.AppSettings
import gnss.NmeaDecoder
import app.ui.dialog.ProgressHelper
import ubx.CuavUbxConfigurator
import ubx.GeoState
import ubx.GeoStateCopy

import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.util.SerialInputOutputManager
import com.raltatix.services.android.lib.coordinate.LatLongTime
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.GsonUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow

import org.britevel.android.enums.UbxMsgEnum

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A single shared object serves as both the driver and the serial listener, so parser state and
 * survey data live as long as the process; startDriver does not reset the parsers.
 */
object CuavRTKDriver : RtkDriverBase(), SerialInputOutputManager.Listener {

    /**
     * Exposes the object to Java callers as a static field; the permission receiver reaches the
     * driver through it.
     */
    @JvmField val instance: CuavRTKDriver = this

    @JvmField var usbSerialPort: UsbSerialPort? = null
    @JvmField var ioManager: SerialInputOutputManager? = null
    @JvmField var dataListener: RtkListener? = null

    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Stays false until the first RTCM frame passes its CRC; while it is false, each onNewData
     * call also posts a copy of the partly filled RTCM buffer.
     */
    @JvmField var messageDetected: Boolean = false

    @JvmField var ubxParser: CuavUbxConfigurator = CuavUbxConfigurator()
    /**
     * Holds the RTCM framing state: readPos is the parser state (0 to 3), writePos is the last
     * written buffer index, and length is the payload length from the header.
     */
    @JvmField var rtcmParser: GeoStateCopy = GeoStateCopy()

    @JvmField var nmeaDecoder: NmeaDecoder = NmeaDecoder()

    /**
     * Shared survey results: rtcmBase comes from RTCM station messages, accuracy, position and
     * status come from UBX messages, and savedPosition is restored from preferences.
     */
    @JvmField val surveyDataStore: SurveyInState = SurveyInState()

    val usbPermissionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("NewApi")
        override fun onReceive(context: Context, intent: Intent) {
            // Attach and detach broadcasts also match the filter registered in startDriver, but
            // this check ignores them.
            if ("com.android.usb.USB_PERMISSION" == intent.action) {
                synchronized(this) {
                    // Unregisters on the first permission answer, so each permission request made
                    // in startDriver registers the receiver again.
                    context.unregisterReceiver(this)
                    val device = intent.getParcelableExtra<Parcelable>("device") as UsbDevice
                    if (intent.getBooleanExtra("permission", false)) {
                        instance?.let {
                            // Restarts only if the answered device is still the one behind
                            // usbSerialPort; startDriver then finds the permission granted and
                            // opens the port.
                            if (usbSerialPort?.device == device) {
                                instance?.startDriver(instance?.listener)
                            } else {
                                instance?.notifyConnect(
                                    isConnected = false,
                                    connectionCode = 703,
                                    msg = "Permission denied",
                                    requestPermission = false
                                )
                            }
                        }
                    } else {
                        instance?.notifyConnect(
                            isConnected = false,
                            connectionCode = 703,
                            msg = "Permission denied",
                            requestPermission = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the listener, restores the last saved base position, and then either opens the port
     * or starts the USB permission flow, which ends by calling this method again.
     */
    fun startDriver(dataListener: RtkListener?) {
        listener = dataListener
        val pPrefs: AppPreferences = AppSettings.getPreferences()
        val locationString = pPrefs.prefs.getString("CUAV_INFO_KEY", "")
        //restore saved base location
        val point: LatLongTime? = GsonUtils.covertTypeResultByInterface(locationString, LatLongTime::class.java,  AppSettings::class.java.name) as LatLongTime?
        if (point != null) {
            surveyDataStore.savedPosition.set(point)
        }

        // Without a port nothing is opened; code 701 with requestPermission true tells the caller
        // to choose a device and try again.
        if (usbSerialPort == null) {
            notifyConnect(
                isConnected = false,
                connectionCode = 701,
                msg = "No usb device",
                requestPermission = true
            )
        } else {
            val context = LibKit.getContext()
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val device: UsbDevice = usbSerialPort!!.device

            if (usbManager.hasPermission(device)) {
                // The connect task runs on its own thread and is given this object, whose
                // onNewData and onRunError then receive the serial traffic and errors.
                val ioManager = UsbSerialConnectTask(usbManager, usbSerialPort!!, this, 1)
                val ioManagerThread = Thread(ioManager)
                ioManagerThread.start()
            } else {
                instance.notifyStatus(
                    702, "No usb permission",
                    true
                )
                // Status 702 has already been posted; the receiver is registered before the system
                // dialog is requested so that the answer cannot be missed.
                val permissionIntent: PendingIntent =
                    PendingIntent.getBroadcast(
                        context, 0, Intent("com.android.usb.USB_PERMISSION"),
                        0
                    )
                val filter = IntentFilter("com.android.usb.USB_PERMISSION")
                filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED")
                filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED")
                context.registerReceiver(usbPermissionReceiver, filter)
                usbManager.requestPermission(device, permissionIntent)
                return
            }
        }
    }

    fun saveSurveyPosition() {
        if (ioManager == null) {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.app_public_file_not_connect)
            return
        }

        // rtcmBase is filled only when onNewData decodes an RTCM 1005 or 1006 frame whose CRC
        // matches.
        val latitude = surveyDataStore.rtcmBase
        val location = LatLongTime(latitude)

        // A zero position means no station message has arrived yet, so nothing is stored or sent
        // and the user sees an empty-content message.
        if (!location.isZero()) {
            val pPrefs: AppPreferences = AppSettings.getPreferences()
            // Stored as JSON under the key that startDriver reads back into savedPosition on the
            // next start.
            pPrefs.prefs.edit().putString("CUAV_INFO_KEY", GsonUtils.object2Json(location)).apply()

            val sendCMDRunnable = DeviceDisconnectRunnable(location, 22)
            val sendCMDThread = Thread(sendCMDRunnable)
            sendCMDThread.start()
        } else {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.message_tip_content_is_empty)
        }
    }

    /**
     * Called on the serial thread for each chunk. It classifies the chunk, runs each byte through
     * the RTCM, UBX and NMEA state machines, posts every completed RTCM frame, and finally posts
     * the raw chunk.
     */
    override fun onNewData(bytes: ByteArray?) {
        if (ioManager == null) return

        val protocol : String = RtkCodec.detectProtocol(bytes)

        if (!messageDetected) {
            // writePos is the last index written, so writePos + 1 bytes are copied; this snapshot
            // is taken before the new chunk is parsed.
            val data = ByteArray(rtcmParser.writePos + 1)
            System.arraycopy(rtcmParser.buffer, 0, data, 0, data.size)
            handler?.post(
                RtkReceiveTask(
                    true, protocol,
                    data
                )
            )
        }

        // NMEA chunks skip byte parsing and reset all three parsers, so any binary frame split
        // across this chunk is dropped.
        if (protocol == "Nmea") {
            rtcmParser.readPos = 0
            ubxParser.seq = 0
            nmeaDecoder.reset()
        } else {
            for (idx in 0 until bytes!!.size) {
                //check RTCM msg value
                val rtcm = rtcmParser
                val rtcmManager = ioManager
                val rtcmByte = bytes[idx]
                var rtcmType = -1
                when (rtcm.readPos) {
                    // -45 is the signed byte 0xD3, the RTCM 3 preamble; other bytes are skipped
                    // while readPos is 0.
                    0 -> if (rtcmByte.toInt() == -45) {
                        rtcm.readPos = 1
                        rtcm.writePos = 0
                        rtcm.buffer[0] = rtcmByte
                    }
                    1 -> {
                        rtcm.readPos = 2
                        rtcm.buffer[++rtcm.writePos] = rtcmByte
                    }
                    2 -> {
                        rtcm.readPos = 3
                        rtcm.buffer[++rtcm.writePos] = rtcmByte
                        RtkCodec.getBitU(rtcm.buffer, 8, 6)
                        // Header bits 14 to 23 give the payload length. For example, bytes D3 00
                        // 13 give length 19, so the whole frame is 19 + 6 = 25 bytes (3 header,
                        // payload, 3 CRC). A frame that would not fit the buffer is abandoned.
                        rtcm.length = RtkCodec.getBitU(rtcm.buffer, 14, 10)
                        if (rtcm.length + 6 > rtcm.buffer.size) {
                            rtcm.readPos = 0
                        }
                    }
                    3 -> {
                        rtcm.buffer[++rtcm.writePos] = rtcmByte
                        // For length 19 the frame ends when writePos reaches 24, which is length +
                        // 5.
                        if (rtcm.writePos >= rtcm.length + 5) {
                            rtcm.readPos = 0
                            // The 12 bits after the header are the message number, and the next 12
                            // bits are the station ID, which is read and discarded.
                            rtcmType = RtkCodec.getBitU(rtcm.buffer, 24, 12)
                            RtkCodec.getBitU(rtcm.buffer, 36, 12)
                            if (rtcm.writePos > 10) {
                                // For message numbers 1009 to 1012 the time field that follows is
                                // 27 bits wide; for all others it is 30 bits. The result is kept
                                // in rtcm.index.
                                if (rtcmType >= 1009 && rtcmType <= 1012) {
                                    rtcm.index = RtkCodec.getBitU(rtcm.buffer, 48, 27)
                                    RtkCodec.getBitU(rtcm.buffer, 75, 1)
                                    RtkCodec.getBitU(rtcm.buffer, 76, 5)
                                } else {
                                    rtcm.index = RtkCodec.getBitU(rtcm.buffer, 48, 30)
                                    RtkCodec.getBitU(rtcm.buffer, 78, 1)
                                    RtkCodec.getBitU(rtcm.buffer, 79, 5)
                                }
                            }
                            // CRC-24Q over the header and payload (length + 3 bytes) must equal
                            // the 24-bit value that follows them; on a mismatch rtcmType becomes
                            // -1, so the frame is neither posted nor treated as a detection.
                            if (RtkCodec.crc24q(rtcm.buffer, rtcm.length + 3, 0) ==
                                RtkCodec.getBitU(rtcm.buffer, (rtcm.length + 3) * 8, 24)
                            ) {
                                if (rtcmType == 1005 || rtcmType == 1006) {
                                    // station reference position
                                    val station = GeoState.StationInfo()
                                    val stationBuffer = rtcm.buffer
                                    if (stationBuffer.size > 22) {
                                        RtkCodec.getBitU(stationBuffer, 36, 12)
                                        RtkCodec.getBitU(stationBuffer, 48, 6)
                                        // The X, Y and Z fields are signed 38-bit values in units
                                        // of 0.0001 m, which is why they are scaled by 0.0001
                                        // below.
                                        station.ecefX = RtkCodec.getBit38(stationBuffer, 58)
                                        station.ecefY = RtkCodec.getBit38(stationBuffer, 98)
                                        station.ecefZ = RtkCodec.getBit38(stationBuffer, 138)
                                    }
                                    val ecef = doubleArrayOf(
                                        station.ecefX * 0.0001,
                                        station.ecefY * 0.0001,
                                        station.ecefZ * 0.0001
                                    )
                                    // ECEF to geodetic on the WGS84 ellipsoid, iterating until Z converges
                                    var r2 = 0.0
                                    // r2 is x² + y², the squared distance from the Earth's axis.
                                    for (n in 1 downTo 0) {
                                        r2 = ecef[n] * ecef[n] + r2
                                    }
                                    var z = ecef[2]
                                    var radius = 6.378137E06
                                    var zPrev = 0.0
                                    // Each pass recomputes sin(latitude) and the prime-vertical
                                    // radius N = a / sqrt(1 − e² sin²φ), where e² = 0.00669…, and
                                    // sets z = Z + N·e²·sinφ. The loop stops when z moves by less
                                    // than 0.1 mm. If Z is exactly 0 the loop never runs and N
                                    // stays equal to the equatorial radius.
                                    while (Math.abs(z - zPrev) >= 0.0001) {
                                        val sinLat = z / Math.sqrt(z * z + r2)
                                        radius = 6.378137E06 / Math.sqrt(1.0 - sinLat * 0.0066943799901413165 * sinLat)
                                        zPrev = z
                                        z = radius * 0.0066943799901413165 * sinLat + ecef[2]
                                    }
                                    val geodetic = DoubleArray(3)
                                    // Near the axis the latitude is set directly to ±π/2 by the
                                    // sign of Z, which avoids dividing by sqrt(r2) ≈ 0; the
                                    // longitude falls back to 0 there.
                                    geodetic[0] = if (r2 > 1e-12) Math.atan(z / Math.sqrt(r2))
                                    else if (ecef[2] > 0.0) 1.5707963267948966 else -1.5707963267948966
                                    geodetic[1] = if (r2 > 1e-12) Math.atan2(ecef[1], ecef[0]) else 0.0
                                    // Ellipsoidal height is the distance along the normal minus N.
                                    geodetic[2] = Math.sqrt(z * z + r2) - radius

                                    val position = LatLongTime()
                                    position.setLatitude(geodetic[0] * GeoStateCopy.degreesPerRadian)
                                    position.setLongitude(geodetic[1] * GeoStateCopy.degreesPerRadian)
                                    position.setAltitude(geodetic[2])
                                    position.setTime(station.time)
                                    // rtcmManager is ioManager as read at the start of this byte's
                                    // step; if the port has been closed, the decoded position is
                                    // discarded.
                                    if (rtcmManager != null) {
                                        surveyDataStore.rtcmBase.set(position)
                                    }
                                }
                            } else {
                                rtcmType = -1
                            }
                        }
                    }
                }
                // A completed RTCM frame is posted as its own copy, and the UBX and NMEA parsers
                // restart so they do not also claim these bytes.
                if (rtcmType > 0) {
                    messageDetected = true
                    val data = ByteArray(rtcmParser.writePos + 1)
                    System.arraycopy(rtcmParser.buffer, 0, data, 0, data.size)
                    handler?.post(
                        RtkReceiveTask(
                            true, protocol,
                            data
                        )
                    )
                    ubxParser.seq = 0
                    nmeaDecoder.reset()
                }
                //check UBX-Parser value
                val ubx = ubxParser
                val ubxManager = ioManager
                val ubxByte = bytes[idx]
                var ubxType = -1
                when (ubx.seq) {
                    // -75 and 98 are the UBX sync bytes 0xB5 and 0x62; the count starts at 0 with
                    // the first sync byte in buffer[0].
                    0 -> if (ubxByte.toInt() == -75) {
                        ubx.seq = 1
                        ubx.count = 0
                        ubx.buffer[0] = ubxByte
                    }
                    // If the second byte is not 98, seq stays 1 and the next byte is tested again.
                    1 -> if (ubxByte.toInt() == 98) {
                        ubx.seq = 2
                        ubx.buffer[++ubx.count] = ubxByte
                    }
                    2 -> {
                        val ubxBuffer = ubx.buffer
                        ubxBuffer[++ubx.count] = ubxByte
                        if (ubx.count == 5) {
                            ubx.seq = 3
                            ubx.msgClass = ubxBuffer[2]
                            ubx.msgId = ubxBuffer[3]
                            // The payload length is little-endian and is stored in ubx.timeout.
                            // For example, bytes 0x08 0x00 give 8, so the frame is 8 + 8 = 16
                            // bytes; frames that would overflow the buffer are dropped.
                            ubx.timeout = (ubxBuffer[4].toInt() and 0xff) + ((ubxBuffer[5].toInt() and 0xff) shl 8)
                            if (ubx.timeout + 6 + 2 > ubxBuffer.size) {
                                ubx.seq = 0
                            }
                        }
                    }
                    3 -> {
                        val ubxBuffer = ubx.buffer
                        ubxBuffer[++ubx.count] = ubxByte
                        // The frame is complete at index length + 7. For length 8 that is index
                        // 15, and the two checksum bytes sit at indices 14 and 15.
                        if (ubx.count >= ubx.timeout + 7) {
                            ubx.seq = 0
                            val calculated = ubx.checksum(ubxBuffer, ubx.timeout + 6)
                            val received = ByteArray(2)
                            received[0] = ubx.buffer[ubx.timeout + 6]
                            received[1] = ubx.buffer[ubx.timeout + 7]
                            if (calculated[0] == received[0] && calculated[1] == received[1]) {
                                val store = surveyDataStore
                                // Only frames with a matching checksum are handled: survey-in and
                                // PVT messages update the store, and acknowledgements, version,
                                // hardware and velocity messages are ignored.
                                if (ubx.matches(UbxMsgEnum.NAV_SVIN)) {
                                    store.parseAccuracy(ubx.buffer)
                                } else if (ubx.matches(UbxMsgEnum.NAV_PVT)) {
                                    store.parseBasePosition(ubx.buffer)
                                } else if (!ubx.matches(UbxMsgEnum.ACK_ACK) && !ubx.matches(UbxMsgEnum.ACK_NAK)
                                    && !ubx.matches(UbxMsgEnum.MON_VER) && !ubx.matches(UbxMsgEnum.MON_HW)
                                    && !ubx.matches(UbxMsgEnum.NAV_VELNED)
                                ) {
                                    val msgClass = ubx.msgClass.toInt()
                                    // Any message outside these two classes, other than
                                    // CFG_TMODE3, is passed to sendMessageRate with a rate of 0.
                                    if (msgClass != -11 && msgClass != 2) {
                                        if (ubx.matches(UbxMsgEnum.CFG_TMODE3)) {
                                            store.parseStatus(ubx.buffer)
                                        } else {
                                            ubx.sendMessageRate(ubxManager, ubx.msgClass, ubx.msgId, 0.toByte())
                                        }
                                    }
                                }
                                // poll the receiver configuration every 30 s
                                if (ubx.lastSentMillis < System.currentTimeMillis()) {
                                    // lastSentMillis holds the next due time, so the check runs
                                    // only after a valid UBX frame; if no UBX frames arrive, no
                                    // polls are sent.
                                    ubx.sendPoll(ubxManager, UbxMsgEnum.CFG_TMODE3)
                                    ubx.lastSentMillis = System.currentTimeMillis() + 30000L
                                    ubx.sendPoll(ubxManager, UbxMsgEnum.MON_VER)
                                }
                                // A frame with a positive combined class and ID resets the RTCM
                                // and NMEA parsers below.
                                ubxType = (ubx.msgClass.toInt() shl 8) + ubx.msgId.toInt()
                            }
                        }
                    }
                }
                if (ubxType > 0) {
                    rtcmParser.readPos = 0
                    nmeaDecoder.reset()
                }

                // The NMEA decoder sees every byte as well; a positive result resets the two
                // binary parsers.
                if (nmeaDecoder.feed(bytes[idx]) > 0){
                    rtcmParser.readPos = 0
                    ubxParser.seq = 0
                }
            }
        }
        // The raw chunk is always posted last, flagged false to set it apart from the decoded RTCM
        // frames posted above.
        handler?.post(
            RtkReceiveTask(
                false, protocol,
                bytes
            )
        )
    }
    override fun getType(): Int {
        return 3
    }

    /**
     * Connection results are handed to handler as a task; if no handler is set, the notice is
     * dropped.
     */
    override fun notifyConnect(isConnected: Boolean, connectionCode: Int, msg: String, requestPermission: Boolean) {
        handler?.post(
            RtkCallbackTask(
                isConnected,
                connectionCode,
                msg,
                requestPermission
            )
        )
    }

    /**
     * Status notices use the same path as notifyConnect; with no handler they are dropped.
     */
    override fun notifyStatus(code: Int, msg: String, useMsg: Boolean) {
        handler?.post(
            CuavStatusTask(
                code,
                msg,
                useMsg
            )
        )
    }

    /**
     * Without a connection the progress UI is closed and a not-connected message is shown;
     * otherwise the restart command runs on a new thread.
     */
    fun startSurvey() {
        if (ioManager == null) {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.app_public_file_not_connect)
            return
        }
        val sendCMDThread = Thread(StopTask.RESTART_SURVEY_IN)
        sendCMDThread.start()
    }

    /**
     * Uses the same connection guard as startSurvey, then runs the message set-up task on a new
     * thread.
     */
    fun startFixedBase() {
        if (ioManager == null) {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.app_public_file_not_connect)
            return
        }
        val sendCMDThread = Thread(RtkActionTask.INIT_MESSAGE_CFG)
        sendCMDThread.start()
    }

    /** Sends the receiver set-up again, after one of its settings (such as the M8P 130+ option) changed. */
    fun reconfigure() {
        if (ioManager == null) {
            ProgressHelper.dismissOnMainThread()
            ToastShow.showLongMsg(R.string.app_public_file_not_connect)
            return
        }
        // Runs on a new thread because configureReceiver writes to the port; the status and
        // progress dismissal follow once it returns.
        Thread {
            ubxParser.configureReceiver(ioManager)
            notifyStatus(2, "Reconfigure", false)
            ProgressHelper.dismissOnMainThread()
        }.start()
    }

    /**
     * Only the first error after a connection does anything: clearing ioManager makes later calls
     * return early and stops onNewData from parsing, and the port is closed with any close error
     * ignored.
     */
    override fun onRunError(e: Exception?) {
        Log.d("Cuav_RTK_Driver >>", "Runner stopped.")
        if (ioManager == null) return
        ioManager = null
        try {
            usbSerialPort?.close()
        } catch (ignored: Exception) {
        }
        notifyConnect(false, 701, "No usb device", true)
    }
}
