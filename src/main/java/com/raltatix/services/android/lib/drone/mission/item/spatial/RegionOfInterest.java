package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Point the vehicle and camera at a place: MAV_CMD_DO_SET_ROI (201). */
public class RegionOfInterest extends BaseSpatialItem implements MissionItem.Copyable<RegionOfInterest> {


    public RegionOfInterest() {
        super(MissionItemType.REGION_OF_INTEREST);
    }

    public RegionOfInterest(RegionOfInterest copy) {
        super(copy);
        copyFrom(copy);
    }

    protected RegionOfInterest(Parcel in) {
        // The parcel holds only base data; there is nothing more to read.
        super(in);
    }

    @Override
    public void copyFrom(RegionOfInterest source) {
        // This copies the coordinate fresh, so the copy shares no LatLongAlt with the source. Null
        // stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
    }

    @Override
    public MissionItem copy() {
        return new RegionOfInterest(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // The target is the coordinate as it stands, with its altitude as z. No params are set.
        msg_mission_item item = placedItem(201);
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
        if (!(o instanceof RegionOfInterest) || !super.equals(o)) return false;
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
        return "RegionOfInterest{" + "" + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<RegionOfInterest> CREATOR = new Parcelable.Creator<RegionOfInterest>() {
        public RegionOfInterest createFromParcel(Parcel source) {
            return new RegionOfInterest(source);
        }

        public RegionOfInterest[] newArray(int size) {
            return new RegionOfInterest[size];
        }
    };
}
