/*
 * Parsing state persists across feed calls, so one decoder belongs to one byte stream. depth
 * counts open braces outside strings, inString and escaped track string literals, and overflowed
 * marks a block too long for the buffer.
 */
package com.galbedex.rcsdk.async;

import java.util.Arrays;

/**
 * Cuts a byte stream into JSON objects: bytes are fed as they arrive (a reply may be split or
 * joined with the next), and each complete top-level {...} block, braces inside strings not
 * counted, goes to the listener. Bytes outside a block are dropped; a block longer than the
 * buffer is dropped too.
 */
public final class JsonStreamDecoder {

    public interface JsonDataListener {
        void onJsonData(byte[] data, int length);
    }

    private final byte[] buffer;
    private int length;
    private int depth;
    private boolean inString;
    private boolean escaped;
    private boolean overflowed;
    private JsonDataListener listener;

    public JsonStreamDecoder(int bufferSize) {
        this.buffer = new byte[bufferSize];
    }

    public void setJsonDataListener(JsonDataListener listener) {
        this.listener = listener;
    }

    public synchronized void feed(byte[] data) {
        for (byte b : data) {
            // Between blocks, every byte except '{' is skipped, and that first '{' resets the
            // state. Feeding xx{"a":"}"} drops xx, ignores the quoted brace, and emits the 9-byte
            // block.
            if (depth == 0) {
                if (b != '{') continue;
                length = 0;
                inString = false;
                escaped = false;
                overflowed = false;
            }
            // Once the buffer is full, the rest of the block is still scanned so depth stays
            // right, but nothing more is stored and the block is not delivered. Scanning resumes
            // at the next '{'. With bufferSize 0, every block is dropped.
            if (length == buffer.length) {
                overflowed = true;
            }
            if (!overflowed) buffer[length++] = b;
            if (inString) {
                if (escaped) escaped = false;
                else if (b == '\\') escaped = true;
                else if (b == '"') inString = false;
            } else if (b == '"') {
                inString = true;
            } else if (b == '{') {
                depth++;
            } else if (b == '}' && --depth == 0) {
                JsonDataListener l = listener;
                // The listener gets its own copy, so it may keep the array after the buffer is
                // reused. It runs while feed holds the lock.
                if (l != null && !overflowed) l.onJsonData(Arrays.copyOf(buffer, length), length);
                length = 0;
            }
        }
    }
}
