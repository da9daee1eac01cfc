/*
 * Drives a gimbal camera payload over UDP through the library's PayloadManager, carrying out each
 * GalbedexControl operation on the one CommonPayload held in payload. connect must run first.
 * Until then, every payload call is skipped without an error. Connection events are forwarded to
 * commListener and delegate. When zoomPollingEnabled, a ZoomPollThread queries the zoom ratio
 * about every two seconds, and ZoomRatioCallback turns each result into speedScale, which goes to
 * both the payload and speedScaleHandler. disconnect releases the payload and ends polling.
 */
package app.camera

import app.dispatch.callbacks.MultiSwitchTask
import app.dispatch.tasks.DelayedActions
import app.rtk.GimbalYawHandler
import app.ui.popup.SwitchRunnable
import com.galbedex.rcsdk.PayloadManager
import com.galbedex.rcsdk.comm2.CommListener
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.button.ButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.CommonPayload
import com.galbedex.rcsdk.common.payload.PayloadType
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.tower.basekit.utils.ExecutorsHelper
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.fragments.video.galbedex.GalbedexControl
import org.britevel.android.model.AppConnectCfg

class GalbedexVideoControl(val zoomPollingEnabled: Boolean, val cameraEnum: SelectCameraEnum) :
    GalbedexControl() {

    /**
     * Only connect assigns this, and nothing here clears it. While it is null, every operation
     * below does nothing, and callbacks handed to it are never invoked.
     */
    var payload: CommonPayload? = null
    /**
     * connect replaces this when polling is enabled; disconnect passes it to a background task and
     * then drops the reference.
     */
    var zoomPoller: ZoomPollThread? = null
    var speedScaleHandler: GimbalYawHandler? = null
    /**
     * Recomputed by ZoomRatioCallback and starts at 1.0. For zoom values within the model's range
     * it stays between 0.1 and 1.0.
     */
    var speedScale: Float = 1.0f

    override fun moveGimbal(mode: GimbalMoveMode, moveGear: Int) {
        payload?.setRCButtonControlSpeedMode(mode)

        // The same gear-derived value sets both the uniform and the maximum speed, e.g. gear 3
        // gives 30 for each.
        payload?.setRCButtonControlUniformSpeed(moveGear.toFloat() * 10)
        payload?.setRCButtonControlMaxSpeed(moveGear.toFloat() * 10)
        LogUtils.test("updateSpeedGear MoveMode $mode,,MoveGear $moveGear ")
    }

    override fun zoom(zoom: ZOOM) {
        when (zoom) {
            ZOOM.IN -> {
                LogUtils.test("zoom - in")
                // No completion callback is passed, so the result of a zoom step is not reported
                // back.
                payload?.addZoomRatios(null)
            }

            ZOOM.OUT -> {
                LogUtils.test("zoom - out")
                payload?.subtractZoomRatios(null)
            }

            else -> {}
        }
    }

    override fun disconnect() {
        payload?.let {
            // If no payload was ever connected, nothing happens, including stopping the poller.
            PayloadManager.INSTANCE.disconnectPayload(it)
            if (zoomPollingEnabled) {
                // Stop the zoom polling when disconnected.
                ExecutorsHelper.getInstance().executeThread(MultiSwitchTask(zoomPoller, 21))
                zoomPoller = null
            }
        }
    }

    override fun connect(ip: String?, port: Int?, pipeline: PipelineType) {
        // The local and remote ports are both fixed at 5000; each call disconnects the previous
        // payload before replacing it.
        payload?.let { PayloadManager.INSTANCE.disconnectPayload(it) }
        payload =
            PayloadManager.INSTANCE.getUDPPayload(PayloadType.COMMON, 5000, ip, 5000) as CommonPayload
        payload?.let {
            it.setCommListener(object : CommListener {
                override fun onConnectFail(skyException: SkyException) {
                    commListener.onConnectFail(skyException)
                }

                // Order on success: enable attitude push, notify the listener and delegate, set
                // the camera clock to the device time, request the camera version for logging,
                // then run the post-connect task 200 ms later.
                override fun onConnectSuccess() {
                    payload?.setPushAttitudeEnable(5)
                    commListener.onConnectSuccess()
                    delegate?.onDataConnect()
                    payload?.setTime(System.currentTimeMillis(), null)
                    payload?.getCameraVersion(VersionCallback())
                    LibKit.postDelayed(DelayedActions.postConnectTask, 200L)
                }

                override fun onDisconnect() {
                    commListener.onDisconnect()
                    delegate?.onDataClose()
                }

                override fun onReadData(buffer: ByteArray?) {
                    buffer?.let {
                        commListener.onReadData(it)
                        // The whole buffer goes to the delegate with offset 0; a null buffer
                        // reaches neither listener.
                        delegate?.onDataReceived(it, 0, it.size)
                    }
                }
            })
            PayloadManager.INSTANCE.connectPayload(it)
            if (zoomPollingEnabled) {
                // Stop any previous zoom poller and start a new one.
                Thread(SwitchRunnable(zoomPoller, 16)).start()

                zoomPoller = ZoomPollThread().apply {
                    start()
                }
            }
        }
        // The yaw handler is created only for this apmType. Otherwise speedScaleHandler keeps
        // whatever it held before, which may be null.
        if (AppConnectCfg.apmType == 8) {
            speedScaleHandler = GimbalYawHandler()
        }
    }

    override fun focus(focus: FOCUS) {
    }

    override fun getButtonHandlers(): Array<ButtonHandler?> {
        if (AppConnectCfg.apmType == 8) {
            // Entries may be null: payload before the first connect, and the handler if it was
            // never created.
            return arrayOf<ButtonHandler?>(payload, speedScaleHandler)
        }
        return arrayOf<ButtonHandler?>(payload)
    }

    override fun queryBoolean(callback: CompletionCallbackWith<Boolean>) {
        // Reports whether video is recording. With no payload, the callback is never called.
        payload?.getRecordVideoState(callback)
    }

    override fun queryInteger(callback: CompletionCallbackWith<Int>) {
        // The integer reported is the current zoom ratio, the same value the zoom poller reads.
        payload?.getZoomRatios(callback)
    }

    override fun onConnected() {
    }

    override fun setPitch(pitch: Float) {
        payload?.controlPitch(pitch)
    }

    override fun setYaw(yaw: Float) {
        payload?.controlYaw(yaw)
    }

    override fun recordVideo(start: RecordVideo, callback: CompletionCallback?) {
        payload?.apply {
            when (start) {
                RecordVideo.START -> {
                    // The recording state is queried first, and start is sent once the query
                    // returns, whether it succeeds or fails.
                    getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                        override fun onSuccess(value: Boolean?) {
                            payload?.startRecordVideo(callback)
                        }

                        override fun onFailure(skyException: SkyException?) {
                            payload?.startRecordVideo(callback)
                        }
                    })
                }

                else -> {
                    // Stop follows the same order: it is sent once the state query returns,
                    // whether it succeeds or fails.
                    getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                        override fun onSuccess(value: Boolean?) {
                            payload?.stopRecordVideo(callback)
                        }

                        override fun onFailure(skyException: SkyException?) {
                            payload?.stopRecordVideo(callback)
                        }
                    })
                }
            }
        }
    }

    override fun sendCommand(buffer: ByteArray?) {
        // Null buffers are dropped. sendCommand and sendPacket behave identically, both writing
        // the raw bytes to the payload.
        buffer ?: return
        payload?.writeData(buffer)
    }

    override fun sendPacket(buffer: ByteArray?) {
        buffer ?: return
        payload?.writeData(buffer)
    }

    override fun syncTimeNow() {
        // Runs the base time sync, then re-enables attitude push with the same argument used on
        // connect.
        super.syncTimeNow()
        payload?.setPushAttitudeEnable(5)
    }

    override fun setCameraEnabled(isPhotoMode: Boolean) {
        // A picture is requested regardless of isPhotoMode, which is only handed to the result
        // callback.
        payload?.takePicture(ToastResultCallback(isPhotoMode))
    }

    /**
     * Maps a reported zoom ratio to a speed scale that falls linearly from 1.0 at zoom 0 to 0.1 at
     * the model's max.
     */
    class ZoomRatioCallback(val control: GalbedexVideoControl) : CompletionCallbackWith<Int> {
        override fun onSuccess(zoom: Int?) {
            if (zoom != null) {
                // Zoom value at which the speed scale reaches its minimum, per camera model.
                val max = when(control.cameraEnum){
                    SelectCameraEnum.GALBEDEX_C11VL ->90F
                    SelectCameraEnum.GALBEDEX_C12VL,SelectCameraEnum.GALBEDEX_C13VL -> 67F
                    SelectCameraEnum.GALBEDEX_C14VL,SelectCameraEnum.GALBEDEX_C14PROVL -> 150F
                    else -> 255F
                }
                val min = 0;
                // Example for C11VL: zoom 45 gives (90-45)/90*0.9+0.1 = 0.55. Zoom 0 gives 1.0,
                // zoom 90 gives 0.1, and a zoom above max drops below 0.1.
                control.speedScale = (max-zoom)/(max-min) * 0.9f +0.1f
                // The same scale goes to the payload's button speed and to the yaw handler,
                // keeping both in step.
                control.payload?.setRCButtonControlSpeedScale(control.speedScale)
                control.speedScaleHandler?.yawScale = control.speedScale
            }
        }

        override fun onFailure(error: SkyException?) {
        }
    }

    /**
     * Polls the zoom ratio on its own thread about every two seconds until stopPolling. running
     * and lock are shared between this thread and its callers.
     */
    inner class ZoomPollThread : Thread() {
        var running = false
        val lock = Object()

        override fun run() {
            super.run()
            while (running) {
                synchronized(lock) {
                    // The timed wait spaces out the polls and lets stopPolling wake the thread
                    // early. After waking, one more zoom query is sent before running is checked
                    // again.
                    lock.wait(2000)
                }
                payload?.getZoomRatios(ZoomRatioCallback(this@GalbedexVideoControl))
            }
        }


        fun stopPolling() {
            synchronized(lock) {
                running = false
                // The notify cuts the current wait short, so the thread exits without sitting out
                // the rest of the two seconds.
                lock.notify()
            }

            try {
                // Blocks the caller until the poll loop ends. If the caller is interrupted while
                // waiting, the poll thread is interrupted instead.
                join()
            } catch (e: InterruptedException) {
                try {
                    interrupt()
                } catch (ex: Exception) {
                }
            }
        }

        override fun start() {
            synchronized(lock) {
                // running must be true before the thread starts, or the loop would exit at once.
                running = true
            }
            super.start()
        }
    }
}
