/*
 * Builds communication pipelines from DeviceConfig values according to device type and Uart
 * selection, and attaches or detaches them on a transport channel picked by the pipeline's type.
 * connectPipeline records a pipeline in the shared list before connecting it, disconnectPipeline
 * disconnects and then unlists it, and getPipelines hands out a snapshot of that list. For the
 * G12, G20, G30, TC3 and G16 device types, createG12G20Pipeline may also start one background
 * thread that installs the data_stream binary and keeps running it, guarded by an atomic flag.
 */
package com.galbedex.rcsdk

import android.content.Context
import com.galbedex.rcsdk.async.AssetFiles
import com.galbedex.rcsdk.async.DeviceConfig
import com.galbedex.rcsdk.async.DeviceRegistry
import com.galbedex.rcsdk.comm2.CommListener
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.Uart
import com.galbedex.rcsdk.common.pipeline.G12G20Pipeline
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.rcsdk.common.pipeline.SerialPortPipeline
import com.galbedex.rcsdk.common.pipeline.T10T12USBSerialPortPipeline
import com.galbedex.rcsdk.common.pipeline.TCPPipeline
import com.galbedex.rcsdk.common.pipeline.UDPPipeline
import com.galbedex.rcsdk.common.pipeline.USBSerialPortPipeline
import com.galbedex.rcsdk.transport.AirLinkManager
import com.galbedex.rcsdk.transport.Channel
import com.galbedex.rcsdk.transport.CommHub
import com.galbedex.rcsdk.transport.CommKey
import com.galbedex.rcsdk.transport.G12G20Manager
import com.galbedex.rcsdk.transport.SerialPortManager
import com.galbedex.rcsdk.transport.UsbSerialKey
import com.galbedex.rcsdk.transport.UsbSerialManager
import com.galbedex.rcsdk.transport.UsbSerialManager2
import com.galbedex.rcsdk.util.Logger2
import com.galbedex.rcsdk.utils.RCSDKUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object PipelineManager {
    /**
     * Copy-on-write, so connect, disconnect and getPipelines can run on different threads without
     * a ConcurrentModificationException; duplicates are allowed, so connecting the same pipeline
     * twice lists it twice.
     */
    private val pipelines = CopyOnWriteArrayList<Pipeline>()
    /**
     * Switched from false to true at most once by the compareAndSet in createG12G20Pipeline and
     * never reset here, so at most one data_stream loop thread is started per process.
     */
    private val loadAr8030DataStream = AtomicBoolean(false)

    /**
     * Starts the command with stderr merged into stdout, closes its stdin, reads and discards all
     * output until end of stream, then returns the exit code; draining matters because a child
     * writing to a full pipe would block and waitFor would never return.
     */
    private fun runAndWait(vararg command: String): Int {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        try {
            process.outputStream.close()
            process.inputStream.use { input ->
                val buffer = ByteArray(4096)
                while (input.read(buffer) != -1) {
                }
            }
            return process.waitFor()
        } finally {
            // Runs even when reading or waiting throws, for example on interrupt, so the child is
            // not left running.
            process.destroy()
        }
    }

    // Installs the data_stream binary and keeps restarting it whenever it exits.
    @JvmStatic
    fun startDataStream(context: Context) {
        // Never returns, so it must run on its own thread; each pass re-copies the asset, makes it
        // executable, then blocks until the binary exits.
        while (true) {
            try {
                // Copied on every pass, so a restart also restores the installed file.
                AssetFiles.copyDataStream(context)
                runAndWait("chmod", "777", AssetFiles.getDataStreamPath(context).toString())
                runAndWait(AssetFiles.getDataStreamPath(context).toString())
            } catch (exception: Exception) {
                // Any exception from copying or starting the process is logged and the loop
                // carries on with the next pass.
                Logger2.getInstance().logException(exception)
            }
            try {
                // Pause between restarts, so a binary that exits at once is relaunched at most
                // about twice a second; an interrupt is swallowed and does not end the loop.
                Thread.sleep(500L)
            } catch (exception: Exception) {
            }
        }
    }

    fun connectPipeline(pipeline: Pipeline) {
        val type = pipeline.getPipelineType()
        val listener: CommListener
        val key: CommKey?
        val channel: Channel
        when (type) {
            PipelineType.SerialPort -> {
                // Listed before connect is called, so a pipeline whose connect throws still stays
                // in the list.
                pipelines.add(pipeline)
                val p = pipeline as SerialPortPipeline
                listener = p
                key = p.getSerialPortKey()
                channel = SerialPortManager.INSTANCE
            }

            PipelineType.UDP -> {
                pipelines.add(pipeline)
                val p = pipeline as UDPPipeline
                listener = p
                key = p.getUDPKey()
                channel = AirLinkManager.INSTANCE
            }

            PipelineType.TCP -> {
                pipelines.add(pipeline)
                val p = pipeline as TCPPipeline
                listener = p
                key = p.getTCPKey()
                channel = CommHub.INSTANCE
            }

            PipelineType.USBSerialPort -> {
                pipelines.add(pipeline)
                val p = pipeline as USBSerialPortPipeline
                listener = p
                key = p.getUSBSerialPortKey()
                channel = UsbSerialManager2.INSTANCE
            }

            PipelineType.G12G20 -> {
                pipelines.add(pipeline)
                val p = pipeline as G12G20Pipeline
                listener = p
                key = p.getG12G20Key()
                channel = G12G20Manager.INSTANCE
            }

            PipelineType.T10T12USBSerialPort -> {
                pipelines.add(pipeline)
                val p = pipeline as T10T12USBSerialPortPipeline
                listener = p
                key = p.getT10T12USBSerialPortKey()
                channel = UsbSerialManager.INSTANCE
            }

            else -> {
                // Any other pipeline type is neither listed nor connected.
                return
            }
        }
        // The key is nullable and is passed to the channel unchecked.
        channel.connect(key, listener)
    }

    fun createG12G20Pipeline(): Pipeline {
        val appContextRef = DeviceRegistry.INSTANCE.getAppContext()
        // With no registered context, the check below is skipped and only an error is logged, but
        // a pipeline is still built and returned.
        val context: Context? = if (appContextRef != null) appContextRef.get() else null
        if (context != null) {
            // Only starts the loop when no regular file exists at this system path; the file test
            // comes first, so the flag is only consumed when a start is actually needed.
            val dataStreamFile = File("/system/bin/data_stream")
            if ((!dataStreamFile.exists() || !dataStreamFile.isFile) && loadAr8030DataStream.compareAndSet(
                    false,
                    true
                )
            ) {
                // Runs the endless startDataStream loop off the calling thread.
                Thread { startDataStream(context) }.start()
            }
        } else {
            Logger2.getInstance().logError("rcsdk not init")
        }
        val config = DeviceConfig.INSTANCE
        val udpPortCmd = config.getUdpPortCmd()
        val ipLoopback = config.getIpLoopback()
        val udpPortCmdB = config.getUdpPortCmdB()
        // Returns a UDPPipeline, not a G12G20Pipeline, with start and twinChannel both true.
        return createUDPPipeline(udpPortCmd, ipLoopback, udpPortCmdB, true, true)
    }

    /**
     * H12 uses the UART1 serial path, H12Pro uses a fixed UDP triple, and H16, H20 and H30 pick a
     * port pair from uart; G12, G20, G30, TC3 and G16 go to createG12G20Pipeline, and every other
     * type yields null; uart is only read for H16, H20 and H30.
     */
    fun createPipeline(deviceType: DeviceType, uart: Uart = Uart.UART0): Pipeline? {
        if (deviceType == DeviceType.H12) {
            val config = DeviceConfig.INSTANCE
            return createSerialPipeline(config.getUart1Path(), config.getUart1Baud())
        }
        if (deviceType == DeviceType.H12Pro) {
            val config = DeviceConfig.INSTANCE
            return createUDPPipeline(
                config.getUdpPortRc(),
                config.getIpFlightController(),
                config.getUdpPortCtrl()
            )
        }
        if (deviceType == DeviceType.H16) {
            // Only UART1 is checked, so UART0 and any other value take the else branch.
            if (uart === Uart.UART1) {
                val config = DeviceConfig.INSTANCE
                // For H16, UART1 selects the map port pair and any other uart the command pair;
                // both use loopback with start and twinChannel true, unlike the H20 and H30 paths.
                return createUDPPipeline(config.getUdpPortMap(), config.getIpLoopback(),
                    config.getUdpPortMapB(), true, true)
            } else {
                val config = DeviceConfig.INSTANCE
                return createUDPPipeline(config.getUdpPortCmd(), config.getIpLoopback(),
                    config.getUdpPortCmdB(), true, true)
            }
        }
        if (deviceType == DeviceType.H20) {
            if (uart === Uart.UART1) {
                val config = DeviceConfig.INSTANCE
                return createUDPPipeline(
                    config.getUdpPortCmdD(),
                    config.getIpMcuAlt3(),
                    config.getUdpPortCmdC()
                )
            } else {
                val config = DeviceConfig.INSTANCE
                return createUDPPipeline(
                    config.getUdpPortRcC(),
                    config.getIpMcuAlt3(),
                    config.getUdpPortRcB()
                )
            }
        }
        if (deviceType == DeviceType.H30) {
            if (uart === Uart.UART1) {
                val config = DeviceConfig.INSTANCE
                // For H30, the local and remote port are the same value.
                return createUDPPipeline(
                    config.getUdpPortCmdAlt(),
                    config.getIpMcuAlt(),
                    config.getUdpPortCmdAlt()
                )
            } else {
                val config = DeviceConfig.INSTANCE
                return createUDPPipeline(
                    config.getUdpPortRcAlt(),
                    config.getIpMcuAlt(),
                    config.getUdpPortRcAlt()
                )
            }
        }
        // The nested test comes to this: return null unless the type is G12, G20, G30, TC3 or G16.
        if (deviceType != DeviceType.G12 && deviceType != DeviceType.G20 && deviceType != DeviceType.G30 && deviceType != DeviceType.TC3) {
            if (deviceType != DeviceType.G16) {
                return null
            }
        }
        return createG12G20Pipeline()
    }

    fun createPipeline(uart: Uart = Uart.UART0): Pipeline? {
        // Looks up the current device type, then follows the same mapping as the overload above.
        return createPipeline(RCSDKUtils.getDeviceType(), uart)
    }

    fun createSerialPipeline(devPath: String, baud: Int): Pipeline {
        return SerialPortPipeline(devPath, baud)
    }

    fun createT10T12DataUSBSerialPipeline(): Pipeline {
        // All four T10T12 factories use device "0" at 4000000 baud and differ only in stream type.
        return T10T12USBSerialPortPipeline("0", 4000000, UsbSerialKey.StreamType.DATA_STREAM)
    }

    fun createT10T12DebugUSBSerialPipeline(): Pipeline {
        return T10T12USBSerialPortPipeline("0", 4000000, UsbSerialKey.StreamType.DEBUG_STREAM)
    }

    fun createT10T12GPSUSBSerialPipeline(): Pipeline {
        return T10T12USBSerialPortPipeline("0", 4000000, UsbSerialKey.StreamType.GPS_STREAM)
    }

    fun createT10T12VideoUSBSerialPipeline(): Pipeline {
        return T10T12USBSerialPortPipeline("0", 4000000, UsbSerialKey.StreamType.VIDEO_STREAM)
    }

    fun createTCPPipeline(
        serverIp: String,
        port: Int,
        asClient: Boolean = false,
        reconnect: Boolean = false
    ): Pipeline {
        return TCPPipeline(serverIp, port, asClient, reconnect)
    }

    fun createUDPPipeline(localPort: Int, remoteIp: String, remotePort: Int): Pipeline {
        // Shorthand for the five-argument overload with start true and twinChannel false.
        return UDPPipeline(localPort, remoteIp, remotePort, true, false)
    }

    fun createUDPPipeline(
        localPort: Int,
        remoteIp: String,
        remotePort: Int,
        start: Boolean,
        twinChannel: Boolean
    ): Pipeline {
        return UDPPipeline(localPort, remoteIp, remotePort, start, twinChannel)
    }

    fun createUSBSerialPipeline(baud: Int): Pipeline {
        // Always device "0"; only the baud varies.
        return USBSerialPortPipeline("0", baud)
    }

    fun disconnectPipeline(pipeline: Pipeline) {
        // Uses the same type-to-channel mapping as connectPipeline, so a pipeline is detached from
        // the channel it was attached to.
        val type = pipeline.getPipelineType()
        val listener: CommListener
        val key: CommKey?
        val channel: Channel
        when (type) {
            PipelineType.SerialPort -> {
                val p = pipeline as SerialPortPipeline
                listener = p
                key = p.getSerialPortKey()
                channel = SerialPortManager.INSTANCE
            }

            PipelineType.UDP -> {
                val p = pipeline as UDPPipeline
                listener = p
                key = p.getUDPKey()
                channel = AirLinkManager.INSTANCE
            }

            PipelineType.TCP -> {
                val p = pipeline as TCPPipeline
                listener = p
                key = p.getTCPKey()
                channel = CommHub.INSTANCE
            }

            PipelineType.USBSerialPort -> {
                val p = pipeline as USBSerialPortPipeline
                listener = p
                key = p.getUSBSerialPortKey()
                channel = UsbSerialManager2.INSTANCE
            }

            PipelineType.G12G20 -> {
                val p = pipeline as G12G20Pipeline
                listener = p
                key = p.getG12G20Key()
                channel = G12G20Manager.INSTANCE
            }

            PipelineType.T10T12USBSerialPort -> {
                val p = pipeline as T10T12USBSerialPortPipeline
                listener = p
                key = p.getT10T12USBSerialPortKey()
                channel = UsbSerialManager.INSTANCE
            }

            else -> {
                // Unknown types are neither disconnected nor removed from the list.
                return
            }
        }
        // Disconnected before removal, so if disconnect throws the pipeline stays listed.
        channel.disconnect(key, listener)
        // Removes only the first matching entry and does nothing if the pipeline was never listed.
        pipelines.remove(pipeline)
    }

    fun getPipelines(): ArrayList<Pipeline> {
        // Returns a copy, so callers may change it without affecting the managed list, and later
        // connects or disconnects do not show up in it.
        return ArrayList(pipelines)
    }
}
