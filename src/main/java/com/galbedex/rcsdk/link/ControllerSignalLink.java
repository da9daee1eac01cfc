/*
 * Turns controller signal notifications into a text value passed to write. The constructor writes
 * "0" at once. onReceive reacts only to frames whose decoded command is onControllerSignalChanged.
 * It writes either the first argument as it is or a strength derived from its JSON, then calls
 * onSuccess. send transmits nothing, so this link only listens.
 */
package com.galbedex.rcsdk.link;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.util.MathUtils;

import org.json.JSONObject;

public final class ControllerSignalLink extends BaseKeyCall {
    /**
     * True only when the constructor string parses to exactly 1: "1" gives true, while "yes", ""
     * or "2" give false.
     */
    public final boolean rawOutput;

    public ControllerSignalLink(String isOutputRawString) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isOutputRawString, "isOutputRawString");
        Integer parsed = StringsKt.toIntOrNull(isOutputRawString);
        this.rawOutput = (parsed != null ? parsed : 0) == 1;
        // Writes "0" before any notification has been received.
        byte[] bytes = "0".getBytes(Charsets.UTF_8);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        write(bytes);
    }

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "linkType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiveData, "receiveData");
        try {
            ParsedCommand parsed = CommandCodec.INSTANCE.decode(receiveData);
            if (kotlin.jvm.internal.Intrinsics.areEqual(parsed.getCmd(), "onControllerSignalChanged")) {
                if (rawOutput) {
                    String payload = parsed.getArgs()[0];
                    byte[] bytes = payload.getBytes(Charsets.UTF_8);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    write(bytes);
                } else {
                    // The argument must be JSON with "connect" and an integer "rcSignal"; bad JSON
                    // or a missing key throws, and the catch below drops the frame without calling
                    // onSuccess or onError.
                    JSONObject json = new JSONObject(parsed.getArgs()[0]);
                    boolean connected = Boolean.parseBoolean(json.getString("connect"));
                    int signal = json.getInt("rcSignal");
                    if (connected) {
                        // The sign of rcSignal is dropped, so -70 and 70 give the same strength.
                        int magnitude = Math.abs(signal);
                        DeviceConfig config = DeviceConfig.instance;
                        double ratio = MathUtils.ratioBetween(magnitude, config.getRcLowerBound(), config.getRcUpperBound(), 1.0F);
                        // The ratio is inverted, scaled to 100 and truncated by the int cast: a
                        // ratio of 0.333 gives 66.7, written as "66".
                        double strength = 100 - ratio * 100;
                        byte[] bytes = String.valueOf((int) strength).getBytes(Charsets.UTF_8);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        write(bytes);
                    } else {
                        // A disconnected controller reports "0" whatever rcSignal holds.
                        byte[] bytes = "0".getBytes(Charsets.UTF_8);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        write(bytes);
                    }
                }
                onSuccess();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void send(byte[] data) {
        // Nothing is transmitted; values arrive only through onReceive.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.AIRLINK_RC};
    }
}
