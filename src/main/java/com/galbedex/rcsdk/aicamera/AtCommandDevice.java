/*
 * Drives a camera over a line-based AT command protocol. Each command method checks its arguments,
 * builds an "AT+..." string and passes it to sendCmdData, which queues a request on the one
 * AsyncRequestHandler2 this device owns. The subclass supplies the transport through isConnected
 * and writeData, and it must feed every received string back through receiveData, because that is
 * the only way replies reach the queued requests. Replies that contain "AT+ERROR" or "AT+NO"
 * become failures, and handler timeouts become TimeoutException. Any other reply is either
 * acknowledged (setters) or parsed for one "-x"-style field by getResultArgument (getters).
 * Invalid arguments are reported through CallbackDispatcher without sending anything, and release
 * stops the handler.
 */
package com.galbedex.rcsdk.aicamera;

import android.text.TextUtils;

import com.galbedex.rcsdk.async.AddressChecker;
import com.galbedex.rcsdk.async.AsyncRequestHandler2;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.error.TimeoutException;
import com.galbedex.rcsdk.common.payload.FlipMode;
import com.galbedex.rcsdk.util.Logger2;


import java.text.SimpleDateFormat;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * 相机设备, 通过 AT 指令与相机通信.
 * Communicates with the camera device through AT commands
 */
public abstract class AtCommandDevice {

    /**
     * Used only once, when the request handler is constructed; the class never reads it again.
     */
    private final String tag;
    /**
     * The single handler shared by all commands: sendCmdData enqueues into it, receiveData feeds
     * it replies, and release stops it.
     */
    private final AsyncRequestHandler2<String> asyncRequestHandler;
    /**
     * Gates printLog only; it starts false, so nothing is logged until setDebug(true) is called.
     */
    private boolean isDebug = false;

    public AtCommandDevice() {
        // Chains to the tagged constructor with a null tag, so the request handler is built with
        // null as well.
        this(null);
    }

    public AtCommandDevice(String tag) {
        this.tag = tag;
        this.asyncRequestHandler = new AsyncRequestHandler2<>(tag);
    }

    /**
     * 判断设备是否已连接.
     *
     * @return true 已连接, false 未连接
     */
    public abstract boolean isConnected();

    /**
     * 发送指令。
     *
     * @param data 字符串
     */
    public abstract void writeData(String data);

    /**
     * 设置是否打印日志
     */
    public final void setDebug(boolean debug) {
        // Takes effect on the next printLog call; requests already queued log or not depending on
        // the flag at the moment they send or receive.
        isDebug = debug;
    }

    public final boolean isDebug() {
        return isDebug;
    }

    private void printLog(String log) {
        if (isDebug) {
            Logger2.getInstance().logDebug(log);
        }
    }

    /**
     * Every outgoing command goes through here, and this is where the CRLF terminator is appended.
     * The command strings built below therefore never include it, and the debug log shows them
     * without it.
     */
    private void sendRawCommand(String sendData) {
        printLog("发送数据:" + sendData);
        writeData(sendData + "\r\n");
    }

    /**
     * The subclass must call this with each string it receives from the camera. Without this call
     * no reply ever reaches sendCmdData's response listener, and every queued command can only end
     * through onResponseTimeout.
     */
    public final void receiveData(String data) {
        printLog("接收数据:" + data);
        asyncRequestHandler.dispatchToHandlers(data);
    }

    /**
     * Call this when the device is no longer used; it stops the handler that every command method
     * enqueues into.
     */
    public final void release() {
        asyncRequestHandler.stop();
    }

    /**
     * Posts the result to CallbackDispatcher instead of calling it inline, so argument errors
     * reach the caller asynchronously, just like device replies. A null callback is allowed: the
     * posted task then does nothing.
     */
    private void callOnResult(CompletionCallback callback, SkyException e) {
        CallbackDispatcher.INSTANCE.post(() -> {
            if (callback != null) {
                callback.onResult(e);
            }
        });
    }

    /**
     * Used by the response listener so that a reply reaches the adapter callbacks through the
     * dispatcher rather than inline; a null callback is skipped.
     */
    private <T> void callOnSuccess(CompletionCallbackWith<T> callback, T t) {
        CallbackDispatcher.INSTANCE.post(() -> {
            if (callback != null) {
                callback.onSuccess(t);
            }
        });
    }

    /**
     * Counterpart of callOnSuccess for error and timeout outcomes; the exception is delivered
     * unchanged.
     */
    private void callOnFailure(CompletionCallbackWith<?> callback, SkyException e) {
        CallbackDispatcher.INSTANCE.post(() -> {
            if (callback != null) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Single path for every command. It checks the link, then enqueues a request whose send action
     * writes the command, whose filter is AtPrefixFilter, and whose listener classifies the reply.
     * When disconnected, the DisconnectException is delivered inline on the caller's thread, not
     * posted through the dispatcher like the other outcomes.
     */
    private void sendCmdData(String sendData, CompletionCallbackWith<String> callback) {
        if (!isConnected()) {
            if (callback != null) {
                callback.onFailure(new DisconnectException());
            }
            return;
        }
        // The default timeout and retries (2500 ms, 2) and no merge id
        AsyncRequestHandler2.Request<String> request = new AsyncRequestHandler2.Request<>("0",
                () -> sendRawCommand(sendData),
                new AtPrefixFilter(),
                2500L,
                2,
                new AsyncRequestHandler2.ResponseListener<String>() {
                    @Override
                    public void onResponse(AsyncRequestHandler2.Request<String> request, String data) {
                        // A case-insensitive substring test, so a reply such as "at+error 3" also
                        // counts as an error; the whole reply text becomes the message of the
                        // wrapped exception. Every other reply is treated as success and handed on
                        // unchanged for parsing.
                        if (kotlin.text.StringsKt.contains(data, "AT+ERROR", true) || kotlin.text.StringsKt.contains(data, "AT+NO", true)) {
                            callOnFailure(callback, new ErrorException(new Exception(data)));
                        } else {
                            callOnSuccess(callback, data);
                        }
                    }

                    @Override
                    public void onResponseTimeout(AsyncRequestHandler2.Request<String> request) {
                        // The caller gets a plain TimeoutException carrying no reply text,
                        // whatever command was pending.
                        callOnFailure(callback, new TimeoutException());
                    }
                }, null);
        // Only enqueues the request; the command is written when the handler runs the send action,
        // so returning from here does not mean anything has been sent yet.
        asyncRequestHandler.enqueue(request);
    }

    /**
     * 获取视频分辨率
     */
    public final void getResolution(CompletionCallbackWith<Resolution2> callback) {
        // Uses the same "AT+VIDEO -?" query as the other video getters and reads only the -p field
        // from the reply.
        sendCmdData("AT+VIDEO -?", new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String response) {
                // A null reply ends the call silently: the caller receives neither onSuccess nor
                // onFailure.
                if (response == null) {
                    return;
                }
                try {
                    // getResultArgument returns null when no token holds -p, and parseInt then
                    // throws, so a missing field and a non-numeric field both end as SkyException
                    // 502. Example: a reply containing "-p3" yields 3, which maps to
                    // VIDEO_1280x720.
                    int p = Integer.parseInt(getResultArgument(response, "-p"));
                    Resolution2 resolution;
                    switch (p) {
                        case 1:
                            resolution = Resolution2.VIDEO_320x180;
                            break;
                        case 2:
                            resolution = Resolution2.VIDEO_640x360;
                            break;
                        case 3:
                            resolution = Resolution2.VIDEO_1280x720;
                            break;
                        // Codes the switch does not know, such as -p0 or -p4, are delivered as a
                        // successful UNKNOWN rather than as a failure.
                        default:
                            resolution = Resolution2.UNKNOWN;
                    }
                    callback.onSuccess(resolution);
                } catch (Exception e) {
                    callback.onFailure(new SkyException(502, e));
                }
            }

            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 设置视频分辨率
     */
    public final void setResolution(Resolution2 resolution,
                                    CompletionCallback callback) {
        // Maps each resolution to the -p code that getResolution decodes (1, 2 or 3), and UNKNOWN
        // is refused without sending anything. A null argument throws NullPointerException from
        // the switch before any command is built.
        switch (resolution) {
            case UNKNOWN:
                callOnResult(callback, new InvalidArgumentExecption());
                break;
            case VIDEO_320x180:
                sendCmdData("AT+VIDEO -p1", new SetResolution320Callback(callback));
                break;
            case VIDEO_640x360:
                sendCmdData("AT+VIDEO -p2", new SetResolution640Callback(callback));
                break;
            case VIDEO_1280x720:
                sendCmdData("AT+VIDEO -p3", new SetResolution1280Callback(callback));
                break;
        }
    }

    /**
     * 获取视频编码格式
     */
    public final void getEncodingFormat(CompletionCallbackWith<EncodingFormat> callback) {
        // Same query as getResolution, but only the -m field is read.
        sendCmdData("AT+VIDEO -?", new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    return;
                }
                try {
                    // -m0 decodes to H264 and -m1 to H265; any other number, e.g. -m2, is returned
                    // as UNKNOWN rather than as an error.
                    int m = Integer.parseInt(getResultArgument(response, "-m"));
                    EncodingFormat encodingFormat;
                    switch (m) {
                        case 0:
                            encodingFormat = EncodingFormat.H264;
                            break;
                        case 1:
                            encodingFormat = EncodingFormat.H265;
                            break;
                        default:
                            encodingFormat = EncodingFormat.UNKNOWN;
                    }
                    callback.onSuccess(encodingFormat);
                } catch (Exception e) {
                    callback.onFailure(new SkyException(502, e));
                }
            }

            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 设置视频编码格式
     */
    public final void setEncodingFormat(EncodingFormat encodingFormat,
                                        CompletionCallback callback) {
        // Inverse of getEncodingFormat's mapping. UNKNOWN is refused with an
        // InvalidArgumentExecption that carries no field name, unlike the checks in
        // setVideoConfig.
        switch (encodingFormat) {
            case UNKNOWN:
                callOnResult(callback, new InvalidArgumentExecption());
                break;
            case H264:
                sendCmdData("AT+VIDEO -m0", new SetH264Callback(callback));
                break;
            case H265:
                sendCmdData("AT+VIDEO -m1", new SetH265Callback(callback));
                break;
        }
    }

    /**
     * 获取视频帧率
     */
    public final void getFrameRate(CompletionCallbackWith<Integer> callback) {
        // Parsing is done by FrameRateCallback, which reads -f from the reply; the value is
        // returned without a range check.
        sendCmdData("AT+VIDEO -?", new FrameRateCallback(callback, this));
    }

    /**
     * 设置视频帧率
     */
    public final void setFrameRate(int f, CompletionCallback callback) {
        // The accepted range is 1 to 25 inclusive, the same bound setVideoConfig applies. For
        // example, 30 is refused without contacting the camera, while 25 sends "AT+VIDEO -f25".
        if (f < 1 || f > 25) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }
        sendCmdData("AT+VIDEO -f" + f, new SetFrameRateCallback(callback));
    }

    /**
     * 获取图传码率
     */
    public final void getBitrate(CompletionCallbackWith<Integer> callback) {
        // BitrateCallback reads -b from the shared query reply.
        sendCmdData("AT+VIDEO -?", new BitrateCallback(callback, this));
    }

    /**
     * 设置图传码率
     */
    public final void setBitrate(int b, CompletionCallback callback) {
        // The bitrate must lie between 100 and 9999 inclusive, so it is written as three or four
        // decimal digits. For example, 50 is refused and 2000 sends "AT+VIDEO -b2000".
        if (b < 100 || b > 9999) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }
        sendCmdData("AT+VIDEO -b" + b, new SetBitrateCallback(callback));
    }

    /**
     * 获取GOP
     */
    public final void getGOP(CompletionCallbackWith<Integer> callback) {
        // GopCallback reads -g from the shared query reply.
        sendCmdData("AT+VIDEO -?", new GopCallback(callback, this));
    }

    /**
     * 设置GOP
     */
    public final void setGOP(int g, CompletionCallback callback) {
        // GOP must be between 1 and 30 inclusive. For example, 30 sends "AT+VIDEO -g30", while 0
        // or 31 is refused locally.
        if (g < 1 || g > 30) {
            callOnResult(callback, new InvalidArgumentExecption());
            return;
        }
        sendCmdData("AT+VIDEO -g" + g, new SetGopCallback(callback));
    }

    /**
     * 获取翻转模式
     */
    public final void getFlip(CompletionCallbackWith<FlipMode> callback) {
        // Needs both -x and -y in the same reply; if either is missing, the whole call fails with
        // 502.
        sendCmdData("AT+VIDEO -?", new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    return;
                }
                try {
                    // For each axis only the value 1 counts as flipped, and any other number, e.g.
                    // -x2, is treated like 0. Example: -x0 with -y1 gives Vertical, and -x1 with
                    // -y1 gives Horizontal_And_Vertical.
                    int x = Integer.parseInt(getResultArgument(response, "-x"));
                    int y = Integer.parseInt(getResultArgument(response, "-y"));
                    FlipMode flipMode;
                    if (x == 1 && y == 1) {
                        flipMode = FlipMode.Horizontal_And_Vertical;
                    } else if (x == 1) {
                        flipMode = FlipMode.Horizontal;
                    } else if (y == 1) {
                        flipMode = FlipMode.Vertical;
                    } else {
                        flipMode = FlipMode.None;
                    }
                    callback.onSuccess(flipMode);
                } catch (Exception e) {
                    callback.onFailure(new SkyException(502, e));
                }
            }

            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 设置翻转模式
     */
    public final void setFlip(FlipMode flipMode, CompletionCallback callback) {
        int x, y;
        // The default branch is written first but still applies only to constants without their
        // own case, such as None, which is sent as -x0 -y0. UNKNOWN returns before any command is
        // built. Example: Horizontal sends "AT+VIDEO -x1 -y0".
        switch (flipMode) {
            default:
                x = 0;
                y = 0;
                break;
            case Horizontal:
                x = 1;
                y = 0;
                break;
            case Vertical:
                x = 0;
                y = 1;
                break;
            case Horizontal_And_Vertical:
                x = 1;
                y = 1;
                break;
            case UNKNOWN:
                callOnResult(callback, new InvalidArgumentExecption());
                return;
        }
        sendCmdData("AT+VIDEO -x" + x + " -y" + y, new SetFlipCallback(callback));
    }

    /**
     * 获取配置
     */
    public final void getVideoConfig(CompletionCallbackWith<VideoConfig2> callback) {
        // Reads every field from one reply. If any of -m, -p, -x, -y, -f, -b or -g is absent or
        // not numeric, the whole call fails with 502 and no partial config is delivered.
        sendCmdData("AT+VIDEO -?", new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    return;
                }
                try {
                    // 解析编码格式
                    int m = Integer.parseInt(getResultArgument(response, "-m"));
                    EncodingFormat encodingFormat;
                    switch (m) {
                        case 0:
                            encodingFormat = EncodingFormat.H264;
                            break;
                        case 1:
                            encodingFormat = EncodingFormat.H265;
                            break;
                        default:
                            encodingFormat = EncodingFormat.UNKNOWN;
                    }

                    // 解析分辨率
                    int p = Integer.parseInt(getResultArgument(response, "-p"));
                    Resolution2 resolution;
                    switch (p) {
                        case 1:
                            resolution = Resolution2.VIDEO_320x180;
                            break;
                        case 2:
                            resolution = Resolution2.VIDEO_640x360;
                            break;
                        case 3:
                            resolution = Resolution2.VIDEO_1280x720;
                            break;
                        default:
                            resolution = Resolution2.UNKNOWN;
                    }

                    // 解析翻转模式
                    int x = Integer.parseInt(getResultArgument(response, "-x"));
                    int y = Integer.parseInt(getResultArgument(response, "-y"));
                    FlipMode flipMode;
                    if (x == 1 && y == 1) {
                        flipMode = FlipMode.Horizontal_And_Vertical;
                    } else if (x == 1) {
                        flipMode = FlipMode.Horizontal;
                    } else if (y == 1) {
                        flipMode = FlipMode.Vertical;
                    } else {
                        flipMode = FlipMode.None;
                    }

                    // 解析帧率
                    int f = Integer.parseInt(getResultArgument(response, "-f"));

                    // 解析码率
                    int bitrate = Integer.parseInt(getResultArgument(response, "-b"));

                    // 解析GOP
                    int g = Integer.parseInt(getResultArgument(response, "-g"));

                    // Frame rate, bitrate and GOP go in as read, without the range checks the
                    // setters apply, so a device value such as -f60 reaches the caller unchanged.
                    VideoConfig2 config = new VideoConfig2(resolution, encodingFormat, f, bitrate, g, flipMode);
                    callback.onSuccess(config);
                } catch (Exception e) {
                    callback.onFailure(new SkyException(502, e));
                }
            }

            @Override
            public void onFailure(SkyException e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * 设置视频配置
     */
    public final void setVideoConfig(final VideoConfig2 videoConfig, CompletionCallback callback) {
        // 验证编码格式
        if (videoConfig.getFormat() == EncodingFormat.UNKNOWN) {
            // The checks run in this order and stop at the first failure, whose field name is
            // passed to the exception. A config with both an UNKNOWN format and an fps of 0
            // reports only "encodingFormat".
            callOnResult(callback, new InvalidArgumentExecption("encodingFormat"));
            return;
        }

        // 验证分辨率
        if (videoConfig.getResolutionValue() == Resolution2.UNKNOWN) {
            callOnResult(callback, new InvalidArgumentExecption("resolution"));
            return;
        }

        // 验证帧率
        if (videoConfig.getFps() < 1 || videoConfig.getFps() > 25) {
            callOnResult(callback, new InvalidArgumentExecption("frameRate"));
            return;
        }

        // 验证码率
        if (videoConfig.getBitrateRaw() < 100 || videoConfig.getBitrateRaw() > 9999) {
            callOnResult(callback, new InvalidArgumentExecption("bitrate"));
            return;
        }

        // 验证GOP
        if (videoConfig.getGopValue() < 1 || videoConfig.getGopValue() > 30) {
            callOnResult(callback, new InvalidArgumentExecption("gop"));
            return;
        }

        // 验证翻转模式
        if (videoConfig.getFlipMode() == FlipMode.UNKNOWN) {
            callOnResult(callback, new InvalidArgumentExecption("flip"));
            return;
        }

        // 拼接参数
        int m;
        // The default labels share the first case's code; because UNKNOWN values were refused
        // above, they only matter for constants not listed in the switch.
        switch (videoConfig.getFormat()) {
            default:
            case H264:
                m = 0;
                break;
            case H265:
                m = 1;
                break;
        }

        int p;
        switch (videoConfig.getResolutionValue()) {
            default:
            case VIDEO_320x180:
                p = 1;
                break;
            case VIDEO_640x360:
                p = 2;
                break;
            case VIDEO_1280x720:
                p = 3;
                break;
        }

        int x;
        int y;
        switch (videoConfig.getFlipMode()) {
            default:
            case None:
                x = 0;
                y = 0;
                break;
            case Horizontal:
                x = 1;
                y = 0;
                break;
            case Vertical:
                x = 0;
                y = 1;
                break;
            case Horizontal_And_Vertical:
                x = 1;
                y = 1;
                break;
        }

        // All fields go into one command in the order -m -p -f -x -y -b -g. Example: H265,
        // 640x360, 20 fps, Horizontal, bitrate 2000 and GOP 25 give "AT+VIDEO -m1 -p2 -f20 -x1 -y0
        // -b2000 -g25".
        String cmdData = new StringBuilder("AT+VIDEO -m").append(m).append(" -p").append(p).append(" -f")
                .append(videoConfig.getFps())
                .append(" -x").append(x)
                .append(" -y").append(y)
                .append(" -b").append(videoConfig.getBitrateRaw())
                .append(" -g").append(videoConfig.getGopValue())
                .toString();

        // One acknowledgement covers the whole command; there is no per-field result.
        sendCmdData(cmdData, new SetVideoConfigCallback(callback));
    }

    /**
     * 获取版本
     */
    public final void getVersion(CompletionCallbackWith<String> callback) {
        // VersionCallback searches the reply for the first token containing the letter V in either
        // case.
        sendCmdData("AT+INFO", new VersionCallback(callback, this));
    }

    /**
     * 重启
     */
    public final void restart(CompletionCallback callback) {
        // Handled like any other command: success only means that a reply containing "AT+" and no
        // error marker arrived.
        sendCmdData("AT+RSTNET -f1", new RestartCallback(callback));
    }

    /**
     * 设置时间
     */
    public final void setTime(long timestamp, CompletionCallback callback) {
        // The timestamp is milliseconds since the epoch, which DateFormat.format accepts as a
        // Number, and it is formatted in the JVM's default time zone and locale. The pattern puts
        // a space between date and time, so the -s argument itself contains a space.
        String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp);
        sendCmdData("AT+DATE -s" + strTime, new SetTimeCallback(callback));
    }

    /**
     * 开启录像
     */
    public final void startRecordVideo(CompletionCallback callback) {
        // In these three methods, AT+AZ -p0 starts recording, -p1 stops it and -p2 takes a
        // picture; the reply text is not inspected beyond the error check.
        sendCmdData("AT+AZ -p0", new StartRecordCallback(callback));
    }

    /**
     * 停止录像
     */
    public final void stopRecordVideo(CompletionCallback callback) {
        sendCmdData("AT+AZ -p1", new StopRecordCallback(callback));
    }

    /**
     * 拍照
     */
    public final void takePicture(CompletionCallback callback) {
        sendCmdData("AT+AZ -p2", new TakePictureCallback(callback));
    }

    /**
     * 开启/关闭灯光
     */
    public final void setLED(boolean on, CompletionCallback callback) {
        // true sends -e1 and false sends -e0; getLED reads the same -e field back.
        sendCmdData("AT+LED -e" + (on ? 1 : 0), new SetLedCallback(callback));
    }

    /**
     * 获取灯光状态
     */
    public final void getLED(CompletionCallbackWith<Boolean> callback) {
        sendCmdData("AT+LED -?", new LedCallback(callback, this));
    }

    /**
     * 设置网络
     */
    public final void setNetConfig(NetConfig netConfig, CompletionCallback callback) {
        // Both addresses must be non-empty before the AddressChecker test runs. Either failure
        // reports "netConfig" without saying which address was rejected.
        if (TextUtils.isEmpty(netConfig.getIp())
                || TextUtils.isEmpty(netConfig.getGateway())) {
            callOnResult(callback, new InvalidArgumentExecption("netConfig"));
            return;
        }
        if (!AddressChecker.isValid(netConfig.getIp())
                || !AddressChecker.isValid(netConfig.getGateway())) {
            callOnResult(callback, new InvalidArgumentExecption("netConfig"));
            return;
        }
        // Produces "AT+NET -a" followed by the ip, then " -g" followed by the gateway, with no
        // space between each flag and its value.
        String cmdData = new StringBuilder("AT+NET -a").append(netConfig.getIp())
                .append(" -g")
                .append(netConfig.getGateway())
                .toString();
        sendCmdData(cmdData, new SetNetConfigCallback(callback));
    }

    /**
     * Trims the reply, splits it on single spaces and returns the first token that contains the
     * argument (ignoring case), with every occurrence of the argument removed and the rest
     * trimmed. It returns null when no token matches. Example: for "AT+VIDEO -m0 -p2 -f25" and
     * "-p", the token "-p2" yields "2". It is a non-static instance method, so the static nested
     * callbacks call it through their device field.
     */
    final String getResultArgument(String str, String argument) {
        List<String> list = StringsKt.split(kotlin.text.StringsKt.trim((CharSequence) str).toString(),
                new String[]{" "},
                false,
                0);
        // Consecutive spaces produce empty tokens, which never match a non-empty argument. Because
        // matching is by substring, a short argument such as "V" matches the first token holding
        // that letter in any case.
        for (String s : list) {
            if (kotlin.text.StringsKt.contains(s, argument, true)) {
                return kotlin.text.StringsKt.trim((CharSequence) kotlin.text.StringsKt.replace(s, argument, "", true)).toString();
            }
        }
        return null;
    }

    /**
     * The filter every request is built with in sendCmdData.
     */
    private static class AtPrefixFilter implements AsyncRequestHandler2.Predicate2<String> {
        @Override
        public boolean onHandle(String data) {
            // Returns true only for data that contains "AT+" in any case.
            return kotlin.text.StringsKt.contains(data, "AT+", true);
        }
    }

    /**
     * Adapts the string result of "AT+VIDEO -p1" to a CompletionCallback: any accepted reply
     * becomes onResult(null), and a failure is passed through unchanged.
     */
    private static class SetResolution320Callback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetResolution320Callback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                // The reply text is discarded; a null result means success, and a null callback is
                // simply skipped.
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Same adapter, used for "AT+VIDEO -p2".
     */
    private static class SetResolution640Callback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetResolution640Callback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Same adapter, used for "AT+VIDEO -p3".
     */
    private static class SetResolution1280Callback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetResolution1280Callback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges "AT+VIDEO -m0"; the reply content is ignored.
     */
    private static class SetH264Callback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetH264Callback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges "AT+VIDEO -m1"; the reply content is ignored.
     */
    private static class SetH265Callback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetH265Callback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges the "-f" command from setFrameRate.
     */
    private static class SetFrameRateCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetFrameRateCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges the "-b" command from setBitrate.
     */
    private static class SetBitrateCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetBitrateCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges the "-g" command from setGOP.
     */
    private static class SetGopCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetGopCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges the combined "-x -y" command from setFlip.
     */
    private static class SetFlipCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetFlipCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges the AT+DATE command; it does not check that the camera applied the time.
     */
    private static class SetTimeCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetTimeCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges "AT+AZ -p2".
     */
    private static class TakePictureCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        TakePictureCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges either "-e1" or "-e0" from setLED.
     */
    private static class SetLedCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetLedCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges the AT+NET command.
     */
    private static class SetNetConfigCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetNetConfigCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges the combined video command; it reports one result for all seven fields.
     */
    private static class SetVideoConfigCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        SetVideoConfigCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges "AT+RSTNET -f1".
     */
    private static class RestartCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        RestartCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges "AT+AZ -p0".
     */
    private static class StartRecordCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        StartRecordCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Acknowledges "AT+AZ -p1".
     */
    private static class StopRecordCallback implements CompletionCallbackWith<String> {
        private final CompletionCallback callback;

        StopRecordCallback(CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onFailure(SkyException e) {
            if (callback != null) {
                callback.onResult(e);
            }
        }
    }

    /**
     * Static nested class, so it holds the device explicitly in order to reach getResultArgument;
     * it reads -f from the "AT+VIDEO -?" reply.
     */
    private static class FrameRateCallback implements CompletionCallbackWith<String> {
        private final CompletionCallbackWith<Integer> callback;
        private final AtCommandDevice device;

        FrameRateCallback(CompletionCallbackWith<Integer> callback, AtCommandDevice device) {
            this.callback = callback;
            this.device = device;
        }

        @Override
        public void onSuccess(String response) {
            // A null reply is dropped silently: the caller gets no callback at all.
            if (response == null) {
                return;
            }
            try {
                int f = Integer.parseInt(device.getResultArgument(response, "-f"));
                callback.onSuccess(f);
            } catch (Exception e) {
                // Code 502 covers both a missing -f token and a value parseInt rejects, e.g.
                // "-fabc".
                callback.onFailure(new SkyException(502, e));
            }
        }

        @Override
        public void onFailure(SkyException e) {
            // Unlike the setter adapters, this one forwards without a null check, so getFrameRate
            // requires a non-null callback.
            callback.onFailure(e);
        }
    }

    /**
     * Same pattern as FrameRateCallback, reading -b; the bitrate is not range-checked.
     */
    private static class BitrateCallback implements CompletionCallbackWith<String> {
        private final CompletionCallbackWith<Integer> callback;
        private final AtCommandDevice device;

        BitrateCallback(CompletionCallbackWith<Integer> callback, AtCommandDevice device) {
            this.callback = callback;
            this.device = device;
        }

        @Override
        public void onSuccess(String response) {
            if (response == null) {
                return;
            }
            try {
                int b = Integer.parseInt(device.getResultArgument(response, "-b"));
                callback.onSuccess(b);
            } catch (Exception e) {
                callback.onFailure(new SkyException(502, e));
            }
        }

        @Override
        public void onFailure(SkyException e) {
            callback.onFailure(e);
        }
    }

    /**
     * Same pattern as FrameRateCallback, reading -g; for example, a token "-g30" yields 30.
     */
    private static class GopCallback implements CompletionCallbackWith<String> {
        private final CompletionCallbackWith<Integer> callback;
        private final AtCommandDevice device;

        GopCallback(CompletionCallbackWith<Integer> callback, AtCommandDevice device) {
            this.callback = callback;
            this.device = device;
        }

        @Override
        public void onSuccess(String response) {
            if (response == null) {
                return;
            }
            try {
                int g = Integer.parseInt(device.getResultArgument(response, "-g"));
                callback.onSuccess(g);
            } catch (Exception e) {
                callback.onFailure(new SkyException(502, e));
            }
        }

        @Override
        public void onFailure(SkyException e) {
            callback.onFailure(e);
        }
    }

    /**
     * Returns the text rather than a number, so nothing is parsed. If no token contains V or v,
     * the caller receives onSuccess(null) instead of a failure. Example: a token "V1.2" yields
     * "1.2".
     */
    private static class VersionCallback implements CompletionCallbackWith<String> {
        private final CompletionCallbackWith<String> callback;
        private final AtCommandDevice device;

        VersionCallback(CompletionCallbackWith<String> callback, AtCommandDevice device) {
            this.callback = callback;
            this.device = device;
        }

        @Override
        public void onSuccess(String response) {
            if (response == null) {
                return;
            }
            try {
                String version = device.getResultArgument(response, "V");
                callback.onSuccess(version);
            } catch (Exception e) {
                callback.onFailure(new SkyException(502, e));
            }
        }

        @Override
        public void onFailure(SkyException e) {
            callback.onFailure(e);
        }
    }

    /**
     * Only -e1 reports true, while -e0 or any other number gives false. A missing or non-numeric
     * field gives SkyException 502.
     */
    private static class LedCallback implements CompletionCallbackWith<String> {
        private final CompletionCallbackWith<Boolean> callback;
        private final AtCommandDevice device;

        LedCallback(CompletionCallbackWith<Boolean> callback, AtCommandDevice device) {
            this.callback = callback;
            this.device = device;
        }

        @Override
        public void onSuccess(String response) {
            if (response == null) {
                return;
            }
            try {
                int e = Integer.parseInt(device.getResultArgument(response, "-e"));
                // The local e shadows nothing in scope here; the catch block's e is a separate
                // variable.
                callback.onSuccess(e == 1);
            } catch (Exception e) {
                callback.onFailure(new SkyException(502, e));
            }
        }

        @Override
        public void onFailure(SkyException e) {
            callback.onFailure(e);
        }
    }
}
