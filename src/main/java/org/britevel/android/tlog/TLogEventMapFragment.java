package org.britevel.android.tlog;

import com.IxbeNex.common.msg_global_position_int;
import com.IxbeNex.common.msg_gps_raw_int;
import com.raltatix.android.client.utils.TLogParser;
import com.raltatix.services.android.lib.coordinate.LatLongTime;

import org.britevel.android.fragments.DroneMap;

import android.os.Handler;
import android.os.Looper;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import tlog.TlogSnapshot;

/**
 * The TLog playback's map: the played vehicle, its home and path as the snapshots feed them, with
 * no mission editing.
 */
public class TLogEventMapFragment extends DroneMap {

    /** Runs the seek steps one at a time, off the main thread. */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The last seek step; a new seek stops it through its running flag. */
    public EventTask eventTask;
    /** What a seek redraws: this map, the position last drawn and the path drawn so far. */
    public final DroneMap playbackMap = this;
    public LatLongAlt playbackMarker;
    /**
     * This is the map's own flightPath list, so a seek adds its points straight into the path the
     * map keeps.
     */
    public final List<LatLongAlt> playbackPath = flightPath;

    /**
     * A seek of the playback: the vehicle's path is drawn again from the first snapshot up to the
     * chosen one (its GPS events in order); it stops early when its running flag is cleared.
     */
    public static final class EventTask implements Runnable {
        public final AtomicBoolean running = new AtomicBoolean(true);
        public final DroneMap map;
        public final List<LatLongAlt> path;
        public final List<? extends TlogSnapshot> events;
        public final int index;

        public EventTask(DroneMap map, LatLongAlt marker, List<LatLongAlt> path, List<? extends TlogSnapshot> events, int index) {
            this.map = map;
            this.path = path;
            this.events = events;
            this.index = index;
        }

        @Override
        public void run() {
            List<LatLongAlt> points = new ArrayList<>();
            // Only snapshots before index are read; the chosen one is excluded. An index past the
            // end reads the whole list. The flag is checked for each snapshot, so a newer seek
            // cuts the walk short.
            for (int i = 0; i < index && i < events.size() && running.get(); i++) {
                for (TLogParser.Event event : events.get(i).gpsEventList) {
                    LatLongTime position = toSpaceTime(event);
                    if (position != null) {
                        points.add(position);
                    }
                }
            }
            // Points are gathered off the main thread. The map and path are only touched on the
            // main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // A seek stopped while its result was queued draws nothing, so it cannot overwrite
                // a newer seek's drawing.
                if (!running.get()) {
                    return;
                }
                // The path is cleared first, so the redraw replaces the old path instead of
                // extending it.
                map.clearFlightPath(false);
                for (LatLongAlt point : points) {
                    path.add(point);
                    if (map.map != null) {
                        map.map.addFlightPathPoint(point);
                    }
                }
                // Marks the task finished, so its flag reads false from now on.
                running.set(false);
            });
        }
    }

    /** Back to the start of the log: the drawn path is cleared. */
    public void resetEvents() {
        playbackMarker = null;
        clearFlightPath(false);
    }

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
        // A null event gives null, like an unusable message.
        if (event == null) {
            return null;
        }
        double lat;
        double lon;
        double alt;
        if (event.mavLinkMessage instanceof msg_global_position_int) {
            msg_global_position_int msg = (msg_global_position_int) event.mavLinkMessage;
            // MAVLink gives degrees times 1e7. For example, 473977418 becomes 47.3977418.
            lat = msg.lat / 1.0E7;
            lon = msg.lon / 1.0E7;
            // MAVLink altitudes are in millimetres. For example, 12500 becomes 12.5 m.
            alt = msg.relative_alt / 1000.0;
        } else if (event.mavLinkMessage instanceof msg_gps_raw_int) {
            msg_gps_raw_int msg = (msg_gps_raw_int) event.mavLinkMessage;
            lat = msg.lat / 1.0E7;
            lon = msg.lon / 1.0E7;
            alt = msg.alt / 1000.0;
        } else {
            return null;
        }
        // A fix at exactly 0, 0 is taken as no fix and skipped.
        if (lat == 0 && lon == 0) {
            return null;
        }
        LatLongTime position = new LatLongTime(lat, lon, alt, "");
        position.setTime(event.timestamp);
        return position;
    }
}
