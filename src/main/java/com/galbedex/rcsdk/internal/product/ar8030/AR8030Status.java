/*
 * Carries one AR8030 status report: a MAC string, an int array of link states, and an array of
 * per-user records, each with a transmit and a receive AR8030PhyStatus of seven int fields. All
 * three classes implement clone() through Object.clone, which copies field values only, so a clone
 * shares its arrays and nested objects with the original. Setters replace whole arrays or objects
 * rather than copying into the existing ones.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

import text.TextBuilder;

public class AR8030Status implements Cloneable {
    private String mac;
    /**
     * Starts as eight zeros; setLink_status_state swaps in an array of any length, such as one
     * entry per field of the helper's status reply.
     */
    private int[] link_status_state = new int[8];
    /**
     * Starts with ten null slots, and nothing here fills them, so readers must check each entry
     * for null.
     */
    private AR8030UserStatus[] user_status = new AR8030UserStatus[10];

    /**
     * Seven int settings for one direction of a link; each starts at 0 and accepts any value.
     */
    public static class AR8030PhyStatus implements Cloneable {
        private int bandwidth;
        private int freq_khz;
        private int mcs;
        private int rf_mode;
        private int tintlv_enable;
        private int tintlv_len;
        private int tintlv_num;

        @Override
        public AR8030PhyStatus clone() {
            try {
                // Cannot throw because the class implements Cloneable; the AssertionError marks
                // that path as unreachable.
                return (AR8030PhyStatus) super.clone();
            } catch (CloneNotSupportedException unused) {
                throw new AssertionError();
            }
        }

        public int getBandwidth() {
            return this.bandwidth;
        }

        public int getFreq_khz() {
            return this.freq_khz;
        }

        public int getMcs() {
            return this.mcs;
        }

        public int getRf_mode() {
            return this.rf_mode;
        }

        public int getTintlv_enable() {
            return this.tintlv_enable;
        }

        public int getTintlv_len() {
            return this.tintlv_len;
        }

        public int getTintlv_num() {
            return this.tintlv_num;
        }

        public void setBandwidth(int i) {
            this.bandwidth = i;
        }

        public void setFreq_khz(int i) {
            this.freq_khz = i;
        }

        public void setMcs(int i) {
            this.mcs = i;
        }

        public void setRf_mode(int i) {
            this.rf_mode = i;
        }

        public void setTintlv_enable(int i) {
            this.tintlv_enable = i;
        }

        public void setTintlv_len(int i) {
            this.tintlv_len = i;
        }

        public void setTintlv_num(int i) {
            this.tintlv_num = i;
        }
    }

    public static class AR8030UserStatus implements Cloneable {
        /**
         * Each direction gets its own zeroed AR8030PhyStatus, so neither getter returns null
         * unless a setter stores null.
         */
        private AR8030PhyStatus txStatus = new AR8030PhyStatus();
        private AR8030PhyStatus rxStatus = new AR8030PhyStatus();

        @Override
        public AR8030UserStatus clone() {
            try {
                // The copy shares txStatus and rxStatus with the original, so a field changed
                // through one is seen through the other.
                return (AR8030UserStatus) super.clone();
            } catch (CloneNotSupportedException unused) {
                throw new AssertionError();
            }
        }

        public AR8030PhyStatus getRxStatus() {
            return this.rxStatus;
        }

        public AR8030PhyStatus getTxStatus() {
            return this.txStatus;
        }

        public void setRxStatus(AR8030PhyStatus phyStatus) {
            this.rxStatus = phyStatus;
        }

        public void setTxStatus(AR8030PhyStatus phyStatus) {
            this.txStatus = phyStatus;
        }

        @Override
        public String toString() {
            StringBuilder builder = TextBuilder.newBuilder("AR8030UserStatus{txStatus=");
            builder.append(this.txStatus);
            builder.append(", rxStatus=");
            builder.append(this.rxStatus);
            builder.append('}');
            return builder.toString();
        }
    }

    @Override
    public AR8030Status clone() {
        try {
            // The copy holds the same link_status_state and user_status array objects, so writing
            // an element through one instance is visible through the other.
            return (AR8030Status) super.clone();
        } catch (CloneNotSupportedException unused) {
            throw new AssertionError();
        }
    }

    public int[] getLink_status_state() {
        return this.link_status_state;
    }

    public String getMac() {
        return this.mac;
    }

    public AR8030UserStatus[] getUser_status() {
        return this.user_status;
    }

    public void setLink_status_state(int[] linkStatusState) {
        this.link_status_state = linkStatusState;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUser_status(AR8030UserStatus[] userStatus) {
        this.user_status = userStatus;
    }
}
