/*
 * Converts GPS_RAW_INT telemetry into GPSInfo, holding a position scaled to degrees and meters,
 * the satellite count, the fix type and the two precision values divided by 100. It requests the
 * "GPSInfo" stream and builds no outgoing message.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_gps_raw_int;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GPSFixType;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GPSInfo;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate3D;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

public class GPSInfoConvert extends BaseMavLinkCmdConverter<GPSInfo> {

    private static final boolean isTestData = false;

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return MAVLinkMessageHelper.createSListenerStartDataStream("GPSInfo");
    }

    /**
     * 1.判断当前的数据是否无效，无效则返回 0.0f,负责 除以 100
     */
    private float getCorrectDivisorCalcInfo(int srcData) {
        // 65535 is the all-ones uint16 treated as invalid, and mapping it to 0 keeps it from being
        // reported as 655.35. Other values are scaled down, so 150 becomes 1.5.
        if (srcData == 65535) {
            return 0.0f;
        } else {
            return srcData / 100.0F;
        }
    }

    /**
     * 2.处理GPS消息,返回GPS数据
     */
    private GPSInfo handlerGPSRAW(msg_gps_raw_int gpsRawInt) {
        //1.lat
        double latitude = gpsRawInt.lat / 1E07;
        //2.lon
        double longitude = gpsRawInt.lon / 1E07;
        //3.alt,毫米
        double altitude = gpsRawInt.alt / 1000.0;
        //4. satellites_visible uint8
        int satellitesNumber = (int) ((gpsRawInt.satellites_visible) & 0xffff);
        //5. fix_type uint8
        GPSFixType gpsFixType = GPSFixType.find(gpsRawInt.fix_type);
        //6. eph uint16， GPS水平位置精度(HDOP)0xffff
        float hdop = getCorrectDivisorCalcInfo(gpsRawInt.eph);
        //7.epv uint16  0xffff,
        float vdop = getCorrectDivisorCalcInfo(gpsRawInt.epv);
        // Coordinates arrive in degrees times 10^7 and altitude in millimeters; e.g. lat 225431234
        // becomes 22.5431234 and alt 12500 becomes 12.5 m. The fix type is resolved through
        // GPSFixType.find.
        LocationCoordinate3D location3D = new LocationCoordinate3D(latitude, longitude, altitude);
        // hdop and vdop come from eph and epv, so an invalid accuracy value arrives here as 0.0f
        // instead of a large number.
        return new GPSInfo(location3D, satellitesNumber, gpsFixType, hdop, vdop);
    }

    @Override
    public GPSInfo formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // The cast fails with ClassCastException for any other message type.
        msg_gps_raw_int status = (msg_gps_raw_int) mavLinkMessage;
        GPSInfo info = handlerGPSRAW(status);
        return info;
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(GPSInfo gpsInfo) {
        return null;
    }
}
