/*
 * Presents a C10 payload that combines gimbal control and camera control over one connection. Two
 * internal cores send text commands as bytes through the base class's writeData. Every incoming
 * packet is handed to both cores: the gimbal core gets raw bytes and the camera core gets a
 * decoded String. Button events go to the base class first, then to a gimbal handler, then to a
 * camera handler. Most public methods forward directly to a core or to the gimbal handler's speed
 * settings. release frees the base and both cores.
 */
package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.button.ButtonAction
import com.galbedex.rcsdk.common.button.CameraButtonHandler
import com.galbedex.rcsdk.common.button.GimbalButtonHandler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore
import com.galbedex.rcsdk.internal.payload.TopCameraCore

class C10 constructor(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(payloadIndexType, pipeline, connectId) {

    /**
     * Connects the gimbal handler's outputs to this payload's one-key and speed methods, so
     * button-driven moves follow the same path as direct API calls.
     */
    private val gimbalButtonHandler = object : GimbalButtonHandler() {
        override fun onAkeyDown() {
            akey(AKey.DOWN)
        }

        override fun onAkeyMid() {
            akey(AKey.MID)
        }

        override fun onAkeyTop() {
            akey(AKey.TOP)
        }

        override fun onControlPitch(speed: Float) {
            controlPitch(speed)
        }

        override fun onControlYaw(speed: Float) {
            controlYaw(speed)
        }
    }

    /**
     * Connects camera button events to this payload's recording and photo methods.
     */
    private val cameraButtonHandler = object : CameraButtonHandler() {
        override fun onStartRecordVideo(callback: CompletionCallback) {
            startRecordVideo(callback)
        }

        // Works as a toggle. It queries the recording state first, then stops if recording and
        // starts otherwise; a null state counts as not recording. If the query fails, the error
        // goes to the caller and no command is sent.
        override fun onRecordVideo(callback: CompletionCallback) {
            getRecordVideoState(object : CompletionCallbackWith<Boolean> {
                override fun onFailure(error: SkyException) {
                    callback?.onResult(error)
                }

                override fun onSuccess(state: Boolean?) {
                    if (state == true) {
                        stopRecordVideo(callback)
                    } else {
                        startRecordVideo(callback)
                    }
                }

            })
        }

        override fun onStopRecordVideo(callback: CompletionCallback) {
            stopRecordVideo(callback)
        }

        override fun onTakePicture(callback: CompletionCallback) {
            takePicture(callback)
        }

    }

    override fun getPayloadType(): PayloadType = PayloadType.C10

    /**
     * The gimbal core reads this payload's connection state. Its string commands are encoded as
     * UTF-8 bytes by Kotlin's default toByteArray.
     */
    private val galbedexGimbalControlCore = object : GalbedexGimbalControlCore() {
        override fun isConnected(): Boolean = this@C10.isConnected()

        override fun writeData(cmd: String) {
            this@C10.writeData(cmd.toByteArray())
        }
    }

    /**
     * The gimbal setters, listener and query methods below forward unchanged to the gimbal core.
     */
    fun setGimbalAssemblyMode(mode: GimbalAssemblyMode) {
        galbedexGimbalControlCore.setGimbalAssemblyMode(mode)
    }

    fun setGimbalControlMode(mode: GimbalControlMode) {
        galbedexGimbalControlCore.setGimbalControlMode(mode)
    }

    fun setPushAttitudeEnable(channel: Int) {
        galbedexGimbalControlCore.setPushAttitudeEnable(channel)
    }

    fun setGimbalFineTuning(fineTuning: GimbalFineTuning) {
        galbedexGimbalControlCore.setGimbalFineTuning(fineTuning)
    }

    fun setGimbalCalibration(calibration: GimbalCalibration) {
        galbedexGimbalControlCore.setGimbalCalibration(calibration)
    }

    fun addGimbalAttitudListener(listener: GimbalAttitudListener) {
        galbedexGimbalControlCore.addGimbalAttitudListener(listener)
    }

    fun removeGimbalAttitudListener(listener: GimbalAttitudListener) {
        galbedexGimbalControlCore.removeGimbalAttitudListener(listener)
    }

    fun getGimbalVersion(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getVersion(callBack)
    }

    fun getModel(callBack: CompletionCallbackWith<String>) {
        galbedexGimbalControlCore.getModel(callBack)
    }

    /**
     * akey, controlYaw and controlPitch are also the targets of button-driven gimbal control.
     */
    fun akey(key: AKey) {
        galbedexGimbalControlCore.akey(key)
    }

    fun controlYaw(speed: Float) {
        galbedexGimbalControlCore.controlYaw(speed)
    }

    fun controlPitch(speed: Float) {
        galbedexGimbalControlCore.controlPitch(speed)
    }

    fun gotoYaw(angle: Float) {
        galbedexGimbalControlCore.gotoYaw(angle)
    }

    fun gotoPitch(angle: Float) {
        galbedexGimbalControlCore.gotoPitch(angle)
    }

    fun gotoRoll(angle: Float) {
        galbedexGimbalControlCore.gotoRoll(angle)
    }

    /**
     * The camera core is tagged "C10" and uses the same write path as the gimbal core, so both
     * share one connection.
     */
    private val topCameraCore = object : TopCameraCore("C10") {
        override val isConnected: Boolean get() = this@C10.isConnected()

        override fun writeData(cmd: String) {
            this@C10.writeData(cmd.toByteArray())
        }
    }

    /**
     * The camera methods below forward unchanged to the camera core. The command methods accept a
     * null callback, and it defaults to null where a default is given.
     */
    fun setTime(time: Long, callback: CompletionCallback?) {
        topCameraCore.setTime(time, callback)
    }

    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        topCameraCore.getVideoConfig(callBack)
    }

    fun setVideoConfig(config: VideoConfig, callback: CompletionCallback?) {
        topCameraCore.setVideoConfig(config, callback)
    }

    fun getVideoEffectConfig(callBack: CompletionCallbackWith<VideoEffectConfig>) {
        topCameraCore.getVideoEffectConfig(callBack)
    }

    fun setVideoEffectConfig(config: VideoEffectConfig, callback: CompletionCallback?) {
        topCameraCore.setVideoEffectConfig(config, callback)
    }

    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        topCameraCore.getCameraVersion(callBack)
    }

    fun takePicture(callback: CompletionCallback? = null) {
        topCameraCore.takePicture(callback)
    }

    fun startRecordVideo(callback: CompletionCallback? = null) {
        topCameraCore.startRecordVideo(callback)
    }

    fun stopRecordVideo(callback: CompletionCallback? = null) {
        topCameraCore.stopRecordVideo(callback)
    }

    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        topCameraCore.getRecordVideoState(callBack)
    }

    /**
     * Writes raw bytes directly and bypasses both cores.
     */
    fun sendData(data: ByteArray) {
        writeData(data)
    }

    /**
     * No routing happens here, so the same packet reaches both cores. The String form is decoded
     * as UTF-8.
     */
    override fun onReadData(data: ByteArray) {
        galbedexGimbalControlCore.receiveData(data)
        topCameraCore.receiveData(String(data))
    }

    override fun onHandleButton(
        action: ButtonAction,
        oldV: Int,
        v: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        // The base class, then the gimbal handler, then the camera handler receive the same action
        // and callback. Any of them that acts on the action reports through that one callback.
        super.onHandleButton(action, oldV, v, buttonValues, callback)
        gimbalButtonHandler.onHandleButton(action, oldV, v, buttonValues, callback)
        cameraButtonHandler.onHandleButton(action, oldV, v, buttonValues, callback)
    }

    /**
     * These speed settings change only button-driven control, not direct controlYaw or
     * controlPitch calls. They are applied without checks, so the caller must keep minSpeed at or
     * below maxSpeed for the clamping in the handler to make sense.
     */
    fun setRCButtonControlSpeedMode(mode: GimbalMoveMode) {
        gimbalButtonHandler.setSpeedMode(mode)
    }

    fun setRCButtonControlSpeedScale(speedScale: Float) {
        gimbalButtonHandler.speedScale = speedScale
    }

    fun setRCButtonControlMaxSpeed(maxSpeed: Float) {
        gimbalButtonHandler.maxSpeed = maxSpeed
    }

    fun setRCButtonControlMinSpeed(minSpeed: Float) {
        gimbalButtonHandler.minSpeed = minSpeed
    }

    fun setRCButtonControlUniformSpeed(uniformSpeed: Float) {
        gimbalButtonHandler.uniformSpeed = uniformSpeed
    }

    /**
     * Releases the base first, then the camera core, then the gimbal core.
     */
    override fun release() {
        super.release()
        topCameraCore.release()
        galbedexGimbalControlCore.release()
    }
}
