package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.TerrainPointEntry;

/** A mission item at a place: its coordinate, altitude relative to home. */
public abstract class BaseSpatialItem extends MissionItem {

    public LatLongAlt coordinate;

    /**
     * A new item has coordinate (0, 0, 0) rather than null.
     */
    protected BaseSpatialItem(MissionItemType type) {
        super(type);
        this.coordinate = new LatLongAlt(0, 0, 0);
    }

    /**
     * Only the type and a fresh copy of the coordinate carry over. A null coordinate stays null.
     */
    protected BaseSpatialItem(BaseSpatialItem copy) {
        super(copy.getType());
        this.coordinate = copy.coordinate == null ? null : new LatLongAlt(copy.coordinate);
    }

    /**
     * The coordinate is read after MissionItem's own fields, the same order writeToParcel writes
     * them.
     */
    protected BaseSpatialItem(Parcel in) {
        super(in);
        this.coordinate = in.readParcelable(LatLongAlt.class.getClassLoader());
    }

    public LatLongAlt getCoordinate() {
        return coordinate;
    }

    /**
     * This stores the given object itself, so later changes to it show in this item. Null is
     * accepted.
     */
    public void setCoordinate(LatLongAlt coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public LatLongAlt getPosition() {
        return coordinate;
    }

    @Override
    public double getAltitude() {
        // A null coordinate reads as altitude 0.
        return coordinate == null ? 0 : coordinate.getAltitude();
    }

    /** A MAVLink item of the given MAV_CMD placed at this item's coordinate. */
    protected msg_mission_item placedItem(int command) {
        msg_mission_item item = TerrainPointEntry.newMissionItem(command);
        // With a null coordinate, x, y and z keep whatever newMissionItem gave them.
        if (coordinate != null) {
            // Narrowing to float keeps about 7 significant digits. Near latitude 45 the step is
            // about 0.0000038 degrees, roughly 0.4 m.
            item.x = (float) coordinate.getLatitude();
            item.y = (float) coordinate.getLongitude();
            item.z = (float) coordinate.getAltitude();
        }
        return item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(coordinate, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseSpatialItem) || !super.equals(o)) return false;
        LatLongAlt other = ((BaseSpatialItem) o).coordinate;
        // Two null coordinates are equal; null never equals a set one.
        return coordinate == null ? other == null : coordinate.equals(other);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (coordinate != null ? coordinate.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "coordinate=" + coordinate;
    }
}
