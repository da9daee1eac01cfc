/*
 * Builds u-blox UBX binary frames and writes them over a serial link to set up a GNSS receiver.
 * configureReceiver sends port, rate and navigation frames, silences NMEA output and then calls
 * enableMessages. configureRtk either switches base mode off or sets up a survey-in or fixed base
 * from BtRTKDriver.positionStore. Every frame passes through buildPacket and checksum, and each
 * send sleeps after writing, so calls block the caller and reach the receiver in order.
 */
package ubx;

import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.coordinate.LatLongTime;

import org.britevel.android.enums.UbxModeEnum;
import org.britevel.android.enums.UbxMsgEnum;
import org.britevel.android.utils.rtk.BtRTKDriver;

public class BtUbxConfigurator {

    /**
     * Only msgClass and msgId are read in this class, and only by matches.
     */
    public long lastSentMillis = System.currentTimeMillis();
    public int seq = 0;
    public int count =0;
    public int timeout;
    public byte msgClass;
    public byte msgId;
    public final byte[] buffer = new byte[8192];

    /**
     * Disabling writes TMODE3 off, then CFG_CFG and CFG_RST, waiting 1 s and 3 s so each can take
     * effect before the next write. A null manager returns before any wait.
     */
    public void configureRtk(SerialInputOutputManager manager, boolean disable) {

        if (manager == null) return;
        sleep(200);
        if (disable) {
            sendTmode3(manager, UbxModeEnum.Disabled, null);
            manager.writeAsync(buildPacket(UbxMsgEnum.CFG_CFG, new byte[]{}));
            sleep(1000);
            manager.writeAsync(buildPacket(UbxMsgEnum.CFG_RST, new byte[]{}));
            sleep(3000);
        } else {
            // survey in when no base position is stored, else use the stored one
            LatLongTime basePosition = BtRTKDriver.positionStore.savedPosition;
            // An all-zero stored position selects survey-in; any other value is sent as a fixed
            // base position.
            if (basePosition.isZero()) {
                sendTmode3(manager, UbxModeEnum.SurveyIn, null);
            } else {
                sendTmode3(manager, UbxModeEnum.FixedECEF, basePosition);
            }
        }

    }

    public void configureReceiver(SerialInputOutputManager manager) {
        if (manager == null) return;

        manager.writeAsync(buildPacket(UbxMsgEnum.CFG_PRT, new byte[]{}));
        sleep(300);				// configure receiver

        manager.writeAsync(buildPacket(UbxMsgEnum.CFG_RATE, new byte[]{}));
        sleep(200);										// configure rate
        manager.writeAsync(buildPacket(UbxMsgEnum.CFG_NAV5, new byte[]{}));
        sleep(200);

        // Covers NMEA class 0xF0 ids 0 to 15 except 11, 12 and 14, so 13 frames go out. With
        // enableMessages, this method waits at least 940 ms plus 10 ms per listed message.
        for (int i = 0; i <= 15; i++) {
            if (i != 11 && i != 12 && i != 14) {
                sendMessageRate(manager, (byte) 0xf0, (byte)i, (byte)0); // rate 0 turn off NMEA messages
            }
        }

        enableMessages(manager);
    }


    /**
     * Polls MON_VER, then sets each UbxMsgEnum.List_UbxMsg entry to the rate from its getPeriod.
     */
    public void enableMessages(SerialInputOutputManager manager) {
        if (manager == null) return;

        sendPoll(manager, UbxMsgEnum.MON_VER);

        for (UbxMsgEnum msg : UbxMsgEnum.List_UbxMsg) {
            sendMessageRate(manager, msg.cls, msg.id, msg.getPeriod());
        }
        sleep(100);

    }

    public boolean matches(UbxMsgEnum msg) {
        return (msgClass == msg.cls) && (msgId == msg.id);
    }

    /**
     * The frame is two sync bytes, class, id, a 16-bit little-endian length, the payload and two
     * checksum bytes, so it is payload length plus 8. An empty payload gives 8 bytes, the UBX poll
     * form.
     */
    public final byte[] buildPacket(UbxMsgEnum msg, byte[] payload) {
        int length = payload.length;
        byte[] packet = new byte[length + 8];
        packet[0] = (byte) 0xB5;    // UBX sync chars
        packet[1] = (byte) 0x62;
        packet[2] = msg.cls;
        packet[3] = msg.id;
        packet[4] = (byte) (length & 0xFF);
        packet[5] = (byte) ((length >> 8) & 0xFF);

        System.arraycopy(payload, 0, packet, 6, length);

        byte[] cs = checksum(packet, length + 6);
        packet[length + 6] = cs[0];
        packet[length + 7] = cs[1];
        return packet;
    }

    public void sendPoll(SerialInputOutputManager manager, UbxMsgEnum msg) {

        byte[] msgBuf = buildPacket(msg, new byte[]{});
        if (manager != null) manager.writeAsync(msgBuf);
        sleep(10);
    }

    // set minimum messages only
    public final void sendMessageRate(SerialInputOutputManager manager, byte msgClass, byte msgId, byte msgRate) {

        // The payload is class, id and six per-port rate bytes; msgRate fills the second and
        // fourth, and the other ports get 0.
        byte[] msg = new byte[]{msgClass, msgId, 0, msgRate, 0, msgRate, 0, 0};  // rate is sent twice
        byte[] msgBuf = buildPacket(UbxMsgEnum.CFG_MSG, msg);
        if (manager != null) manager.writeAsync(msgBuf);
        sleep(10);
    }

    // use TMODE3
    public final void sendTmode3(SerialInputOutputManager manager, UbxModeEnum ubxMode, LatLongAlt fixedPosition) {

        // Byte 2 holds the mode; each branch below fills its own fields of this 40-byte payload.
        byte[] payload = new byte[]{
                0, 0, // version, reserved
                (byte) ubxMode.ordinal(), // mode = 0 Disabled, 1 survey, 2 fixed
                0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0
        };

        // Bytes 28-29 hold little-endian 0x7530 = 30000.
        if (ubxMode == UbxModeEnum.SurveyIn) {
            payload[2] = 1;
            payload[24] = (byte) 40;
            payload[28] = (byte) 0x30;
            payload[29] = (byte) 0x75;
        } else if (ubxMode == UbxModeEnum.FixedECEF) {
            if (fixedPosition == null) return;
            double lat = fixedPosition.getLatitude();
            double lon = fixedPosition.getLongitude();
            double alt = fixedPosition.getAltitude();

            payload[2] = 2; // fixed ECEF
            double alat = 0, alon = 0, aalt;
            int ilat, ilon, ialt, ihpLat, ihpLon, ihpHeight;

            // A latitude above 90 in magnitude cannot be degrees, so the values are taken as ECEF
            // and scaled by 100. Otherwise byte 3 is set to 1 and degrees are scaled by 10^7.
            if (Math.abs(lat) > 90) {
                // ECEF
                alat = lat * 100;
                alon = lon * 100;
            } else {
                // LLH
                payload[3] = 1;
                alat = lat * 10000000.0;
                alon = lon * 10000000.0;

            }
            aalt = alt * 100;

            ilat = (int) (alat);    // integer part
            ilon = (int) (alon);
            ialt = (int) (aalt);

            // The casts truncate toward zero, so each one-byte fraction shares the sign of its
            // integer. Example: altitude 100.1234 gives ialt 10012 and ihpHeight about 34.
            ihpLat = (int) ((alat - ilat) * 100.0); // fraction 0.00 to 0.99
            ihpLon = (int) ((alon - ilon) * 100.0);
            ihpHeight = (int) ((aalt - ialt) * 100.0);

            // Each 32-bit integer is stored little-endian at bytes 4, 8 and 12.
            payload[4] = (byte) (ilat & 0xFF);
            payload[5] = (byte) ((ilat >> 8) & 0xFF);
            payload[6] = (byte) ((ilat >> 16) & 0xFF);
            payload[7] = (byte) ((ilat >> 24) & 0xFF);
            payload[8] = (byte) (ilon & 0xFF);
            payload[9] = (byte) ((ilon >> 8) & 0xFF);
            payload[10] = (byte) ((ilon >> 16) & 0xFF);
            payload[11] = (byte) ((ilon >> 24) & 0xFF);
            payload[12] = (byte) (ialt & 0xFF);
            payload[13] = (byte) ((ialt >> 8) & 0xFF);
            payload[14] = (byte) ((ialt >> 16) & 0xFF);
            payload[15] = (byte) ((ialt >> 24) & 0xFF);

            payload[16] = (byte) ihpLat;
            payload[17] = (byte) ihpLon;
            payload[18] = (byte) ihpHeight;

            payload[20] = 1;
            payload[24] = (byte) 60;
            // Little-endian 0x07D0 = 2000.
            payload[28] = (byte) 0xD0;
            payload[29] = (byte) 0x07;

        } else if (ubxMode == UbxModeEnum.Disabled) {

            payload[2] = 0;
        }

        byte[] msgBuf = buildPacket(UbxMsgEnum.CFG_TMODE3, payload);
        manager.writeAsync(msgBuf);
        sleep(200);
    }

    /**
     * An interrupt ends the wait early; it is printed and the next write follows at once.
     */
    public final void sleep(long mSec) {
        try {
            Thread.sleep(mSec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps two sums over bytes 2 to length - 1, the second adding the first after each byte.
     * Signed bytes still give the right low 8 bits, because two's-complement addition agrees
     * modulo 256. Callers pass payload length plus 6 so the checksum slots stay out.
     */
    public final byte[] checksum(byte[] packet, int length) {

        long CK_A = 0;
        long CK_B = 0;

        for (int i = 2; i < length; i++) {          // exclude SYNC1, SYNC2
            CK_A = CK_A + packet[i];
            CK_B = CK_B + CK_A;
        }
        CK_A = CK_A & 0xFF;         // must truncate
        CK_B = CK_B & 0xFF;
        byte[] result = new byte[2];
        result[0] = (byte) CK_A;
        result[1] = (byte) CK_B;

        return result;
    }
}
