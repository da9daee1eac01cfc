package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** The point a mission starts from: MAV_CMD_NAV_WAYPOINT (16) there. */
public class StartPoint extends BaseSpatialItem implements MissionItem.Copyable<StartPoint> {


    public StartPoint() {
        super(MissionItemType.START_POINT);
    }

    public StartPoint(StartPoint copy) {
        super(copy);
        copyFrom(copy);
    }

    protected StartPoint(Parcel in) {
        // The parcel holds only base data.
        super(in);
    }

    @Override
    public void copyFrom(StartPoint source) {
        // This copies the coordinate fresh; null stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
    }

    @Override
    public MissionItem copy() {
        return new StartPoint(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // This is a plain waypoint at the coordinate, z its altitude. No params are set, so it
        // holds nowhere and takes no yaw.
        msg_mission_item item = placedItem(16);
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the Parcel constructor, in the same order.
        super.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StartPoint) || !super.equals(o)) return false;
        // Equality rests on the base fields and coordinate alone.
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // This is the base hash unchanged, consistent with equals.
        return result;
    }

    @Override
    public String toString() {
        return "StartPoint{" + "" + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<StartPoint> CREATOR = new Parcelable.Creator<StartPoint>() {
        public StartPoint createFromParcel(Parcel source) {
            return new StartPoint(source);
        }

        public StartPoint[] newArray(int size) {
            return new StartPoint[size];
        }
    };
}
