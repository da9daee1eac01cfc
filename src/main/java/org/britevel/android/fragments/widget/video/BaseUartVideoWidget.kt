package org.britevel.android.fragments.widget.video

import android.content.Context
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.TextView
import app.callback.UiActionRunnable
import app.video.uart.UartH264Listener
import app.video.uart.UartRenderListener
import com.galbedex.android.usbserial.DeviceFilter
import com.galbedex.android.usbserial.USBMonitor
import com.galbedex.fly.R
import com.galbedex.fpvlibrary.usbserial.UsbSerialConnection
import com.galbedex.fpvlibrary.usbserial.UsbSerialControl
import com.galbedex.fpvlibrary.utils.BusinessUtils
import com.galbedex.fpvlibrary.video.FPVVideoClient
import kotlin.LazyThreadSafetyMode
import org.britevel.android.fragments.widget.TowerWidget
import org.britevel.android.fragments.widget.EvsaTor
import org.britevel.android.view.video.MyFpvUartWidget

open class BaseUartVideoWidget : TowerWidget() {

    @JvmField protected var context: Context? = null
    @JvmField var serialControl: UsbSerialControl? = null

    var usbMonitor: USBMonitor? = null

    @JvmField var uartVideoView: MyFpvUartWidget? = null
    protected var serialConnection: UsbSerialConnection? = null
    @JvmField var videoClient: FPVVideoClient? = null
    /**
     * The open UART video device, or null when none is open. It is set only in onConnect, after
     * openConnection returns without throwing, and cleared on release, API disconnect and destroy.
     */
    private var device: UsbDevice? = null

    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    private val TAG = "BaseUartVideoWidget"
    @JvmField var mainHandler = Handler(Looper.getMainLooper())


    /**
     * Synchronized on the widget. The close is wrapped in try/catch so a failing close still
     * clears device and stops playback, which lets a later attach start over.
     */
    @Synchronized
    fun releaseConnection() {
        try {
            serialConnection?.closeConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        device = null
        videoClient?.stopPlayback()
    }




    /**
     * Order matters: the connection and video client get their delegates before the monitor is
     * created and registered, so USB callbacks never find them null. Any earlier monitor is
     * destroyed first so a recreated view leaves only one registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uartVideoView = view.findViewById(R.id.uvc_video_view)
        context = activity
        uartVideoView?.init()

        serialConnection = UsbSerialConnection(context)
        serialConnection!!.setDelegate(UartH264Listener(this))

        serialControl = UsbSerialControl(serialConnection)
        videoClient = FPVVideoClient()
        videoClient!!.setDelegate(UartRenderListener(this))

        usbMonitor?.destroy()
        usbMonitor = USBMonitor(context, deviceConnectListener)
        val filters = DeviceFilter.getDeviceFilters(context, R.xml.device_filter)
        usbMonitor?.setDeviceFilter(filters)
        usbMonitor?.register()

    }

    /**
     * NONE mode skips locking, so first access must come from a single thread; the looked-up view
     * is cached after that.
     */
    private val textureView by lazy(LazyThreadSafetyMode.NONE) {
        view?.findViewById<TextureView>(R.id.uvc_video_view)
    }

    private val videoStatus by lazy(LazyThreadSafetyMode.NONE) {
        view?.findViewById<TextView>(R.id.uvc_video_status)
    }

    /**
     * Pairs with the unregister in onApiDisconnected; it does nothing before onViewCreated or
     * after onDestroy, when usbMonitor is null.
     */
    override fun onApiConnected() {
        usbMonitor?.register()
    }

    /**
     * Closes the connection, then releaseConnection closes it again and stops playback.
     * Unregistering last stops attach and connect callbacks until onApiConnected registers again.
     */
    override fun onApiDisconnected() {
        device=null
        try {
            serialConnection?.closeConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        releaseConnection()
        usbMonitor?.unregister()
    }

    /**
     * Nulling usbMonitor after destroy makes onApiConnected a no-op and lets onViewCreated build a
     * fresh monitor.
     */
    override fun onDestroy() {
        super.onDestroy()
        device = null
        try {
            serialConnection?.closeConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        releaseConnection()
        usbMonitor?.destroy()
        usbMonitor = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }


    override fun getWidgetType(): EvsaTor {
        return EvsaTor.UART_VIDEO
    }

    /**
     * Attach hands the device to the UI thread, connect opens and starts playback, and disconnect
     * or detach of the current device releases it.
     */
    private val deviceConnectListener = object : USBMonitor.OnDeviceConnectListener {

        override fun onAttach(device: UsbDevice) {
            // A repeat attach for the device already open is ignored.
            if (device.isCurrentDevice()) return

            // only offer a new device while none is connected
            if (this@BaseUartVideoWidget.device != null) {
                return
            }
            // Runs on the UI thread so the runnable can touch the widget safely.
            activity?.runOnUiThread(UiActionRunnable(device, this@BaseUartVideoWidget, 10))
        }

        override fun onConnect(
            device: UsbDevice,
            ctrlBlock: USBMonitor.UsbControlBlock,
            createNew: Boolean
        ) {

            // Only UART video devices are opened; any other USB device is ignored.
            if (!BusinessUtils.deviceIsUartVideoDevice(device)) {
                return
            }

            // Skips reopening a device that is already the current one.
            if (device.isCurrentDevice()) return


            // This locks the listener object, not the widget.
            synchronized(this) {

                // 判断是否是指定的串口设备
                if (BusinessUtils.deviceIsUartVideoDevice(device)) {
                    try {
                        serialConnection?.openConnection(device)
                        this@BaseUartVideoWidget.device = device
                        videoClient?.startPlayback()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Both checks are needed so that losing some other USB device, or a stale UART one, does
        // not stop the current stream.
        override fun onDisconnect(device: UsbDevice, ctrlBlock: USBMonitor.UsbControlBlock) {
            if (!BusinessUtils.deviceIsUartVideoDevice(device)) return
            if (!device.isCurrentDevice()) return
            releaseConnection()
        }

        override fun onDettach(device: UsbDevice) {
            if (!BusinessUtils.deviceIsUartVideoDevice(device)) return
            if (!device.isCurrentDevice()) return
            releaseConnection()
        }

        override fun onCancel() {

        }

    }


    /**
     * Plain equality with the stored device; while device is null, no real device counts as
     * current.
     */
    private fun UsbDevice.isCurrentDevice() = this == this@BaseUartVideoWidget.device

}
