/*
 * Sends AT text commands over one of two air-link types and turns the text replies into success or
 * error callbacks. send() picks a ParseMode from the outgoing command. onReceive() uses that mode
 * to treat a reply either as a plain AT+OK/AT+ERROR answer or as JSON that must hold a key for
 * that mode. On the sky link, a reply whose SYS_INFO.CONNECT is false is also reported as a
 * DisconnectException.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.common.error.DisconnectException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.async.DeviceRegistry;

import org.json.JSONObject;

import java.util.Objects;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AtKeyCall extends BaseKeyCall {
    public boolean skyAirLink = true;
    public ParseMode parseMode = ParseMode.COMMON;

    /**
     * The string must parse as an integer or NumberFormatException is thrown; any value equal to
     * 1, such as "1" or "01", selects the sky link and any other number the RC link.
     */
    public AtKeyCall(String isSkyAirLinkString) {
        Objects.requireNonNull(isSkyAirLinkString, "isSkyAirLinkString");
        this.skyAirLink = Integer.parseInt(isSkyAirLinkString) == 1;
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return this.skyAirLink ? (new LinkType2[]{LinkType2.AIRLINK_SKY}) : (new LinkType2[]{LinkType2.AIRLINK_RC});
    }

    @Override
    public void send(byte[] data) {
        Objects.requireNonNull(data, "data");
        // AT+INFO matches in any case; AT+UART and AT+SBUS also need a literal "-?". For example,
        // "at+uart-?" gives AT_UART and "AT+UART=115200" gives COMMON.
        String msg = StringsKt.trim(new String(data, Charsets.UTF_8)).toString();
        // the sent command decides how the reply is recognised
        this.parseMode = StringsKt.contains(msg, "AT+INFO", true) ? ParseMode.AT_INFO : (StringsKt.contains(msg, "AT+UART", true) && StringsKt.contains(msg, "-?", false) ? ParseMode.AT_UART : (StringsKt.contains(msg, "AT+SBUS", true) && StringsKt.contains(msg, "-?", false) ? ParseMode.AT_SBUS : ParseMode.COMMON));
        // send() catches nothing, so an exception from sendData reaches the caller instead of the
        // error listener.
        DeviceApi dapi = DeviceRegistry.INSTANCE.getDeviceApi();
        if (dapi != null) {
            dapi.sendData(this.getSupportedTypes()[0], data);
        }

    }

    @Override
    public void onReceive(LinkType2 linkType, byte[] data, int dataId) {
        Objects.requireNonNull(linkType, "linkType");
        Objects.requireNonNull(data, "receiveData");

        try {
            this.write(data);
            String cmd = StringsKt.trim(new String(data, Charsets.UTF_8)).toString();
            // A COMMON reply with neither AT+OK nor AT+ERROR gives no result here and only goes on
            // to the disconnect check.
            if (this.parseMode == ParseMode.COMMON) {
                if (StringsKt.contains(cmd, "AT+OK", true)) {
                    this.onSuccess();
                    return;
                }

                if (StringsKt.contains(cmd, "AT+ERROR", true)) {
                    this.onError(new SkyException(0, "ERROR"));
                    return;
                }
            } else if (StringsKt.contains(cmd, "{", false) && StringsKt.contains(cmd, "}", false)) {
                // The text from the first '{' to the last '}' is kept, so x{"A":1}y yields
                // {"A":1}; a '}' before the first '{' makes substring throw, and the catch reports
                // it.
                String json = cmd.substring(StringsKt.indexOf(cmd, "{", 0, false), (cmd).lastIndexOf("}") + 1);
                Intrinsics.checkNotNullExpressionValue(json, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                JSONObject jsonObject = new JSONObject(json);
                // Only the key's presence is checked; JSON without it falls through to the
                // disconnect check instead of failing.
                switch (this.parseMode) {
                    case AT_INFO:
                        if (jsonObject.has("SYS_INFO")) {
                            this.onSuccess();
                            return;
                        }
                        break;
                    case AT_UART:
                        if (jsonObject.has("BAUDRATE")) {
                            this.onSuccess();
                            return;
                        }
                        break;
                    case AT_SBUS:
                        if (jsonObject.has("Failsafe")) {
                            this.onSuccess();
                            return;
                        }
                }
            }

            // Reached whenever nothing above returned, in any mode, so an AT_INFO reply that holds
            // SYS_INFO never gets here.
            if (this.skyAirLink && StringsKt.contains(cmd, "{", false) && StringsKt.contains(cmd, "}", false)) {
                String json = cmd.substring(StringsKt.indexOf(cmd, "{", 0, false), (cmd).lastIndexOf("}") + 1);
                Intrinsics.checkNotNullExpressionValue(json, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                JSONObject root = new JSONObject(json);
                if (root.has("SYS_INFO")) {
                    JSONObject jsonObject = root.getJSONObject("SYS_INFO");
                    // A missing CONNECT key is ignored, and a value getBoolean cannot read throws
                    // a JSONException that becomes a SkyException.
                    if (jsonObject.has("CONNECT") && !jsonObject.getBoolean("CONNECT")) {
                        this.onError(new DisconnectException());
                    }
                }
            }

        } catch (Exception e) {
            this.onError(new SkyException(0, e.toString()));
        }
    }


    public enum ParseMode {
        COMMON,
        AT_INFO,
        AT_UART,
        AT_SBUS;

        ParseMode() {
        }
    }
}
