/*
 * Reads a reply as UTF-8 text and parses it as an integer, returning 0 when the parser yields
 * null. It builds no request and encodes nothing.
 */
package com.galbedex.rcsdk.airlink;

import com.galbedex.rcsdk.codec.MessageCodec;

import java.nio.charset.StandardCharsets;

import strings.NumberParser;

public final class IntegerTextCodec implements MessageCodec<Integer> {
    @Override public byte[] buildRequest() { return new byte[0]; }

    @Override public byte[] encode(Integer value) { return new byte[0]; }

    @Override public Integer decode(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        Integer value = NumberParser.parseIntOrNull(text);
        return value == null ? 0 : value;
    }
}
