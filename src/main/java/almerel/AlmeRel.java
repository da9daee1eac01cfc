/*
 * Frames one packet from a sequence number, an fcid block, a message id and a payload, and
 * computes its CRC-16. The constructor fixes both lengths and allocates fcid and payload at those
 * sizes for callers to fill in place. computeCrc rebuilds the checksummed bytes from the fields
 * rather than from the toBytes output, so the two methods must keep the same field order.
 */
package almerel;

import java.util.Arrays;

public class AlmeRel {

    // 包格式: 0xCC | fcid长度(2字节,低位在前) | 负载长度(2字节,低位在前) | 序号 | fcid | msgId | 负载 | CRC16(低8位, 高8位) | 0xCD

    public final int fcidLength;
    public final int payloadLength;

    public int seq = 0;
    public final byte[] fcid;
    public int msgId=1;
    public final byte[] payload;

    /**
     * This is a reflected CRC-16 with start value 0xFFFF, polynomial 0xA001 and no final XOR (the
     * Modbus variant), taken over every frame byte from the fcid length through the payload.
     */
    public int computeCrc() {
        int crc = 0xFFFF;
        // 计算crc的数据从fcid长度位开始到末尾 (包含实际数据)
        int crcDataLength = fcidLength + payloadLength + 6;
        byte[] crcData = new byte[crcDataLength];

        byte [] tFcidLength = new byte[2];
        tFcidLength[0] = (byte) (fcidLength & 0xFF);
        tFcidLength[1] = (byte) ((fcidLength >> 8) & 0xFF);
        System.arraycopy(tFcidLength, 0, crcData, 0, 2);

        byte [] tPayloadLength = new byte[2];
        tPayloadLength[0] = (byte) (payloadLength & 0xFF);
        tPayloadLength[1] = (byte) ((payloadLength >> 8) & 0xFF);
        System.arraycopy(tPayloadLength, 0, crcData, 2, 2);

        byte [] tSeq = new byte[1];
        tSeq[0] = (byte) seq;
        System.arraycopy(tSeq, 0, crcData, 4, 1);

        System.arraycopy(fcid, 0, crcData, 5, fcidLength);


        byte [] tMsgid = new byte[1];
        tMsgid[0] = (byte) msgId;
        System.arraycopy(tMsgid, 0, crcData, fcidLength+5, 1);

        System.arraycopy(payload, 0, crcData, 6 + fcidLength, payloadLength);


        for (int i = 0; i < crcData.length; i++) {
            byte d = crcData[i];
            // Masking d with 0xFF stops negative bytes from sign-extending, and only the low byte
            // of crc takes the XOR.
            int temp = ((crc & 0xFF00) | ((crc & 0xFF) ^ d & 0xFF));
            crc = temp;
            for (int j = 0; j < 8; j++) {
                int lastBit = crc & 1;
                crc = (crc >> 1);
                if (lastBit > 0) {//>0即为true
                    crc = (crc ^ 0xA001);

                }

            }
        }

        return crc;
    }

    public AlmeRel(int fcidLength, int payloadLength) {
        this.fcidLength = fcidLength;
        this.payloadLength = payloadLength;

        fcid = new byte[fcidLength];
        payload = new byte[payloadLength];
    }

    public byte[] toBytes() {
        // The frame has nine framing bytes plus fcid and payload: fcidLength 3 and payloadLength 4
        // give 17 bytes, with msgId at 9, payload at 10 to 13, CRC at 14 and 15 and 0xCD at 16.
        int packetLength = 1 + 2 + 2 + 1 + fcidLength + 1 +  payloadLength + 2 + 1;
        byte[] packet = new byte[packetLength];

        packet[0] = (byte) 0xCC;
        // 转换 fcidLength
        packet[1] = (byte) (fcidLength & 0xFF);
        // Lengths go low byte first, so 300 is written as 0x2C then 0x01, and only values up to
        // 65535 fit.
        packet[2] = (byte) ((fcidLength >> 8) & 0xFF);



        // 转换 DataLen
        packet[3] = (byte) (payloadLength & 0xFF);
        packet[4] = (byte) ((payloadLength >> 8) & 0xFF);

        // 获取序号
        packet[5] = (byte) seq;


        System.arraycopy(fcid, 0, packet, 6, fcidLength);


        packet[6+fcidLength] = (byte) msgId;

        System.arraycopy(payload, 0, packet, 7+fcidLength, payloadLength);



        int crc = this.computeCrc();
        packet[7 + fcidLength + payloadLength] = (byte) (crc & 0xFF);
        packet[8 + fcidLength + payloadLength] = (byte) ((crc >> 8) & 0xFF);

        packet[9 + fcidLength + payloadLength] = (byte) 0xCD;

        return packet;
    }

    @Override
    public String toString() {
        return "AlmeRel{" +
                "seq=" + seq +
                ", len=" + payloadLength +
                ", fcid=" + new String(fcid) +
                ", msgid=" + msgId +
                ", payload=" + Arrays.toString(payload) +
                '}';
    }


}
