/*
 * Runs one of three jobs chosen by mode. The three constructor values are cast to the types that
 * job expects, so a mode paired with the wrong objects fails with a ClassCastException inside run.
 * Mode 0 marks an update fragment as having entered upgrade mode. Mode 1 opens a USB serial port,
 * starts BtRTKDriver's serial reader and sends the receiver its start-up commands. Any other mode
 * hands a finished okhttp call to its callback. The runnable keeps no state of its own; everything
 * it changes lives on the passed objects or on BtRTKDriver.
 */
package app.task

import android.hardware.usb.UsbManager
import android.util.Log
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.util.SerialInputOutputManager
import com.galbedex.tower.basekit.utils.common.CacheHelper
import app.ui.dialog.ProgressHelper
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.britevel.android.fragments.update.UpdateRemoteControlFragment
import org.britevel.android.utils.rtk.BtRTKDriver
import timber.log.Timber

/**
 * The arguments are untyped, and their meaning depends entirely on mode.
 */
class DispatchRunnable(
    private val primary: Any,
    private val secondary: Any,
    private val tertiary: Any,
    private val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val fragment = primary as UpdateRemoteControlFragment
                val cmdExtra = secondary as Ref.ObjectRef<*>
                val args = tertiary as Ref.IntRef
                // Logs the command and length held in the two Ref holders. The fragment's flags
                // are updated before sendEnterUpdateCommand runs, so that call already sees
                // upgrade mode as entered.
                fragment.logReceivedData("cmd:" + cmdExtra.element + " length:" + args.element + " 进入升级模式成功")
                fragment.enableEnterUpdate = false
                fragment.isEnteredUpgradeOK = true
                fragment.sendEnterUpdateCommand()
            }

            1 -> {
                val driver = primary as UsbManager
                val usbPort = secondary as UsbSerialPort
                val serialInputOutputManagerListener = tertiary as BtRTKDriver
                val btRTKDriver = BtRTKDriver
                // openDevice returns null when the device cannot be opened. That case is reported
                // with code 804, and nothing else is done.
                val openDevice = driver.openDevice(usbPort.device) // 打开设备

                if (openDevice == null) {
                    BtRTKDriver
                        .notifyConnect(false, 804, "Open usb device error", true)
                } else {
                    try {
                        usbPort.open(openDevice)
                        // Sets 115200 baud, 8 data bits, 1 stop bit and parity 0 (none). On an
                        // IOException, code 805 is reported and the port is closed, ignoring any
                        // close error. BtRTKDriver.usbPort is then cleared, and run returns before
                        // any reader is started.
                        usbPort.setParameters(115200, 8, 1, 0)
                    } catch (e: IOException) {
                        BtRTKDriver
                            .notifyConnect(false, 805, "Open Connection Error: ${e.message}", true)
                        try {
                            usbPort.close()
                        } catch (ee: IOException) {
                            // Ignore.
                        }
                        BtRTKDriver.usbPort = null
                        return
                    }

                    // Any earlier SerialInputOutputManager is stopped and dropped first, so a
                    // reader from a previous connection does not keep running beside the new one.
                    // The new manager reads from BtRTKDriver.usbPort and passes incoming data to
                    // the driver given as tertiary. It runs on BtRTKDriver's executor.
                    BtRTKDriver.ioManager?.stop()
                    BtRTKDriver.ioManager = null
                    Log.i("Bt_RTK_Driver >>", "Starting io manager ..")
                    BtRTKDriver.ioManager =
                        SerialInputOutputManager(BtRTKDriver.usbPort, serialInputOutputManagerListener)
                    BtRTKDriver.executor.submit(BtRTKDriver.ioManager)

                    // Success is reported before the receiver is configured. The message holds the
                    // product name and vendor id of BtRTKDriver.usbPort, or "No Device" when that
                    // is null.
                    btRTKDriver.notifyConnect(
                        true, 0,
                        "Connect usb device ok :" + if (BtRTKDriver.usbPort != null)
                            "${BtRTKDriver.usbPort?.device?.productName}(${BtRTKDriver.usbPort?.device?.vendorId})"
                        else "No Device", false
                    )

                    try {
                        BtRTKDriver.ioManager?.run {
                            try {
                                // The three command strings are queued with writeAsync, 50 ms
                                // apart, and the sleeps block this thread. The u-blox setup runs
                                // only when ubx_auto_config is set. The two configureRtk calls
                                // (true, then false) are made only when the saved position is not
                                // zero.
                                writeAsync("\r\r\r".toByteArray())
                                Thread.sleep(50)
                                writeAsync("S8\r".toByteArray())
                                Thread.sleep(50)
                                writeAsync("O\r".toByteArray())

                                if (CacheHelper.ubx_auto_config) {
                                    BtRTKDriver.ubxDecoder.configureReceiver(BtRTKDriver.ioManager)
                                    btRTKDriver.notifyStatus(2, "Init u-blox", false)
                                    if (!BtRTKDriver.positionStore.savedPosition.isZero()) {
                                        btRTKDriver.notifyStatus(2, "Set Base Pos", false)
                                        BtRTKDriver.ubxDecoder.configureRtk(BtRTKDriver.ioManager, true)
                                        BtRTKDriver.ubxDecoder.configureRtk(BtRTKDriver.ioManager, false)
                                    }
                                }

                            } catch (exception: Exception) {
                                // Any exception from these writes or from the configuration is
                                // logged and reported as status 806. The port and io manager stay
                                // open.
                                Timber.e(exception, exception.message)
                                exception.printStackTrace()
                                btRTKDriver.notifyStatus(806, "Init RTK Error: ${exception.message}", false)
                            }
                        }
                    } finally {
                        // Dismisses the progress dialog whether configuration succeeded, failed or
                        // was skipped because ioManager was null.
                        ProgressHelper.dismissOnMainThread()
                    }
                }
            }

            else -> {
                // okhttp's step for a finished call: the call, its callback and the response.
                val call = primary as Call
                val responseCallback = secondary as Callback
                val response = tertiary as Response
                // The callback gets exactly one of onFailure or onResponse. A cancelled call is
                // reported as a failure even though a response object exists.
                if (call.isCanceled()) {
                    responseCallback.onFailure(call, IOException("Canceled"))
                } else {
                    responseCallback.onResponse(call, response)
                }
            }
        }
    }
}
