package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_statustext;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Severity;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.StatusText;

/** One STATUSTEXT message as it comes (at most 50 characters). */
public class StatusTextConvert extends BaseMavLinkCmdConverter<StatusText> {
    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return null;
    }

    @Override
    public StatusText formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_statustext msg = (msg_statustext) mavLinkMessage;
        // The time stamp is when this side read the message, not when the vehicle sent it.
        // Severity is looked up from the raw byte.
        return new StatusText(Severity.find(msg.severity), msg.getText(), System.currentTimeMillis());
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(StatusText statusText) {
        return null;
    }
}
