/*
 * Builds ASCII control commands for a camera payload, appends a one-byte hex checksum to each, and
 * sends them over a transport that a subclass supplies. Getters and most setters go through
 * sendCmdData, which queues a request on asyncRequestHandler keyed by the command's three-letter
 * tag and hands the reply to a per-command adapter callback. Replies reach that queue only when
 * the subclass passes incoming text to receiveData, and release stops the queue. Setters check
 * their arguments first and report bad values through CommonUtils.failWithInvalidArgument without
 * sending anything. The zoom step methods write directly and never wait for a reply.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.async.AsyncRequestHandler2
import com.galbedex.rcsdk.async.CallbackDispatcher
import com.galbedex.rcsdk.async.DeviceRegistry
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.payload.ExtConfig
import com.galbedex.rcsdk.common.payload.Resolution
import com.galbedex.rcsdk.common.payload.SDCardCapacity
import com.galbedex.rcsdk.common.payload.ThermalPalette
import com.galbedex.rcsdk.common.payload.ThermalSceneMode
import com.galbedex.rcsdk.common.payload.VideoConfig
import com.galbedex.rcsdk.common.payload.VideoEffectConfig
import com.galbedex.rcsdk.common.payload.ZoomForLens
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.rcsdk.util.Logger2
import com.galbedex.rcsdk.util.TimeUtils
import app.util.CommonUtils

/**
 * Subclasses provide isConnected and writeData and must route received text into receiveData. The
 * optional tag is used only to construct the request handler.
 */
abstract class TopCameraCore(private val tag: String? = null) {
    /**
     * This one handler is shared by every reply-waiting command of this instance. It is filled by
     * sendCmdData, fed by receiveData and stopped by release.
     */
    private val asyncRequestHandler: AsyncRequestHandler2<String> =
        AsyncRequestHandler2<String>(tag)

    // Appends the low byte of the byte sum of the command as a hex checksum
    private fun genSendControlCmd(cmd: String): String {
        // Each addition is narrowed back to a Byte, so the final value is the sum of all UTF-8
        // bytes modulo 256. Example: "#A" is 0x23 + 0x41 = 0x64.
        var checksum: Byte = 0
        for (i in cmd.toByteArray(charset("UTF-8"))) {
            checksum = (checksum + i).toByte()
        }
        // The checksum covers every character of cmd, including the leading "#". sendCmdData adds
        // the "\r\n" terminator after this, so the terminator is never summed.
        return cmd + String2ByteArrayUtils.byte2Hex(checksum)!!
    }

    /**
     * Cuts off the first 7 characters and the last 2, then deletes every occurrence of arg. Null
     * input, or any exception from the trimming and cutting (such as a reply too short for the
     * substring range), gives "" instead of throwing.
     */
    internal fun getResultArgument(result: String?, arg: String): String {
        if (result == null) {
            return ""
        }
        return try {
            result.trim()
                .replace("\r", "")
                .replace("\n", "")
                .substring(7, result.length - 2).replace(arg, "")
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Logging is gated on DeviceRegistry.isDebug(), so outgoing commands are logged only in debug
     * mode. sendCmdData calls this each time a queued command is written.
     */
    internal fun printLog(msg: String) {
        if (DeviceRegistry.isDebug()) {
            Logger2.getInstance().logDebug(msg)
        }
    }

    /**
     * sendCmdData reads this only once, when a command is queued. The direct writes in
     * addZoomRatios and subtractZoomRatios do not check it.
     */
    abstract val isConnected: Boolean

    /**
     * Fire-and-forget: the command is written at once with no request, key or timeout. The
     * callback is always posted with a null result, whether or not the write reached the device.
     */
    fun addZoomRatios(callback: CompletionCallback?) {
        writeData(genSendControlCmd("#TPUD2wDZM0A"))
        CallbackDispatcher.post { callback?.onResult(null) }
    }

    /**
     * Every getter has the same shape: a fixed command, the key made of its three letters after
     * the single character following "#TPUD2", and an adapter that receives the raw reply String
     * and completes the caller's typed callback.
     */
    fun getCameraModel(callBack: CompletionCallbackWith<String>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rMOD00"),
            "MOD",
            ValidatedStringCallback(callBack)
        )
    }

    fun getCameraVersion(callBack: CompletionCallbackWith<String>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rVER00"),
            "VER",
            VersionStringCallback(callBack)
        )
    }

    fun getExtConfig(callBack: CompletionCallbackWith<ExtConfig>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rEXT00"),
            "EXT",
            ExtConfigCallback(callBack)
        )
    }

    fun getGateway(callBack: CompletionCallbackWith<String>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rGTW00"),
            "GTW",
            ForwardingStringCallback(callBack)
        )
    }

    fun getIP(callBack: CompletionCallbackWith<String>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rIPV00"),
            "IPV",
            PassThroughStringCallback(callBack)
        )
    }

    fun getRanging(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rSLR00"),
            "SLR",
            HexPrefixIntCallback(callBack)
        )
    }

    fun getRecordVideoState(callBack: CompletionCallbackWith<Boolean>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rREC00"),
            "REC",
            BooleanStatusCallback(callBack)
        )
    }

    fun getResolution(callBack: CompletionCallbackWith<Resolution>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rVID00"),
            "VID",
            ResolutionCallback(callBack)
        )
    }

    fun getSDCardCapacity(callBack: CompletionCallbackWith<SDCardCapacity>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rSDC01"),
            "SDC",
            SDCardCapacityCallback(callBack)
        )
    }

    fun getThermalAirspaceNoiseReduction(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTAR00"),
            "TAR",
            HexIntConverter(callBack)
        )
    }

    fun getThermalBrightness(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTIB00"),
            "TIB",
            HexIntDecoder(callBack)
        )
    }

    fun getThermalContrastRatio(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTIC00"),
            "TIC",
            HexIntForwarder(callBack)
        )
    }

    fun getThermalDetailEnhancement(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTDI00"),
            "TDI",
            HexIntReader(callBack)
        )
    }

    fun getThermalGamma(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTGM00"),
            "TGM",
            HexIntegerCallback(callBack)
        )
    }

    fun getThermalPalette(callBack: CompletionCallbackWith<ThermalPalette>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rIMG00"),
            "IMG",
            ThermalPaletteParser(callBack)
        )
    }

    fun getThermalSceneMode(callBack: CompletionCallbackWith<ThermalSceneMode>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTSM00"),
            "TSM",
            ThermalSceneModeParser(callBack)
        )
    }

    fun getThermalShutter(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTAS00"),
            "TAS",
            HexNumberCallback(callBack)
        )
    }

    fun getThermalTimeDomainDenoising(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rTTR00"),
            "TTR",
            HexValueCallback(callBack)
        )
    }

    fun getVideoConfig(callBack: CompletionCallbackWith<VideoConfig>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rVOM00"),
            "VOM",
            VideoConfigParser(callBack), 4000L
        )
    }

    fun getVideoEffectConfig(callBack: CompletionCallbackWith<VideoEffectConfig>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rIQE00"),
            "IQE",
            VideoEffectConfigParser(callBack), 3000L
        )
    }

    /**
     * No command of its own. It reuses the DZM read, with ZoomLensParser wrapping the ZoomForLens
     * callback, so it shares that read's key and 2500 ms timeout.
     */
    fun getZoomForLens(callBack: CompletionCallbackWith<ZoomForLens>) {
        getZoomRatios(ZoomLensParser(callBack))
    }

    fun getZoomRatios(callBack: CompletionCallbackWith<Int>) {
        sendCmdData(
            genSendControlCmd("#TPUD2rDZM00"),
            "DZM",
            HexIntSafeConverter(callBack)
        )
    }

    fun reboot(callback: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd("#TPUD2wRST00"),
            "RST",
            ActionResultCallback(callback)
        )
    }

    /**
     * This is the only way replies get into the request queue. If the subclass never calls it,
     * every queued command can only end through the handler's timeout path.
     */
    fun receiveData(data: String) {
        asyncRequestHandler.dispatchToHandlers(data)
    }

    fun release() {
        asyncRequestHandler.stop()
    }

    fun reset(callback: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd("#TPUD2wRTF01"),
            "RTF",
            ConfigResultCallback(callback)
        )
    }

    /**
     * One character is added per flag, in the order calibrationThermal, osd, led, each "1" when
     * true. Example: true, false, true gives "#tpUD4wEXT0101" before the checksum.
     */
    fun setExtConfig(config: ExtConfig, callback: CompletionCallback?) {
        val sb = StringBuilder()
        sb.append("#tpUD4wEXT0")
        sb.append(if (config.calibrationThermal) "1" else "0")
        sb.append(if (config.osd) "1" else "0")
        // The negated test still gives "1" for led == true, the same mapping as the two flags
        // above.
        sb.append(if (!config.led) "0" else "1")
        sendCmdData(
            genSendControlCmd(sb.toString()),
            "EXT",
            AckResultAdapter(callback)
        )
    }

    fun setGateway(gateway: String, callback: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd(
                "#TPUD" + (String2ByteArrayUtils.byte2Hex(
                    gateway.length.toByte()
                )?.substring(1) ?: "F") + "wGTW" + gateway
            ),
            "GTW",
            SetterResultAdapter(callback)
        )
    }

    /**
     * Uses the same length-character scheme as setGateway, under the IPV key.
     */
    fun setIP(ip: String, callback: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd(
                "#TPUD" + (String2ByteArrayUtils.byte2Hex(
                    ip.length.toByte()
                )?.substring(1) ?: "F") + "wIPV" + ip
            ),
            "IPV",
            WriteResultAdapter(callback)
        )
    }

    /**
     * A null callback with UNKNOWN returns silently. Here the failure is reported on the calling
     * thread, while setThermalPalette, setZoomForLens and setZoomRatios post theirs through
     * CallbackDispatcher.
     */
    fun setResolution(resolution: Resolution, callback: CompletionCallback?) {
        if (resolution === Resolution.UNKNOWN) {
            callback?.let { CommonUtils.failWithInvalidArgument("resolution", it) }
            return
        }
        sendCmdData(
            genSendControlCmd("#TPUD2wVID0" + resolution.value),
            "VID",
            CommandResultAdapter(callback)
        )
    }

    /**
     * The bounds are inclusive: 0 and 100 are sent, while -1 and 101 are rejected without writing.
     * The other 0–100 thermal setters below follow the same pattern, each with its own key and
     * adapter.
     */
    fun setThermalAirspaceNoiseReduction(value: Int, callback: CompletionCallback?) {
        if (value < 0 || value > 100) {
            callback?.let { CommonUtils.failWithInvalidArgument("value(0-100)", it) }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTAR" + String2ByteArrayUtils.int2Hex(value)),
                "TAR",
                SettingResultCallback(callback)
            )
        }
    }

    fun setThermalBrightness(value: Int, callback: CompletionCallback?) {
        if (value < 0 || value > 100) {
            callback?.let { CommonUtils.failWithInvalidArgument("value(0-100)", it) }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTIB" + String2ByteArrayUtils.int2Hex(value)),
                "TIB",
                StatusResultCallback(callback)
            )
        }
    }

    fun setThermalContrastRatio(value: Int, callback: CompletionCallback?) {
        if (value < 0 || value > 100) {
            callback?.let { CommonUtils.failWithInvalidArgument("value(0-100)", it) }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTIC" + String2ByteArrayUtils.int2Hex(value)),
                "TIC",
                CompletionResultAdapter(callback)
            )
        }
    }

    fun setThermalDetailEnhancement(value: Int, callback: CompletionCallback?) {
        if (value < 0 || value > 100) {
            callback?.let { CommonUtils.failWithInvalidArgument("value(0-100)", it) }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTDI" + String2ByteArrayUtils.int2Hex(value)),
                "TDI",
                DiscardingResultAdapter(callback)
            )
        }
    }

    fun setThermalGamma(value: Int, callback: CompletionCallback?) {
        if (value < 0 || value > 100) {
            callback?.let { CommonUtils.failWithInvalidArgument("value(0-100)", it) }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTGM" + String2ByteArrayUtils.int2Hex(value)),
                "TGM",
                ExecutionResultCallback(callback)
            )
        }
    }

    /**
     * An UNKNOWN palette is rejected asynchronously. Any other value's value field is appended
     * unchanged after the IMG tag.
     */
    fun setThermalPalette(palette: ThermalPalette, callback: CompletionCallback?) {
        if (palette == ThermalPalette.UNKNOWN) {
            CallbackDispatcher.post { callback?.let { CommonUtils.failWithInvalidArgument("palette", it) } }
            return
        }
        sendCmdData(
            genSendControlCmd("#TPUD2wIMG" + palette.value),
            "IMG",
            IgnoredValueResultAdapter(callback)
        )
    }

    /**
     * Like setResolution, an UNKNOWN mode fails synchronously. A null callback makes the rejection
     * silent.
     */
    fun setThermalSceneMode(mode: ThermalSceneMode, callback: CompletionCallback?) {
        if (mode == ThermalSceneMode.UNKNOWN) {
            callback?.let { CommonUtils.failWithInvalidArgument("ThermalSceneMode", it) }
            return
        }
        sendCmdData(
            genSendControlCmd("#TPUD2wTSM" + mode.value),
            "TSM",
            ActionResultAdapter(callback)
        )
    }

    /**
     * This is the only thermal setter with a lower bound of 5, so 4 is rejected while 5 through
     * 100 are sent as int2Hex text.
     */
    fun setThermalShutter(time: Int, callback: CompletionCallback?) {
        if (time < 5 || time > 100) {
            callback?.let { CommonUtils.failWithInvalidArgument("time(5-100)", it) }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTAS" + String2ByteArrayUtils.int2Hex(time)),
                "TAS",
                OptionalResultAdapter(callback)
            )
        }
    }

    fun setThermalTimeDomainDenoising(value: Int, callback: CompletionCallback?) {
        if (value < 0 || value > 100) {
            callback?.let { CommonUtils.failWithInvalidArgument("value(0-100)", it) }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wTTR" + String2ByteArrayUtils.int2Hex(value)),
                "TTR", NoValueResultCallback(callback)
            )
        }
    }

    /**
     * The argument is six time characters, the literal ".00" and six date characters, 15 in all.
     * That matches the fixed "F" after "#TPUD", in the same position where setGateway and setIP
     * put a length character. Formatting, including time zone, is left to TimeUtils.millis2String.
     */
    fun setTime(time: Long, callback: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd(
                "#TPUDFwTIM" + TimeUtils.millis2String(
                    time,
                    "HHmmss"
                ) + ".00" + TimeUtils.millis2String(time, "ddMMyy")
            ), "TIM", ReplyResultAdapter(callback)
        )
    }

    /**
     * The fields are appended in a fixed order: hflip, vflip, frame rate, GOP, bit rate via
     * numToHex8, then a literal "1". The reply wait is 4000 ms.
     */
    fun setVideoConfig(config: VideoConfig, callback: CompletionCallback?) {
        val sb = StringBuilder()
        sb.append("#TPUDBwVOM")
        sb.append(if (config.isHFlip) "1" else "0")
        sb.append(if (config.isVFlip) "1" else "0")
        // The mask keeps only the low 8 bits. Example: frameRate 30 is sent as byte 0x1E, and 300
        // (0x12C) wraps to 0x2C. gop is masked the same way on the next line.
        sb.append(String2ByteArrayUtils.byte2Hex((config.frameRate and 0xff).toByte()))
        sb.append(String2ByteArrayUtils.byte2Hex((config.gop and 0xff).toByte()))
        sb.append(String2ByteArrayUtils.numToHex8(config.bitRate))
        sb.append("1")
        sendCmdData(
            genSendControlCmd(sb.toString()),
            "VOM",
            ResponseResultAdapter(callback),
            4000L
        )
    }

    /**
     * The checks run in order and stop at the first bad field, so a config with both id 16 and
     * tone 300 reports only "id". id and style are limited to 0–15 because each is sent as one
     * character (substring(1)), and the other five fields are limited to 0–255.
     */
    fun setVideoEffectConfig(config: VideoEffectConfig, callback: CompletionCallback?) {
        if (config.id > 15 || config.id < 0) {
            callback?.let { CommonUtils.failWithInvalidArgument("id", it) }
            return
        } else if (config.style > 15 || config.style < 0) {
            callback?.let { CommonUtils.failWithInvalidArgument("style", it) }
            return
        } else if (config.tone > 255 || config.tone < 0) {
            callback?.let { CommonUtils.failWithInvalidArgument("tone", it) }
            return
        } else if (config.brightness > 255 || config.brightness < 0) {
            callback?.let { CommonUtils.failWithInvalidArgument("brightness", it) }
            return
        } else if (config.saturation > 255 || config.saturation < 0) {
            callback?.let { CommonUtils.failWithInvalidArgument("saturation", it) }
            return
        } else if (config.contrastRatio > 255 || config.contrastRatio < 0) {
            callback?.let { CommonUtils.failWithInvalidArgument("contrastRatio", it) }
            return
        } else if (config.sharpness > 255 || config.sharpness < 0) {
            callback?.let { CommonUtils.failWithInvalidArgument("sharpness", it) }
            return
        } else {
            // The payload is id character, style character, then int2Hex of tone, brightness,
            // saturation, contrastRatio and sharpness, in that order.
            sendCmdData(
                genSendControlCmd(
                    "#TPUDCwIQE" + String2ByteArrayUtils.byte2Hex(config.id.toByte())!!.substring(1) +
                        String2ByteArrayUtils.byte2Hex(config.style.toByte())!!.substring(1) + String2ByteArrayUtils.int2Hex(
                        config.tone
                    ) + String2ByteArrayUtils.int2Hex(config.brightness) + String2ByteArrayUtils.int2Hex(
                        config.saturation
                    ) + String2ByteArrayUtils.int2Hex(
                        config.contrastRatio
                    ) + String2ByteArrayUtils.int2Hex(config.sharpness)
                ), "IQE", ResultOnlyCallback(callback), 3000L
            )
            return
        }
    }

    /**
     * TELEPHOTO_LENS sends "0C" and every other accepted value sends "0D". Both use the DZM key,
     * which is shared with the zoom-ratio read, write and step commands.
     */
    fun setZoomForLens(value: ZoomForLens, callback: CompletionCallback?) {
        if (value === ZoomForLens.UNKNOWN) {
            CallbackDispatcher.post { callback?.let { CommonUtils.failWithInvalidArgument("ZoomForLens", it) } }
            return
        }
        sendCmdData(
            genSendControlCmd(
                "#TPUD2wDZM" + (if (value === ZoomForLens.TELEPHOTO_LENS) "0C" else "0D")
            ), "DZM",
            SuccessOnlyResultAdapter(callback)
        )
    }

    /**
     * The bounds are inclusive, and value is inserted as a single decimal digit. Example: 3 gives
     * "#TPUD2wDZM03".
     */
    fun setZoomRatios(value: Int, callback: CompletionCallback?) {
        if (value < 0 || value > 4) {
            CallbackDispatcher.post { callback?.let { CommonUtils.failWithInvalidArgument("ZoomRatios", it) } }
        } else {
            sendCmdData(
                genSendControlCmd("#TPUD2wDZM0$value"),
                "DZM", LensCommandCallback(callback)
            )
        }
    }

    /**
     * startRecordVideo and stopRecordVideo differ only in the final "01" versus "00". They share
     * the REC key with getRecordVideoState.
     */
    fun startRecordVideo(callback: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd("#TPUD2wREC01"), "REC",
            CommandResultCallback(callback)
        )
    }

    fun stopRecordVideo(callback: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd("#TPUD2wREC00"), "REC",
            CompletionOnlyCallback(callback)
        )
    }

    /**
     * Same fire-and-forget path as addZoomRatios, sending "0B" instead of "0A" with a null result
     * always posted.
     */
    fun subtractZoomRatios(callback: CompletionCallback?) {
        writeData(genSendControlCmd("#TPUD2wDZM0B"))
        CallbackDispatcher.post { callback?.onResult(null) }
    }

    fun takePicture(callback: CompletionCallback?) {
        sendCmdData(
            genSendControlCmd("#TPUD2wCAP01"), "CAP",
            VoidResultCallback(callback)
        )
    }

    /**
     * This is the single path for commands that wait for a reply. key is both the request key and
     * the tag the ResponseFilter matches, and a null key is queued under the key "0". The default
     * timeout is 2500 ms. getVideoConfig and setVideoConfig pass 4000 ms, and getVideoEffectConfig
     * and setVideoEffectConfig pass 3000 ms.
     */
    private fun sendCmdData(
        cmd: String, key: String?,
        completionCallbackWith: CompletionCallbackWith<String>?, time: Long = 2500L
    ) {
        // Connection is checked only at enqueue time. If the link drops after this, the queued
        // request is left to the handler.
        if (isConnected) {
            // The arguments are: request key, a deferred writer, a ResponseFilter on the same key,
            // the timeout, 0, the response handler and cmd.
            asyncRequestHandler.enqueue(
                AsyncRequestHandler2.Request(
                    key ?: "0",
                    {
                        // This lambda runs when the handler invokes it, not here. The log line and
                        // the write therefore happen when the request is actually sent.
                        printLog("Top发送数据:$cmd")
                        // "\r\n" is added here, after the checksum, so it is not part of the
                        // checksummed text.
                        writeData("$cmd\r\n")
                    },
                    ResponseFilter(key),
                    time, 0, CommandResponseHandler(this, cmd, key, completionCallbackWith), cmd
                )
            )
            return
        }
        // When disconnected, nothing is written or queued. The failure is posted, so even a
        // synchronous caller receives it after this method returns.
        CallbackDispatcher.post { completionCallbackWith?.onFailure(DisconnectException()) }
    }

    /**
     * Receives the full line with "\r\n" from sendCmdData, but the bare checksummed command from
     * addZoomRatios and subtractZoomRatios.
     */
    abstract fun writeData(data: String)
}
