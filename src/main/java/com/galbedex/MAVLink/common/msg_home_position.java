package com.galbedex.MAVLink.common;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Messages.MAVLinkPayload;

/**
 * MAVLink message HOME_POSITION (id 242, common dialect): fields in wire order; the extension
 * field time_usec is sent and read in MAVLink 2 only.
 */
public class msg_home_position extends MAVLinkMessage {

    public static final int MAVLINK_MSG_ID_HOME_POSITION = 242;
    /**
     * The base bytes are 3×4 ints, 3×4 floats, 4×4 floats for q and 3×4 approach floats, which is
     * 52. The 8-byte time_usec extension brings the total to 60.
     */
    public static final int MAVLINK_MSG_LENGTH = 60;
    public static final int MAVLINK_CRC_EXTRA = 104;
    private static final long serialVersionUID = MAVLINK_MSG_ID_HOME_POSITION;

    public int latitude;
    public int longitude;
    public int altitude;
    public float x;
    public float y;
    public float z;
    /**
     * Exactly four floats are expected. An array of another length changes how many bytes pack
     * writes and unpack reads, and shifts every later field.
     */
    public float[] q = new float[4];
    public float approach_x;
    public float approach_y;
    public float approach_z;
    public long time_usec;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = 255;
        packet.compid = 190;
        packet.msgid = MAVLINK_MSG_ID_HOME_POSITION;
        packet.payload.putInt(latitude);
        packet.payload.putInt(longitude);
        packet.payload.putInt(altitude);
        packet.payload.putFloat(x);
        packet.payload.putFloat(y);
        packet.payload.putFloat(z);
        // The loop writes q.length floats in index order. The byte count therefore follows the
        // array's length.
        for (float v : q) {
            packet.payload.putFloat(v);
        }
        packet.payload.putFloat(approach_x);
        packet.payload.putFloat(approach_y);
        packet.payload.putFloat(approach_z);
        // time_usec is the only extension field. It is appended last and only for MAVLink 2.
        if (isMavlink2) {
            packet.payload.putUnsignedLong(time_usec);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.latitude = payload.getInt();
        this.longitude = payload.getInt();
        this.altitude = payload.getInt();
        this.x = payload.getFloat();
        this.y = payload.getFloat();
        this.z = payload.getFloat();
        // This fills the existing array in place instead of replacing it.
        for (int i = 0; i < q.length; i++) {
            q[i] = payload.getFloat();
        }
        this.approach_x = payload.getFloat();
        this.approach_y = payload.getFloat();
        this.approach_z = payload.getFloat();
        // On MAVLink 1, time_usec keeps its earlier value.
        if (isMavlink2) {
            this.time_usec = payload.getUnsignedLong();
        }
    }

    public msg_home_position() {
        this.msgid = MAVLINK_MSG_ID_HOME_POSITION;
    }

    public msg_home_position(MAVLinkPacket mavLinkPacket) {
        this.msgid = MAVLINK_MSG_ID_HOME_POSITION;
        this.sysid = mavLinkPacket.sysid;
        this.compid = mavLinkPacket.compid;
        this.isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_HOME_POSITION - sysid:" + sysid + " compid:" + compid
                + " latitude:" + latitude + " longitude:" + longitude + " altitude:" + altitude;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_HOME_POSITION";
    }
}
