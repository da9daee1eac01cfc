/*
 * Holds thirty-two numeric values in mirrored peer_ and self_ groups, with a getter and setter for
 * each and no logic beyond storing them. A new instance has every field at zero until the setters
 * fill it. All fields are primitives, so clone yields a fully independent copy that can change
 * without touching the original. toString lists thirty of the fields in declaration order, leaving
 * out the two main_loc values.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

public class AR80301V1Info implements Cloneable {

    /**
     * The self_ fields further down mirror these fifteen peer_ fields one for one, in the same
     * order.
     */
    private int peer_snr;
    private int peer_ldpc_tlv_err_ratio;
    private int peer_ldpc_num_err_ratio;
    private int peer_gain_a;
    private int peer_gain_b;
    private int peer_tx_mcs;
    private int peer_tx_chan;
    private int peer_tx_power;
    /**
     * The only peer value held as a long, so its getter and setter take long and values beyond int
     * range are kept whole.
     */
    private long peer_tx_freq_khz;
    private int peer_lfs_low_band_chan_snr;
    private int peer_lfs_low_band_gain_a;
    private int peer_lfs_low_band_gain_b;
    private int peer_lfs_high_band_chan_snr;
    private int peer_lfs_high_band_gain_a;
    private int peer_lfs_high_band_gain_b;
    private int self_snr;
    private int self_ldpc_tlv_err_ratio;
    private int self_ldpc_num_err_ratio;
    private int self_gain_a;
    private int self_gain_b;
    private int self_tx_mcs;
    private int self_tx_chan;
    private int self_tx_power;
    /**
     * Same long type as the peer frequency, for the same reason.
     */
    private long self_tx_freq_khz;
    private int self_lfs_low_band_chan_snr;
    private int self_lfs_low_band_gain_a;
    private int self_lfs_low_band_gain_b;
    private int self_lfs_high_band_chan_snr;
    private int self_lfs_high_band_gain_a;
    private int self_lfs_high_band_gain_b;
    /**
     * These two come after both groups and are the only fields missing from toString, so they do
     * not show in printed output.
     */
    private int peer_main_loc;
    private int self_main_loc;


    /**
     * Object.clone copies every field bit for bit; with only int and long fields, the copy shares
     * nothing with the original, so a snapshot can be handed out while this instance keeps being
     * updated through its setters.
     */
    @Override
    public AR80301V1Info clone() {
        try {
            return (AR80301V1Info) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable, so Object.clone does not throw
            // here; the AssertionError marks that assumption if the interface is ever removed.
            throw new AssertionError();
        }
    }


    /**
     * Getters follow alphabetical field-name order rather than declaration order, all peer_ ones
     * first, and each returns the stored value unchanged.
     */
    public int getPeer_gain_a() {
        return peer_gain_a;
    }

    public int getPeer_gain_b() {
        return peer_gain_b;
    }

    public int getPeer_ldpc_num_err_ratio() {
        return peer_ldpc_num_err_ratio;
    }

    public int getPeer_ldpc_tlv_err_ratio() {
        return peer_ldpc_tlv_err_ratio;
    }

    public int getPeer_lfs_high_band_chan_snr() {
        return peer_lfs_high_band_chan_snr;
    }

    public int getPeer_lfs_high_band_gain_a() {
        return peer_lfs_high_band_gain_a;
    }

    public int getPeer_lfs_high_band_gain_b() {
        return peer_lfs_high_band_gain_b;
    }

    public int getPeer_lfs_low_band_chan_snr() {
        return peer_lfs_low_band_chan_snr;
    }

    public int getPeer_lfs_low_band_gain_a() {
        return peer_lfs_low_band_gain_a;
    }

    public int getPeer_lfs_low_band_gain_b() {
        return peer_lfs_low_band_gain_b;
    }

    public int getPeer_main_loc() {
        return peer_main_loc;
    }

    public int getPeer_snr() {
        return peer_snr;
    }

    public int getPeer_tx_chan() {
        return peer_tx_chan;
    }

    /**
     * Returns long, matching its field; callers storing it in an int would truncate values above
     * int range.
     */
    public long getPeer_tx_freq_khz() {
        return peer_tx_freq_khz;
    }

    public int getPeer_tx_mcs() {
        return peer_tx_mcs;
    }

    public int getPeer_tx_power() {
        return peer_tx_power;
    }

    /**
     * The self_ getters repeat the peer_ sequence exactly, so a missing counterpart is easy to
     * spot by comparing the two runs.
     */
    public int getSelf_gain_a() {
        return self_gain_a;
    }

    public int getSelf_gain_b() {
        return self_gain_b;
    }

    public int getSelf_ldpc_num_err_ratio() {
        return self_ldpc_num_err_ratio;
    }

    public int getSelf_ldpc_tlv_err_ratio() {
        return self_ldpc_tlv_err_ratio;
    }

    public int getSelf_lfs_high_band_chan_snr() {
        return self_lfs_high_band_chan_snr;
    }

    public int getSelf_lfs_high_band_gain_a() {
        return self_lfs_high_band_gain_a;
    }

    public int getSelf_lfs_high_band_gain_b() {
        return self_lfs_high_band_gain_b;
    }

    public int getSelf_lfs_low_band_chan_snr() {
        return self_lfs_low_band_chan_snr;
    }

    public int getSelf_lfs_low_band_gain_a() {
        return self_lfs_low_band_gain_a;
    }

    public int getSelf_lfs_low_band_gain_b() {
        return self_lfs_low_band_gain_b;
    }

    public int getSelf_main_loc() {
        return self_main_loc;
    }

    public int getSelf_snr() {
        return self_snr;
    }

    public int getSelf_tx_chan() {
        return self_tx_chan;
    }

    public long getSelf_tx_freq_khz() {
        return self_tx_freq_khz;
    }

    public int getSelf_tx_mcs() {
        return self_tx_mcs;
    }

    public int getSelf_tx_power() {
        return self_tx_power;
    }

    /**
     * Setters store the argument as given, with no range or sign check, in the same alphabetical
     * order as the getters; any value a caller passes is what later getters and toString report.
     */
    public void setPeer_gain_a(int peer_gain_a) {
        this.peer_gain_a = peer_gain_a;
    }

    public void setPeer_gain_b(int peer_gain_b) {
        this.peer_gain_b = peer_gain_b;
    }

    public void setPeer_ldpc_num_err_ratio(int peer_ldpc_num_err_ratio) {
        this.peer_ldpc_num_err_ratio = peer_ldpc_num_err_ratio;
    }

    public void setPeer_ldpc_tlv_err_ratio(int peer_ldpc_tlv_err_ratio) {
        this.peer_ldpc_tlv_err_ratio = peer_ldpc_tlv_err_ratio;
    }

    public void setPeer_lfs_high_band_chan_snr(int peer_lfs_high_band_chan_snr) {
        this.peer_lfs_high_band_chan_snr = peer_lfs_high_band_chan_snr;
    }

    public void setPeer_lfs_high_band_gain_a(int peer_lfs_high_band_gain_a) {
        this.peer_lfs_high_band_gain_a = peer_lfs_high_band_gain_a;
    }

    public void setPeer_lfs_high_band_gain_b(int peer_lfs_high_band_gain_b) {
        this.peer_lfs_high_band_gain_b = peer_lfs_high_band_gain_b;
    }

    public void setPeer_lfs_low_band_chan_snr(int peer_lfs_low_band_chan_snr) {
        this.peer_lfs_low_band_chan_snr = peer_lfs_low_band_chan_snr;
    }

    public void setPeer_lfs_low_band_gain_a(int peer_lfs_low_band_gain_a) {
        this.peer_lfs_low_band_gain_a = peer_lfs_low_band_gain_a;
    }

    public void setPeer_lfs_low_band_gain_b(int peer_lfs_low_band_gain_b) {
        this.peer_lfs_low_band_gain_b = peer_lfs_low_band_gain_b;
    }

    public void setPeer_main_loc(int peer_main_loc) {
        this.peer_main_loc = peer_main_loc;
    }

    public void setPeer_snr(int peer_snr) {
        this.peer_snr = peer_snr;
    }

    public void setPeer_tx_chan(int peer_tx_chan) {
        this.peer_tx_chan = peer_tx_chan;
    }

    /**
     * Takes long so frequencies in kHz above int range are accepted unchanged.
     */
    public void setPeer_tx_freq_khz(long peer_tx_freq_khz) {
        this.peer_tx_freq_khz = peer_tx_freq_khz;
    }

    public void setPeer_tx_mcs(int peer_tx_mcs) {
        this.peer_tx_mcs = peer_tx_mcs;
    }

    public void setPeer_tx_power(int peer_tx_power) {
        this.peer_tx_power = peer_tx_power;
    }

    /**
     * The self_ setters mirror the peer_ setters one for one.
     */
    public void setSelf_gain_a(int self_gain_a) {
        this.self_gain_a = self_gain_a;
    }

    public void setSelf_gain_b(int self_gain_b) {
        this.self_gain_b = self_gain_b;
    }

    public void setSelf_ldpc_num_err_ratio(int self_ldpc_num_err_ratio) {
        this.self_ldpc_num_err_ratio = self_ldpc_num_err_ratio;
    }

    public void setSelf_ldpc_tlv_err_ratio(int self_ldpc_tlv_err_ratio) {
        this.self_ldpc_tlv_err_ratio = self_ldpc_tlv_err_ratio;
    }

    public void setSelf_lfs_high_band_chan_snr(int self_lfs_high_band_chan_snr) {
        this.self_lfs_high_band_chan_snr = self_lfs_high_band_chan_snr;
    }

    public void setSelf_lfs_high_band_gain_a(int self_lfs_high_band_gain_a) {
        this.self_lfs_high_band_gain_a = self_lfs_high_band_gain_a;
    }

    public void setSelf_lfs_high_band_gain_b(int self_lfs_high_band_gain_b) {
        this.self_lfs_high_band_gain_b = self_lfs_high_band_gain_b;
    }

    public void setSelf_lfs_low_band_chan_snr(int self_lfs_low_band_chan_snr) {
        this.self_lfs_low_band_chan_snr = self_lfs_low_band_chan_snr;
    }

    public void setSelf_lfs_low_band_gain_a(int self_lfs_low_band_gain_a) {
        this.self_lfs_low_band_gain_a = self_lfs_low_band_gain_a;
    }

    public void setSelf_lfs_low_band_gain_b(int self_lfs_low_band_gain_b) {
        this.self_lfs_low_band_gain_b = self_lfs_low_band_gain_b;
    }

    public void setSelf_main_loc(int self_main_loc) {
        this.self_main_loc = self_main_loc;
    }

    public void setSelf_snr(int self_snr) {
        this.self_snr = self_snr;
    }

    public void setSelf_tx_chan(int self_tx_chan) {
        this.self_tx_chan = self_tx_chan;
    }

    /**
     * The long counterpart of setPeer_tx_freq_khz.
     */
    public void setSelf_tx_freq_khz(long self_tx_freq_khz) {
        this.self_tx_freq_khz = self_tx_freq_khz;
    }

    public void setSelf_tx_mcs(int self_tx_mcs) {
        this.self_tx_mcs = self_tx_mcs;
    }

    public void setSelf_tx_power(int self_tx_power) {
        this.self_tx_power = self_tx_power;
    }

    @Override
    public String toString() {
        // Fields appear as name=value pairs in declaration order, peer group first, then self
        // group, with longs printed in full; a field added to the class shows up here only if a
        // line is added to this chain.
        return "AR80301V1Info{" +
                "peer_snr=" + peer_snr +
                ", peer_ldpc_tlv_err_ratio=" + peer_ldpc_tlv_err_ratio +
                ", peer_ldpc_num_err_ratio=" + peer_ldpc_num_err_ratio +
                ", peer_gain_a=" + peer_gain_a +
                ", peer_gain_b=" + peer_gain_b +
                ", peer_tx_mcs=" + peer_tx_mcs +
                ", peer_tx_chan=" + peer_tx_chan +
                ", peer_tx_power=" + peer_tx_power +
                ", peer_tx_freq_khz=" + peer_tx_freq_khz +
                ", peer_lfs_low_band_chan_snr=" + peer_lfs_low_band_chan_snr +
                ", peer_lfs_low_band_gain_a=" + peer_lfs_low_band_gain_a +
                ", peer_lfs_low_band_gain_b=" + peer_lfs_low_band_gain_b +
                ", peer_lfs_high_band_chan_snr=" + peer_lfs_high_band_chan_snr +
                ", peer_lfs_high_band_gain_a=" + peer_lfs_high_band_gain_a +
                ", peer_lfs_high_band_gain_b=" + peer_lfs_high_band_gain_b +
                ", self_snr=" + self_snr +
                ", self_ldpc_tlv_err_ratio=" + self_ldpc_tlv_err_ratio +
                ", self_ldpc_num_err_ratio=" + self_ldpc_num_err_ratio +
                ", self_gain_a=" + self_gain_a +
                ", self_gain_b=" + self_gain_b +
                ", self_tx_mcs=" + self_tx_mcs +
                ", self_tx_chan=" + self_tx_chan +
                ", self_tx_power=" + self_tx_power +
                ", self_tx_freq_khz=" + self_tx_freq_khz +
                ", self_lfs_low_band_chan_snr=" + self_lfs_low_band_chan_snr +
                ", self_lfs_low_band_gain_a=" + self_lfs_low_band_gain_a +
                ", self_lfs_low_band_gain_b=" + self_lfs_low_band_gain_b +
                ", self_lfs_high_band_chan_snr=" + self_lfs_high_band_chan_snr +
                ", self_lfs_high_band_gain_a=" + self_lfs_high_band_gain_a +
                ", self_lfs_high_band_gain_b=" + self_lfs_high_band_gain_b +
                '}';
    }
}
