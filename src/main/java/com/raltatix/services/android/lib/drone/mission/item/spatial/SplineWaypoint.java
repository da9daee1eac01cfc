package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Fly to a point along a spline: MAV_CMD_NAV_SPLINE_WAYPOINT (82). */
public class SplineWaypoint extends BaseSpatialItem implements MissionItem.Copyable<SplineWaypoint> {

    /** Hold time at the point, seconds (param1). */
    public double delay;

    public SplineWaypoint() {
        super(MissionItemType.SPLINE_WAYPOINT);
    }

    public SplineWaypoint(SplineWaypoint copy) {
        super(copy);
        copyFrom(copy);
    }

    protected SplineWaypoint(Parcel in) {
        super(in);
        // delay is read after the base fields, the same order writeToParcel writes them.
        delay = in.readDouble();
    }

    @Override
    public void copyFrom(SplineWaypoint source) {
        // This copies the coordinate fresh; null stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
        delay = source.delay;
    }

    @Override
    public MissionItem copy() {
        return new SplineWaypoint(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // z stays the coordinate's altitude.
        msg_mission_item item = placedItem(82);
        // The double narrows to float, for example 2.5 s goes out as 2.5.
        item.param1 = (float) delay;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(delay);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SplineWaypoint) || !super.equals(o)) return false;
        SplineWaypoint other = (SplineWaypoint) o;
        // Double.compare matches Double.hashCode for NaN and -0.0, so equals and hashCode agree.
        return Double.compare(delay, other.delay) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The hash adds delay the same way equals compares it.
        result = 31 * result + Double.hashCode(delay);
        return result;
    }

    @Override
    public String toString() {
        return "SplineWaypoint{" + "delay=" + delay + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<SplineWaypoint> CREATOR = new Parcelable.Creator<SplineWaypoint>() {
        public SplineWaypoint createFromParcel(Parcel source) {
            return new SplineWaypoint(source);
        }

        public SplineWaypoint[] newArray(int size) {
            return new SplineWaypoint[size];
        }
    };
}
