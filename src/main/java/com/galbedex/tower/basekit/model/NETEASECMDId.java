package com.galbedex.tower.basekit.model;

/**
 * Commands of the 4G live-streaming channel: join it or leave it; msgid is the number sent for each.
 */
public enum NETEASECMDId {
    /**
     * These numbers are sent over the channel; keep each one when adding or reordering constants.
     */
    JOINCHANNEL(1),
    LEAVE(2);

    private final int msgid;

    NETEASECMDId(int msgid) {
        this.msgid = msgid;
    }

    public int getMsgid() {
        return msgid;
    }
}
