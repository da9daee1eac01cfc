/*
 * Returns a reply's bytes as UTF-8 text, unchanged. It builds no request and always encodes to an
 * empty array.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.codec.MessageCodec;

import java.nio.charset.StandardCharsets;

public final class StringCodec implements MessageCodec<String> {
    @Override public byte[] buildRequest() { return new byte[0]; }

    @Override public byte[] encode(String value) { return new byte[0]; }

    @Override public String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
