package com.galbedex.MAVLink.Messages;

import java.nio.ByteBuffer;

/**
 * A message payload: values are appended little-endian at the buffer's position (put*) and read at
 * {@link #index} (get*). Bytes past the received length read as zero, as MAVLink 2 truncates
 * trailing zeros.
 */
public class MAVLinkPayload {
    private static final byte UNSIGNED_BYTE_MIN_VALUE = 0;
    /**
     * 127 - (-128) = 255.
     */
    private static final short UNSIGNED_BYTE_MAX_VALUE = Byte.MAX_VALUE - Byte.MIN_VALUE;

    public static final int MAX_PAYLOAD_SIZE = 255;

    /**
     * Writes move the buffer's position and reads move index. The two never affect each other.
     */
    public final ByteBuffer payload;
    public int index;

    public MAVLinkPayload() {
        this(MAX_PAYLOAD_SIZE);
    }

    public MAVLinkPayload(int payloadSize) {
        // Always at least 255 bytes, all zero at first, so fields a short MAVLink 2 payload left
        // out read as zero instead of failing.
        payload = ByteBuffer.allocate(Math.max(payloadSize, MAX_PAYLOAD_SIZE));
    }

    public ByteBuffer getData() {
        return payload;
    }

    /** Number of bytes written or received. */
    public int size() {
        // Only add and put* move the position; get* does not.
        return payload.position();
    }

    public void add(byte c) {
        payload.put(c);
    }

    public void resetIndex() {
        index = 0;
    }

    /**
     * No check against size(). Reads past the received bytes return zeros up to the capacity, and
     * past the capacity the buffer throws.
     */
    private int read(int n) {
        int at = index;
        index += n;
        return at;
    }

    private long readLE(int n) {
        int at = read(n);
        long result = 0;
        // The highest byte is taken first and shifted down, so bytes 0x34 0x12 read as 0x1234.
        for (int i = n - 1; i >= 0; i--) {
            result = (result << 8) | (payload.get(at + i) & 0xFF);
        }
        return result;
    }

    public byte getByte() {
        return (byte) readLE(1);
    }

    public short getUnsignedByte() {
        return (short) (readLE(1) & 0xFF);
    }

    public short getShort() {
        return (short) readLE(2);
    }

    public int getUnsignedShort() {
        return (int) (readLE(2) & 0xFFFF);
    }

    public int getInt() {
        return (int) readLE(4);
    }

    public long getUnsignedInt() {
        return readLE(4) & 0xFFFFFFFFL;
    }

    public long getLong() {
        return readLE(8);
    }

    public long getUnsignedLong() {
        // The raw 64 bits, so values above Long.MAX_VALUE come back negative.
        return readLE(8);
    }

    public float getFloat() {
        return Float.intBitsToFloat(getInt());
    }

    public double getDouble() {
        return Double.longBitsToDouble(getLong());
    }

    private void putLE(long value, int n) {
        for (int i = 0; i < n; i++) {
            // Low byte first: 0x1234 with n = 2 writes 0x34 then 0x12. Negative values write their
            // two's-complement bytes, e.g. -1 as 0xFF.
            payload.put((byte) (value >> (8 * i)));
        }
    }

    public void putByte(byte data) {
        putLE(data, 1);
    }

    public void putUnsignedByte(short data) {
        // Range checks happen before anything is written, so a rejected value leaves the buffer as
        // it was.
        if (data < UNSIGNED_BYTE_MIN_VALUE || data > UNSIGNED_BYTE_MAX_VALUE) {
            throw new IllegalArgumentException("Value is outside of the range of an unsigned byte: " + data);
        }
        putLE(data, 1);
    }

    public void putShort(short data) {
        putLE(data, 2);
    }

    public void putUnsignedShort(int data) {
        if (data < 0 || data > 0xFFFF) {
            throw new IllegalArgumentException("Value is outside of the range of an unsigned short: " + data);
        }
        putLE(data, 2);
    }

    public void putInt(int data) {
        putLE(data, 4);
    }

    public void putUnsignedInt(long data) {
        if (data < 0 || data > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("Value is outside of the range of an unsigned int: " + data);
        }
        putLE(data, 4);
    }

    public void putLong(long data) {
        putLE(data, 8);
    }

    public void putUnsignedLong(long data) {
        putLE(data, 8);
    }

    public void putFloat(float data) {
        putInt(Float.floatToIntBits(data));
    }

    public void putDouble(double data) {
        putLong(Double.doubleToLongBits(data));
    }
}
