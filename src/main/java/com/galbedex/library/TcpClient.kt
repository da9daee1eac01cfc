/*
 * Keeps one TCP socket alive and moves bytes through it on worker threads. openConnect connects in
 * the background and starts a monitor thread and a ping thread. It also starts a reader, which
 * passes each chunk to Delegate.receive, and a sender, which drains the queue filled by sendData.
 * Reader EOF, a write failure, a failed first connect or a fully lost ping each set the shared
 * connect_error flag. The monitor checks the flag every second, rebuilds the socket, streams,
 * reader and sender, and reports status 2.
 */
package com.galbedex.library

import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

class TcpClient(private var host: String, private var port: Int) {
    private var mSocket: Socket? = null
    private var mSocketAddress: InetSocketAddress? = null
    private var mReadThread: ReadThread? = null
    private var mSendThread: SendThread? = null
    private var mInputStream: BufferedInputStream? = null
    private var mOutputStream: OutputStream? = null
    private var mDelegate: Delegate? = null
    /**
     * Milliseconds allowed for each connect attempt.
     */
    private val CONNECT_TIMEOUT = 10000
    /**
     * The queue is unbounded, so offer never refuses. Packets queued while the link is down are
     * written by the next SendThread.
     */
    private val mPacketsToSend = LinkedBlockingQueue<ByteArray>()
    private var tcpConnectThread: TcpConnectThread? = null
    private var tcpPingThread: TcpPingThread? = null
    /**
     * Written by the reader, sender, ping and monitor threads and read by the monitor, so it must
     * be volatile.
     */
    @Volatile
    private var connect_error = false

    interface Delegate {
        fun receive(packet: ByteArray)

        fun connect(status: Int)
    }

    /**
     * Closing the stream and socket makes a blocked read fail, and interrupting the sender wakes
     * its take(). With reconnecting true, the monitor and ping threads keep running, because the
     * monitor calls this itself and must go on to reconnect.
     */
    fun closeConnect(reconnecting: Boolean = false) {
        try {
            mInputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mOutputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mSocket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mReadThread?.interrupt()
            mSendThread?.interrupt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!reconnecting) {
            tcpConnectThread?.interrupt()
            tcpPingThread?.interrupt()
        }
    }


    fun openConnect() {
        thread {
            try {
                mSocket = Socket()
                mSocketAddress = InetSocketAddress(host, port)
                try {
                    // A failed connect is recorded, not rethrown, so the monitor started below
                    // will retry. The getInputStream call then throws on the unconnected socket,
                    // and status 0 is reported.
                    mSocket!!.connect(mSocketAddress, CONNECT_TIMEOUT)
                } catch (e: IOException) {
                    e.printStackTrace()
                    connect_error = true
                }
                tcpConnectThread = TcpConnectThread()
                tcpConnectThread?.start()

                tcpPingThread = TcpPingThread()
                tcpPingThread?.start()

                // The delegate is read here on the background thread, so it must be set before
                // this point to receive status 1.
                mInputStream = BufferedInputStream(mSocket?.getInputStream())
                mOutputStream = mSocket?.getOutputStream()
                mDelegate?.connect(1)
                mReadThread = ReadThread()
                mReadThread?.start()
                mSendThread = SendThread()
                mSendThread?.start()
            } catch (e: IOException) {
                e.printStackTrace()
                mDelegate?.connect(0)
            }
        }
    }


    fun sendData(bytes: ByteArray) {
        // isConnected stays true once a socket has connected, even after close. So data is dropped
        // only before the first connect, and data sent later waits in the queue across reconnects.
        if (mSocket == null || mSocket?.isConnected == false) {
            return
        }
        mPacketsToSend.offer(bytes)
    }

    fun setDelegate(delegate: Delegate) {
        mDelegate = delegate
    }

    inner class ReadThread : Thread() {
        override fun run() {
            // Each read copies just the bytes received, so one delegate call may carry part of a
            // line or several lines.
            val buffer = ByteArray(1024)
            try {
                while (!isInterrupted) {
                    if (mInputStream == null)
                        return
                    val readLength = mInputStream!!.read(buffer)
                    // -1 means the peer closed the stream, and setting the flag hands recovery to
                    // the monitor.
                    if (readLength < 0) {
                        connect_error = true
                        return
                    }
                    if (readLength > 0) {
                        val temp = ByteArray(readLength)
                        System.arraycopy(buffer, 0, temp, 0, temp.size)
                        mDelegate?.receive(temp)
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    inner class TcpPingThread : Thread() {
        override fun run() {
            while (!isInterrupted) {
                try {
                    sleep(1000)
                    Log.i("TcpClient", "ip address" + host)
                    // Sends one packet with a 2 second deadline; output containing "100% packet
                    // loss" marks the link broken.
                    val cmds = "ping -c 1 -w 2 $host"
                    val data = executeCmd(cmds)
                    val ret = data.indexOf("100% packet loss")
                    Log.v("TcpClient", "ret:" + ret)
                    if (ret != -1) {
                        connect_error = true
                    }
                } catch (e: InterruptedException) {
                    // An interrupt from closeConnect during sleep or waitFor ends the thread.
                    return
                } catch (e: Exception) {
                    Log.e("TcpClient", e.localizedMessage)
                }
            }
        }

        private fun executeCmd(cmd: String): String {
            // 创建进程
            val proc = Runtime.getRuntime().exec(cmd)
            // Waits for the process to exit, then reads all of stdout and then all of stderr,
            // appending a semicolon after each line.
            proc.waitFor()
            // 获取CMD的返回内容
            var result: String = ""
            val output = BufferedReader(InputStreamReader(proc.inputStream))
            val error = BufferedReader(InputStreamReader(proc.errorStream))
            val sb = StringBuilder("")
            var line: String? = null
            // The lambda assigns the next line and yields it, so the loop stops at end of stream.
            while ({ line = output.readLine(); line }() != null) {
                sb.append(line).append(";")
            }
            while ({ line = error.readLine(); line }() != null) {
                sb.append(line).append(";")
            }
            result = sb.toString()
            // 返回执行结果
            return result
        }
    }

    inner class TcpConnectThread : Thread() {
        override fun run() {
            while (!isInterrupted) {
                try {
                    sleep(1000)
                    // Because isConnected stays true after close, a broken link is caught through
                    // connect_error rather than this check.
                    if (mSocket?.isConnected == true) {
                       if (!connect_error){
                           continue
                       }
                    }
                    if (connect_error) {
                        Log.i("TcpClient", "reconnect")
                        closeConnect(true)
                        // Reuses the address from openConnect. If connect throws, the catch below
                        // prints it, the flag stays set and the next pass retries a second later.
                        mSocket = Socket()
                        mSocket!!.connect(mSocketAddress, CONNECT_TIMEOUT)
                        if (mSocket!!.isConnected) {
                            connect_error = false
                        }
                        mInputStream = BufferedInputStream(mSocket?.getInputStream())
                        mOutputStream = mSocket?.getOutputStream()
                        mReadThread = ReadThread()
                        mReadThread?.start()
                        mSendThread = SendThread()
                        mSendThread?.start()
                        // Status 2 is sent only after the new reader and sender are running, so
                        // SocketAT's AUTH resend can be written.
                        mDelegate?.connect(2)
                    }
                } catch (e: InterruptedException) {
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    inner class SendThread : Thread() {
        override fun run() {
            try {
                while (!isInterrupted) {
                    // Blocks until a packet is queued; closeConnect's interrupt wakes it with
                    // InterruptedException.
                    val p = mPacketsToSend.take()
                    mOutputStream?.write(p)
                    mOutputStream?.flush()
                }
                return
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Reached after a write failure or an interrupt, and sets the flag for the monitor.
            // Leaving through the loop test returns before this line without setting it.
            connect_error = true
        }
    }
}
