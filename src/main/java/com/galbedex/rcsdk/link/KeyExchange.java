/*
 * Drives a key replacement sequence across two links, moving KeyState forward as replies arrive.
 * It reads the current key over AIRLINK_RC, writes the configured key back and waits for a connect
 * report. It then generates a new random key and sends it over AIRLINK_SKY every 3 s until the sky
 * side acknowledges, writes that key on the RC side, and finishes when a second connect report
 * arrives. A 180 s timeout armed by startReset resets everything and reports onError, and the
 * main-looper Handler runs both the poll and the timeout.
 */
package com.galbedex.rcsdk.link;

import kotlin.text.StringsKt;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import kotlin.text.Charsets;
import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import helper.LinkManager2;
import text.TextBuilder;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class KeyExchange {

    public final AirLinkHandler keyCall;
    /**
     * Current step; onReceive passes RC lines to handleLine only outside NONE and SUCCESS.
     */
    public KeyState state;
    /**
     * The newly generated key; empty until the SAVE_KEY step, then resent by pollTask and written
     * on the RC side after the sky acknowledgement.
     */
    public String key;
    public final Handler handler;
    /**
     * Set when the new key is first sent and cleared by the sky acknowledgement or the timeout;
     * volatile so the poll sees writes made on other threads.
     */
    public volatile boolean retrying;
    public final Runnable pollTask;
    public Runnable resetTimeoutTask;

    /**
     * Counted from startReset; only completion of the SAVE_KEY step cancels it.
     */
    public static final long RESET_TIMEOUT_MS = 180000;

    public static final class Companion {
    }

    public static final Companion companion = new Companion();

    public KeyExchange(AirLinkHandler keyCall) {
        Intrinsics.checkNotNullParameter(keyCall, "keyCall");
        this.keyCall = keyCall;
        this.state = KeyState.NONE;
        this.key = "";
        this.handler = new Handler(Looper.getMainLooper());
        // Reposts itself every 3 s while retrying is true, and each tick resends the current key.
        this.pollTask = new Runnable() {
            @Override
            public void run() {
                if (retrying) {
                    handler.postDelayed(this, 3000);
                    sendSaveKey(key);
                } else {
                    handler.removeCallbacks(this);
                }
            }
        };
        resetTimeoutTask = () -> onResetTimeout(this);
    }

    /**
     * Static helper behind resetTimeoutTask; it stops the poll before reporting, so no further key
     * frames go out after onError.
     */
    public static final void onResetTimeout(KeyExchange keyExchange) {
        Intrinsics.checkNotNullParameter(keyExchange, "this$0");
        keyExchange.state = KeyState.NONE;
        keyExchange.retrying = false;
        keyExchange.handler.removeCallbacks(keyExchange.pollTask);
        keyExchange.keyCall.onError(new SkyException(0, "ERROR"));
    }

    /**
     * Nothing is cancelled here, so a poll or timeout still pending from an earlier run stays
     * scheduled.
     */
    public final void startKeyExchange() {
        state = KeyState.READ_KEY;
        byte[] dapi = "AT^DAPI?\r\n".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(dapi, "this as java.lang.String).getBytes(charset)");
        sendRaw(dapi);
    }

    public final void onReceive(LinkType2 type, byte[] data, int len) {
        Intrinsics.checkNotNullParameter(type, "linkType");
        Intrinsics.checkNotNullParameter(data, "bytes");
        switch (type) {
            case AIRLINK_RC:
                byte[] resultBuffer = new byte[len];
                System.arraycopy(data, 0, resultBuffer, 0, len);
                String receiveMsg = new String(resultBuffer, Charsets.UTF_8);
                List<String> split = StringsKt.split(receiveMsg, new String[]{"\r\n"}, false, 0);
                // In NONE and SUCCESS the lines are not acted on, so late replies cannot restart
                // the sequence.
                if (state == KeyState.SUCCESS || state == KeyState.NONE) {
                    for (String msg : split) {
                        if (TextUtils.isEmpty(msg)) {
                            continue;
                        }
                        if (Intrinsics.areEqual(msg, "OK")) {
                            continue;
                        }
                    }
                } else {
                    for (String msg : split) {
                        handleLine(msg);
                    }
                }
                break;
            case AIRLINK_SKY:
                // Sky replies are framed binary data, not text lines, and go to handleReply
                // whatever the state.
                handleReply(data);
                break;
            default:
                break;
        }
    }

    public final void handleLine(String s) {
        // Each step returns after advancing, so one line never moves the state through two steps;
        // the ^DIPANI line that ends CHECK_CONNECT is not also taken as the SAVE_KEY confirmation.
        if (state == KeyState.READ_KEY) {
            if (StringsKt.contains(s, "^DAPI:", false)) {
                int valueStart = StringsKt.indexOf(s, "^DAPI:", 0, false) + "^DAPI:".length();
                int valueEnd = StringsKt.indexOf(s, "\r\n\r\n", valueStart, false);
                startReset();
                return;
            }
        }
        if (state == KeyState.RESET_KEY) {
            // Any line containing OK advances, so the first such reply to the three reset commands
            // is enough.
            if (StringsKt.contains(s, "OK", false)) {
                setDapr(true);
                state = KeyState.CHECK_CONNECT;
                return;
            }
        }
        if (state == KeyState.CHECK_CONNECT) {
            if (StringsKt.contains(s, "^DIPANI:", false)) {
                int prefixIndex3 = StringsKt.indexOf(s, "^DIPANI:", 0, false);
                // the value follows the prefix and one separator character
                int p = prefixIndex3 + "^DIPANI:".length() + 1;
                // Exactly one character is parsed, so a multi-digit value is read by its first
                // digit; a line too short or a non-digit throws, and handleLine does not catch it.
                String sub = s.substring(p, p + 1);
                Intrinsics.checkNotNullExpressionValue(sub, "this as java.lang.String…ing(startIndex, endIndex)");
                int result = Integer.parseInt(sub);
                if (result >= 1) {
                    setDapr(false);
                    state = KeyState.SAVE_KEY;
                    // Stored in key so pollTask and the later RC write use the value just sent.
                    String newKey = CodecUtils.instance.randomDigits(16);
                    key = newKey;
                    retrying = true;
                    sendSaveKey(newKey);
                    // Removing first keeps at most one poll pending.
                    handler.removeCallbacks(pollTask);
                    handler.postDelayed(pollTask, 3000);
                    return;
                }
            }
        }
        if (state == KeyState.SAVE_KEY) {
            if (StringsKt.contains(s, "^DIPANI:", false)) {
                int prefixIndex4 = StringsKt.indexOf(s, "^DIPANI:", 0, false);
                int p2 = prefixIndex4 + "^DIPANI:".length() + 1;
                String sub2 = s.substring(p2, p2 + 1);
                Intrinsics.checkNotNullExpressionValue(sub2, "this as java.lang.String…ing(startIndex, endIndex)");
                int result2 = Integer.parseInt(sub2);
                if (result2 >= 1) {
                    setDapr(true);
                    state = KeyState.SUCCESS;
                    // The timeout is cancelled here only; pollTask already stopped once
                    // handleReply cleared retrying.
                    handler.removeCallbacks(resetTimeoutTask);
                    keyCall.onSuccess();
                }
            }
        }
    }

    public final void setDapr(boolean enable) {
        if (enable) {
            byte[] bytes = "AT^DAPR=1\r\n".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            sendRaw(bytes);
        } else {
            byte[] bytes2 = "AT^DAPR=0\r\n".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
            sendRaw(bytes2);
        }
    }

    public final void handleReply(byte[] data) {
        DeviceConfig deviceConfig = DeviceConfig.instance;
        byte b2 = data[deviceConfig.getHeader().length];
        // Command -62 answers sendSaveKey: status 79, 75 ends the polling and writes the new key
        // over RC, while any other status leaves the 3 s resends running.
        if (b2 == -62) {
            byte[] bArr = new byte[2];
            System.arraycopy(data, deviceConfig.getHeader().length + 2, bArr, 0, 2);
            if (bArr[0] == 79 && bArr[1] == 75) {
                retrying = false;
                sendResetCommands(key);
                return;
            }
            return;
        }
        if (b2 == -47) {
            byte[] bArr2 = new byte[2];
            System.arraycopy(data, deviceConfig.getHeader().length + 2, bArr2, 0, 2);
        }
    }

    public final void startReset() {
        state = KeyState.RESET_KEY;
        // Writes the key from DeviceConfig, not the one just read, and arms the timeout for the
        // whole remaining sequence.
        sendResetCommands(DeviceConfig.instance.getKeyString());
        handler.removeCallbacks(resetTimeoutTask);
        handler.postDelayed(resetTimeoutTask, RESET_TIMEOUT_MS);
    }

    public final void sendResetCommands(String key) {
        // The key write is placed between cfun=0 and cfun=1, and the three commands go out in that
        // order.
        String apiWrite = LinkManager2.wrap("AT^DAPI=\"", key, "\"\r\n");
        byte[] bytes = "AT+cfun=0\r\n".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        sendRaw(bytes);
        byte[] bytes2 = apiWrite.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
        sendRaw(bytes2);
        byte[] bytes3 = "AT+cfun=1\r\n".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes3, "this as java.lang.String).getBytes(charset)");
        sendRaw(bytes3);
    }

    public final void sendRaw(byte[] data) {
        DeviceApi api = DeviceRegistry.instance.getDeviceApi();
        if (api == null) {
            return;
        }
        // RC commands use AIRLINK_RC, while key frames go through sendSky on AIRLINK_SKY.
        api.sendData(LinkType2.AIRLINK_RC, data);
    }

    public final void restart() {
        startKeyExchange();
    }

    public final void sendSaveKey(String key) {
        DeviceConfig deviceConfig = DeviceConfig.instance;
        // frame: header, command -62, length 16, key bytes, checksum
        byte[] bArr = new byte[deviceConfig.getHeader().length + 19];
        int length = deviceConfig.getHeader().length;
        int pos = TextBuilder.copyInto(deviceConfig, 0, bArr, 0, length, length, 1);
        bArr[length] = -62;
        int p = pos + 1;
        bArr[pos] = 16;
        // After the header the array holds one command byte, one length byte, 16 key bytes and one
        // checksum, so the key must be exactly 16 bytes for the checksum to land in the last slot.
        byte[] bytes = key.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        System.arraycopy(bytes, 0, bArr, p, bytes.length);
        int length2 = p + bytes.length;
        bArr[length2] = CodecUtils.instance.checksum(bArr);
        sendSky(bArr);
    }

    public final void sendSky(byte[] bytes) {
        DeviceApi api = DeviceRegistry.instance.getDeviceApi();
        if (api == null) {
            return;
        }
        api.sendData(LinkType2.AIRLINK_SKY, bytes);
    }

    public enum KeyState {
        NONE,
        READ_KEY,
        RESET_KEY,
        CHECK_CONNECT,
        CONNECT_SKY,
        SAVE_KEY,
        SUCCESS;

        KeyState() {
        }
    }
}
