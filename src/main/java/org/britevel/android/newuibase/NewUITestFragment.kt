/*
 * Opens a serial port when the fragment is created and runs two background threads over it. The
 * reader turns each chunk of input into a checksum-verified packet, and the writer drains a shared
 * queue of outgoing byte arrays. The reader hands each read to handlePacket, which posts a
 * verified packet to the main handler. Subclasses get onPortOpened once the port and both threads
 * are up, and must implement onDataReceived. The writer creates lock and its two conditions when
 * its run starts, and it touches pendingPackets only while holding lock; onDestroy closes the
 * streams and port and interrupts both threads.
 */
package org.britevel.android.newuibase

import android.os.Bundle
import android.os.Handler
import android.serialport.SerialPort
import androidx.fragment.app.Fragment
import app.callback.CallbackRunnable
import app.media.actions.CallbackTask
import app.task2.ActionRunnable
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
import org.britevel.android.utils.common.AppBusinessUtils

abstract class NewUITestFragment : Fragment() {

    companion object {
        private const val DEFAULT_INDEX = 0
        private const val BUFFER_START = 0
    }

    private var portName: String? = "/dev/ttyHS1"
    private var baudRate: Int? = 921600
    /**
     * Set true only after the port builds, and cleared in onDestroy; send, sendShowToast and the
     * writer loop all check it before doing anything.
     */
    private var connected = false
    private var serialPort: SerialPort? = null
    private var outputStream: OutputStream? = null
    private var inputStream: InputStream? = null
    private var readerThread: ReaderThread? = null
    private var writerThread: WriterThread? = null
    /**
     * These are public fields, so code outside this class can reach them; the writer thread
     * assigns lock and both conditions at the start of its run, so they are null until that thread
     * is running.
     */
    @JvmField var lock: Lock? = null
    @JvmField var writeCondition: Condition? = null
    private var sentCondition: Condition? = null
    /**
     * Outgoing queue with its head at index 0. ArrayList is not synchronized, so the writer reads
     * and changes it only under lock; a producer must also hold lock and signal writeCondition, or
     * the writer stays asleep in await.
     */
    @JvmField var pendingPackets: ArrayList<ByteArray>? = null
    /**
     * When true, each read goes through handlePacket; otherwise the raw bytes are posted to the
     * handler unparsed.
     */
    private var packetParsing = true
    private var handler: Handler? = LibKit.getHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If building the port throws, connected stays false, neither thread starts and
            // onPortOpened is not called; the catch only shows a connection-failed toast.
            serialPort = SerialPort.newBuilder(portName!!, baudRate!!).flags(8192).build()
            connected = true
            outputStream = serialPort?.outputStream
            inputStream = serialPort?.inputStream
            readerThread = ReaderThread()
            readerThread?.start()
            pendingPackets = ArrayList()
            writerThread = WriterThread()
            writerThread?.start()
            onPortOpened()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ToastShow.showMsg(LibKit.getContext().getString(R.string.connection_failed))
        }
    }

    override fun onDestroy() {
        serialPort?.close()
        serialPort = null
        try {
            outputStream?.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        try {
            inputStream?.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Interrupting the reader does not wake a thread blocked in an InputStream read, so it
        // stops only at its next loop check or when read throws.
        readerThread?.interrupt()
        readerThread = null
        connected = false
        // Interrupting the writer wakes it from await with InterruptedException, and its catch
        // re-sets the flag so the while check ends the loop.
        writerThread?.interrupt()
        writerThread = null
        super.onDestroy()
        handler?.removeCallbacksAndMessages(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun onPortOpened()

    abstract fun onDataReceived(bytes: ByteArray)

    /**
     * Converts the hex string to bytes, then runs ActionRunnable synchronously on the calling
     * thread rather than queueing to the writer itself. When not connected it shows a toast and
     * sends nothing; a hex string that converts to null is dropped without a message.
     */
    val send: (String) -> Unit = { hex: String ->
        val bytes = String2ByteArrayUtils.hex2Bytes(hex)
        if (!connected) {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.device_not_connected))
        } else {
            bytes?.let {
                ActionRunnable(this, it, 7).run()
            }
        }
    }

    /**
     * Same as send, but the not-connected toast appears only when showErrorToast is true.
     */
    val sendShowToast: (String, Boolean) -> Unit = { hex: String, showErrorToast: Boolean ->
        val bytes = String2ByteArrayUtils.hex2Bytes(hex)
        if (!connected) {
            if (showErrorToast) {
                ToastShow.showMsg(LibKit.getContext().getString(R.string.device_not_connected))
            }
        } else {
            bytes?.let {
                ActionRunnable(this, it, 7).run()
            }
        }
    }

    /**
     * Only a read that begins with the header is parsed, and only one packet per read. Bytes after
     * the bcc are ignored, and a read that ends before the bcc is discarded, since nothing is
     * buffered between reads.
     */
    fun handlePacket(data: ByteArray) {
        val str = String2ByteArrayUtils.bytes2Hex(data)!!
        if (!str.startsWith(Constants.PACKAGE_HEADER)) {
            return
        }
        // The startsWith check makes this index 0; hex positions are halved to get byte positions.
        val headerStart = str.indexOf(Constants.PACKAGE_HEADER) / 2

        val headerLength = Constants.PACKAGE_HEADER.length / 2

        val headerEndPos = str.indexOf(Constants.PACKAGE_HEADER) + Constants.PACKAGE_HEADER.length

        // One byte sits between the header and the length byte. For example, with a 2-byte header
        // headerEndPos is 4 hex characters, so lengthStart is 4 / 2 + 1 = 3.
        var lengthStart = (headerEndPos / 2) + 1

        if (data.size <= lengthStart) {
            return
        }

        // The length byte is read as unsigned (0 to 255).
        val length = data[lengthStart].toInt() and 0xFF

        // Continuing the example, a length of 4 puts the bcc at 3 + 1 + 4 = 8, so the read needs
        // at least 9 bytes.
        var bccPos = lengthStart + 1 + length

        if (bccPos >= data.size) {
            return
        }

        if (bccPos < 0) {
            return
        }

        val bcc = data[bccPos]

        // header, one byte before the length byte, the length byte, payload and bcc
        val packetLength = headerLength + 1 + 1 + length + 1

        val packetRef = Ref.ObjectRef<ByteArray>()
        val packetData = ByteArray(packetLength)
        packetRef.element = packetData

        // In the example packetLength is 2 + 1 + 1 + 4 + 1 = 9. The loop copies indices 0 to 7 and
        // leaves the last slot zero while the checksum is computed.
        for (i in 0 until packetData.size - 1) {
            packetData[i] = data[i + headerStart]
        }

        val newBcc = AppBusinessUtils.bcc.calculate(packetData)

        // The received bcc is replaced by the computed one, so a posted packet always carries
        // newBcc. If the two differ, the read is dropped without a log.
        packetData[packetData.size - 1] = newBcc

        if (bcc == newBcc) {
            LogUtils.test("数据包完整")
            LogUtils.test("bcc校验后：" + String2ByteArrayUtils.bytes2Hex(packetData))
            // CallbackTask gets the packet through the ObjectRef and runs on the handler's thread,
            // not on the reader thread.
            handler?.post(CallbackTask(this, packetRef, 16))
        }
    }

    /**
     * Allocates a fresh 1024-byte buffer on each pass, so one read yields at most 1024 bytes. A
     * null inputStream ends the thread, a result of -1 or 0 is skipped and the loop reads again,
     * and an IOException ends the loop.
     */
    inner class ReaderThread : Thread() {
        override fun run() {
            super.run()
            while (!isInterrupted) {
                try {
                    val buffer = ByteArray(1024)
                    val numberOfBytesRead: Int = inputStream?.read(buffer) ?: return
                    if (numberOfBytesRead > DEFAULT_INDEX) {
                        val out = ByteArray(numberOfBytesRead)
                        System.arraycopy(buffer, BUFFER_START, out, BUFFER_START, numberOfBytesRead)
                        if (packetParsing) {
                            handlePacket(out)
                        } else {
                            handler?.post(CallbackRunnable(this@NewUITestFragment, out, 9))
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
     * Each pass takes lock and releases it in finally, so producers can enqueue between packets.
     * The thread sleeps on writeCondition while disconnected or while the queue is empty;
     * otherwise it writes the head packet and signals sentCondition.
     */
    inner class WriterThread : Thread() {
        override fun run() {
            super.run()
            lock = ReentrantLock()
            writeCondition = lock?.newCondition()
            sentCondition = lock?.newCondition()
            while (!isInterrupted) {
                try {
                    lock?.lock()
                    if (!connected) {
                        // Port not opened, sleep
                        try {
                            writeCondition?.await()
                        } catch (e: InterruptedException) {
                            // Restores the interrupt flag that await cleared, so the while check
                            // stops the thread.
                            currentThread().interrupt()
                            e.printStackTrace()
                        }
                    } else {
                        // Send the next packet, if available
                        if (pendingPackets != null && pendingPackets!!.isNotEmpty()) {
                            val packet = pendingPackets?.get(0)
                            if (outputStream != null && packet != null) {
                                // Number of 1024-byte chunks, rounded up: a 2500-byte packet gives
                                // 3 writes of 1024, 1024 and 452.
                                val len: Int = (ceil(packet.size / 1024f.toDouble())).toInt()
                                for (i in 0 until len) {
                                    if (packet.size - (i * 1024) > 1024) {
                                        outputStream?.write(packet, i * 1024, 1024)
                                    } else {
                                        outputStream?.write(packet, i * 1024, packet.size - (i * 1024))
                                    }
                                }
                                LogUtils.test("发送：" + String2ByteArrayUtils.bytes2Hex(packet))
                                // The packet leaves the queue only after every chunk is written,
                                // so an IOException from write (printed below) leaves it at the
                                // head of the queue.
                                pendingPackets?.removeAt(DEFAULT_INDEX)
                                // Wakes threads waiting on sentCondition now that the head packet
                                // has left the queue.
                                sentCondition?.signalAll()
                            }
                        } else {
                            // Empty queue, sleep
                            try {
                                writeCondition?.await()
                            } catch (e: InterruptedException) {
                                currentThread().interrupt()
                                e.printStackTrace()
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
