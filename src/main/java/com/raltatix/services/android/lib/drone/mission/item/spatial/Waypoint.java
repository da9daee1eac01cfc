package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Fly to a point: MAV_CMD_NAV_WAYPOINT (16). */
public class Waypoint extends BaseSpatialItem implements MissionItem.Copyable<Waypoint> {

    /** Hold time at the point, seconds (param1). */
    public double delay;
    /** Radius within which the point counts as reached, metres (param2). */
    public double acceptanceRadius;
    /** Pass-by distance, metres; positive passes clockwise (param3). */
    public double passRadius;
    /** Heading at the point, degrees (param4). */
    public double yawAngle;
    /** Radius shown for an orbit round the point, metres; not sent. */
    public double orbitalRadius;

    public Waypoint() {
        super(MissionItemType.WAYPOINT);
    }

    public Waypoint(Waypoint copy) {
        super(copy);
        copyFrom(copy);
    }

    /**
     * Reads must follow writeToParcel's order: base fields, then delay, acceptanceRadius,
     * passRadius, yawAngle, orbitalRadius.
     */
    protected Waypoint(Parcel in) {
        super(in);
        delay = in.readDouble();
        acceptanceRadius = in.readDouble();
        passRadius = in.readDouble();
        yawAngle = in.readDouble();
        orbitalRadius = in.readDouble();
    }

    @Override
    public void copyFrom(Waypoint source) {
        // This copies the coordinate fresh, so the copy shares no LatLongAlt with the source. Null
        // stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
        delay = source.delay;
        acceptanceRadius = source.acceptanceRadius;
        passRadius = source.passRadius;
        yawAngle = source.yawAngle;
        orbitalRadius = source.orbitalRadius;
    }

    @Override
    public MissionItem copy() {
        return new Waypoint(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // z stays the coordinate's altitude; latitude and longitude come from the coordinate too.
        msg_mission_item item = placedItem(16);
        // The four doubles narrow to float, for example a delay of 2.5 s is sent as 2.5.
        item.param1 = (float) delay;
        item.param2 = (float) acceptanceRadius;
        item.param3 = (float) passRadius;
        item.param4 = (float) yawAngle;
        // This returns spatial.SpatialTerrainEntry, not a plain CommandEntry.
        return new spatial.SpatialTerrainEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(delay);
        dest.writeDouble(acceptanceRadius);
        dest.writeDouble(passRadius);
        dest.writeDouble(yawAngle);
        // orbitalRadius is parcelled last, although it is never put in the mission item.
        dest.writeDouble(orbitalRadius);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Waypoint) || !super.equals(o)) return false;
        Waypoint other = (Waypoint) o;
        // orbitalRadius counts toward equality even though it is not sent. Items differing only
        // there are unequal.
        return Double.compare(delay, other.delay) == 0
                && Double.compare(acceptanceRadius, other.acceptanceRadius) == 0
                && Double.compare(passRadius, other.passRadius) == 0
                && Double.compare(yawAngle, other.yawAngle) == 0
                && Double.compare(orbitalRadius, other.orbitalRadius) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The hash covers the same five fields as equals, in the same order.
        result = 31 * result + Double.hashCode(delay);
        result = 31 * result + Double.hashCode(acceptanceRadius);
        result = 31 * result + Double.hashCode(passRadius);
        result = 31 * result + Double.hashCode(yawAngle);
        result = 31 * result + Double.hashCode(orbitalRadius);
        return result;
    }

    @Override
    public String toString() {
        return "Waypoint{" + "delay=" + delay + ", " + "acceptanceRadius=" + acceptanceRadius + ", " + "passRadius=" + passRadius + ", " + "yawAngle=" + yawAngle + ", " + "orbitalRadius=" + orbitalRadius + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<Waypoint> CREATOR = new Parcelable.Creator<Waypoint>() {
        public Waypoint createFromParcel(Parcel source) {
            return new Waypoint(source);
        }

        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };
}
