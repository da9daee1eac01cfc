/*
 * Drives a gimbal camera over four links at once: a TCP C10 payload, a UDP C10Pro payload, a UDP
 * C10ProCamera payload, and a text command channel through a second GalbedexControl. connect()
 * opens all four and schedules VersionCheckTask, whose reply sets `connected`. Most commands then
 * go to the C10 payload and also to either the C10Pro payload (when `connected` is true) or the
 * C10ProCamera (when false). Text replies on the command channel and on the C10ProCamera both
 * settle and clear the one pending `callback`. disconnect() closes every link and nulls the
 * payload fields.
 */
package app.camera

import app.dispatch.callbacks.MultiSwitchTask
import com.galbedex.rcsdk.PayloadManager
import com.galbedex.rcsdk.comm2.CommListener
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.button.ButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.C10
import com.galbedex.rcsdk.common.payload.C10Pro
import com.galbedex.rcsdk.common.payload.C10ProCamera
import com.galbedex.rcsdk.common.payload.PayloadType
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.tower.basekit.model.ChangeFPVRecordStateEvent
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.utils.AppUtils
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import org.britevel.android.fragments.video.galbedex.GalbedexControl
import org.britevel.android.fragments.video.galbedex.GalbedexControl.RecordVideo
import org.greenrobot.eventbus.EventBus

open class GalbedexCameraControl2 : GalbedexControl() {
    /**
     * The three payload fields are null before connect() and after disconnect(), so the ?. calls
     * below do nothing in those states.
     */
    @JvmField var c10Payload: C10? = null
    @JvmField var c10ProPayload: C10Pro? = null
    fun getC10ProPayload(): C10Pro? = c10ProPayload
    @JvmField var c10ProCamera: C10ProCamera? = null
    /**
     * connect() replaces this with a fresh instance; it carries the AT text commands, and its
     * delegate settles `callback` from their replies.
     */
    @JvmField var atControl: GalbedexControl = GalbedexControl()

    val versionChecker: VersionCheckTask

    init {
        // Built once and reused, including when it reposts itself to retry after a failed version
        // query.
        versionChecker = VersionCheckTask(this)

    }


    override fun connect(
        ip: String?,
        port: Int?,
        pipelineType: PipelineType
    ) {
        LogUtils.test("相机初始化...")
        // `ip` must be non-null; the !! throws here, before any link is opened.
        c10Payload =
            PayloadManager.INSTANCE.getTCPPayload(PayloadType.C10, ip!!, 5000) as C10
        // A successful connect turns attitude push on before reporting upward; the other events
        // pass straight through. The C10 and C10Pro listeners both report to the same
        // commListener, so onConnectSuccess can arrive once per link.
        c10Payload?.setCommListener(object : CommListener {
            override fun onConnectSuccess() {
                c10Payload?.setPushAttitudeEnable(5)
                commListener.onConnectSuccess()
            }

            override fun onConnectFail(error: SkyException?) {
                commListener.onConnectFail(error)
            }

            override fun onDisconnect() {
                commListener.onDisconnect()
            }

            override fun onReadData(data: ByteArray?) {
                commListener.onReadData(data)
            }
        })
        c10Payload?.let { PayloadManager.INSTANCE.connectPayload(it) }
        c10ProPayload =
            PayloadManager.INSTANCE.getUDPPayload(
                PayloadType.C10PRO,
                5000,
                ip,
                5000
            ) as C10Pro
        c10ProPayload?.setCommListener(object : CommListener {
            override fun onConnectSuccess() {
                c10ProPayload?.setPushAttitudeEnable(5)
                commListener.onConnectSuccess()
            }

            override fun onConnectFail(error: SkyException?) {
                commListener.onConnectFail(error)
            }

            override fun onDisconnect() {
                commListener.onDisconnect()
            }

            override fun onReadData(data: ByteArray?) {
                commListener.onReadData(data)
            }
        })
        c10ProPayload?.let { PayloadManager.INSTANCE.connectPayload(it) }
        atControl = GalbedexControl()
        atControl.delegate = object : ConnectDelegate {
            override fun onDataConnect() {
            }

            override fun onDataReceived(bytes: ByteArray?, i: Int, i2: Int) {

                // Only replies that start with "AT+" (case-insensitive) settle the pending
                // callback. "AT+OK" gives success with null, and any other "AT+" reply fails with
                // its own text. Clearing `callback` afterwards stops a later reply from settling
                // it twice. Replies without the prefix leave it pending.
                if (bytes == null) return
                if (callback != null) {
                    val reply = String(bytes)
                    if (reply.startsWith("AT+", true)) {
                        if (reply.startsWith("AT+OK", true)) {
                            callback?.onSuccess(null)
                        } else {
                            callback?.onFailure(ErrorException(Exception(reply)))
                        }
                        callback = null
                    }
                }
            }

        }
        // The AT command channel uses port 5001 over TCP. The delegate above must be set before
        // this call so that no reply is missed.
        atControl.connect(ip, 5001, PipelineType.TCP)
        c10ProCamera =
            PayloadManager.INSTANCE.getUDPPayload(
                PayloadType.C10PRO_CAMERA,
                12580,
                ip,
                12580
            ) as C10ProCamera
        c10ProCamera?.setCommListener(object : CommListener {
            override fun onConnectSuccess() {
                LogUtils.test("相机连接成功,C10pCamera12580")
            }

            override fun onConnectFail(error: SkyException?) {

            }

            override fun onDisconnect() {

            }

            // Same parsing as the command channel, except that success passes the full reply text
            // instead of null.
            override fun onReadData(bytes: ByteArray?) {
                if (bytes == null) return
                if (callback != null) {
                    val reply = String(bytes)
                    if (reply.startsWith("AT+", true)) {
                        if (reply.startsWith("AT+OK", true)) {
                            callback?.onSuccess(reply)
                        } else {
                            callback?.onFailure(ErrorException(Exception(reply)))
                        }
                        callback = null
                    }
                }
            }
        })
        c10ProCamera?.let { PayloadManager.INSTANCE.connectPayload(it) }
        // The version check runs 10 ms later on the LibKit handler; if no handler is returned, it
        // never runs and `connected` keeps its current value.
        LibKit.getHandler()?.postDelayed(versionChecker, 10)
    }

    /**
     * Asks the C10 for its model; on failure ModelCallback falls back to the C10Pro. With no C10
     * payload, the callback is never called.
     */
    override fun queryString(callback: CompletionCallbackWith<String?>?) {
        if (c10Payload != null) {
            c10Payload?.getModel(ModelCallback(callback, this))
        }
    }

    /**
     * When `connected` is true, the same callback can receive two answers, one from each payload.
     */
    override fun queryBoolean(callback: CompletionCallbackWith<Boolean>) {
        c10Payload?.getRecordVideoState(callback)
        if (connected) {
            c10ProPayload?.getRecordVideoState(callback)
        }
    }

    override fun recordVideo(
        state: RecordVideo,
        callback: CompletionCallback?
    ) {
        when (state) {
            RecordVideo.START -> {
                c10Payload?.startRecordVideo(callback)
                if (connected) {
                    c10ProPayload?.startRecordVideo(callback)
                } else {
                    c10ProCamera?.startRecordVideo(callback)
                }
            }

            RecordVideo.STOP -> {
                // Stopping first queries the record state and then stops on any successful reply,
                // whatever its value. A failed query means no stop, and `callback` is not called
                // for that link.
                c10Payload?.getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                    override fun onSuccess(value: Boolean) {
                        c10Payload?.stopRecordVideo(callback)
                    }

                    override fun onFailure(error: SkyException?) {
                    }
                })
                if (connected) {
                    c10ProPayload?.getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                        override fun onSuccess(value: Boolean) {
                            c10ProPayload?.stopRecordVideo(callback)
                        }

                        override fun onFailure(error: SkyException?) {
                        }
                    })
                } else {
                    // The C10ProCamera is stopped directly, without a state query.
                    c10ProCamera?.stopRecordVideo(callback)
                }
            }

            RecordVideo.FLIP -> {
                // Both payloads are asked for their video config whatever `connected` is.
                c10Payload?.getVideoConfig(FlipConfigCallback(this))
                c10ProPayload?.getVideoConfig(FlipConfigProCallback(this))
            }

            else -> {}
        }
    }

    override fun sendCommand(data: ByteArray?) {
        // Null data is ignored. Otherwise it goes to the C10 and to the routed second link.
        data ?: return
        c10Payload?.writeData(data)
        if (connected) {
            c10ProPayload?.writeData(data)
        } else {
            c10ProCamera?.writeData(data)
        }
    }


    override fun syncTime(time: Long) {
        LogUtils.test("相机 重置时间=" + connected)
        // Completion callbacks are null, so results are not reported.
        c10Payload?.setTime(time, null)
        if (connected) {
            c10ProPayload?.setTime(time, null)
        } else {
            c10ProCamera?.setTime(time, null)
        }
    }

    override fun syncTimeNow() {
        LogUtils.test("相机C10 5000 连接成功,开始获取录像状态 新版本=$connected")
        // Order: set the clock to now, post the record-state event, schedule MultiSwitchTask after
        // 1000 ms, then re-enable attitude push on both payloads.
        syncTime(System.currentTimeMillis())
        EventBus.getDefault().post(ChangeFPVRecordStateEvent(true))
        LibKit.postDelayed(MultiSwitchTask(this, 20), 1000L)
        c10Payload?.setPushAttitudeEnable(5)
        c10ProPayload?.setPushAttitudeEnable(5)
    }

    override fun setCameraEnabled(`is`: Boolean) {
        // Takes a picture on the C10 and on the routed second link; the `is` flag does not change
        // what is sent.
        c10Payload?.takePicture(null)
        if (connected) c10ProPayload?.takePicture(null)
        else c10ProCamera?.takePicture(null)
    }


    override fun moveGimbal(mode: GimbalMoveMode, gear: Int) {
        c10Payload?.setRCButtonControlSpeedMode(mode)
        // Speed is gear times 10 as a float, for example gear 3 gives 30f for both uniform and max
        // speed. Only the C10 and C10Pro get it.
        c10Payload?.setRCButtonControlUniformSpeed(1f * gear * 10)
        c10Payload?.setRCButtonControlMaxSpeed(1f * gear * 10)
        c10ProPayload?.setRCButtonControlSpeedMode(mode)
        c10ProPayload?.setRCButtonControlUniformSpeed(1f * gear * 10)
        c10ProPayload?.setRCButtonControlMaxSpeed(1f * gear * 10)
        LogUtils.test("updateSpeedGear MoveMode ${mode},,MoveGear ${gear} ");
    }

    override fun disconnect() {
        // The base class disconnects first, then each link. atControl is disconnected but kept,
        // while the payload fields are nulled.
        super.disconnect()
        c10Payload?.let { PayloadManager.INSTANCE.disconnectPayload(it) }
        atControl.disconnect()
        c10ProPayload?.let { PayloadManager.INSTANCE.disconnectPayload(it) }
        c10ProCamera?.let { PayloadManager.INSTANCE.disconnectPayload(it) }
        c10Payload = null
        c10ProPayload = null
        c10ProCamera = null
    }

    override fun getButtonHandlers(): Array<ButtonHandler?>? {
        // Either entry may be null if that payload is not set.
        return arrayOf(c10Payload, c10ProPayload)
    }

    override fun onConnected() {
        if (taskQueue.isOn) {
            // The command channel gets "-e1" when taskQueue.isOn and "-e0" otherwise.
            atControl.sendCommand("AT+LED -e1\r\n".toByteArray())
        } else {
            atControl.sendCommand("AT+LED -e0\r\n".toByteArray())
        }
        if (connected) {
            // The LED is turned on only when taskQueue.state is 1. The camera path reads the LED
            // first and lets LedCallback write it. The !! requires the camera to be set whenever
            // `connected` is false.
            c10ProPayload?.setLed(taskQueue.state == 1, null)
        } else {
            c10ProCamera?.getLED(LedCallback(this.c10ProCamera!!, this))
        }
    }

    override fun setPitch(pitch: Float) {
        // Pitch and yaw go to the C10 and C10Pro only, never the camera.
        c10Payload?.controlPitch(pitch)
        c10ProPayload?.controlPitch(pitch)

    }

    override fun setYaw(yaw: Float) {
        c10Payload?.controlYaw(yaw)
        c10ProPayload?.controlYaw(yaw)
    }

    override fun sendPacket(pack: ByteArray?) {
        // Unlike sendCommand, this writes to both C10 and C10Pro whatever `connected` is, and
        // never to the camera.
        pack ?: return
        c10Payload?.writeData(pack)
        c10ProPayload?.writeData(pack)
    }

    /**
     * Passes the C10 model through on success. On failure it asks the C10Pro instead, and that
     * second answer, success or failure, goes to the caller.
     */
    class ModelCallback(
        private var callback: CompletionCallbackWith<String?>?,
        private val galbedex: GalbedexCameraControl2
    ) :
        CompletionCallbackWith<String> {
        override fun onSuccess(model: String?) {
            callback?.onSuccess(model)
        }

        override fun onFailure(error: SkyException?) {
            galbedex.c10ProPayload?.getModel(ModelCallbackForwarder(callback))
        }

        class ModelCallbackForwarder(
            private var callback: CompletionCallbackWith<String?>?
        ) : CompletionCallbackWith<String?> {
            override fun onSuccess(model: String?) {
                callback?.onSuccess(model)
            }

            override fun onFailure(error: SkyException?) {
                callback?.onFailure(error)
            }

        }

    }

    /**
     * Each run reads the current c10ProCamera, so after disconnect() a run does nothing and the
     * retry chain ends.
     */
    class VersionCheckTask(private val galbedex: GalbedexCameraControl2) : Runnable {
        override fun run() {
            galbedex.c10ProCamera?.getVersion(VersionCallback(galbedex, this))
        }

        class VersionCallback(
            private val galbedex: GalbedexCameraControl2,
            private val task: VersionCheckTask
        ) : CompletionCallbackWith<String?> {
            override fun onSuccess(version: String?) {
                LogUtils.test("获取到型相机版本号:" + version)
                try {
                    // A null version throws inside the try and is swallowed, which leaves
                    // `connected` unchanged. Otherwise `connected` takes the result of comparing
                    // the reply with "0.2.7".
                    galbedex.connected = AppUtils.versionComparison(version!!, "0.2.7")
                } catch (e: Exception) {
                }
                if (galbedex.connected) {
                    // The OSD query goes only to cameras that set `connected`.
                    galbedex.c10ProPayload?.getOSD(OsdEnableCallback(galbedex))
                }
            }

            override fun onFailure(error: SkyException?) {
                // Each failure reposts the same task after 500 ms, so it retries until a reply
                // arrives or the camera field is cleared.
                LibKit.getHandler()?.postDelayed(task, 500)
            }
        }
    }

    /**
     * The LED value that is read is ignored. On success the LED is written on when taskQueue.state
     * is 1 and off otherwise. On failure nothing is written.
     */
    class LedCallback(
        private val c10ProCamera: C10ProCamera,
        private val galbedex: GalbedexCameraControl2
    ) : CompletionCallbackWith<Boolean> {
        override fun onSuccess(value: Boolean) {
            c10ProCamera.setLED(galbedex.taskQueue.state == 1, null)
        }

        override fun onFailure(error: SkyException?) {

        }

    }
}
