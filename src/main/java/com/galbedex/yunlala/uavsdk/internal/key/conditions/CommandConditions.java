package com.galbedex.yunlala.uavsdk.internal.key.conditions;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_long;

/** A key answered by a COMMAND_LONG (76) of one command that the flight controller sends. */
public class CommandConditions extends KeyConditions {
    private final int command;

    public CommandConditions(int command) {
        this.command = command;
    }

    @Override
    public boolean isValue(MAVLinkMessage message) {
        // A set or an action also waits for this message, because isAck is not overridden.
        return message.msgid == 76 && ((msg_command_long) message).command == command;
    }
}
