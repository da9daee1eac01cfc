/*
 * Holds five int readings (snr, two LDPC counts and two gains) with plain getters and setters,
 * plus a toString that lists them in one line.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

import text.TextBuilder;

import app.util.CommonUtils;

/**
 * Fields start at 0, and the setters store any int without range checks.
 */
public class AR8030Quality {
    private int gain_a;
    private int gain_b;
    private int ldpc_err;
    private int ldpc_num;
    private int snr;

    public int getGain_a() {
        return this.gain_a;
    }

    public int getGain_b() {
        return this.gain_b;
    }

    public int getLdpc_err() {
        return this.ldpc_err;
    }

    public int getLdpc_num() {
        return this.ldpc_num;
    }

    public int getSnr() {
        return this.snr;
    }

    public void setGain_a(int i) {
        this.gain_a = i;
    }

    public void setGain_b(int i) {
        this.gain_b = i;
    }

    public void setLdpc_err(int i) {
        this.ldpc_err = i;
    }

    public void setLdpc_num(int i) {
        this.ldpc_num = i;
    }

    public void setSnr(int i) {
        this.snr = i;
    }

    @Override
    public String toString() {
        // Example: snr 20, ldpc_err 1, ldpc_num 100, gain_a 5 and gain_b 6 give
        // AR8030Quality{snr=20, ldpc_err=1, ldpc_num=100, gain_a=5, gain_b=6}.
        StringBuilder builder = TextBuilder.newBuilder("AR8030Quality{snr=");
        builder.append(this.snr);
        builder.append(", ldpc_err=");
        builder.append(this.ldpc_err);
        builder.append(", ldpc_num=");
        builder.append(this.ldpc_num);
        builder.append(", gain_a=");
        builder.append(this.gain_a);
        builder.append(", gain_b=");
        // appendAndBuild adds gain_b and the closing brace, then returns the finished text.
        return CommonUtils.appendAndBuild(builder, this.gain_b, '}');
    }
}
