package com.galbedex.yunlala.uavsdk.common.mission;

import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;

import java.util.ArrayList;
import java.util.List;

/** A waypoint mission: its waypoints in order, and the point to return to after them (null: home). */
public class WaypointMission {
    private final List<Waypoint> waypointList;
    private final LocationCoordinate2D rthWaypoint;

    private WaypointMission(Builder builder) {
        // Copies the builder's list, so later changes to that list do not alter the mission. The
        // Waypoint objects themselves are shared.
        this.waypointList = new ArrayList<>(builder.waypointList);
        this.rthWaypoint = builder.rthWaypoint;
    }

    public List<Waypoint> getWaypointList() {
        // Returns the mission's own list, so a caller's change to it changes the mission.
        return waypointList;
    }

    public LocationCoordinate2D getRthWaypoint() {
        return rthWaypoint;
    }

    public static class Builder {
        private List<Waypoint> waypointList = new ArrayList<>();
        /**
         * Left null, the mission returns home after its waypoints.
         */
        private LocationCoordinate2D rthWaypoint;

        public Builder setWaypointList(List<Waypoint> waypointList) {
            // Keeps the caller's list as given until build() copies it.
            this.waypointList = waypointList;
            return this;
        }

        public Builder setRthWaypoint(LocationCoordinate2D rthWaypoint) {
            this.rthWaypoint = rthWaypoint;
            return this;
        }

        public WaypointMission build() {
            return new WaypointMission(this);
        }
    }
}
