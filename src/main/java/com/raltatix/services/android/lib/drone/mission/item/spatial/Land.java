package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Land at a point: MAV_CMD_NAV_LAND (21). */
public class Land extends BaseSpatialItem implements MissionItem.Copyable<Land> {


    public Land() {
        super(MissionItemType.LAND);
    }

    public Land(Land copy) {
        super(copy);
        copyFrom(copy);
    }

    protected Land(Parcel in) {
        // The parcel holds only base data.
        super(in);
    }

    @Override
    public void copyFrom(Land source) {
        // This copies the coordinate fresh; null stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
    }

    @Override
    public MissionItem copy() {
        return new Land(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // Latitude and longitude come from the coordinate.
        msg_mission_item item = placedItem(21);
        // z is forced to 0, so the coordinate's altitude is never sent.
        item.z = 0;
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
        if (!(o instanceof Land) || !super.equals(o)) return false;
        // Equality rests on the base fields and coordinate alone.
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Land{" + "" + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<Land> CREATOR = new Parcelable.Creator<Land>() {
        public Land createFromParcel(Parcel source) {
            return new Land(source);
        }

        public Land[] newArray(int size) {
            return new Land[size];
        }
    };
}
