/*
 * Decodes AUTOPILOT_VERSION into a FlightControllerInfo that carries a serial number, a drone
 * name, an RTK flag and the raw uid2 array. getCmdMAVLinkMessage supplies the request.
 * formCmdMavLinkMessage calls parseSN, which itself calls parseDroneName, and then calls
 * parseDroneName again for the name field.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import text.TextBuilder;

import util.CollectionUtils;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_autopilot_version;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightControllerInfo;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

import java.util.Locale;

/**
 * 获取飞控信息
 * detail: 设备SN = uid2编号 + droneName + uid高32位 + uid低32位
 */
public class FlightControllerInfoConvert extends BaseMavLinkCmdConverter<FlightControllerInfo> {

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return MAVLinkMessageHelper.createSGetFlightControllerInfo();
    }

    /**
     * The 64-bit uid is split in two: the high 32 bits are written in decimal, and the low 32 bits
     * as an unsigned decimal padded to at least six digits. The low bytes of uid2[0] and uid2[1]
     * form a 16-bit number padded to five digits; e.g. uid2[0]=1 and uid2[1]=2 give (1<<8)^2=258,
     * written "00258".
     */
    private String parseSN(msg_autopilot_version msg) {
        String droneName = parseDroneName(msg);
        String vendorId = TextBuilder.newBuilder("").append(msg.uid >> 32).toString();
        String productId = TextBuilder.newBuilder("")
                .append(String.format(Locale.ENGLISH, "%06d", Long.valueOf(msg.uid & 0xFFFFFFFFL))).toString();
        String formatUid = vendorId + productId;
        short[] uids = msg.uid2;
        // The shifted byte has zero low bits, so XOR here acts like OR and simply joins the two
        // bytes.
        int newUids = (uids[0] & 0xFF) << 8 ^ (uids[1] & 0xFF);
        String uid = String.format(Locale.ENGLISH, "%05d", Integer.valueOf(newUids));
        //设备SN = uid2编号 + droneName + uid高32位 + uid低32位
        return uid + droneName + formatUid;
    }

    /**
     * vendor_id is read as two characters, high byte first; e.g. 0x4142 yields "AB". That text is
     * then passed with product_id to CollectionUtils.concat.
     */
    private String parseDroneName(msg_autopilot_version msg) {
        int vendorId = msg.vendor_id;
        String sn = TextBuilder.newBuilder("").append((char) (vendorId >> 8)).toString();
        sn = TextBuilder.newBuilder(sn).append((char) (vendorId & 0xFF)).toString();
        return CollectionUtils.concat(sn, msg.product_id);
    }

    @Override
    public FlightControllerInfo formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_autopilot_version msg = (msg_autopilot_version) mavLinkMessage;
        String sn = "";
        String droneName = "";
        boolean isRemoteRTK = false;
        short[] uid2 = msg.uid2;
        short[] custom_version = msg.flight_custom_version;
        // Any exception in these steps, such as uid2 holding fewer than 16 entries, is printed,
        // and the remaining fields keep their defaults. Because sn is computed first, a failure
        // there leaves all three fields at their defaults.
        try {
            sn = parseSN((msg_autopilot_version) mavLinkMessage);
            // Entry 15 of uid2 equal to 1 marks remote RTK; any other value gives false.
            isRemoteRTK = uid2[15] == 1;
            droneName = parseDroneName((msg_autopilot_version) mavLinkMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new FlightControllerInfo(sn, "", droneName, isRemoteRTK, uid2);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(FlightControllerInfo cmdMavLinkMessage) {
        return null;
    }
}
