package com.galbedex.yunlala.uavsdk.internal.key.conditions;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_ack;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;

/**
 * A key set or run by a command: answered by the COMMAND_ACK (77) of that command, which refuses
 * unless its result is MAV_RESULT_ACCEPTED (0). Its value comes in the message of id valueMsgId
 * (-1: the key has no value to read).
 */
public class CommandAckConditions extends KeyConditions {
    private final int command;
    private final int valueMsgId;

    public CommandAckConditions(int command, int valueMsgId) {
        this.command = command;
        this.valueMsgId = valueMsgId;
    }

    @Override
    public boolean isValue(MAVLinkMessage message) {
        // With -1 no message matches, so reading such a key waits until its timeout.
        return valueMsgId >= 0 && message.msgid == valueMsgId;
    }

    @Override
    public boolean isAck(MAVLinkMessage message) {
        // Matches on the command alone; any COMMAND_ACK for it answers.
        return message.msgid == 77 && ((msg_command_ack) message).command == command;
    }

    @Override
    public SkyError ackError(MAVLinkMessage message) {
        short result = ((msg_command_ack) message).result;
        // Any non-zero result refuses; for example, result 4 gives ACTION_EXEC_FAIL's text
        // followed by " (4)".
        return result == 0 ? null : new SkyError(SkyError.ACTION_EXEC_FAIL.getDescription() + " (" + result + ")", SkyError.ACTION_EXEC_FAIL.getErrorCode());
    }
}
