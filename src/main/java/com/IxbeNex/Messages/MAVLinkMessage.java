package com.IxbeNex.Messages;

import com.IxbeNex.MAVLinkPacket;

import java.io.Serializable;

/** Base of every MAVLink message: its ids, its wire version and packing to / from a payload. */
public abstract class MAVLinkMessage implements Serializable {
    private static final long serialVersionUID = -7754622750478538539L;

    /** Sender system and component. */
    public int sysid;
    public int compid;
    public int msgid;
    public boolean isMavlink2;

    /**
     * Builds a frame from the fields; unpack must read them back in the same wire order, or every
     * later field shifts.
     */
    public abstract MAVLinkPacket pack();

    public abstract void unpack(MAVLinkPayload payload);

    public abstract String name();

    public int getMsgid() {
        return msgid;
    }
}
