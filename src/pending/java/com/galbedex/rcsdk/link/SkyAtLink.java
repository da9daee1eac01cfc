package com.galbedex.rcsdk.link;

import android.text.TextUtils;

import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.util.Logger2;

/**
 * Text AT link: a SET succeeds on any reply containing OK, a GET on a reply starting with the
 * queried command.
 */
public class SkyAtLink extends BaseKeyCall {
    public SkyAtMode mode = SkyAtMode.SET;
    public String command = "";

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
        vb.f.k(linkType, "linkType");
        vb.f.k(receiveData, "receiveData");
        String line = kotlin.text.b_2.z0(new String(receiveData, cc.a_2.a)).toString();
        Logger2.getInstance().logDebug((Object) line);
        if (TextUtils.isEmpty(line)) {
            return;
        }
        if (mode == SkyAtMode.SET) {
            if (kotlin.text.b_2.j0(line, "OK", true)) {
                write(receiveData);
                onSuccess();
            } else if (kotlin.text.b_2.j0(line, "ERR", true)) {
                onError(new SkyException(0, "ERROR"));
            }
        } else if (cc.i.h0(line, command, true)) {
            write(receiveData);
            onSuccess();
        }
    }

    @Override
    public void send(byte[] data) {
        vb.f.k(data, "data");
        try {
            String line = kotlin.text.b_2.z0(new String(data, cc.a_2.a)).toString();
            // A GET needs the line to end with "?\r\n" before trimming; a query without that
            // terminator is treated as a SET.
            if (cc.i.h0(line, "AT^", true) && cc.i.b0(line, "?\r\n", false, 2)) {
                mode = SkyAtMode.GET;
                String stripped = cc.i.f0(line, "AT", "", true);
                command = cc.i.g0(cc.i.g0(stripped, "?", "", false, 4), "\r\n", "", false, 4);
            } else {
                mode = SkyAtMode.SET;
                // Text before the first "=" minus AT, e.g. "AT^FOO=1" gives "^FOO"; a line without
                // "=" keeps all of it.
                command = cc.i.f0((String) kotlin.text.b_2.v0(line, new String[]{"="}, false, 0, 6).get(0), "AT", "", true);
            }
            DeviceApi api = DeviceRegistry.source.api();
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
