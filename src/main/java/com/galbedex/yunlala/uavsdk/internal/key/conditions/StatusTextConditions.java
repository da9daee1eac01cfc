package com.galbedex.yunlala.uavsdk.internal.key.conditions;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_statustext;

/**
 * A key answered by STATUSTEXT (253): the single texts (id 0), or with longText the chunks of
 * the long texts (MAVLink 2, id not 0).
 */
public class StatusTextConditions extends KeyConditions {
    private final boolean longText;

    public StatusTextConditions(boolean longText) {
        this.longText = longText;
    }

    @Override
    public boolean isValue(MAVLinkMessage message) {
        // Without longText only id-0 texts match; with it, only chunks with a non-zero id.
        return message.msgid == 253 && (((msg_statustext) message).id != 0) == longText;
    }
}
