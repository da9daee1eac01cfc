/*
 * Keeps one Bluetooth link to an RTK receiver and turns its byte stream into status updates for a
 * single listener. connect() picks a path from the adapter state and the saved device.
 * ReaderThread copies 64-byte blocks from the connection into a shared FiFo, and ParserThread
 * drains that FiFo through RTKParser into listener callbacks. fifo, rtkInfo, listener and both
 * thread fields are shared across these threads without locking. Each scheduleTimeout call
 * replaces the pending timeoutTask, which resets rtkInfo to idle if no data arrives before the
 * delay. stop() tears everything down, and with reset it also forgets the device and the listener.
 */
package app.rtk

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.event.GgaEvent
import app.model.RtkListener
import settings.AppSettings
import app.support.BluetoothConnection
import app.tasks.RtkActionTask
import app.ui.dialog.ProgressHelper
import com.galbedex.fly.R
import com.galbedex.fpvlibrary.usb.FiFo
import com.galbedex.tower.basekit.model.QXGpsListener
import com.galbedex.tower.basekit.utils.common.CacheHelper
import org.britevel.android.activities.helpers.BluetoothDevicesActivity
import org.britevel.android.model.RTKInfo
import org.britevel.android.helpers.RTKParser
import java.util.concurrent.atomic.AtomicBoolean

object RtkBluetoothManager : QXGpsListener {
    @JvmField var deviceAddress: String? = null
    private var deviceName: String? = null

    private var fifo: FiFo? = null
    @JvmField val rtkConnection = BluetoothConnection()
    private var readerThread: ReaderThread? = null
    private var parserThread: ParserThread? = null
    private var lastGgaTime: Long = 0

    @JvmField var listener: RtkListener? = null

    /**
     * The object is built on first access, so the thread that first touches it must have a Looper,
     * or the !! throws; timeouts then run on that thread.
     */
    @JvmField val handler = Handler(Looper.myLooper()!!)

    // Falls back to idle and notifies the listener when no data arrived in time
    @JvmField val timeoutTask = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            rtkInfo.workStatus = RTKInfo.STATE_IDLE
            listener?.onRtkReset()
            listener?.onRtkInfo(rtkInfo.newInstance())
        }
    }

    @JvmField val rtkInfo = RTKInfo()

    fun loadSavedDevice(): RtkBluetoothManager {
        deviceAddress =
            AppSettings.instance().prefs.getString("pref_bluetooth_rtk_device_address", null)
        deviceName =
            AppSettings.instance().prefs.getString("pref_bluetooth_rtk_device_name", null)
        return this
    }

    override fun onQXGpsData(type: Int, buffer: ByteArray?) {
        // Correction data is sent to the receiver over the same Bluetooth connection, but only
        // when RtkManager has a listener, an RTK type is set and RtkManager is logged in;
        // otherwise the buffer is dropped.
        if (RtkManager.listener != null && CacheHelper.gpsRTKType > 0 && RtkManager.loggedIn) {
            rtkConnection.write(buffer)
        }
    }

    fun connect(context: Context) {
        rtkInfo.resetInfo().workStatus = 1
        running.set(true)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            listener?.onRtkStatus(true, R.string.message_tip_bluetooth_unavailable, false)
        } else if (adapter.isEnabled) {
            // With no saved device, the device picker opens under a 180 s timeout; with a saved
            // device, the connect task runs off the main thread under a 40 s timeout; a disabled
            // adapter gets a 10 s timeout and onRtkClosed.
            if (TextUtils.isEmpty(deviceAddress) || TextUtils.isEmpty(deviceName)) {
                scheduleTimeout(180 * 1000L)
                BluetoothDevicesActivity.start(context, 1)
            } else {
                scheduleTimeout(40 * 1000L)
                ProgressHelper.showProgress(context, true, context.getString(R.string.global_requesting))
                Thread(RtkActionTask.CONNECT_RTK).start()
            }
        } else {
            scheduleTimeout(10 * 1000L)
            listener?.onRtkClosed()
        }
    }

    private val running = AtomicBoolean(false)
    /**
     * The reader thread calls stop(false) when it ends, which keeps the device and listener so a
     * later connect can reuse them; removing timeoutTask keeps a stale timeout from resetting the
     * state after teardown.
     */
    fun stop(reset: Boolean): RtkBluetoothManager {
        if (reset) {
            RtkManager.setListener(null)
            deviceAddress = null
            deviceName = null
            listener = null
            running.set(false)
        }
        fifo = null
        readerThread?.interrupt()
        readerThread = null
        parserThread?.interrupt()
        parserThread = null
        rtkInfo.resetInfo()
        rtkConnection.disconnect()
        handler.removeCallbacks(timeoutTask)
        ProgressHelper.dismissOnMainThread()
        return this
    }

    /**
     * Every call re-arms the 20 s timeout; only the first call starts a reader, and later calls
     * push a pending non-idle status once and then drop back to idle.
     */
    fun startReading() {
        scheduleTimeout(20 * 1000L)
        if (readerThread == null) {
            readerThread = ReaderThread()
            readerThread?.start()
        } else if (!rtkInfo.isIdle) {
            listener?.onRtkInfo(rtkInfo.newInstance(rtkInfo.workStatus))
            rtkInfo.workStatus = RTKInfo.STATE_IDLE
        }
    }

    fun scheduleTimeout(timeout: Long) {
        handler.removeCallbacks(timeoutTask)
        handler.postDelayed(timeoutTask, timeout)
    }

    private fun parseGga(buffer: ByteArray): Boolean {
        val s = String(buffer, Charsets.UTF_8)
        var success = false
        // Only $GNGGA sentences are handled, and only while a listener is attached; a sentence
        // must split into exactly 15 comma fields to be parsed.
        if (s.startsWith("\$GNGGA") && listener != null && s.startsWith("\$GNGGA")) {
            val split = s.split(",")
            if (split.size == 15) {
                if (CacheHelper.gpsRTKType > 0) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Forwarding is throttled to one sentence per 2 s: with lastGgaTime 10000, a
                    // sentence at 11500 (gap 1500) is skipped, while one at 12001 is forwarded and
                    // becomes the new lastGgaTime.
                    if (currentTimeMillis - lastGgaTime > 2000) {
                        RtkManager.forwardGga(GgaEvent(false, s))
                        lastGgaTime = currentTimeMillis
                    }
                }
                rtkInfo.parseGGA(split.toTypedArray(), false)
                // A non-idle status is delivered once and then cleared to idle, so the next
                // sentence reports idle unless something sets a new status.
                if (rtkInfo.isIdle || !rtkInfo.isValid) {
                    listener?.onRtkInfo(rtkInfo.newInstance(RTKInfo.STATE_IDLE))
                } else {
                    listener?.onRtkInfo(rtkInfo.newInstance(rtkInfo.workStatus))
                    rtkInfo.workStatus = RTKInfo.STATE_IDLE
                }
                success = true
            }
        }
        return success
    }

    class ReaderThread : Thread() {
        override fun run() {
            super.run()
            try {
                // Each reader gets a new 1 MiB FiFo and a fresh parser thread; any earlier parser
                // is interrupted first.
                fifo = FiFo(1024 * 1024)
                parserThread?.interrupt()
                parserThread = ParserThread().also { it.start() }

                val buffer = ByteArray(64)
                while (true) {
                    if (isInterrupted) break
                    if (listener == null) break

                    val input = rtkConnection.inputStream
                    val read = if (input == null) {
                        -1
                    } else {
                        // readFully blocks until all 64 bytes arrive, so the block is always
                        // written whole.
                        input.readFully(buffer)
                        64
                    }
                    if (read != -1) {
                        fifo?.write(buffer, read)
                    }
                }

                // A loop exit from interrupt or a detached listener reports reset info and then
                // tears the link down without forgetting the device.
                listener?.onRtkInfo(rtkInfo.resetInfo().newInstance())
                stop(false)
            } catch (e: Exception) {
                // The exception message separates a closed socket from other failures, and each
                // case gets a different status message.
                if ("bt socket closed, read return: -1" == e.message) {
                    listener?.onRtkStatus(true, R.string.message_tip_bluetooth_connect_disconnect, true)
                } else {
                    listener?.onRtkStatus(true, R.string.message_tip_bluetooth_connect_failed, true)
                }
                listener?.onRtkInfo(rtkInfo.resetInfo().newInstance())
                stop(false)
                e.printStackTrace()
            }
        }
    }

    class ParserThread : Thread() {
        val buffer = ByteArray(512)
        override fun run() {
            super.run()
            val parser = RTKParser()
            try {
                while (true) {
                    if (isInterrupted) break
                    if (listener == null) break

                    val read = fifo!!.read(buffer, buffer.size)
                    if (read > 0) {
                        // When data arrives while the state is idle, the timeout is pushed out
                        // another 20 s.
                        if (rtkInfo.isIdle) {
                            scheduleTimeout(20 * 1000L)
                        }
                        for (i in 0 until read) {
                            // The parser is fed byte by byte and returns null until an event is
                            // complete.
                            val event = parser.parseByte(buffer[i]) ?: continue
                            if (event.isAdd) {
                                listener?.onRtkInfo(rtkInfo.newInstance(RTKInfo.STATE_RTK_ADD))
                                rtkInfo.workStatus = RTKInfo.STATE_IDLE
                            } else if (event.isDel) {
                                listener?.onRtkInfo(rtkInfo.newInstance(RTKInfo.STATE_RTK_DEL))
                            } else {
                                if (event.buffer != null) {
                                    parseGga(event.buffer)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the reader is interrupted as well, so its loop ends and runs its own
                // teardown.
                readerThread?.interrupt()
            }
        }
    }
}
