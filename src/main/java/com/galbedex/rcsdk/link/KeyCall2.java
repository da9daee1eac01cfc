/*
 * Handles one command call with the reply rule for the device type held in DeviceRegistry. send
 * records what to wait for: an AT command name with GET/SET mode, a reply code byte, or a codec
 * command name. It then transmits on the link chosen by getSupportedTypes. onReceive checks each
 * incoming frame against that record and calls write plus onSuccess or onError. H12Pro calls go to
 * ResponseHandler, and the constructor's variant picks the link and, on H30, the framing.
 */
package com.galbedex.rcsdk.link;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import android.text.TextUtils;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.util.Logger2;

import org.json.JSONObject;

public final class KeyCall2 extends BaseKeyCall {
    /**
     * Set by send; GET text replies must start with it (ignoring case), codec replies must equal
     * it, and while empty the text branch ignores every reply.
     */
    public String command = "";
    public CommandMode mode = CommandMode.GET;
    /**
     * Read only for SET-mode text replies, where true stops an ERR reply from calling onError;
     * each H20 and H30 send resets it to false.
     */
    public boolean suppressError;
    /**
     * Byte just after the header in the last H30 variant-2 frame sent; a reply matches when its
     * byte at the same offset is equal.
     */
    public byte replyCode;
    /**
     * 0 when the constructor string is null or not an integer; selects the link in
     * getSupportedTypes and the H30 send format.
     */
    public int variant;
    public ResponseHandler responder;

    public KeyCall2(String variantRaw) {
        // toIntOrNull returns null for text such as "abc" or a number outside int range, so both
        // fall back to variant 0.
        Integer parsed = variantRaw != null ? StringsKt.toIntOrNull(variantRaw) : null;
        int resolved = parsed == null ? 0 : parsed;
        this.variant = resolved;
        this.responder = new ResponseHandler(this, resolved == 1);
    }

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "linkType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiveData, "receiveData");
        // The device type is read on each call, so a reply is judged by whatever type is
        // registered when it arrives.
        switch (DeviceRegistry.INSTANCE.getDeviceType()) {
            case H12Pro:
                this.responder.onReceive(linkType, receiveData, extra);
                return;
            case H20:
            case H30:
                // H30 variant 2 replies are binary, matched by the byte just after the header
                // against the code saved in send; an index error from a short frame is swallowed.
                if (variant == 2 && DeviceRegistry.INSTANCE.getDeviceType() == DeviceType.H30) {
                    try {
                        int offset = DeviceConfig.instance.getHeader().length;
                        if (receiveData[offset] == replyCode) {
                            write(receiveData);
                            onSuccess();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    // Text path, used by H20 for every variant and by H30 for variants other than
                    // 2.
                    String decoded = StringsKt.trim(new String(receiveData, Charsets.UTF_8)).toString();
                    if (TextUtils.isEmpty(decoded) || TextUtils.isEmpty(command)) {
                        return;
                    }
                    // GET replies match by case-insensitive prefix: with command "^ABC", a reply
                    // "^abc:1" succeeds and "OK" is ignored.
                    if (mode != CommandMode.SET) {
                        if (StringsKt.startsWith(decoded, command, true)) {
                            write(receiveData);
                            onSuccess();
                            return;
                        }
                        return;
                    }
                    if (StringsKt.contains(decoded, "OK", true)) {
                        write(receiveData);
                        onSuccess();
                        return;
                    } else if (!suppressError && StringsKt.contains(decoded, "ERR", true)) {
                        onError(new SkyException(0, "ERROR"));
                        return;
                    }
                }
                return;
            case G12:
            case G16:
            case G20:
            case G30:
            case TC3:
                // Codec path: the reply name must equal the saved command, and its first argument
                // is a status where 1 means success.
                try {
                    ParsedCommand parsed = CommandCodec.INSTANCE.decode(receiveData);
                    if (kotlin.jvm.internal.Intrinsics.areEqual(parsed.getCmd(), command)) {
                        write(receiveData);
                        int status = Integer.parseInt(parsed.getArgs()[0]);
                        if (status == 1) {
                            onSuccess();
                        } else {
                            onError(new SkyException(0, "ERROR"));
                        }
                    }
                    return;
                } catch (Exception e) {
                    String message = e.getMessage();
                    onError(new SkyException(0, message != null ? message : ""));
                    return;
                }
            // Device types not listed above ignore every reply.
            default:
                return;
        }
    }

    @Override
    public void send(byte[] data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        switch (DeviceRegistry.INSTANCE.getDeviceType()) {
            case H12Pro:
                this.responder.send(data);
                return;
            case H20:
                suppressError = false;
                try {
                    String line = StringsKt.trim(new String(data, Charsets.UTF_8)).toString();
                    Logger2 logger;
                    // For H20, only a line that starts with AT^ and contains "?" is a GET;
                    // everything else, AT+ queries included, is a SET. "AT^ABC?\r\n" trims to
                    // "AT^ABC?" and leaves command "^ABC".
                    if (StringsKt.startsWith(line, "AT^", true) && StringsKt.contains(line, "?", false)) {
                        mode = CommandMode.GET;
                        // The case-insensitive replace removes every "AT" in the line, not just
                        // the prefix: "AT^DATA?" becomes "^DA".
                        String cmd = StringsKt.replace(line, "AT", "", true);
                        command = StringsKt.replace(StringsKt.replace(cmd, "?", "", false), "\r\n", "", false);
                        logger = Logger2.getInstance();
                        logger.logDebug("发送数据 get " + command + " " + line);
                    } else {
                        mode = CommandMode.SET;
                        // A SET keeps the text before the first "=" minus "AT": "AT+BAUD=9600"
                        // gives "+BAUD", though SET replies are matched by OK/ERR rather than by
                        // this name.
                        command = StringsKt.replace(StringsKt.split(line, new String[]{"="}, false, 0).get(0), "AT", "", true);
                        logger = Logger2.getInstance();
                        logger.logDebug("发送数据 set " + command + " " + line);
                    }
                    // Without a registered device API nothing is sent, but mode and command are
                    // already updated.
                    DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
                    if (api != null) {
                        api.sendData(getSupportedTypes()[0], data);
                    }
                    return;
                } catch (Exception e) {
                    onError(new SkyException(0, e.toString()));
                    return;
                }
            case H30:
                suppressError = false;
                // Variants 0 and 1 send AT text, variant 2 sends binary frames, and any other
                // variant returns without sending or reporting.
                if (variant == 0 || variant == 1) {
                    try {
                        String line = StringsKt.trim(new String(data, Charsets.UTF_8)).toString();
                        String cmd;
                        if (StringsKt.startsWith(line, "AT^", true) && StringsKt.contains(line, "?", false)) {
                            mode = CommandMode.GET;
                            String stripped = StringsKt.replace(line, "AT", "", true);
                            command = StringsKt.replace(StringsKt.replace(stripped, "?", "", false), "\r\n", "", false);
                            if (StringsKt.equals("^DAOCNDI", command, true)) {
                                suppressError = true;
                            }
                        } else if (StringsKt.startsWith(line, "AT+", true) && StringsKt.contains(line, "?", false)) {
                            mode = CommandMode.GET;
                            String stripped = StringsKt.replace(line, "AT", "", true);
                            cmd = StringsKt.replace(StringsKt.replace(stripped, "?", "", false), "\r\n", "", false);
                            command = cmd;
                            // A lowercase "at+cfun?" would leave "+cfun"; this rewrites it to
                            // "+CFUN".
                            if (StringsKt.equals("+CFUN", cmd, true)) {
                                command = "+CFUN";
                            }
                        } else {
                            mode = CommandMode.SET;
                            cmd = StringsKt.replace(StringsKt.split(line, new String[]{"="}, false, 0).get(0), "AT", "", true);
                            command = cmd;
                            // A damr set line is waited on as a GET, so its reply must start with
                            // the name: "ATDAMR=1" gives "DAMR".
                            if (StringsKt.equals(cmd, "damr", true)) {
                                mode = CommandMode.GET;
                            }
                            if (StringsKt.equals("+CFUN", command, true)) {
                                command = "+CFUN";
                            }
                        }
                        DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
                        if (api != null) {
                            api.sendData(getSupportedTypes()[0], data);
                        }
                        return;
                    } catch (Exception e) {
                        onError(new SkyException(0, e.toString()));
                        return;
                    }
                }
                if (variant == 2) {
                    try {
                        // A frame no longer than the header throws here and ends in onError.
                        int offset = DeviceConfig.instance.getHeader().length;
                        replyCode = data[offset];
                        // For this code the frame is sent and the call completes at once with an
                        // empty write, without waiting for a reply.
                        if (replyCode == -47) {
                            DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
                            if (api != null) {
                                api.sendData(getSupportedTypes()[0], data);
                            }
                            write(new byte[0]);
                            onSuccess();
                            return;
                        }
                        // Other codes complete later in onReceive, when a reply carries the same
                        // code byte.
                        DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
                        if (api != null) {
                            api.sendData(getSupportedTypes()[0], data);
                        }
                        return;
                    } catch (Exception e) {
                        onError(new SkyException(0, e.toString()));
                        return;
                    }
                }
                return;
            case G12:
            case G16:
            case G20:
            case G30:
            case TC3:
                // No try here: a frame the codec cannot decode throws out of send instead of
                // reaching onError.
                ParsedCommand parsed = CommandCodec.INSTANCE.decode(data);
                command = parsed.getCmd();
                DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
                if (api != null) {
                    api.sendData(getSupportedTypes()[0], data);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        switch (DeviceRegistry.INSTANCE.getDeviceType()) {
            case H12Pro:
                return this.responder.onSuccess();
            case H20:
                // H20: variant 0 gives AIRLINK_RC, 1 gives AIRLINK_SKY, anything else gives RC2;
                // send uses the first element.
                return variant == 0 ? new LinkType2[]{LinkType2.AIRLINK_RC} :
                        variant == 1 ? new LinkType2[]{LinkType2.AIRLINK_SKY} : new LinkType2[]{LinkType2.RC2};
            case H30:
                // H30: variant 0 gives RC2, 1 gives AIRLINK_RC, 2 gives AIRLINK_SKY, anything else
                // gives AIRLINK_RC.
                return variant == 0 ? new LinkType2[]{LinkType2.RC2} :
                        variant == 1 ? new LinkType2[]{LinkType2.AIRLINK_RC} :
                                variant == 2 ? new LinkType2[]{LinkType2.AIRLINK_SKY} : new LinkType2[]{LinkType2.AIRLINK_RC};
            case G12:
            case G16:
            case G20:
            case G30:
            case TC3:
                return new LinkType2[]{LinkType2.AIRLINK_RC};
            default:
                return new LinkType2[]{LinkType2.AIRLINK_RC};
        }
    }

    public enum CommandMode {
        SET,
        GET
    }

    /**
     * Handles H12Pro calls, whose replies are AT+ text with optional JSON bodies; monitoring also
     * picks the link and turns on the disconnect check.
     */
    public static final class ResponseHandler {
        public final KeyCall2 keyCall;
        public final boolean monitoring;
        public QueryType queryType = QueryType.SET;

        public ResponseHandler(KeyCall2 keyCall, boolean monitoring) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyCall, "keycall");
            this.keyCall = keyCall;
            this.monitoring = monitoring;
            this.queryType = QueryType.SET;
        }

        public final KeyCall2 receive() {
            return keyCall;
        }

        public final void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "linkType");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiveData, "receiveData");
            try {
                // Each reply is passed to write before it is checked, including ones that later
                // end in onError or match nothing.
                keyCall.write(receiveData);
                String line = StringsKt.trim(new String(receiveData, Charsets.UTF_8)).toString();
                // SET waits for "AT+OK" or "AT+ERROR"; other text falls through to the monitoring
                // check.
                if (queryType == QueryType.SET) {
                    if (StringsKt.contains(line, "AT+OK", true)) {
                        keyCall.onSuccess();
                        return;
                    } else if (StringsKt.contains(line, "AT+ERROR", true)) {
                        keyCall.onError(new SkyException(0, "ERROR"));
                        return;
                    }
                } else {
                    if (queryType == QueryType.GET_UNKNOWN) {
                        keyCall.onSuccess();
                        return;
                    }
                    // The JSON runs from the first "{" to the last "}"; a line like "x}{" yields
                    // an empty substring, which fails to parse and ends in onError.
                    if (StringsKt.contains(line, "{", false) && StringsKt.contains(line, "}", false)) {
                        // 提取 JSON 子串
                        String result = line.substring(
                                StringsKt.indexOf(line, "{", 0, false),
                                (line).lastIndexOf("}") + 1
                        );
                        JSONObject json = new JSONObject(result);
                        // A typed GET succeeds only when its key is present; otherwise the reply
                        // falls through to the monitoring check.
                        switch (queryType) {
                            case GET_INFO:
                                if (json.has("SYS_INFO")) {
                                    keyCall.onSuccess();
                                    return;
                                }
                                break;
                            case GET_UART:
                                if (json.has("BAUDRATE")) {
                                    keyCall.onSuccess();
                                    return;
                                }
                                break;
                            case GET_SBUS:
                                if (json.has("Failsafe")) {
                                    keyCall.onSuccess();
                                    return;
                                }
                                break;
                        }
                    }
                }
                // In monitoring mode, a reply not already resolved whose SYS_INFO holds CONNECT
                // false ends the call with DisconnectException; a missing CONNECT key is ignored.
                if (monitoring && StringsKt.contains(line, "{", false) && StringsKt.contains(line, "}", false)) {
                    String result = line.substring(
                            StringsKt.indexOf(line, "{", 0, false),
                            (line).lastIndexOf("}") + 1
                    );
                    JSONObject json = new JSONObject(result);
                    if (json.has("SYS_INFO")) {
                        JSONObject sysInfo = json.getJSONObject("SYS_INFO");
                        if (sysInfo.has("CONNECT") && !sysInfo.getBoolean("CONNECT")) {
                            keyCall.onError(new DisconnectException());
                        }
                    }
                }
            } catch (Exception e) {
                keyCall.onError(new SkyException(0, e.toString()));
            }
        }

        public final void send(byte[] data) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            String line = StringsKt.trim(new String(data, Charsets.UTF_8)).toString();
            // AT+INFO wins first; otherwise "-?" marks a query: "AT+UART-?" gives GET_UART,
            // "AT+FOO-?" gives GET_UNKNOWN, and "AT+UART=115200" gives SET.
            queryType = StringsKt.contains(line, "AT+INFO", true) ? QueryType.GET_INFO
                    : StringsKt.contains(line, "-?", false)
                    ? StringsKt.contains(line, "AT+UART", true) ? QueryType.GET_UART
                    : StringsKt.contains(line, "AT+SBUS", true) ? QueryType.GET_SBUS
                    : QueryType.GET_UNKNOWN
                    : QueryType.SET;
            DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
            if (api != null) {
                // onSuccess here returns the link list: AIRLINK_SKY when monitoring, AIRLINK_RC
                // otherwise.
                api.sendData(onSuccess()[0], data);
            }
        }

        public final LinkType2[] onSuccess() {
            return monitoring ? new LinkType2[]{LinkType2.AIRLINK_SKY} : new LinkType2[]{LinkType2.AIRLINK_RC};
        }

        public final boolean getTimeout() {
            return monitoring;
        }

        public enum QueryType {
            SET,
            GET_UNKNOWN,
            GET_INFO,
            GET_UART,
            GET_SBUS
        }
    }
}
