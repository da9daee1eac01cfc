package org.britevel.android.tlog;

import com.IxbeNex.common.msg_global_position_int;
import com.IxbeNex.common.msg_gps_raw_int;
import com.raltatix.android.client.utils.TLogParser;
import com.raltatix.services.android.lib.coordinate.LatLongTime;

import org.britevel.android.fragments.DroneMap;

/**
 * The TLog playback's map: the played vehicle, its home and path as the snapshots feed them, with
 * no mission editing.
 */
public class TLogEventMapFragment extends DroneMap {

    @Override
    public boolean isMissionEditable() {
        return false;
    }

    /** Removes everything drawn for the previous file, its flight path too. */
    public void clearMap() {
        clearFlightPath(false);
        if (map != null) {
            map.clearMap();
        }
    }

    /**
     * The position a GPS event of a TLog carries (GLOBAL_POSITION_INT with its relative altitude,
     * or GPS_RAW_INT with its altitude), stamped with the event's time; null for another message or
     * a fix at 0, 0.
     */
    public static LatLongTime toSpaceTime(TLogParser.Event event) {
        if (event == null) {
            return null;
        }
        double lat;
        double lon;
        double alt;
        if (event.mavLinkMessage instanceof msg_global_position_int) {
            msg_global_position_int msg = (msg_global_position_int) event.mavLinkMessage;
            lat = msg.lat / 1.0E7;
            lon = msg.lon / 1.0E7;
            alt = msg.relative_alt / 1000.0;
        } else if (event.mavLinkMessage instanceof msg_gps_raw_int) {
            msg_gps_raw_int msg = (msg_gps_raw_int) event.mavLinkMessage;
            lat = msg.lat / 1.0E7;
            lon = msg.lon / 1.0E7;
            alt = msg.alt / 1000.0;
        } else {
            return null;
        }
        if (lat == 0 && lon == 0) {
            return null;
        }
        LatLongTime position = new LatLongTime(lat, lon, alt, "");
        position.setTime(event.timestamp);
        return position;
    }
}
