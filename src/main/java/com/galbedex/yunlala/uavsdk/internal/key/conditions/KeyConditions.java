package com.galbedex.yunlala.uavsdk.internal.key.conditions;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;

/**
 * Which incoming messages answer a key: {@link #isValue} those that carry its value (the reply
 * to a get, and what listeners are told), {@link #isAck} those that answer a set or an action,
 * and {@link #ackError} whether such an answer refuses it.
 */
public abstract class KeyConditions {

    /**
     * Must be true only for messages of the type the key's converter casts to.
     */
    public abstract boolean isValue(MAVLinkMessage message);

    public boolean isAck(MAVLinkMessage message) {
        // By default a set is answered by the same message that carries the value, as a
        // parameter's echo.
        return isValue(message);
    }

    /** The error an answer of {@link #isAck} carries, null when it accepts. */
    public SkyError ackError(MAVLinkMessage message) {
        // By default any matched answer accepts.
        return null;
    }
}
