package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_statustext;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Severity;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.StatusText;

/**
 * A long status text sent in chunks (MAVLink 2: same id, chunk_seq 0, 1, ...): the chunks are
 * joined, and the text is given when its last chunk (shorter than 50 characters) has come;
 * until then no value.
 */
public class StatusTextLongConvert extends BaseMavLinkCmdConverter<StatusText> {
    private final StringBuilder pending = new StringBuilder();
    private int pendingId = -1;

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return null;
    }

    @Override
    public synchronized StatusText formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_statustext msg = (msg_statustext) mavLinkMessage;
        // A different id, or chunk 0, starts a new text and drops any chunks still pending from an
        // earlier one.
        if (msg.id != pendingId || msg.chunk_seq == 0) {
            pending.setLength(0);
            pendingId = msg.id;
        }
        String text = msg.getText();
        pending.append(text);
        // A chunk that fills the whole text field means more chunks follow. For example, 50
        // characters in a 50-byte field waits, while 12 characters ends the text.
        if (text.length() >= msg.text.length) {
            return null;
        }
        StatusText statusText = new StatusText(Severity.find(msg.severity), pending.toString(), System.currentTimeMillis());
        // Clearing here means the next message starts afresh, even if it has the same id.
        pending.setLength(0);
        pendingId = -1;
        return statusText;
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(StatusText statusText) {
        return null;
    }
}
