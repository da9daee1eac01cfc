/*
 * Decodes a command response carried in a Bundle into a JSONObject, keeping its sequence number in
 * a static field and returning null on any failure.
 */
package cn.jiguang.commons.command;

import android.os.Bundle;

import cn.jiguang.commons.log.Logger2;

import java.nio.ByteBuffer;

import app.util.log.MessageLogUtils;

import org.json.JSONObject;

/**
 * Bundle解析帮助类
 */
public abstract class BundleParser {

    private static long responseSeq;

    public static JSONObject parseBundle(Bundle bundle) {
        try {
            // The body is read big-endian as an 8-byte sequence, a 2-byte signed length, then that
            // many UTF-8 bytes; a negative length, short buffer or missing key throws and yields
            // null.
            ByteBuffer buffer = ByteBuffer.wrap(bundle.getByteArray("RESPONSE_BODY"));
            responseSeq = buffer.getLong();
            byte[] tempBuffer = new byte[buffer.getShort()];
            buffer.get(tempBuffer);
            String content = new String(tempBuffer, "UTF-8");
            Logger2.debug("JCmdUtils", "parseBundle2Json content: " + content);
            return new JSONObject(content);
        } catch (Exception e) {
            MessageLogUtils.logExceptionMessage(e, new StringBuilder("parseBundle2Json exception:"), "JCmdUtils");
            return null;
        }
    }
}
