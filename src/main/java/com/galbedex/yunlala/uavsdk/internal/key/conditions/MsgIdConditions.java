package com.galbedex.yunlala.uavsdk.internal.key.conditions;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;

/** A key answered by every message of one id. */
public class MsgIdConditions extends KeyConditions {
    private final int msgId;

    public MsgIdConditions(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public boolean isValue(MAVLinkMessage message) {
        // Any message of this id matches, whatever its sender or content.
        return message.msgid == msgId;
    }
}
