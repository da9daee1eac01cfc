/*
 * Drives a gimbal camera over a UDP payload connection, passing remote-control speed, zoom, yaw
 * and pitch, recording, photo and raw-data requests to the current payload. connect() builds the
 * payload, routes its connection events to commListener and delegate, and, when not local, starts
 * a ZoomPollThread. That thread reads the zoom ratio about every two seconds and rescales
 * remote-control speed through speedScale and speedHandler. disconnect() detaches the payload and,
 * when not local, hands pollThread to a SecondaryActionRunnable on an executor thread. Every
 * command does nothing while payload is still null, that is, before the first connect.
 */
package app.camera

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
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.utils.ExecutorsHelper
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import app.dispatch.tasks.DelayedActions
import app.rtk.GimbalYawHandler
import app.ui.dispatch.SecondaryActionRunnable
import app.ui.dispatch.UiTaskRunnable
import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.fragments.video.galbedex.GalbedexControl
import org.britevel.android.fragments.video.galbedex.GalbedexControl.FOCUS
import org.britevel.android.fragments.video.galbedex.GalbedexControl.RecordVideo
import org.britevel.android.fragments.video.galbedex.GalbedexControl.ZOOM
import org.britevel.android.model.AppConnectCfg

/**
 * Galbedex 官方的摄像头控制
 */
open class GalbedexCameraControl(val isLocal: Boolean) : GalbedexControl() {
    /**
     * Set by connect and read through safe calls everywhere; disconnect does not clear it.
     */
    var payload: CommonPayload? = null

    override fun onConnected() {}

    /**
     * 设置遥控速度
     *
     * @param mode 模式
     * @param gear 档位
     */
    override fun moveGimbal(mode: GimbalMoveMode, gear: Int) {
        payload?.setRCButtonControlSpeedMode(mode)
        // The gear is scaled by ten for both speeds, so gear 3 gives a uniform and a maximum speed
        // of 30f.
        payload?.setRCButtonControlUniformSpeed(gear * 10f)
        payload?.setRCButtonControlMaxSpeed(gear * 10f)
        LogUtils.test("updateSpeedGear MoveMode $mode,,MoveGear $gear ")
    }

    /**
     * 相机变焦
     *
     * @param direction 方向
     */
    override fun zoom(direction: ZOOM) {
        when (direction) {
            ZOOM.IN -> {
                LogUtils.test("zoom - in")
                // A null callback means the zoom step result is not reported back; ZOOM values
                // other than IN and OUT are ignored.
                payload?.addZoomRatios(null)
            }
            ZOOM.OUT -> {
                LogUtils.test("zoom - out")
                payload?.subtractZoomRatios(null)
            }
            else -> {
            }
        }
    }

    override fun disconnect() {
        val current = payload
        if (current != null) {
            PayloadManager.INSTANCE.disconnectPayload(current)
            // Only remote connections own a poll thread; clearing the field after the handoff lets
            // the next connect start a fresh one.
            if (!isLocal) {
                ExecutorsHelper.getInstance().executeThread(
                    SecondaryActionRunnable(pollThread, 15)
                )
                pollThread = null
            }
        }
    }

    override fun connect(address: String?, port: Int?, type: PipelineType) {
        // The port and type arguments are not used here; both port numbers are fixed at 5000, and
        // the cast throws ClassCastException if a different payload class comes back.
        val udpPayload = PayloadManager.INSTANCE.getUDPPayload(
            PayloadType.COMMON,
            5000,
            address,
            5000
        ) as CommonPayload
        payload = udpPayload
        udpPayload.setCommListener(object : CommListener {
            override fun onConnectFail(e: SkyException) {
                commListener.onConnectFail(e)
            }

            // This reads the payload field rather than udpPayload, so if connect runs again, these
            // calls reach the newer payload. Clock sync uses the phone's current millis, the
            // version is only logged, and postConnectTask runs 200 ms later.
            override fun onConnectSuccess() {
                payload?.setPushAttitudeEnable(5)
                commListener.onConnectSuccess()
                delegate?.onDataConnect()
                payload?.setTime(System.currentTimeMillis(), null)
                payload?.getCameraVersion(VersionLogCallback())
                LibKit.postDelayed(DelayedActions.postConnectTask, 200)
            }

            override fun onDisconnect() {
                commListener.onDisconnect()
                delegate?.onDataClose()
            }

            override fun onReadData(ints: ByteArray?) {
                // Null reads are dropped; the delegate receives the whole array as offset 0 with
                // its full length.
                if (ints != null) {
                    commListener.onReadData(ints)
                    delegate?.onDataReceived(ints, 0, ints.size)
                }
            }
        })
        PayloadManager.INSTANCE.connectPayload(udpPayload)
        if (!isLocal) {
            // UiTaskRunnable gets the previous pollThread, which may be null, before a new thread
            // replaces it.
            Thread(UiTaskRunnable(pollThread, 17)).start()
            pollThread = ZoomPollThread().apply { start() }
        }
        // With apmType 8 the yaw handler is created here, then returned by getButtonHandlers and
        // given yawScale updates by the poll thread.
        if (AppConnectCfg.apmType == 8) {
            speedHandler = GimbalYawHandler()
        }
    }

    var pollThread: ZoomPollThread? = null
    var speedScale = 1f
    var speedHandler: GimbalYawHandler? = null

    inner class ZoomPollThread : Thread() {
        val lock = Object()
        var running = false
        override fun run() {
            super.run()
            while (running) {
                // The timed wait sets the poll period, and requestStop's notify cuts it short.
                // Because running is checked only after the query, one more getZoomRatios call
                // still goes out after a stop.
                synchronized(lock) { lock.wait(2000) }
                payload?.getZoomRatios(ZoomSpeedCallback())
            }
        }

        /**
         * Clears the flag and wakes the waiting loop under the lock, then blocks until the thread
         * ends. If that join is interrupted, this thread is interrupted instead.
         */
        fun requestStop() {
            synchronized(lock) {
                running = false
                lock.notify()
            }
            try {
                join()
            } catch (e: InterruptedException) {
                try {
                    interrupt()
                } catch (ignored: Exception) {
                }
            }
        }

        override fun start() {
            // Setting running before super.start ensures the loop sees true on its first check.
            synchronized(lock) { running = true }
            super.start()
        }

        inner class ZoomSpeedCallback : CompletionCallbackWith<Int> {
            override fun onSuccess(fl: Int?) {
                if (fl != null) {
                    // With camera fixed to GALBEDEX_C01, the when takes the else branch, so
                    // maxZoom is 255.
                    val camera = SelectCameraEnum.GALBEDEX_C01
                    // 按当前变焦倍数缩放遥控速度
                    val maxZoom = when (camera) {
                        SelectCameraEnum.GALBEDEX_C12VL, SelectCameraEnum.GALBEDEX_C13VL -> 67f
                        SelectCameraEnum.GALBEDEX_C11VL -> 90f
                        SelectCameraEnum.GALBEDEX_C14VL, SelectCameraEnum.GALBEDEX_C14PROVL -> 150f
                        else -> 255f
                    }
                    // Maps zoom linearly from 1.0 down to 0.1: fl 0 gives 1.0, fl 255 gives 0.1,
                    // and fl 127.5 gives 0.55. A ratio above maxZoom would drop the scale below
                    // 0.1.
                    speedScale = (maxZoom - fl) / maxZoom * 0.9f + 0.1f
                    payload?.setRCButtonControlSpeedScale(speedScale)
                    speedHandler?.yawScale = speedScale
                }
            }

            /**
             * On failure the previous speedScale stays in effect until the next successful poll.
             */
            override fun onFailure(skyException: SkyException?) {
            }
        }
    }

    /**
     * 获取此对象的按钮处理程序
     */
    override fun getButtonHandlers(): Array<ButtonHandler?> {
        // speedHandler is still null until connect runs with apmType 8, hence the nullable element
        // type.
        return if (AppConnectCfg.apmType == 8) {
            arrayOf(payload, speedHandler)
        } else {
            arrayOf(payload)
        }
    }

    override fun setYaw(yaw: Float) {
        payload?.controlYaw(yaw)
    }

    override fun setPitch(pitch: Float) {
        payload?.controlPitch(pitch)
    }

    override fun recordVideo(r: RecordVideo, completion: CompletionCallback?) {
        // The state query only gates the call: start or stop is sent whatever value comes back,
        // and if the query fails, completion is never invoked.
        when (r) {
            RecordVideo.START -> payload?.getRecordVideoState(object :
                CompletionCallbackWith<Boolean> {
                override fun onSuccess(isRecord: Boolean?) {
                    payload?.startRecordVideo(completion)
                }

                override fun onFailure(skyException: SkyException) {}
            })
            else -> payload?.getRecordVideoState(object :
                CompletionCallbackWith<Boolean> {
                override fun onSuccess(isRecord: Boolean?) {
                    payload?.stopRecordVideo(completion)
                }

                override fun onFailure(skyException: SkyException) {}
            })
        }
    }

    override fun sendCommand(data: ByteArray?) {
        // Null data is dropped silently; sendPacket below behaves the same way.
        data ?: return
        payload?.writeData(data)
    }

    override fun queryInteger(callback: CompletionCallbackWith<Int>) {
        // The integer query returns the zoom ratio and the boolean query returns the recording
        // state.
        payload?.getZoomRatios(callback)
    }

    override fun queryBoolean(callback: CompletionCallbackWith<Boolean>) {
        payload?.getRecordVideoState(callback)
    }

    override fun focus(focus: FOCUS) {}
    override fun sendPacket(data: ByteArray?) {
        data ?: return
        payload?.writeData(data)
    }

    override fun syncTimeNow() {
        super.syncTimeNow()
        // Re-enables attitude push with the same value used on connect.
        payload?.setPushAttitudeEnable(5)
    }

    override fun setCameraEnabled(enabled: Boolean) {
        // Enabling the camera takes a picture, and the enabled flag is passed on to
        // PhotoToastCallback.
        payload?.takePicture(PhotoToastCallback(enabled))
    }

}
