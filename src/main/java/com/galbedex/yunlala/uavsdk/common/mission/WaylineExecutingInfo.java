package com.galbedex.yunlala.uavsdk.common.mission;

/** The flown mission's progress: how many waypoints, and the one being flown to. */
public class WaylineExecutingInfo {
    private final int waypointTotal;
    private final int currentWaypointIndex;

    /**
     * Copies the builder's values, so reusing the builder does not change an info already built.
     */
    private WaylineExecutingInfo(Builder builder) {
        this.waypointTotal = builder.waypointTotal;
        this.currentWaypointIndex = builder.currentWaypointIndex;
    }

    public int getWaypointTotal() {
        return waypointTotal;
    }

    public int getCurrentWaypointIndex() {
        return currentWaypointIndex;
    }

    /**
     * Fields left unset stay 0, so a bare build() gives a total of 0 and an index of 0.
     */
    public static class Builder {
        private int waypointTotal;
        private int currentWaypointIndex;

        public Builder setWaypointTotal(int waypointTotal) {
            this.waypointTotal = waypointTotal;
            return this;
        }

        public Builder setCurrentWaypointIndex(int currentWaypointIndex) {
            this.currentWaypointIndex = currentWaypointIndex;
            return this;
        }

        public WaylineExecutingInfo build() {
            return new WaylineExecutingInfo(this);
        }
    }
}
