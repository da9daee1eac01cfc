/*
 * Relays link events back to a remote peer: each callback builds a CommService message tagged with
 * this listener's sequence number and session id, then queues it for the stored address and port.
 * Connection success, connection failure, incoming data and disconnect each map to their own
 * message type, and since every field is fixed at construction, one listener instance always
 * reports for one session to one endpoint.
 */
package com.galbedex.rcsdk.transport;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public final class RemoteCommListener implements CommListener {

    private final int sequence;
    private final String sessionId;
    private final InetAddress address;
    private final int port;


    public RemoteCommListener(int sequence, String sessionId, InetAddress address, int port) {
        this.sequence = sequence;
        this.sessionId = sessionId;
        this.address = address;
        this.port = port;
    }

    @Override
    public void onConnectSuccess() {
        var packet = CommService.INSTANCE .buildMessage(
                sequence,
                CommService.MSG_CONNECTED,
                sessionId.getBytes(StandardCharsets.UTF_8),
                null
        );
        CommService.INSTANCE .enqueuePacket(packet, address, port);
    }

    @Override
    public void onConnectFail(SkyException e) {
        // The failure text, when present, goes as a UTF-8 payload; a null exception or a null
        // message sends no payload.
        var packet = CommService.INSTANCE .buildMessage(
                sequence,
                CommService.MSG_CONNECT_FAILED,
                sessionId.getBytes(StandardCharsets.UTF_8),
                e == null || e.getMessage() == null ? null : e.getMessage().getBytes(StandardCharsets.UTF_8)
        );
        CommService.INSTANCE .enqueuePacket(packet, address, port);
    }

    @Override
    public void onReadData(byte[] data) {
        // Incoming bytes are forwarded unchanged as the message payload.
        var packet = CommService.INSTANCE .buildMessage(
                sequence,
                CommService.MSG_READ_EVENT,
                sessionId.getBytes(StandardCharsets.UTF_8),
                data
        );
        CommService.INSTANCE .enqueuePacket(packet, address, port);

    }

    @Override
    public void onDisconnect() {
        var packet = CommService.INSTANCE .buildMessage(
                sequence,
                CommService.MSG_DISCONNECTED,
                sessionId.getBytes(StandardCharsets.UTF_8),
                null
        );
        CommService.INSTANCE .enqueuePacket(packet, address, port);
    }
}
