/*
 * Turns GLOBAL_POSITION_INT telemetry into a GlobalPosition by scaling the integer fields into
 * degrees, meters and meters per second. getCmdMAVLinkMessage requests the
 * "AircraftGlobalPosition" stream, formCmdMavLinkMessage casts the message and hands it to
 * handlerPosition, and no outgoing message is built.
 */
package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_global_position_int;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GlobalPosition;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate3D;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

public class AircraftGlobalPositionConvert extends BaseMavLinkCmdConverter<GlobalPosition> {

    private static final boolean isTestData = false;

    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return MAVLinkMessageHelper.createSListenerStartDataStream("AircraftGlobalPosition");
    }

    /**
     * Latitude and longitude arrive in degrees times 10^7, so 225431234 becomes 22.5431234.
     * Altitudes arrive in millimeters, so 12500 becomes 12.5 m, and velocities arrive in
     * centimeters per second, so 250 becomes 2.5 m/s.
     */
    private GlobalPosition handlerPosition(msg_global_position_int globalPosition) {
        //1. lat, 纬度
        double lat = globalPosition.lat / 1E07;
        //2.lon, 经度
        double lon = globalPosition.lon / 1E07;
        //3.alt, 海拔高度
        double alt = globalPosition.alt / 1000.0;
        //4.相对地面高度
        double relative_alt = globalPosition.relative_alt / 1000.0;
        //5. vx 地面x方向的速度
        float vx = globalPosition.vx / 100.0F;
        //6. vy
        float vy = globalPosition.vy / 100.0F;
        //7.vz
        float vz = globalPosition.vz / 100.0F;
        // The absolute altitude goes into the coordinate, while the relative altitude is kept
        // separately on GlobalPosition.
        LocationCoordinate3D location3D = new LocationCoordinate3D(lat, lon, alt);
        return new GlobalPosition(location3D, relative_alt, vx, vy, vz);
    }

    @Override
    public GlobalPosition formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // The cast throws ClassCastException if a message of another type is routed here.
        msg_global_position_int msg = (msg_global_position_int) mavLinkMessage;
        return handlerPosition(msg);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(GlobalPosition globalPosition) {
        return null;
    }

}
