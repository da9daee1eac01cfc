/*
 * Opens a fixed serial device when the activity is created and runs two threads over it. A reader
 * either parses framed packets or hands raw chunks to the main thread. A writer drains a shared
 * queue of byte arrays. The writer and any producer share pendingWrites under lock: dataReady
 * wakes the writer, and writeDone is signalled after each frame. Subclasses implement onPortReady,
 * called after both threads are started, and onBytesReceived, which receives raw chunks when
 * needDeal is false; onDestroy closes the port and streams and interrupts both threads.
 */
package org.britevel.android.activities.base

import android.os.Bundle
import android.os.Handler
import android.serialport.SerialPort
import androidx.appcompat.app.AppCompatActivity
import com.galbedex.fly.R
import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.callback.ActionRunnable
import app.ui.actions.ActionTask
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import org.britevel.android.utils.common.AppBusinessUtils

abstract class BaseSerialPortActivity : AppCompatActivity() {
    // 设备配置
    private var devicePath = "/dev/ttyHS1"
    /**
     * These defaults are the only path and rate onCreate uses, and no code here changes them.
     */
    private var baudRate = 921600

    private var serialPort: SerialPort? = null

    private var outputStream: OutputStream? = null
    private var inputStream: InputStream? = null

    private var readThread: ReadThread? = null

    private var writeThread: WriteThread? = null

    // 生产者消费者
    @JvmField var lock: Lock? = null
    /**
     * The lock and both conditions are created in WriteThread.run, not in onCreate. They stay null
     * until the writer thread has started running, and calls made through ?. before then do
     * nothing.
     */
    @JvmField var dataReady: Condition? = null

    private var writeDone: Condition? = null

    /**
     * The outgoing queue, head first. The writer sends and removes index 0 while holding lock.
     * ArrayList is not synchronized, so other threads adding to it should hold the same lock.
     */
    @JvmField var pendingWrites: ArrayList<ByteArray?>? = null

    /**
     * When true, each chunk goes to handlePacket on the reader thread. When false, the raw chunk
     * is posted to onBytesReceived on the main handler.
     */
    var needDeal = true

    var mainHandler: Handler? = LibKit.getHandler()

    /**
     * Set true as soon as the port is built and false in onDestroy. While it is false, the writer
     * waits instead of writing, and both send lambdas refuse to send.
     */
    private var connected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            serialPort = SerialPort.newBuilder(devicePath, baudRate)
                .flags(8192)
                .build()

            // pendingWrites is created before the writer starts, and onPortReady runs last, so a
            // subclass can queue data from it. Any exception is printed and shown as a
            // connection-failed toast, and onPortReady is then not called.
            connected = true
            outputStream = serialPort?.outputStream
            inputStream = serialPort?.inputStream
            readThread = ReadThread(this)
            readThread?.run {
                start()
            }
            pendingWrites = ArrayList()
            writeThread = WriteThread(this)
            writeThread?.run {
                start()
            }

            onPortReady()

        } catch (e: Exception) {
            e.printStackTrace()
            ToastShow.showMsg(LibKit.getContext().getString(R.string.connection_failed))
        }
    }

    override fun onDestroy() {
        // The port and streams are closed before the threads are interrupted. Each stream close
        // has its own try, so one failure does not stop the rest. Interrupting the writer wakes it
        // from await.
        serialPort?.close()
        serialPort = null

        try {
            outputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        readThread?.run {
            interrupt()
            readThread = null
        }

        connected = false

        writeThread?.run {
            interrupt()
            writeThread = null
        }

        super.onDestroy()

        // Runs after super.onDestroy and removes only handler messages and callbacks whose token
        // is this activity.
        mainHandler?.removeCallbacksAndMessages(this)
    }

    abstract fun onPortReady(): Unit

    abstract fun onBytesReceived(data: ByteArray)

    class ReadThread(val activity: BaseSerialPortActivity) : Thread() {
        companion object {
            const val DEFAULT_FLAG = 0
        }

        // Each pass reads up to 1024 bytes and copies out exactly the bytes read. A null
        // inputStream or any IOException ends the thread. A read returning 0 or less just loops
        // again.
        override fun run() {
            super.run()
            while (!isInterrupted) {
                try {
                    val buffer = ByteArray(1024)
                    val size = activity.inputStream?.read(buffer) ?: return
                    if (size > 0) {
                        val data = ByteArray(size)
                        System.arraycopy(buffer, 0, data, 0, size)
                        if (activity.needDeal) {
                            // Parsing runs on the reader thread, and only a verified packet is
                            // posted to the main thread.
                            activity.handlePacket(data)
                        } else {
                            activity.mainHandler?.run {
                                post { activity.onBytesReceived(data) }
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }
            }
        }
    }

    /**
     * Searches for PACKAGE_HEADER in the hex form of one read chunk. A packet is found only when
     * its header through its check byte arrive in the same chunk; bytes before the header and
     * after the check byte are ignored.
     */
    fun handlePacket(data: ByteArray) {
        val dataStr = String2ByteArrayUtils.bytes2Hex(data)!!
        if (!dataStr.contains(Constants.PACKAGE_HEADER)) {
            return
        }
        // Hex offsets are halved to get byte offsets. Example: a 2-byte header at byte 0 gives
        // headerIndex 0, headerStart 2 and headerFull 2, so the length byte sits at 3. A length of
        // 4 then puts the check byte at 8, and retData holds 4 + 2 + 3 = 9 bytes. The byte at
        // index 2 is copied but not interpreted.
        val headerIndex = dataStr.indexOf(Constants.PACKAGE_HEADER) / 2
        val headerStart = Constants.PACKAGE_HEADER.length / 2
        val headerFull = (Constants.PACKAGE_HEADER.length + dataStr.indexOf(Constants.PACKAGE_HEADER)) / 2
        val indexOfLength = headerFull + 1
        if (data.size <= indexOfLength) return
        // The length byte is read as unsigned (0 to 255); the bccIndex < 0 check
        // and the bounds check stop out-of-range indexes.
        val packetLength = data[indexOfLength].toInt() and 0xFF
        val bccIndex = indexOfLength + packetLength + 1
        if (bccIndex >= data.size) return
        if (bccIndex < 0) return
        val originalBcc = data[bccIndex]
        val retData = ByteArray(packetLength + headerStart + 3)
        // Copies every slot of retData but the last, ending just before bccIndex. calcBcc is then
        // run over retData before the last slot is filled, and the result is stored in that slot.
        for (i in 0..retData.size - 2) {
            retData[i] = data[headerIndex + i]
        }
        val bcc = AppBusinessUtils.calcBcc(retData)
        retData[retData.size - 1] = bcc
        // A mismatch drops the packet without any report. A match posts retData, with its computed
        // check byte, to the main handler as an ActionTask with mode 5.
        if (originalBcc == bcc) {
            LogUtils.test("数据包完整")
            LogUtils.test("bcc校验后：" + String2ByteArrayUtils.bytes2Hex(retData))
            mainHandler?.run {
                post(ActionTask(this@BaseSerialPortActivity, Ref.ObjectRef<ByteArray>().apply { element = retData }, 5))
            }
        }
    }

    class WriteThread(val activity: BaseSerialPortActivity) : Thread() {
        /**
         * The writer creates the lock and conditions itself, then calls next repeatedly until it
         * is interrupted.
         */
        override fun run() {
            super.run()
            activity.lock = ReentrantLock()
            activity.dataReady = activity.lock?.newCondition()
            activity.writeDone = activity.lock?.newCondition()
            while (!isInterrupted) {
                next()
            }
        }

        /**
         * 算法：
         * 如果线程未阻断，调用lock的lock加锁，如果 connected 为false
         * 说明串口未连接，就以dataReady await 等待
         * 如果connected为true且读写缓存还有数据，
         * 则发送，并以writeDone signal
         * 不然还是以dataReady await等待
         */
        private fun next() {
            activity.lock?.lock()
            try {
                if (!activity.connected) {
                    try {
                        activity.dataReady?.await()
                    } catch (e: InterruptedException) {
                        // Restores the interrupt flag that the exception cleared, so the while
                        // (!isInterrupted) loop in run ends.
                        Thread.currentThread().interrupt()
                        e.printStackTrace()
                    }
                } else {
                    val writeList = activity.pendingWrites
                    if (writeList == null || writeList.isEmpty()) {
                        try {
                            activity.dataReady?.await()
                        } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                            e.printStackTrace()
                        }
                    } else {
                        val temp = activity.pendingWrites
                        val write = temp?.get(0)
                        // Returns with the head still queued and the lock released, and the loop
                        // in run calls next again at once.
                        if (activity.outputStream == null || write == null) return

                        // Data is written in 1024-byte chunks; 2500 bytes gives 3 chunks of 1024,
                        // 1024 and 452.
                        val packNum = ceil(write.size / 1024.0).toInt()
                        // A failed write is printed, but the head is still removed and writeDone
                        // signalled. A failed frame is therefore dropped, not retried.
                        try {
                            for (p in 0 until packNum) {
                                if (write.size - p * 1024 > 1024) {
                                    activity.outputStream?.write(write, p * 1024, 1024)
                                } else {
                                    activity.outputStream?.write(write, p * 1024, write.size - p * 1024)
                                }
                            }
                            LogUtils.test("发送：" + String2ByteArrayUtils.bytes2Hex(write))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        activity.pendingWrites?.removeAt(0)
                        // Signals only after the head is removed, so every thread woken on
                        // writeDone sees the shorter queue.
                        activity.writeDone?.signalAll()
                    }
                }
            } finally {
                activity.lock?.unlock()
            }
        }
    }

    /**
     * Decodes the hex first. When disconnected, it shows a toast and sends nothing. Hex that
     * decodes to null is ignored without notice. ActionRunnable with mode 11 runs synchronously on
     * the calling thread.
     */
    open var sendCallback: (String) -> Unit = callback1@{ hex ->
        val data = String2ByteArrayUtils.hex2Bytes(hex)
        if (!connected) {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.device_not_connected))
            return@callback1
        }

        if (data != null) {
            ActionRunnable(this, data, 11).run()
        }
    }

    /**
     * Behaves like sendCallback, except the not-connected toast appears only when showToast is
     * true.
     */
    open val sendShowToast: (String, Boolean) -> Unit = {hex, showToast ->
        val data = String2ByteArrayUtils.hex2Bytes(hex)

        if (!connected) {
            if (showToast) {
                ToastShow.showMsg(LibKit.getContext().getString(R.string.device_not_connected))
            }
        } else {
            if (data != null) {
                ActionRunnable(this, data, 11).run()
            }
        }
    }
}
