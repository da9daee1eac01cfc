/*
 * Tracks the RC2 link signal as text. The stored value starts at "0", and each received JSON
 * message with connect and rcSignal fields replaces it with the signal value, or with "0" when not
 * connected. send does nothing beyond its null check.
 */
package com.galbedex.rcsdk.link;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class RcSignalLink extends BaseKeyCall {

    public RcSignalLink() {
        byte[] bytes = "0".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        write(bytes);
    }

    @Override
    public void onReceive(LinkType2 type, byte[] data, int len) {

        Intrinsics.checkNotNullParameter(type, "linkType");
        Intrinsics.checkNotNullParameter(data, "receiveData");
        try {
            // Malformed JSON or a missing field skips both the write and onSuccess, and the
            // exception is dropped.
            JSONObject jsonObject = new JSONObject(new String(data, Charsets.UTF_8));
            // connect is read as a string; only "true", in any letter case, counts as connected.
            boolean isConnect = Boolean.parseBoolean(jsonObject.getString("connect"));
            int rcSignal = jsonObject.getInt("rcSignal");
            if (isConnect) {
                byte[] bytes = String.valueOf(rcSignal).getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                write(bytes);
            } else {
                byte[] bytes2 = "0".getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
                write(bytes2);
            }
            onSuccess();
        } catch (Exception e) {
        }
    }

    @Override
    public void send(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.RC2};
    }
}
