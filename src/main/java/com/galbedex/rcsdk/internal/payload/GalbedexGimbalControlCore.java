/*
 * Drives a gimbal over a text link whose transport subclasses supply through writeData and
 * isConnected. Outgoing traffic takes two paths. Control commands are "#TPUG" strings with a
 * checksum, written at once with no reply awaited. AT queries are queued on asyncRequestHandler,
 * and their replies are matched and delivered to callbacks through CallbackDispatcher. Incoming
 * bytes enter through receiveData. It splits out AT frames for the request queue and also feeds
 * every character to topParser, whose finished reports are decoded into yaw, pitch and roll for
 * the registered listeners. The parsers, the listener list and the debug flag live for the whole
 * instance, and release stops the request queue.
 */
package com.galbedex.rcsdk.internal.payload;

import kotlin.text.Charsets;
import android.text.TextUtils;

import text.TextBuilder;


import com.galbedex.rcsdk.aicamera.AtFrameParser;

import com.galbedex.rcsdk.async.AsyncRequestHandler2;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.LogSwitch;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.error.TimeoutException;
import com.galbedex.rcsdk.common.payload.AKey;
import com.galbedex.rcsdk.common.payload.GimbalAssemblyMode;
import com.galbedex.rcsdk.common.payload.GimbalAttitud;
import com.galbedex.rcsdk.common.payload.GimbalAttitudListener;
import com.galbedex.rcsdk.common.payload.GimbalCalibration;
import com.galbedex.rcsdk.common.payload.GimbalControlMode;
import com.galbedex.rcsdk.common.payload.GimbalFineTuning;
import com.galbedex.rcsdk.common.payload.PocoGimbalActionMode;
import com.galbedex.rcsdk.common.payload.PocoGimbalGripMode;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

import com.galbedex.rcsdk.util.Logger2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.StringsKt;

/**
 * Subclasses provide only writeData and isConnected; every other instance method is final.
 */
public abstract class GalbedexGimbalControlCore {

    /**
     * Holds pending AT requests; receiveData hands it each parsed frame so a waiting request can
     * take it as its reply.
     */
    private final AsyncRequestHandler2<String> asyncRequestHandler = new AsyncRequestHandler2<>();

    /**
     * Its used field tells receiveData how many bytes the last parsed frame took, so the loop can
     * move past it.
     */
    private final AtFrameParser atParseHelper = new AtFrameParser();
    /**
     * Copy-on-write, so receiveData can iterate it while listeners are added or removed.
     */
    private final CopyOnWriteArrayList<GimbalAttitudListener> gimbalAttitudListener = new CopyOnWriteArrayList<>();
    /**
     * Gates only printLog; the LogSwitch lines in the control methods log regardless of it.
     */
    private boolean isDebug;
    /**
     * Kept as a field so one parser sees the received characters of every receiveData call in
     * order.
     */
    private final TopParser topParser = new TopParser();

    /**
     * Null-safe delivery helpers; the callOn methods below run them through
     * CallbackDispatcher.post.
     */
    private static void notifyResult(CompletionCallback completionCallback, SkyException skyException) {
        if (completionCallback != null) {
            completionCallback.onResult(skyException);
        }
    }

    private static void notifySuccess(CompletionCallbackWith completionCallbackWith, Object obj) {
        if (completionCallbackWith != null) {
            completionCallbackWith.onSuccess(obj);
        }
    }

    public static void notifyFailure(CompletionCallbackWith completionCallbackWith, SkyException skyException) {
        if (completionCallbackWith != null) {
            completionCallbackWith.onFailure(skyException);
        }
    }

    /**
     * The null check happens inside the posted task, so a null callback is simply dropped when
     * that task runs.
     */
    private final void callOnFailure(CompletionCallbackWith<?> callback, SkyException exception) {
        CallbackDispatcher.INSTANCE.post(() -> notifyFailure(callback, exception));
    }

    private final void callOnResult(CompletionCallback callback, SkyException skyException) {
        CallbackDispatcher.INSTANCE.post(() -> notifyResult(callback, skyException));
    }

    private final <T> void callOnSuccess(CompletionCallbackWith<T> callback, T arg) {
        CallbackDispatcher.INSTANCE.post(() -> notifySuccess(callback, arg));
    }

    // Appends the low byte of the sum of all command bytes as a hex checksum
    private final String genSendControlCmd(String rawCmd) {
        byte[] bytes = rawCmd.getBytes(Charsets.UTF_8);
        int length = bytes.length;
        int index = 0;
        // Char arithmetic wraps at 65536, but only the low 8 bits survive the cast below, so
        // wrapping never changes the result. Negative bytes from non-ASCII characters give the
        // same low 8 bits as an unsigned sum. For "AB" the sum is 65 + 66 = 131.
        char sum = 0;
        while (index < length) {
            sum = (char) (sum + bytes[index]);
            index++;
        }
        // The cast keeps the low 8 bits, 131 in the example, and byte2Hex formats them for
        // appending after the command text.
        String checksumHex = String2ByteArrayUtils.INSTANCE.byte2Hex((byte) sum);
        return rawCmd + checksumHex;
    }

    private final void printLog(String msg) {
        if (this.isDebug) {
            Logger2.getInstance().logDebug((Object) msg);
        }
    }

    /**
     * Sends an AT query and reports its reply. Success carries the whole reply text. An error
     * reply becomes an ErrorException, no reply becomes a TimeoutException, and a missing link
     * becomes a DisconnectException. All outcomes reach the callback through CallbackDispatcher.
     */
    private final void sendCmdData(String data, CompletionCallbackWith<String> callback) {
        // Fails without queueing anything; the failure is still posted like every other result.
        if (!isConnected()) {
            callOnFailure(callback, new DisconnectException());
            return;
        }
        AsyncRequestHandler2<String> asyncRequestHandler2 = this.asyncRequestHandler;
        String uuid = "0";
        // AtPrefixHandler decides which incoming frames count as the reply to this request.
        AsyncRequestHandler2.Predicate2<String> predicate = new AtPrefixHandler();
        AsyncRequestHandler2.ResponseListener<String> listener = new AsyncRequestHandler2.ResponseListener<String>() {
            @Override
            public void onResponse(AsyncRequestHandler2.Request<String> request, String response) {
                printLog("\u63a5\u6536\u6307\u4ee4\u6570\u636e:" + response);
                // Only a reply containing AT+OK, in any case, is a success. Other AT+ replies are
                // failures that carry the reply text inside the exception.
                if (StringsKt.contains(response, "AT+OK", true)) {
                    callOnSuccess(callback, response);
                } else {
                    callOnFailure(callback, new ErrorException(new Exception(response)));
                }
            }

            @Override
            public void onResponseTimeout(AsyncRequestHandler2.Request<String> request) {
                callOnFailure(callback, new TimeoutException());
            }
        };
        // The request sends through writeRawData. The query therefore goes out with a CR LF ending
        // and no checksum, unlike the #TPUG commands written directly through writeData.
        asyncRequestHandler2.enqueue(new AsyncRequestHandler2.Request<>(uuid, () -> writeRawData(data), predicate, 2500L, 2, listener, null));
    }

    /**
     * Adds CR LF before handing the text to the subclass transport; sendCmdData uses it for AT
     * queries.
     */
    public final void writeRawData(String rawData) {
        printLog("\u53d1\u9001\u6570\u636e:" + rawData);
        writeData(rawData + "\r\n");
    }

    /**
     * A listener already in the list is ignored; the check and the add are two separate calls.
     */
    public final void addGimbalAttitudListener(GimbalAttitudListener listener) {
        if (gimbalAttitudListener.contains(listener)) {
            return;
        }
        gimbalAttitudListener.add(listener);
    }

    /**
     * Sends one fixed command per key, with checksum, straight to writeData; no reply is awaited
     * and the request queue is not used.
     */
    public final void akey(AKey a) {
        String data = "";
        switch (a) {
            case TOP:
                data = "#TPUG2wPTZ01";
                break;
            case DOWN:
                data = "#TPUG2wPTZ02";
                break;
            case LEFT:
                data = "#TPUG2wPTZ03";
                break;
            case RIGHT:
                data = "#TPUG2wPTZ04";
                break;
            case MID:
                data = "#TPUG2wPTZ05";
                break;
        }
        data = genSendControlCmd(data);
        writeData(data);
        LogSwitch.getInstance().log("akey-" + a + ":" + data);
    }

    /**
     * Scales the speed by dividing by the device half scale and truncating toward zero. With a
     * half scale of 2.0, a speed of 51 gives 25 and -51 gives -25. The result is clamped to the
     * device min and max byte before the byte cast.
     */
    public final void controlPitch(float pitchSpeed) {
        DeviceConfig deviceConfig = DeviceConfig.instance;
        int pitchScale = (int) (pitchSpeed / deviceConfig.getHalfScale());
        int maxByte = deviceConfig.getMaxByte();
        if (pitchScale > maxByte) {
            pitchScale = maxByte;
        }
        int minByte = deviceConfig.getMinByte();
        if (pitchScale < minByte) {
            pitchScale = minByte;
        }
        String data = genSendControlCmd("#TPUG2wGSP" + String2ByteArrayUtils.INSTANCE.byte2Hex((byte) pitchScale));
        writeData(data);
        LogSwitch.getInstance().log("controlPitch-" + pitchSpeed + ":" + data);
    }

    /**
     * Same scaling and clamping as controlPitch, sent under the GSY command.
     */
    public final void controlYaw(float yawSpeed) {
        DeviceConfig deviceConfig = DeviceConfig.instance;
        int yawScale = (int) (yawSpeed / deviceConfig.getHalfScale());
        int maxByte = deviceConfig.getMaxByte();
        if (yawScale > maxByte) {
            yawScale = maxByte;
        }
        int minByte = deviceConfig.getMinByte();
        if (yawScale < minByte) {
            yawScale = minByte;
        }
        String data = genSendControlCmd("#TPUG2wGSY" + String2ByteArrayUtils.INSTANCE.byte2Hex((byte) yawScale));
        writeData(data);
        LogSwitch.getInstance().log("controlYaw-" + yawSpeed + ":" + data);
    }

    /**
     * Yaw and pitch are scaled and clamped on their own, then sent together as two hex bytes in
     * one command, yaw first.
     */
    public final void controlYawPitch(float yaw, float pitch) {
        DeviceConfig deviceConfig = DeviceConfig.instance;
        int yawScale = (int) (yaw / deviceConfig.getHalfScale());
        int maxByte = deviceConfig.getMaxByte();
        if (yawScale > maxByte) {
            yawScale = maxByte;
        }
        int minByte = deviceConfig.getMinByte();
        if (yawScale < minByte) {
            yawScale = minByte;
        }
        String string2Hex = String2ByteArrayUtils.INSTANCE.byte2Hex((byte) yawScale);
        int pitchScale = (int) (pitch / deviceConfig.getHalfScale());
        int maxByte2 = deviceConfig.getMaxByte();
        if (pitchScale > maxByte2) {
            pitchScale = maxByte2;
        }
        int minByte2 = deviceConfig.getMinByte();
        if (pitchScale < minByte2) {
            pitchScale = minByte2;
        }
        String string2Hex2 = String2ByteArrayUtils.INSTANCE.byte2Hex((byte) pitchScale);
        String data = genSendControlCmd("#TPUG4wGSM" + string2Hex + string2Hex2);
        writeData(data);
        LogSwitch.getInstance().log("controlYawPitch-y=" + yaw + ",p=" + pitch + ":" + data);
    }

    /**
     * Sends the same AT+VER query as getVersion; HelpResponseCallback reduces the reply to its -h
     * value.
     */
    public final void getModel(final CompletionCallbackWith<String> callBack) {
        sendCmdData("AT+VER -?", new HelpResponseCallback(callBack, this));
    }

    /**
     * Returns the first space-separated token that contains arg, ignoring case, with arg removed
     * and the rest trimmed. For "AT+VER -v12 -hX1" and arg "-v" it returns "12"; with no matching
     * token it returns null.
     */
    public final String getResultArgument(String result, String arg) {
        // A run of spaces leaves empty tokens, which match nothing unless arg itself is empty.
        List<String> split = StringsKt.split(StringsKt.trim((CharSequence) result).toString(), new String[]{" "}, false, 0);
        for (String token : split) {
            if (StringsKt.contains(token, arg, true)) {
                String rawVal = StringsKt.replace(token, arg, "", true);
                return StringsKt.trim((CharSequence) rawVal).toString();
            }
        }
        return null;
    }

    /**
     * Cleans a report and removes every flag from it. It returns "" for null input or for any
     * exception, such as an index out of range on short input.
     */
    public final String getTopResultArgument(String result, String flag) {
        if (result == null) {
            return "";
        }
        try {
            String repVal = StringsKt.replace(StringsKt.trim((CharSequence) result).toString(), "\r", "", false);
            // The start drops 7 characters, while the end index comes from the length of the
            // original uncleaned result minus 2. For "abcdefgGAC0001XY" (length 16), substring(7,
            // 14) gives "GAC0001", and removing "GAC" leaves "0001".
            String resultVal = StringsKt.replace(repVal, "\n", "", false).substring(7, result.length() - 2);
            return StringsKt.replace(resultVal, flag, "", false);
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * The -v value is read as an integer in tenths, so -v12 gives "1.2". This callback runs from
     * the task posted by callOnSuccess.
     */
    public final void getVersion(final CompletionCallbackWith<String> callBack) {
        sendCmdData("AT+VER -?", new CompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String argument = getResultArgument(result, "-v");
                    if (argument == null) {
                        argument = "";
                    }
                    // A missing token becomes "", which parseInt rejects, so that case ends in the
                    // catch below.
                    float parseInt = Integer.parseInt(argument) / 10.0f;
                    CompletionCallbackWith<String> completionCallbackWith = callBack;
                    // String.format uses the default locale, so the decimal mark may be a comma.
                    String format = String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(parseInt)}, 1));
                    completionCallbackWith.onSuccess(format);
                } catch (Exception unused) {
                    // Parse failures go to TextBuilder.reportException with the caller's callback,
                    // not to onFailure.
                    TextBuilder.reportException(callBack);
                }
            }

            @Override
            public void onFailure(SkyException skyException) {
                // Disconnect, timeout and error-reply failures pass through unchanged.
                callBack.onFailure(skyException);
            }
        });
    }

    // Angles are sent in hundredths of a degree, clamped to the range -90..90
    public final void gotoPitch(float angle) {
        // The float-to-int cast truncates toward zero. So 12.345 gives 1234, -0.009 gives 0, and
        // 95 gives 9500, which the clamp lowers to 9000.
        int tempI = (int) (angle * 100);
        String pitchHex;
        if (tempI < -9000 || tempI > 9000) {
            if (tempI > 9000) {
                pitchHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 9000);
            } else if (tempI < -9000) {
                pitchHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) -9000);
            } else {
                pitchHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 0);
            }
        } else {
            pitchHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) tempI);
        }
        // The signed 16-bit angle is followed by the fixed text 10 and then the checksum.
        String data = genSendControlCmd("#TPUG6wGAP" + pitchHex + "10");
        writeData(data);
        LogSwitch.getInstance().log("gotoPitch-" + angle + ":" + data);
    }

    /**
     * Same conversion and clamping as gotoPitch, sent under the GAR command.
     */
    public final void gotoRoll(float angle) {
        int tempI = (int) (angle * 100);
        String rollHex;
        if (tempI < -9000 || tempI > 9000) {
            if (tempI > 9000) {
                rollHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 9000);
            } else if (tempI < -9000) {
                rollHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) -9000);
            } else {
                rollHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 0);
            }
        } else {
            rollHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) tempI);
        }
        String data = genSendControlCmd("#TPUG6wGAR" + rollHex + "10");
        writeData(data);
        LogSwitch.getInstance().log("gotoRoll-" + angle + ":" + data);
    }

    /**
     * Same conversion and clamping as gotoPitch, so yaw is also limited to plus or minus 90
     * degrees, sent under the GAY command.
     */
    public final void gotoYaw(float angle) {
        int tempI = (int) (angle * 100);
        String yawHex;
        if (tempI < -9000 || tempI > 9000) {
            if (tempI > 9000) {
                yawHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 9000);
            } else if (tempI < -9000) {
                yawHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) -9000);
            } else {
                yawHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 0);
            }
        } else {
            yawHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) tempI);
        }
        String data = genSendControlCmd("#TPUG6wGAY" + yawHex + "10");
        writeData(data);
        LogSwitch.getInstance().log("gotoYaw-" + angle + ":" + data);
    }

    /**
     * Each angle is truncated and clamped as in gotoPitch. Each is followed by its own 10 field,
     * yaw first, in one command.
     */
    public final void gotoYawPitch(float yaw, float pitch) {
        int tempY = (int) (yaw * 100);
        String yawHex;
        if (tempY >= -9000 && tempY <= 9000) {
            yawHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) tempY);
        } else if (tempY > 9000) {
            yawHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 9000);
        } else if (tempY < -9000) {
            yawHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) -9000);
        } else {
            yawHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 0);
        }
        int tempP = (int) (pitch * 100);
        String pitchHex;
        if (tempP >= -9000 && tempP <= 9000) {
            pitchHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) tempP);
        } else if (tempP > 9000) {
            pitchHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 9000);
        } else if (tempP < -9000) {
            pitchHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) -9000);
        } else {
            pitchHex = String2ByteArrayUtils.INSTANCE.short2Hex((short) 0);
        }
        String data = genSendControlCmd("#TPUGCwGAM" + yawHex + "10" + pitchHex + "10");
        writeData(data);
        LogSwitch.getInstance().log("gotoYawPitch-y=" + yaw + ",p=" + pitch + ":" + data);
    }

    /**
     * Only sendCmdData checks this; control commands are written without it.
     */
    public abstract boolean isConnected();

    public final boolean isDebug() {
        return this.isDebug;
    }

    /**
     * Handles one received chunk in two independent passes. The first pulls complete AT frames for
     * the request queue. The second passes every character to topParser and publishes each decoded
     * attitude report.
     */
    public final void receiveData(byte[] data) {
        byte[] parseData = this.atParseHelper.parseFrame(data);
        byte[] rest = data;
        // Each parsed frame is dispatched as UTF-8 text, and the loop ends when no further frame
        // can be parsed.
        while (parseData != null) {
            this.asyncRequestHandler.dispatchToHandlers(new String(parseData, Charsets.UTF_8));
            // The bytes after the frame may hold more frames, or the start of the next one.
            rest = Arrays.copyOfRange(rest, this.atParseHelper.used, rest.length);
            parseData = this.atParseHelper.parseFrame(rest);
        }
        // This pass runs only when listeners exist. It reads the original whole chunk, not rest,
        // so one chunk can yield both AT frames and report characters.
        if (!this.gimbalAttitudListener.isEmpty()) {
            String str = new String(data, Charsets.UTF_8);
            for (int index = 0; index < str.length(); index++) {
                String top = this.topParser.parseChar(str.charAt(index));
                if (top != null) {
                    // The report is cleaned and stripped of GAC; an empty result skips it.
                    String att = getTopResultArgument(top, "GAC");
                    if (!TextUtils.isEmpty(att)) {
                        // Three signed 16-bit hex fields, each in hundredths of a degree
                        String2ByteArrayUtils sUtil = String2ByteArrayUtils.INSTANCE;
                        String substring = att.substring(0, 4);
                        // The short cast turns values above 32767 negative: a field read as 56536
                        // becomes -9000, which is -90.00 degrees, while 9000 gives 90.00.
                        float yaw = (short) sUtil.bytes2short(sUtil.hex2Bytes(substring));
                        String2ByteArrayUtils sUtil2 = String2ByteArrayUtils.INSTANCE;
                        String substring2 = att.substring(4, 8);
                        float pitch = (short) sUtil2.bytes2short(sUtil2.hex2Bytes(substring2));
                        String2ByteArrayUtils sUtil3 = String2ByteArrayUtils.INSTANCE;
                        String substring3 = att.substring(8, 12);
                        float pitch2 = pitch / 100.0f;
                        float roll = (short) sUtil3.bytes2short(sUtil3.hex2Bytes(substring3)) / 100.0f;
                        float yaw2 = yaw / 100.0f;
                        // One GimbalAttitud instance is shared by all listeners for this report.
                        GimbalAttitud info = new GimbalAttitud(yaw2, pitch2, roll);
                        Iterator<GimbalAttitudListener> iterator = gimbalAttitudListener.iterator();
                        while (iterator.hasNext()) {
                            try {
                                // A listener's exception is swallowed so the remaining listeners
                                // are still notified.
                                iterator.next().onGimbalAttitud(info);
                            } catch (Exception unused) {
                            }
                        }
                    }
                }
            }
        }
    }

    public final void release() {
        // Only the request queue is stopped; listeners and parser state stay as they are.
        this.asyncRequestHandler.stop();
    }

    public final void removeGimbalAttitudListener(GimbalAttitudListener listener) {
        gimbalAttitudListener.remove(listener);
    }

    public final void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    /**
     * Sends a fixed checksummed command per mode, with no reply awaited.
     */
    public final void setGimbalAssemblyMode(GimbalAssemblyMode mode) {
        String data = "";
        switch (mode) {
            case HOISTING:
                data = "#TPUG2wPTZ0A";
                break;
            case INVERSION:
                data = "#TPUG2wPTZ0B";
                break;
        }
        writeData(genSendControlCmd(data));
    }

    /**
     * Sends a fixed checksummed command per calibration, with no reply awaited.
     */
    public final void setGimbalCalibration(GimbalCalibration calibration) {
        String data = "";
        switch (calibration) {
            case H_CALIBRATION:
                data = "#TPUG2wPTZ0C";
                break;
            case V_CALIBRATION:
                data = "#TPUG2wPTZ0D";
                break;
        }
        writeData(genSendControlCmd(data));
    }

    /**
     * Sends a fixed checksummed command per mode, with no reply awaited.
     */
    public final void setGimbalControlMode(GimbalControlMode mode) {
        String data = "";
        switch (mode) {
            case FOLLOW:
                data = "#TPUG2wPTZ06";
                break;
            case LOCK_HEAD:
                data = "#TPUG2wPTZ07";
                break;
            case FOLLOW_SWITCH:
                data = "#TPUG2wPTZ08";
                break;
        }
        writeData(genSendControlCmd(data));
    }

    /**
     * Sends one fixed checksummed command per step, with no reply awaited.
     */
    public final void setGimbalFineTuning(GimbalFineTuning fineTuning) {
        String data = "";
        switch (fineTuning) {
            case X_ADD:
                data = "#TPUG2wPTZ0E";
                break;
            case X_SUBTRACT:
                data = "#TPUG2wPTZ0F";
                break;
            case Y_ADD:
                data = "#TPUG2wPTZ10";
                break;
            case Y_SUBTRACT:
                data = "#TPUG2wPTZ11";
                break;
            case Z_ADD:
                data = "#TPUG2wPTZ12";
                break;
            case Z_SUBTRACT:
                data = "#TPUG2wPTZ13";
                break;
            case CLEAR:
                data = "#TPUG2wPTZ14";
                break;
        }
        writeData(genSendControlCmd(data));
    }

    public final void setPocoGimbalMode(PocoGimbalGripMode gripMode, PocoGimbalActionMode actionMode) {
        // The two getValue results are joined in order, grip then action, followed by a fixed 00
        // field.
        String data = "#TPUG6wPGM" + gripMode.getValue() + actionMode.getValue() + "00";
        writeData(genSendControlCmd(data));
    }

    public final void setPushAttitudeEnable(int second) {
        // The byte cast keeps the low 8 bits, so 300 sends the same value as 44. If byte2Hex
        // returns null, 00 is sent instead.
        String secondHex = String2ByteArrayUtils.INSTANCE.byte2Hex((byte) second);
        if (secondHex == null) {
            secondHex = "00";
        }
        writeData(genSendControlCmd("#TPUG2wGAA" + secondHex));
    }

    /**
     * Subclass transport; it receives finished text, which for control commands ends in the
     * checksum with no line ending.
     */
    public abstract void writeData(String data);
}
