/*
 * Opens a serial port when the fragment is created, reads it on one thread and writes it on
 * another, and posts received data to the main thread. Raw reads are either posted as they are or
 * fed to parsePacket, which finds length-prefixed frames, checks their BCC byte and carries an
 * incomplete tail over to the next read in unparsed. Outgoing payloads go through sendQueue,
 * guarded by lock and notEmptyCondition, which the write thread drains head first. onDestroy
 * closes the port and streams and interrupts both threads.
 */
package org.britevel.android.newuibase

import android.os.Bundle
import android.os.Handler
import android.serialport.SerialPort
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.galbedex.fly.R
import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.tower.basekit.utils.common.ToastShow

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import kotlin.jvm.internal.Ref
import kotlin.math.ceil


import app.callback.ActionRunnable

import app.ui.actions.ActionTask

import settings.AppSettings

import org.britevel.android.utils.common.AppBusinessUtils

import s.PacketTask

abstract class NewUIBaseSerialPortFragment : Fragment() {
    companion object {
        const val UNUSED_INT = 0
    }

    /**
     * Set true once the port is built in onCreate and false in onDestroy; while it is false the
     * send lambdas only toast and the write thread waits.
     */
    var connected: Boolean = false

    private var serialPort: SerialPort? = null
    private var outputStream: OutputStream? = null
    private var inputStream: InputStream? = null

    private var readThread: ReadThread? = null
    private var writeThread: WriteThread? = null

    /** Bytes at the end of the last read that do not yet make a whole frame; the next read is joined to them. */
    private var unparsed = ByteArray(0)

    /**
     * Created along with both conditions at the start of WriteThread.run, so all three stay null
     * until the write thread has started.
     */
    @JvmField var lock: Lock? = null
    @JvmField var notEmptyCondition: Condition? = null
    private var sentCondition: Condition? = null

    /**
     * Only the head of the queue is written. Anything adding to it must hold lock and signal
     * notEmptyCondition, since the waiting write thread wakes only on that signal or on an
     * interrupt.
     */
    @JvmField var sendQueue: ArrayList<ByteArray>? = null

    private val viewCache = mutableMapOf<Int, View>()

    private val settings: AppSettings = AppSettings.getInstance()

    /**
     * Both are force-unwrapped in onCreate, so any other values must be set before onCreate runs.
     */
    var portName: String? = "/dev/ttyHS1"
    var baudRate: Int? = 921600
    var parsePackets = true
    var mainHandler: Handler? = LibKit.getHandler()

    /**
     * Converts the hex text to bytes. When disconnected it toasts instead; when the conversion
     * gives null, nothing is sent. The ActionRunnable runs on the calling thread.
     */
    private val _send: (String) -> Unit = { hex ->
        val data = String2ByteArrayUtils.hex2Bytes(hex)

        if(!connected) {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.device_not_connected))
        } else if(data != null) {
            ActionRunnable(this, data, 13).run()
        }
    }

    private val _sendShowToast: (String, Boolean) -> Unit = { hex, showToast ->
        val data = String2ByteArrayUtils.hex2Bytes(hex)

        if(!connected) {
            if(showToast) {
                ToastShow.showMsg(LibKit.getContext().getString(R.string.device_not_connected))
            }
        } else if(data != null) {
            ActionRunnable(this, data, 13).run()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createView()
    }

    open fun clearViews() {
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager

        try {
            // A failure here goes to the catch, which toasts connection_failed and skips
            // onSerialReady; connected becomes true only after build succeeds.
            serialPort = SerialPort.newBuilder(portName!!, baudRate!!)
                .flags(8192)
                .build()

            connected = true

            outputStream = serialPort?.outputStream
            inputStream = serialPort?.inputStream
            readThread = ReadThread()
            readThread?.start()
            sendQueue = arrayListOf()
            writeThread = WriteThread()
            writeThread?.start()

            onSerialReady()
        } catch (e: Exception) {
            e.printStackTrace()

            ToastShow.showMsg(LibKit.getContext().getString(R.string.connection_failed))
        }

        LogUtils.test("cxc-NewUIBaseSerialPortFragment-")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    /**视图初始化*/
    abstract fun createView(): View

    abstract fun onSerialReady()

    abstract fun onPacketReceived(packet: ByteArray)

    override fun onDestroy() {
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

        readThread?.interrupt()
        readThread = null

        connected = false
        // This interrupt wakes a write thread blocked in await; its catch sets the flag again, so
        // the while loop exits.
        writeThread?.interrupt()
        writeThread = null

        super.onDestroy()

        mainHandler?.removeCallbacksAndMessages(this)
    }

    /**
     * Each read takes up to 1024 bytes and copies out exactly the bytes read. With parsePackets
     * on, the carried-over unparsed bytes go in front so a frame split across reads is joined
     * again.
     */
    private inner class ReadThread : Thread() {
        override fun run() {
            super.run()
            while(!isInterrupted) {
                try {
                    val buffer = ByteArray(1024)
                    // A null stream or an IOException ends the loop; a read of zero bytes is
                    // ignored.
                    val size = inputStream?.read(buffer) ?: break
                    if(size > 0) {
                        val packet = ByteArray(size)
                        System.arraycopy(buffer, 0, packet, 0, size)

                        if(parsePackets) {
                            parsePacket(unparsed + packet)
                        } else {
                            mainHandler?.post(PacketTask(this@NewUIBaseSerialPortFragment, packet, 9))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    break
                }
            }
        }
    }

    /**
     * As the indexes read it, a frame is the header, one byte, a length byte L, L data bytes and a
     * BCC byte. Bytes before the header are dropped. Each call handles one frame and recurses on
     * the rest until no complete frame is left, and the leftover is kept in unparsed.
     */
    fun parsePacket(packet: ByteArray) {
        LogUtils.test("cxc-读到的数据：${String2ByteArrayUtils.bytes2Hex(packet)}")

        val hex = String2ByteArrayUtils.bytes2Hex(packet)!!

        // For example, with a 2-byte header, a read that lacks it keeps only its last byte.
        if(!hex.contains(Constants.PACKAGE_HEADER)) {
            // Keeps what could be the start of a header cut off by the end of the read.
            unparsed = packet.copyOfRange(maxOf(0, packet.size - Constants.PACKAGE_HEADER.length / 2 + 1), packet.size)
            return
        }

        val startIndex = hex.indexOf(Constants.PACKAGE_HEADER) / 2

        var headEndIndex = Constants.PACKAGE_HEADER.length / 2

        // Example with a 2-byte header at byte 0: the length byte is at (4 + 0) / 2 + 1 = 3. With
        // L = 5, packetEndIndex is 3 + 1 + 5 = 9, so the buffer needs at least 10 bytes.
        val packetDataLengthIndex = (Constants.PACKAGE_HEADER.length + hex.indexOf(Constants.PACKAGE_HEADER)) / 2 + 1

        // The length byte has not arrived yet, so everything from the header on waits for the next
        // read.
        if (packet.size <= packetDataLengthIndex) {
            unparsed = packet.copyOfRange(startIndex, packet.size)
            return
        }

        // The length byte is read as unsigned (0 to 255).
        val packetDataLength = packet[packetDataLengthIndex].toInt() and 0xFF
        val packetEndIndex = packetDataLengthIndex + 1 + packetDataLength

        // The same holds when the BCC byte is not in the buffer yet.
        if(packetEndIndex >= packet.size) {
            unparsed = packet.copyOfRange(startIndex, packet.size)
            return
        }

        if(packetEndIndex < 0) return

        val currentBCC = packet[packetEndIndex]

        // In the example, validPacket gets 3 + 1 + 5 + 1 = 10 bytes: header, the extra byte, the
        // length byte, the data and the BCC.
        headEndIndex++

        val validPacket = ByteArray(headEndIndex + 1 + packetDataLength + 1)

        // Copies from startIndex onward. The indexes above count from the start of the buffer, so
        // the bounds checks hold wherever the header sits.
        for (i in 0 until (validPacket.size - 1)) {
            validPacket[i] = packet[startIndex + i]
        }

        // The BCC is computed while the last byte of validPacket is still zero and is then written
        // into it, so the posted frame carries the computed value.
        val bcc = AppBusinessUtils.calculateBcc(validPacket)

        validPacket[validPacket.size - 1] = bcc

        // On a mismatch the frame is dropped without notice, and parsing still goes on after it.
        if(currentBCC == bcc) {
            LogUtils.test("cxc-数据包完整")
            LogUtils.test("cxc-bcc校验后：${String2ByteArrayUtils.bytes2Hex(validPacket)}")

            val packetRef = Ref.ObjectRef<ByteArray>()
            packetRef.element = validPacket
            mainHandler?.post(ActionTask(this@NewUIBaseSerialPortFragment, packetRef, 8))
        }

        // The bytes after this frame are parsed in turn: more frames, or the start of one.
        parsePacket(packet.copyOfRange(packetEndIndex + 1, packet.size))
    }

    private inner class WriteThread : Thread() {
        override fun run() {
            super.run()

            lock = ReentrantLock()
            notEmptyCondition = lock?.newCondition()
            sentCondition = lock?.newCondition()

            // The thread waits both while disconnected and while the queue is empty; await
            // releases lock, so producers can take it to add items.
            while(!isInterrupted) {
                lock?.lock()
                try {
                    if(!connected) {
                        try {
                            notEmptyCondition?.await()
                        } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                            e.printStackTrace()
                        }
                    } else if(sendQueue.isNullOrEmpty()) {
                        try {
                            notEmptyCondition?.await()
                        } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                            e.printStackTrace()
                        }
                    } else {
                        val byte = sendQueue?.get(0)

                        outputStream?.apply {
                            if(byte != null) {
                                // Payloads are written in 1024-byte chunks. For example, 2500
                                // bytes gives 3 chunks of 1024, 1024 and 452 bytes.
                                val chunkCount: Int = ceil(byte.size / 1024.0).toInt()

                                for (i in 0 until chunkCount) {
                                    val index = i * 1024

                                    if (byte.size - index > 1024) {
                                        outputStream?.write(byte, index, 1024)
                                    } else {
                                        outputStream?.write(byte, index, byte.size - index)
                                    }
                                }

                                LogUtils.test("cxc-发送：${String2ByteArrayUtils.bytes2Hex(byte)}")

                                // The head of the queue is removed only after every chunk has been
                                // written. If write throws, the item stays at the head and the
                                // error is printed.
                                sendQueue?.removeAt(0)

                                sentCondition?.signalAll()
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    lock?.unlock()
                }
            }
        }
    }
}
