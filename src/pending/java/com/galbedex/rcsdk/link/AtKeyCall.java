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

/**
 * Link for AT text commands. It goes to the sky side of the air link or the RC side, and it
 * matches replies based on the last command sent.
 */
public final class AtKeyCall extends BaseKeyCall {
    public boolean skyAirLink = true;
    public ParseMode parseMode = ParseMode.COMMON;

    public AtKeyCall(String isSkyAirLinkString) {
        Objects.requireNonNull(isSkyAirLinkString, "isSkyAirLinkString");
        // Only "1" picks the sky side. A string that is not a number throws NumberFormatException
        // from the constructor.
        this.skyAirLink = Integer.parseInt(isSkyAirLinkString) == 1;
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return this.skyAirLink ? (new LinkType2[]{LinkType2.AIRLINK_SKY}) : (new LinkType2[]{LinkType2.AIRLINK_RC});
    }

    @Override
    public void send(byte[] data) {
        Objects.requireNonNull(data, "data");
        String msg = StringsKt.z0(new String(data, Charsets.a)).toString();
        // the sent command decides how the reply is recognised
        this.parseMode = StringsKt.j0(msg, "AT+INFO", true) ? ParseMode.AT_INFO : (StringsKt.j0(msg, "AT+UART", true) && StringsKt.k0(msg, "-?", false, 2) ? ParseMode.AT_UART : (StringsKt.j0(msg, "AT+SBUS", true) && StringsKt.k0(msg, "-?", false, 2) ? ParseMode.AT_SBUS : ParseMode.COMMON));
        DeviceApi dapi = DeviceRegistry.source.getDeviceApi();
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
            String cmd = StringsKt.z0(new String(data, Charsets.a)).toString();
            if (this.parseMode == ParseMode.COMMON) {
                if (StringsKt.j0(cmd, "AT+OK", true)) {
                    this.onSuccess();
                    return;
                }

                if (StringsKt.j0(cmd, "AT+ERROR", true)) {
                    this.onError(new SkyException(0, "ERROR"));
                    return;
                }
            } else if (StringsKt.k0(cmd, "{", false, 2) && StringsKt.k0(cmd, "}", false, 2)) {
                // The text runs from the first "{" to the last "}". In "x{a}{b}y" that gives
                // "{a}{b}", which JSONObject rejects, and the error goes to the listener.
                String json = cmd.substring(StringsKt.q0(cmd, "{", 0, false, 6), StringsKt.r0(cmd, "}", 0, false, 6) + 1);
                Intrinsics.j(json, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                JSONObject jsonObject = new JSONObject(json);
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

            // This runs after the mode checks for any reply that did not end in success. A
            // SYS_INFO with CONNECT false reports a disconnect even while another command is
            // pending.
            if (this.skyAirLink && StringsKt.k0(cmd, "{", false, 2) && StringsKt.k0(cmd, "}", false, 2)) {
                String json = cmd.substring(StringsKt.q0(cmd, "{", 0, false, 6), StringsKt.r0(cmd, "}", 0, false, 6) + 1);
                Intrinsics.j(json, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                JSONObject root = new JSONObject(json);
                if (root.has("SYS_INFO")) {
                    JSONObject jsonObject = root.getJSONObject("SYS_INFO");
                    // A missing CONNECT field is not treated as a disconnect.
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
