package com.galbedex.MAVLink.Messages;

import com.galbedex.MAVLink.MAVLinkPacket;

/** Counts received packets, lost packets (from sequence gaps) and CRC errors. */
public class MAVLinkStats {
    public int receivedPacketCount;
    public int crcErrorCount;
    public int lostPacketCount;

    /**
     * -1 means no packet has arrived yet, so the first packet counts no losses.
     */
    private int lastPacketSeq = -1;

    public void newPacket(MAVLinkPacket packet) {
        if (lastPacketSeq >= 0) {
            int expected = (lastPacketSeq + 1) & 0xFF;
            // Sequence numbers wrap at 255. If the last was 254 and 1 arrives, the expected value
            // is 255 and (1 - 255) & 0xFF = 2 packets are counted lost.
            lostPacketCount += (packet.seq - expected) & 0xFF;
        }
        lastPacketSeq = packet.seq;
        receivedPacketCount++;
    }

    public void crcError() {
        crcErrorCount++;
    }

    public void resetStats() {
        lastPacketSeq = -1;
        lostPacketCount = 0;
        crcErrorCount = 0;
        receivedPacketCount = 0;
    }
}
