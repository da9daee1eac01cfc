/*
 * Runs a firmware update page: it opens a device-specific byte transport, gives it to the UAV SDK
 * as a custom link, and pushes a selected firmware file to the device in 2048-byte frames.
 * openConnection builds the transport and routes every incoming chunk through firmwareLink, which
 * watches for one save-parameter reply before passing the data on to the SDK. received takes the
 * device's replies; its one-byte answers drive sendInfoToRC, the companion's sendNextFrame and the
 * progress bar. A file chosen through a CachedPath event either goes to the PX4 uploaders or
 * triggers sendEnterUpdateCommand. The coroutine job must exist before coroutineContext is read,
 * so onCreate creates it and onDestroy cancels it and closes the link.
 */
package org.britevel.android.fragments.update

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.link.ConnectionBase
import app.link.G12Connection
import app.link.BluetoothConnection
import app.link.UartConnection
import app.link.UartEndpoint
import app.link.UsbLink
import app.link.SerialLink
import app.link.TcpConnection
import app.link.UdpLink

import com.IxbeNex.Parser
import com.IxbeNex.common.msg_app_to_fc_save_param_set
import com.liulishuo.filedownloader.FileDownloader
import com.raltatix.services.android.lib.drone.property.DAParameters
import com.galbedex.fly.R
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.Uart
import com.galbedex.rcsdk.utils.RCSDKUtils
import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.model.FileInfo
import com.galbedex.tower.basekit.model.LocalMCUFirmwareInfo
import com.galbedex.tower.basekit.model.MCUFirmwareInfo
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack
import com.galbedex.tower.basekit.model.SaveParamEvent
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.MyLogger
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.yunlala.uavsdk.internal.link.ILink
import com.galbedex.yunlala.uavsdk.internal.link.LinkListener
import com.galbedex.yunlala.uavsdk.internal.link.LinkType
import com.galbedex.yunlala.uavsdk.manager.UAVSDKManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import extensions.isFragmentUnavailable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil

import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import org.britevel.android.enums.SelectDeviceEnum
import org.britevel.android.enums.UpdateTarget
import org.britevel.android.fragments.helpers.ApiListenerFragment
import org.britevel.android.utils.common.AppBusinessUtils
import org.greenrobot.eventbus.ThreadMode

import org.britevel.android.utils.update.DefaultFirmwareUploader

import app.click.ActionClickListener
import app.ui.dispatch.SecondaryActionRunnable
import app.model.FlagHolder
import app.model.CachedPath
import tasks.DownloadListener
import org.britevel.android.utils.update.FileUpdateSource
import org.britevel.android.utils.update.Px4FirmwareUploader
import app.core.Drone
import app.tower.support.AppPreferences
import org.britevel.android.model.AppConnectCfg

/**
 * Subclasses supply updateTarget and initUpdate. The target decides the transport chosen in
 * openConnection, the target byte in the enter-update command, toolbar handling, and whether a
 * chosen file goes to the PX4 uploaders or to the frame protocol.
 */
abstract class BaseUpdateFragment: ApiListenerFragment(), CoroutineScope, View.OnClickListener {
    /**
     * Created in onCreate and cancelled in onDestroy; reading coroutineContext before onCreate
     * throws because the lateinit is still unset.
     */
    lateinit var job: Job

    /**
     * Work launched in this scope runs on the main thread, and job.cancel() cancels all of it at
     * once.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Set only at the end of onViewCreated, so both EventBus handlers ignore events that arrive
     * before the views are bound.
     */
    private var isViewReady = false

    /**
     * 是否选择了px4固件文件
     */
    var isPx4FileSelected = false

    /**
     * 是否允许进入升级模式
     */
    @Volatile
    var enableEnterUpdate = false

    /**
     * 升级模式是否成功
     */
    @Volatile
    var isEnteredUpgradeOK = false

    /**
     * Filled by parseHardwareInfo with the device name and version from the last info packet that
     * parsed.
     */
    var localFirmwareInfo: LocalMCUFirmwareInfo? = null
    var mcuFirmwareInfo: MCUFirmwareInfo? = null
    /**
     * Outer listener. The delegate installed in openConnection forwards close, connect and
     * received-data callbacks to it, after firmwareLink has seen the data.
     */
    var connectDelegate: ConnectDelegate? = null

    /**
     * Index of the next 2048-byte frame to send. It advances after each send on a C5 reply and is
     * reset to zero on AA.
     */
    private var sentFrameIndex = 0
    private var totalFrames = 0 //当前 文件，总共的帧数
    /**
     * Whole firmware file. It is read again from lastUpdateFWFilePath whenever frame 0 is sent,
     * and cleared on AA.
     */
    private var firmwareData: ByteArray? = null

    /**
     * These two get the selected file as a FileUpdateSource only when updateTarget is PX4; the
     * frame protocol below does not use them.
     */
    var updateManager: DefaultFirmwareUploader? = null
    var updateManagerPx4: Px4FirmwareUploader? = null


    protected var upgradeButton: Button? = null
    protected var helpView: View? = null
    var updateDataText: TextView? = null

    @JvmField
    var horizontalProgress: ProgressBar? = null
    @JvmField
    var circleProgress: ProgressBar? = null
    @JvmField
    var px4ProgressText: TextView? = null

    /**
     * Current transport. It is null until openConnection builds one and again after
     * closeConnection, which lets the next openConnection build a new one.
     */
    var deviceConnection: ConnectionBase? = null
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    val TAG: String = "BaseUpdateFragment"

    /** The app's drone (ApiListenerFragment.attributeStore). */
    val drone: Drone get() = attributeStore
    private val mAppPrefs: AppPreferences get() = AppPreferences.getInstance()
    private val deviceSettings get() = AppConnectCfg

    /** Set by the save-parameter follow-up (SecondaryActionRunnable 9). */
    @JvmField
    var isTimeout = false

    /** The page's mode; 2 marks an update page. */
    var fragmentMode = 0

    /**
     * Path of the firmware file to send. The CachedPath handler or downloadFirmware sets it, and
     * sendInfoToRC and sendNextFrame read it.
     */
    var lastUpdateFWFilePath = ""
    /**
     * Evaluated at construction through LibKit's context; the trailing separator lets
     * downloadFirmware append a file name directly.
     */
    val firmwareDir = AppBusinessUtils.getFirmwareDir(LibKit.getContext()) + File.separator

    protected val fragmentVersion = "1.0"

    /**
     * The target selected to perform the update on.
     */
    abstract val updateTarget: UpdateTarget

    /**
     * Called when the fragment is created, before the update starts.
     */
    protected abstract fun initUpdate()

    /**
     * Called before the update link is closed.
     */
    protected open fun onUpdatePrepare() {}

    /**
     * Stateful parser that firmwareLink feeds one byte at a time, so a message split across
     * several reads is still assembled.
     */
    private val mavParser = Parser()
    /**
     * 是否连接固件升级
     */
    private var linkEnabled = true

    /**
     * ILink adapter registered with UAVSDKManager as a custom link. Writes go to deviceConnection,
     * reads arrive from the delegate set in openConnection, and connection state is reported
     * through the listener the SDK installs.
     */
    private val firmwareLink = object : ILink {

        private var linkListener: LinkListener? = null
        override fun connect(args: Any?) {
            // 进入升级
            MyLogger.kLog().e("发送 -- 连接")
            linkEnabled = true
            // The SDK's MAVLink message handling is off while the update link is up; disconnect
            // turns it back on.
            UAVSDKManager.getInstance().setMavLinkMessageManagerEnable(false)
            linkListener?.onConnectSuccess()

        }

        override fun disconnect() {
            // 退出升级
            MyLogger.kLog().e("发送 -- 断开连接")
            linkEnabled = false
            UAVSDKManager.getInstance().setMavLinkMessageManagerEnable(true)
            linkListener?.onDisconnect()
        }

        override fun onReadData(datas: ByteArray?) {
            datas ?: return

            for (mData in datas) {
                // Masking keeps values in 0..255, so bytes above 0x7F reach the parser unsigned;
                // byte -1 becomes 255.
                val packet = mavParser.mavlink_parse_char(mData.toInt() and 0xFF)

                if (packet != null) {
                    // Only message id 12 with reset_factory 0x42 is acted on. Every other packet
                    // is ignored here, but the raw data is still forwarded below.
                    if (packet.msgid == 12)  {
                        val msg = packet.unpack() as msg_app_to_fc_save_param_set
                        if (msg.reset_factory == 0x42.toShort()) {
                            if (linkEnabled) {
                                if (msg.isSuccess()) {
                                    // Clearing linkEnabled makes this branch fire once per link;
                                    // connect sets the flag back to true.
                                    linkEnabled = false
                                    EventBus.getDefault().post(SaveParamEvent(0x42, 1, 1))
                                    // Schedules SecondaryActionRunnable 9 with this fragment to
                                    // run one second later on LibKit's handler.
                                    LibKit.postDelayed(SecondaryActionRunnable(this@BaseUpdateFragment, 9), 1000)
                                }
                            }
                        }
                    }
                }
            }


            // Raw bytes go on to the SDK's listener whether or not they held a complete message.
            linkListener?.onReadData(datas)
        }


        // A write is dropped when no transport exists. A failure inside sendData is printed
        // instead of being thrown back to the SDK.
        override fun writeData(data: ByteArray?) {
            try {
                data?.let {
                    deviceConnection?.sendData(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reports connected whatever the state of deviceConnection.
        override fun isConnected(): Boolean {
            return true
        }

        override fun onConnectFail(e: Throwable?) {
            linkListener?.onConnectFail(e)
        }

        override fun onConnectSuccess() {
            linkListener?.onConnectSuccess()
        }

        override fun onDisconnect() {
            linkListener?.onDisconnect()
        }

        override fun getName(): String {
            return "FCUpdate"
        }

        override fun setLinkListener(listener: LinkListener?) {
            linkListener = listener
        }

    }

    /**
     * When a transport already exists, this only reports success. Otherwise it builds one from
     * AppConnectCfg.deviceEnum, installs a forwarding delegate, starts the transport with back as
     * its callback, and registers firmwareLink with the SDK. For T12_T10 with no stored Bluetooth
     * address, no transport is made, a toast is shown and back is never called.
     */
    fun openConnection(back: OpenConnectStateCallBack? = null) {
        if (deviceConnection != null) {
            back?.onOpenConnectSuccess()
            return
        }

        val deviceType = deviceSettings.deviceEnum
        when (deviceType) {
            SelectDeviceEnum.H20 -> {
                // A stored value of 8 selects UDP; any other value selects TCP to the same server
                // IP and port.
                deviceConnection = if (mAppPrefs.tcpOrUdp2LinkSelected == 8) {
                    UdpLink(mAppPrefs.udp2PortBind, mAppPrefs.serverIpTrimmed, mAppPrefs.serverPortValue)
                } else {
                    TcpConnection(mAppPrefs.serverIpTrimmed, mAppPrefs.serverPortValue)
                }
            }
            // Remote-control updates use the named UART endpoint. Other targets use a loopback UDP
            // pair: 13551/13552 when the stored UDP server port is 13551, and 14551/14552 for any
            // other value.
            SelectDeviceEnum.H16 -> {
                // 判断是否为飞控升级或其他板子升级
                deviceConnection = if (updateTarget == UpdateTarget.REMOTE_CONTROL) {
                    UartEndpoint("uart3app", "uart3endpoint")
                } else {
                    if (mAppPrefs.udpServerPort == 13551) {
                        UdpLink(13551, "127.0.0.1", 13552)
                    } else {
                        UdpLink(14551, "127.0.0.1", 14552)
                    }
                }
            }
            SelectDeviceEnum.T12_T10 -> {
                val btAddress = mAppPrefs.bluetoothDeviceAddress ?: ""
                if(TextUtils.isEmpty(btAddress)) {
                    deviceConnection = null
                    ToastShow.showMsg(R.string.message_tip_bluetooth_device_address_empty)
                } else {
                    deviceConnection = BluetoothConnection(btAddress)
                }
            }
            SelectDeviceEnum.T12_T10_USB -> {
                deviceConnection = UsbLink()
            }
            SelectDeviceEnum.H12Pro_S1Pro_4G -> {
                deviceConnection = if(RCSDKUtils.getDeviceType() == DeviceType.H12Pro) {
                    SerialLink(DeviceType.H12Pro)
                } else G12Connection()
            }
            SelectDeviceEnum.H12, SelectDeviceEnum.H12_S1_4G -> {
                deviceConnection = SerialLink(DeviceType.H12)
            }
            SelectDeviceEnum.H12Pro -> {
                deviceConnection = SerialLink(DeviceType.H12Pro)
            }
            SelectDeviceEnum.G12 -> {
                deviceConnection = G12Connection()
            }
            else -> {
                // Device enums not listed above fall back on the hardware type from RCSDKUtils:
                // the G models use G12Connection, and anything else uses UART0.
                when(RCSDKUtils.getDeviceType()) {
                    DeviceType.G12, DeviceType.G16, DeviceType.G20, DeviceType.G30 -> {
                        deviceConnection = G12Connection()
                    }
                    else -> {
                        deviceConnection = UartConnection(Uart.UART0)
                    }
                }
            }
        }


        deviceConnection?.let { connection ->

            connection.connectDelegate = object : ConnectDelegate {
                override fun onDataClose() {
                    super.onDataClose()
                    connectDelegate?.onDataClose()
                }

                override fun onDataConnect() {
                    super.onDataConnect()
                    connectDelegate?.onDataConnect()
                }

                override fun onDataReceived(data: ByteArray?, len: Int, channel: Int) {
                    super.onDataReceived(data, len, channel)
                    // Each chunk goes through firmwareLink first, so the save-parameter reply is
                    // checked and the SDK receives the bytes; then the outer delegate receives the
                    // same chunk.
                    firmwareLink.onReadData(data)
                    connectDelegate?.onDataReceived(data, len, channel)
                }
            }

            connection.connect(connectCallBack = back)
        }

        // The custom link is registered only when a transport was built, so the empty-address case
        // leaves the SDK's link as it was.
        if(deviceConnection != null) {
            UAVSDKManager.getInstance().setCustomLink(firmwareLink)
            UAVSDKManager.getInstance().connectToProduct(LinkType.CUSTOM, null)
        }
        MyLogger.kLog().e("升级：打开链路")
    }

    /**
     * Reads the device name and firmware version from a packet and shows them.
     */
    fun parseHardwareInfo(data: ByteArray) {
        var mcuFirmwareInfo: LocalMCUFirmwareInfo? = null
        val hexStr = String2ByteArrayUtils.bytes2Hex(data)
        if (hexStr != null) {
            // The header is found in the hex text, so half the character index is its byte index,
            // and the payload starts after the header's byte length. If the header is missing,
            // indexOf gives -1, and -1 / 2 is 0 in integer division, so parsing starts just past
            // the header's length.
            val index = hexStr.indexOf(Constants.PACKAGE_HEADER)
            val packageLength = Constants.PACKAGE_HEADER_BUF.size
            val offset = index / 2 + packageLength
            val remainLength = data.size - offset
            if (remainLength >= 2) {
                // After the header come one byte, then a length byte that counts the two version
                // bytes plus the name, then the major and minor version, then the name. Example:
                // length 6 puts the version at offset+2 and offset+3 and a 4-byte name at offset+4
                // to offset+7, and needs at least 9 remaining bytes.
                val nameLength = data[offset + 1]
                if (nameLength >= 2 && remainLength >= 1 + 1 + nameLength + 1) {

                    // Bytes print as signed decimals, so the bytes 1 and 2 give "1.2".
                    val productVersion = "${data[offset + 2]}.${data[offset + 3]}"

                    //数据
                    val nameBytes = ByteArray(nameLength - 2)
                    for (i in 0 until nameLength - 2) {
                        nameBytes[i] = data[offset + 4 + i]
                    }
                    var productName: String? = null
                    try {
                        productName = String(nameBytes, Charset.forName("utf-8"))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }

                    val tSb = StringBuilder()
                    tSb.append("设备硬件信息:")
                        .append(productName)
                        .append("\n")
                        .append("当前固件版本:")
                        .append(productVersion)
                        .append("\n")

                    LogUtils.test(tSb.toString())

                    mcuFirmwareInfo = LocalMCUFirmwareInfo(productName, productVersion)
                }
            }
        }

        // The screen changes only when a packet parsed; otherwise the text and localFirmwareInfo
        // keep their previous values.
        mcuFirmwareInfo?.let {
            val tSb = StringBuilder()
                .append(getString(R.string.device_hardware_information)).append(":")
                .append(it.productName).append("\n")
                .append(getString(R.string.current_firmware_version)).append(":")
                .append(it.version).append("\n")
            updateDataText?.text = removeBrandName(tSb.toString())
            localFirmwareInfo = it
        }
    }

    /**
     * Turns a hex string into bytes and sends them through sendBytes; every command built as hex
     * text goes out this way.
     */
    protected val sendHex: (String) -> Unit = { hex ->
        sendBytes(String2ByteArrayUtils.hex2Bytes(hex))
    }

    /**
     * Handles one reply on the main thread. A chunk whose hex starts with the package header goes
     * to onPacketReceived, with the offset just past the header. Otherwise the whole chunk is
     * matched against single-byte codes: E5 sends the size and frame count, C5 sends the next
     * frame, AA ends the transfer and 55 resends the last frame. Any other chunk, including a code
     * followed by more bytes, is ignored.
     */
    suspend fun received(datas: ByteArray) {
        withContext(Dispatchers.Main) {
            val hexStr = String2ByteArrayUtils.bytes2Hex(datas)
            if (TextUtils.isEmpty(hexStr)) {
                return@withContext
            }

            if (hexStr?.startsWith(Constants.PACKAGE_HEADER) == true) {
                val packageLength = Constants.PACKAGE_HEADER.length / 2
                // The header sits at index 0 here, so the offset equals the header length in
                // bytes; a 4-character header gives 2.
                val offset = hexStr.indexOf(Constants.PACKAGE_HEADER) / 2 + packageLength
                onPacketReceived(datas, offset)
                return@withContext
            }

            when (hexStr) {
                "E5" -> {
                    sendInfoToRC()
                    LogUtils.test("${TAG}# hexStr:${hexStr} 引导返回 发送文件大小 帧数 ${totalFrames},F:${lastUpdateFWFilePath}")
                }

                "C5" -> {

                    sendNextFrame(this@BaseUpdateFragment)

                    // Progress counts frames already sent; with 3 frames, the first C5 gives 1 / 3
                    // * 100 = 33.
                    sentFrameIndex++
                    horizontalProgress?.progress =
                        (sentFrameIndex.toDouble() / totalFrames * 100).toInt()

                    LogUtils.test(
                        TAG + "# hexStr:" + hexStr + " " + "固件升级进度 p:${horizontalProgress?.progress}" +
                                "(${sentFrameIndex} / ${totalFrames})"
                    )
                }

                "AA" -> {
                    LogUtils.test(TAG + "# hexStr:" + hexStr + " " + "固件升级成功")
                    val msg = getString(R.string.upgrade_successful)

                    ToastShow.showMsg(msg)
                    // Resets the transfer state, so a later file starts at frame 0 with a fresh
                    // 2049-byte buffer.
                    sentFrameIndex = 0
                    totalFrames = 0
                    firmwareData = null
                    frameBuffer = ByteArray((0x0800 + 1)) { 0 }

                    if(updateTarget == UpdateTarget.REMOTE_CONTROL) {
                        activity?.runOnUiThread { circleProgress?.visibility = View.GONE }
                    }
                }

                "55" -> {
                    /**
                     * 重发当前帧
                     */
                    LogUtils.test("${TAG} hexStr:${hexStr}")
                    // Steps back to the frame sent last, resends it and steps forward again, so
                    // the index ends where it was. Resending frame 0 reads the file from disk
                    // again.
                    sentFrameIndex--
                    sendNextFrame(this@BaseUpdateFragment)
                    sentFrameIndex++
                }
            }
        }
    }


    /**
     * 事件标志为真时关闭链路
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FlagHolder) {
        // Ignored until the view is ready; after that, a set flag closes the link through
        // closeConnection.
        if(isViewReady && event.enabled) {

            closeConnection()

        }
    }

    /* --------------------------------伴生对象------------------------------------*/

    companion object {
        /**
         * 偏移
         */
        const val FRAME_INDEX_OFFSET = 0

        /**
         * Fills frameBuffer with frame number sentFrameIndex and sends it, but leaves advancing
         * the index to received. Once the index is past the last frame, it only sets progress to
         * 100. At frame 0 the file is read again, and a read failure returns without sending.
         */
        private fun sendNextFrame(context: BaseUpdateFragment) {
            val sent = context.sentFrameIndex
            if (sent > context.totalFrames - 1) {
                context.horizontalProgress?.progress = 100
                return
            }

            if (sent == FRAME_INDEX_OFFSET) {
                try {
                    context.firmwareData = AppBusinessUtils.copyByte(context.lastUpdateFWFilePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }

            context.firmwareData?.let {
                // Frame n starts at byte n * 2048 of the file, and bytes past the end are zero.
                // Example: a 5000-byte file has frames at 0, 2048 and 4096; the last one copies
                // 904 bytes and pads 1144 zeros.
                var nextIndex = sent * 2048

                for (index in 0 until 2048) {
                    if (nextIndex + index > it.size - 1) {
                        context.frameBuffer[index] = 0
                    } else
                        context.frameBuffer[index] = it[nextIndex + index]
                }
            }

            // The final byte carries a BCC computed over the whole buffer. This includes the zero
            // padding, and byte index 2048 is cleared to zero before the call is made.
            context.frameBuffer[2048] = 0
            context.frameBuffer[2048] = AppBusinessUtils.computingBcc(context.frameBuffer)
            String2ByteArrayUtils.bytes2Hex(context.frameBuffer)
            LogUtils.test("${context.TAG}# Bcc校验位：${String2ByteArrayUtils.byte2Hex(context.frameBuffer[2048])}")

            context.sendBytes(context.frameBuffer)
        }
    }
    /* -----------------------------生命周期方法-----------------------------------*/

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the coroutines, stops EventBus delivery, then closes the link; closeConnection
        // also runs onUpdatePrepare.
        job.cancel()
        EventBus.getDefault().unregister(this)
        closeConnection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentMode = 2
        val toolbar = view.findViewById<Toolbar>(R.id.toolBar)

        // PX4 pages hide the toolbar; other targets show their title and use navigation as back.
        if (updateTarget != UpdateTarget.PX4) {
            toolbar?.title = getString(updateTarget.titleId)
            toolbar?.setNavigationOnClickListener { activity?.onBackPressed() }
        } else {
            toolbar?.visibility = View.GONE
        }


        upgradeButton = view.findViewById(R.id.fragment_update_btn_upgrade_now)
        updateDataText = view.findViewById(R.id.fragment_update_tv_update_firmware_data)

        horizontalProgress = view.findViewById(R.id.fragment_update_pb_horizontal_update)
        circleProgress = view.findViewById(R.id.fragment_update_pb_circle_update)

        upgradeButton?.setOnClickListener(this)

        // 强制升级 提示
        val tipView = view.findViewById<TextView>(R.id.fragment_update_tv_tip)
        val checkUpdateButton = view.findViewById<Button>(R.id.fragment_update_btn_check_update)
        checkUpdateButton?.let {
            it.visibility = View.GONE
            // A forced upgrade relabels the button and shows the force notice. Otherwise the
            // check-update button appears only when both SYSID_MODEL parameters are loaded and
            // either differs from 19800 or 680, and then the help view is hidden.
            if (CacheHelper.isForceUpgrade) {
                upgradeButton?.text = getString(R.string.update_now) + "(Force)"
                val forceTipView = view.findViewById<View>(R.id.fragment_update_tv_update_force_data)
                forceTipView?.visibility = View.VISIBLE
            } else {
                val attribute: DAParameters? =
                    drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS") as DAParameters?
                attribute?.apply {
                    val sysid0 = this.getParameter("SYSID_MODEL0")
                    val sysid1 = this.getParameter("SYSID_MODEL1")
                    if (sysid0 != null && sysid1 != null) {
                        if (sysid0.value != 19800.0 || sysid1.value != 680.0) {
                            checkUpdateButton.visibility = View.VISIBLE
                            this@BaseUpdateFragment.helpView?.visibility = View.GONE
                            checkUpdateButton.setOnClickListener(this@BaseUpdateFragment)
                        }
                    }
                }
            }

            // On the PX4 page, appends two exclamation marks to the tip, and only when the layout
            // has the check-update button.
            if (this is SkyUpdatePx4Fragment && tipView != null) {
                tipView.text = tipView.text.toString() + "!!"
            }
        }

        view.findViewById<Button>(R.id.fragment_update_btn_local)?.setOnClickListener(this)

        helpView = view.findViewById(R.id.fragment_update_help_iv)
        // Help clicks are dispatched as action 6 through ActionClickListener.
        helpView?.setOnClickListener(ActionClickListener(this, 6))

        // Only non-PX4 targets open the byte transport here; PX4 shows its percentage text
        // instead.
        if (updateTarget == UpdateTarget.PX4) {
            px4ProgressText = view.findViewById(R.id.fragment_update_tv_px4_progress_value)
            px4ProgressText?.visibility = View.VISIBLE
        } else {
            openConnection()
        }


        isViewReady = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The job is created before anything can use the scope, and this registration pairs with
        // the unregister in onDestroy.
        job = Job()

        EventBus.getDefault().register(this)
        initUpdate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every target inflates the same layout; views missing from it stay null, and the ?. calls
        // skip them.
        return inflater.inflate(
            R.layout.fragment_update_px4_receiver_radio, container, false)
    }


    override fun onApiConnected() {}

    override fun onApiDisconnected() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: CachedPath?) {
        if (event != null && isViewReady) {
            // Only a path whose type code matches this target's request code is taken. The upgrade
            // button is enabled and progress reset. PX4 gives the file to both uploaders, while
            // other targets send the enter-update command and go on through received.
            if (event.typeCode == updateTarget.requestCode) {
                val firmwareFile = File(event.path)
                lastUpdateFWFilePath = firmwareFile.absolutePath
                horizontalProgress?.progress = 0
                setUpgradeEnabled(true)
                val msg = getString(R.string.selected) + ":" + firmwareFile.name
                ToastShow.showMsg(msg)
                updateDataText?.text = msg


                if (updateTarget == UpdateTarget.PX4) {
                    px4ProgressText?.text = "0%"
                    isPx4FileSelected = true

                    updateManager?.firmware = FileUpdateSource(lastUpdateFWFilePath)
                    updateManagerPx4?.firmware = FileUpdateSource(lastUpdateFWFilePath)
                } else {
                    sendEnterUpdateCommand()
                }
            }
        }
    }

    /* ---------------------------------工具方法--------------------------------------*/

    open fun getCheckVersionRemind(): String {
        // These three reminders pick rover or boat wording from the app configuration; the local
        // and online rover texts also append the shared warnings.
        return if (CacheHelper.appConfig.isRoverOrBoatFirmware) {
            getString(R.string.check_version_remind_rover)
        } else {
            getString(R.string.check_version_remind)
        }
    }

    open fun getLocalUpdateRemind(): String {
        return if (CacheHelper.appConfig.isRoverOrBoatFirmware) {
            getString(R.string.local_update_remind_rover) + getString(R.string.check_update_warnings)
        } else {
            getString(R.string.local_update_remind)
        }
    }

    open fun getOnlineUpdateRemind(): String {
        return if (CacheHelper.appConfig.isRoverOrBoatFirmware) {
            getString(R.string.online_update_remind_rover) + getString(R.string.check_update_warnings)
        } else {
            getString(R.string.online_update_remind)
        }
    }

    fun removeBrandName(text: String): String {
        // When the app configuration asks for it, removes a fixed brand word from the hardware
        // info text before it is shown.
        return if (CacheHelper.appConfig.isNoGalbedexString) {
            text.replace("Galbedex", "")
        } else {
            text
        }
    }

    fun updateUIOnUiThread(
        skipCanUpdate: Boolean,
        boardId: String,
        releaseNote: String?,
        fileInfo: FileInfo?
    ) {
        // Skipped when the fragment is unavailable; UpdateUiRunnable does the view work on the UI
        // thread.
        if (isFragmentUnavailable()) {
            return
        }

        activity?.runOnUiThread(
            UpdateUiRunnable(
                fileInfo,
                this,
                releaseNote,
                skipCanUpdate,
                boardId
            )
        )
    }

    /**
     * An already downloaded file is reused from firmwareDir, and for PX4 it also goes to both
     * uploaders. Otherwise a download to firmwareDir plus the name starts with DownloadListener. A
     * blank URL, name or directory returns without doing anything.
     */
    suspend fun downloadFirmware(updateFileName: String, downloadUrl: String?) {
        val fileExist = AppBusinessUtils.isFileDownloaded(updateFileName)
        if (fileExist) {
            lastUpdateFWFilePath = firmwareDir + updateFileName
            if (updateTarget == UpdateTarget.PX4) {
                if (lastUpdateFWFilePath.isNotBlank()) {
                    updateManager?.firmware = FileUpdateSource(lastUpdateFWFilePath)
                    updateManagerPx4?.firmware = FileUpdateSource(lastUpdateFWFilePath)
                }
            }

            setUpgradeEnabled(true)
        } else {
            if (downloadUrl.isNullOrBlank() || updateFileName.isBlank() || this.firmwareDir.isBlank()) return

            val filePath = firmwareDir + updateFileName

            // setPath with false treats filePath as a file rather than a directory; progress is
            // reported at most 300 times, and speed is refreshed every 400 ms.
            FileDownloader.getImpl().create(downloadUrl)
                .setPath(filePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(DownloadListener(this, filePath)).start()
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Calls onUpdatePrepare first. It then takes firmwareLink down through the SDK when it is the
     * active link, or directly otherwise, which clears linkEnabled and turns MAVLink handling back
     * on. Finally it closes and drops the transport, so the next openConnection builds a new one.
     */
    fun closeConnection() {
        onUpdatePrepare()
        if(deviceConnection != null) {
            if(UAVSDKManager.getInstance().getLink() == firmwareLink) {
                UAVSDKManager.getInstance().disconnectProduct()
            } else {
                firmwareLink.disconnect()
            }
        }

        deviceConnection?.disconnect()
        deviceConnection = null

        MyLogger.kLog().e("升级：关闭链路")
    }

    open fun onPacketReceived(datas: ByteArray, lastIndex: Int) {}

    /**
     * Holds 2048 data bytes plus one checksum byte at index 2048.
     */
    private var frameBuffer = ByteArray((0x0800 + 1)) { 0 }
    /**
     * Logs the bytes as hex and sends them; nothing is sent while deviceConnection is null.
     */
    private fun sendBytes(data: ByteArray?) {
        LogUtils.test("$TAG# 发送：${String2ByteArrayUtils.bytes2Hex(data)}")
        deviceConnection?.sendData(data)
    }

    /**
     * requireContext throws when the fragment is not attached, so this must only be called while
     * it is attached.
     */
    fun setUpgradeEnabled(enabled: Boolean) {
        upgradeButton?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (enabled) R.color.black else R.color.dark_grey
            )
        )
        upgradeButton?.isEnabled = enabled
    }

    /**
     * 逻辑日志
     */
    open fun logReceivedData(hexStr: String) {
        LogUtils.test("$TAG# 读到的数据, ${hexStr} ,,,enableEnterUpdate:${enableEnterUpdate} " +
                "isEnteredUpgradeOK:${isEnteredUpgradeOK}")
    }

    /**
     * 发送进入升级模式：通知遥控器、Receiver开始升级
     */
    fun sendEnterUpdate() {
        // Sends a fixed four-byte command through sendHex.
        sendHex("5F0000F5")

    }

    /**
     * Builds the frame as the header, then a target byte (C1 for RECEIVER, A1 for REMOTE_CONTROL,
     * none for other targets), then 02, the ASCII byte of R, and 01, and sends it as hex through
     * sendHex.
     */
    open fun sendEnterUpdateCommand() {
        val sb = StringBuilder(Constants.PACKAGE_HEADER)
        if (updateTarget == UpdateTarget.RECEIVER) {
            sb.append(String2ByteArrayUtils.byte2Hex((-63).toByte()))
        } else if (updateTarget == UpdateTarget.REMOTE_CONTROL) {
            sb.append(String2ByteArrayUtils.byte2Hex((-95).toByte()))
        }
        sb.append(String2ByteArrayUtils.byte2Hex((2).toByte()))
        sb.append(String2ByteArrayUtils.bytes2Hex("R".toByteArray()))
        sb.append(String2ByteArrayUtils.byte2Hex((1).toByte()))

        String2ByteArrayUtils.bytes2Hex(AppBusinessUtils.computingBcc(sb.toString()))
        sendHex(sb.toString())
    }

    /**
     * 发送要升级的固件信息
     */
    private fun sendInfoToRC() {
        // Sends 5E, the two low bytes of the file size, a one-byte frame count, then E5. Example:
        // 5000 bytes is 0x1388, giving the size bytes 13 and 88; totalFrames is ceil(5000 / 2048)
        // = 3, while the count byte sent is the floor, 2. Sizes of 65536 bytes or more keep only
        // their low 16 bits. A missing file has length 0, so totalFrames is 0.
        try {
            val firmwareSize = File(lastUpdateFWFilePath).length()
            totalFrames = ceil(firmwareSize / 2048.0).toInt()

            val count = (firmwareSize / 2048).toInt()

            val sizeHigh = firmwareSize.ushr(8).toInt().toByte() // 高位
            val sizeLow: Byte = (firmwareSize and 0xFFL).toByte() // 低位
            val frameCount = count.toByte() // 帧分包数
            /**
             * 1、总文件大小-2 字节(高位、低位)
             * 2、帧数-1 字节
             * */

            val sizeHighHex = String2ByteArrayUtils.byte2Hex(sizeHigh)
            val sizeLowHex = String2ByteArrayUtils.byte2Hex(sizeLow)
            val frameCountHex = String2ByteArrayUtils.byte2Hex(frameCount)
            val hex = "5E" + sizeHighHex + sizeLowHex+ frameCountHex + "E5"
            sendHex(hex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
