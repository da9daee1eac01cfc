/*
 * Wraps a TcpClient to send AT text commands, to send AUTH on every connect and reconnect, and to
 * turn ^DAPRI and ^DRPRI report lines into signal callbacks. The delegate built in openConnect
 * maps status codes to ConnectListener calls. It hands each received chunk raw to ATResultListener
 * and then to parseData. Reports arrive in two parts: part 1 is only stored, and part 2 fires one
 * callback with both parts and a 0–100 strength. Callbacks run on TcpClient's worker threads.
 */
package com.galbedex.library

import kotlin.concurrent.thread
import kotlin.math.absoluteValue

class SocketAT(private val host: String, private var port: Int) {

    private var mTcpClient: TcpClient? = null
    private var mATResultListener: ATResultListener? = null
    private var mRadioParameterListener: RadioParameterListener? = null
    private var mConnectListener: ConnectListener? = null
    /**
     * These go out as AT+AUTH=user,passWd whenever status 1 or 2 arrives, so a change takes effect
     * at the next connect or reconnect.
     */
    var user = "admin123"
    var passWd = "admin123"

    /**
     * The same objects are refilled by each report and passed to the listener each time.
     */
    private val dapr1 = DAPR()
    private val dapr2 = DAPR()
    private val drpr1 = DRPR()
    private val drpr2 = DRPR()

    private val DBM_MIN = 96
    private val DBM_MAX = 130
    private val DBM_DUR = DBM_MAX - DBM_MIN
    /**
     * Up to 96 in magnitude gives 100, and 130 or more gives 0. Between those, each halved term is
     * truncated and the result is scaled over 17. Example: -110 gives 17 − (55 − 48) = 10, and 10
     * / 17 × 100 = 58.8, which truncates to 58.
     */
    private fun getSignalStrength(dBm: Int): Int {
        val dbmAbs = dBm.absoluteValue
        var strength = 100
        if (dbmAbs > DBM_MIN) {
            if (dbmAbs >= DBM_MAX) return 0
            strength =
                (((DBM_DUR * 0.5f).toInt() - ((dbmAbs * 0.5f).toInt() - (DBM_MIN * 0.5f).toInt())) / (DBM_DUR * 0.5f) * 100).toInt()
        }
        return strength
    }

    interface ConnectListener {
        fun success()
        fun fail()
        fun reConnect()
    }

    interface ATResultListener {
        fun receive(data: ByteArray)
    }

    interface RadioParameterListener {
        fun onDaprListener(first: DAPR, second: DAPR, strength: Int)
        fun onDrprListener(first: DRPR, second: DRPR, strength: Int)
    }

    fun closeConnect() {
        stopReportUAV()
        mTcpClient?.closeConnect()
    }

    fun setConnectListener(listener: ConnectListener) {
        mConnectListener = listener
    }

    /**
     * Each call makes a new TcpClient. Status 0 means the first connect failed, 1 means it
     * succeeded, and 2 means the monitor thread reconnected.
     */
    fun openConnect() {
        mTcpClient = TcpClient(host, port)
        mTcpClient?.setDelegate(object : TcpClient.Delegate {
            override fun connect(status: Int) {
                when (status) {
                    0 -> mConnectListener?.fail()
                    1 -> {
                        val auth = "AT+AUTH=$user,$passWd"
                        mTcpClient?.sendData(auth.toByteArray())
                        // The 100 ms wait runs on its own thread, so the client's connect thread
                        // goes on without it.
                        thread { notifyConnectSuccess() }
                    }

                    2 -> {
                        val auth = "AT+AUTH=$user,$passWd"
                        mTcpClient?.sendData(auth.toByteArray())
                        mConnectListener?.reConnect()
                    }
                }

            }

            override fun receive(datas: ByteArray) {
                // The raw chunk goes out before parsing, so this listener also sees OK lines.
                mATResultListener?.receive(datas)
                parseData(datas)
            }
        })
        mTcpClient?.openConnect()
    }

    private fun notifyConnectSuccess() {
        Thread.sleep(100)
        mConnectListener?.success()
    }

    fun setATResultListener(listener: ATResultListener) {
        mATResultListener = listener
    }

    fun setRadioParameterListener(listener: RadioParameterListener) {
        mRadioParameterListener = listener
    }

    fun queryVersion() {
        mTcpClient?.sendData("AT^DGMR?\r\n".toByteArray())
    }

    fun startReportUAV() {
        val cmd = "at^drpr=1"
        mTcpClient?.sendData(cmd.toByteArray())
    }

    /**
     * The commands go out 100 ms apart from a background thread, so this method returns at once.
     */
    fun startReportGCS() {
        thread {
            mTcpClient?.sendData("at^dapr=1".toByteArray())
            Thread.sleep(100)
            mTcpClient?.sendData("at^dlks=1".toByteArray())
            Thread.sleep(100)
            mTcpClient?.sendData("AT^DGMR?\r\n".toByteArray())
        }
    }

    fun stopReportGCS() {
        val cmd = "at^dapr=0"
        mTcpClient?.sendData(cmd.toByteArray())
    }

    fun stopReportUAV() {
        mTcpClient?.sendData("at^drpr=0".toByteArray())
    }

    /**
     * Empty pieces and bare OK acknowledgements are skipped, and each other CRLF-separated line is
     * handled alone.
     */
    internal fun parseData(bytes: ByteArray) {
        val strings = String(bytes, Charsets.UTF_8).split("\r\n")
        for (s in strings) {
            if (s.isNullOrEmpty() || s == "OK") continue
            dealDataNormal(s)
        }
    }

    /**
     * Only text after the first colon is split on commas. For ^DAPRI the part number is field 1
     * and at least 19 fields are needed; for ^DRPRI it is field 0 and at least 20 are needed. Any
     * other line is ignored.
     */
    fun dealDataNormal(response: String) {
        try {
            if (response.contains("^DAPRI:")) {
                val split = response.split(":")
                val daprs = split[1].trim().split(",")
                if (daprs.size > 18) {
                    if (daprs[1] == "1") {
                        dapr1.parseRssi(daprs)
                    } else if (daprs[1] == "2") {
                        dapr2.parseRssi(daprs)
                        // Missing RSRP counts as 0; the integer mean, e.g. (-100 + -110) / 2 =
                        // -105, is what gets rated.
                        val baseRrsp = (dapr1.getRsrp() ?: 0) + (dapr2.getRsrp() ?: 0)
                        mRadioParameterListener?.onDaprListener(
                            dapr1,
                            dapr2,
                            getSignalStrength(baseRrsp / 2)
                        )
                    }
                }
            } else if (response.contains("^DRPRI:")) {
                val split = response.split(":")
                val drpr = split[1].trim().split(",")
                if (drpr.size > 19) {
                    if (drpr[0] == "1") {
                        drpr1.parseRssi(drpr)
                    } else if (drpr[0] == "2") {
                        drpr2.parseRssi(drpr)
                        val baseRrsp = (drpr1.getRsrp() ?: 0) + (drpr2.getRsrp() ?: 0)
                        mRadioParameterListener?.onDrprListener(
                            drpr1,
                            drpr2,
                            getSignalStrength(baseRrsp / 2)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any error is printed and only this line is lost, so parseData goes on with the next
            // one.
            e.printStackTrace()
        }
    }
}
