package com.galbedex.rcsdk.internal.product.ar8030;

/**
 * The AR8030's channel table: how many channels, whether the channel is chosen automatically, and
 * each channel's frequency (kHz) and power. Filled by the native library or from a socket reply.
 */
public class AR8030ChanInfo implements Cloneable {
    private int chan_num;
    private int auto_mode;
    /**
     * Empty arrays, not null, until set. The setters store the array given, not a copy, and accept
     * null.
     */
    private long[] freq = new long[0];
    private int[] power = new int[0];

    public int getChan_num() {
        return chan_num;
    }

    public void setChan_num(int chan_num) {
        this.chan_num = chan_num;
    }

    public int getAuto_mode() {
        return auto_mode;
    }

    public void setAuto_mode(int auto_mode) {
        this.auto_mode = auto_mode;
    }

    public long[] getFreq() {
        return freq;
    }

    public void setFreq(long[] freq) {
        this.freq = freq;
    }

    public int[] getPower() {
        return power;
    }

    public void setPower(int[] power) {
        this.power = power;
    }

    @Override
    public AR8030ChanInfo clone() {
        try {
            // The arrays are copied so the clone and the original can change apart; null arrays
            // stay null.
            AR8030ChanInfo copy = (AR8030ChanInfo) super.clone();
            copy.freq = freq == null ? null : freq.clone();
            copy.power = power == null ? null : power.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
