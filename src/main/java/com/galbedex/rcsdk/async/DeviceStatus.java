/*
 * Mutable holder for one device status reading. It keeps flag and state bytes, integer readings
 * for battery, signal, temperature, channel and power, and an offset and length beside a payload
 * array. Each field has a plain getter and setter with no range checks, so callers decide the
 * units and the valid values.
 */
package com.galbedex.rcsdk.async;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceStatus {

    private byte flags;

    private byte state;

    private int battery;

    private int signal;

    private int temperature;

    private int channel;

    private int offset;

    private int length;

    private int power;

    /**
     * Starts as a zeroed 15-byte array. setPayload stores the given reference as is rather than
     * copying it, and the Kotlin parameter check rejects null.
     */
    private byte[] payload = new byte[15];

    public final byte getFlags() {
        return this.flags;
    }

    public final void setFlags(byte value) {
        this.flags = value;
    }

    /**
     * Offset and length are stored as given, with nothing tying them to the payload's size.
     */
    public final void setOffset(int value) {
        this.offset = value;
    }

    public final void setPayload(byte[] value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.payload = value;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setState(byte value) {
        this.state = value;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setPower(int value) {
        this.power = value;
    }

    public final int getPower() {
        return this.power;
    }

    public final void setChannel(int value) {
        this.channel = value;
    }

    public final int getChannel() {
        return this.channel;
    }

    public final void setBattery(int value) {
        this.battery = value;
    }

    public final void setSignal(int value) {
        this.signal = value;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final int getBattery() {
        return this.battery;
    }

    public final void setTemperature(int value) {
        this.temperature = value;
    }

    public final byte getState() {
        return this.state;
    }

    public final int getSignal() {
        return this.signal;
    }

    public final int getTemperature() {
        return this.temperature;
    }
}
