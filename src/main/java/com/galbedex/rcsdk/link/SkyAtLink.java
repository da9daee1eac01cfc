/*
 * Sends AT text over AIRLINK_SKY and completes on the matching reply. send classifies the line as
 * a GET query or a SET and stores the command name. onReceive logs each trimmed reply. For SET it
 * looks for OK or ERR anywhere in the text; for GET the reply must start with the stored name.
 */
package com.galbedex.rcsdk.link;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import android.text.TextUtils;

import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.util.Logger2;

public class SkyAtLink extends BaseKeyCall {
    public SkyAtMode mode = SkyAtMode.SET;
    /**
     * Name a GET reply must start with, ignoring case; set by send.
     */
    public String command = "";

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "linkType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiveData, "receiveData");
        String line = StringsKt.trim(new String(receiveData, Charsets.UTF_8)).toString();
        Logger2.getInstance().logDebug(line);
        // Blank or whitespace-only replies are ignored.
        if (TextUtils.isEmpty(line)) {
            return;
        }
        if (mode == SkyAtMode.SET) {
            // OK is checked first, ignoring case, so a reply containing both OK and ERR succeeds.
            if (StringsKt.contains(line, "OK", true)) {
                write(receiveData);
                onSuccess();
            } else if (StringsKt.contains(line, "ERR", true)) {
                onError(new SkyException(0, "ERROR"));
            }
        } else if (StringsKt.startsWith(line, command, true)) {
            write(receiveData);
            onSuccess();
        }
    }

    @Override
    public void send(byte[] data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        try {
            String line = StringsKt.trim(new String(data, Charsets.UTF_8)).toString();
            // The GET test checks the untrimmed text for a trailing "?\r\n": "AT^ABC?\r\n" is a
            // GET with command "^ABC", but "AT^ABC?" without the line ending is handled as a SET.
            if (StringsKt.startsWith(line, "AT^", true) && StringsKt.endsWith(new String(data, Charsets.UTF_8), "?\r\n", false)) {
                mode = SkyAtMode.GET;
                String stripped = StringsKt.replace(line, "AT", "", true);
                command = StringsKt.replace(StringsKt.replace(stripped, "?", "", false), "\r\n", "", false);
            } else {
                mode = SkyAtMode.SET;
                // SET example: "AT^XYZ=1" gives command "^XYZ".
                command = StringsKt.replace(StringsKt.split(line, new String[]{"="}, false, 0).get(0), "AT", "", true);
            }
            DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
            if (api != null) {
                api.sendData(getSupportedTypes()[0], data);
            }
        } catch (Exception e) {
            onError(new SkyException(0, e.toString()));
        }
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.AIRLINK_SKY};
    }

    public enum SkyAtMode {
        SET,
        GET
    }
}
