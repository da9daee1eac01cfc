package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;

/**
 * Turns one key's value to and from MAVLink: the message that asks for it (get, listen or
 * action), the value read from a reply, and the message that sets a value. A null message means
 * the key has no such request.
 */
public abstract class BaseMavLinkCmdConverter<T> {

    /**
     * Null sends nothing: a get then waits for a message that comes unasked.
     */
    public abstract MAVLinkMessage getCmdMAVLinkMessage();

    /**
     * Gets only messages that the key's conditions accept, so casts inside rely on that pairing.
     */
    public abstract T formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage);

    public abstract MAVLinkMessage toCmdMAVLinkMessage(T value);
}
