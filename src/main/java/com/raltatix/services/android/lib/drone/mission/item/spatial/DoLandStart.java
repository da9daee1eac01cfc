package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Marks where a landing sequence starts: MAV_CMD_DO_LAND_START (189). */
public class DoLandStart extends BaseSpatialItem implements MissionItem.Copyable<DoLandStart> {


    public DoLandStart() {
        super(MissionItemType.DO_LAND_START);
    }

    public DoLandStart(DoLandStart copy) {
        super(copy);
        copyFrom(copy);
    }

    /**
     * This item has no fields of its own, so the parcel holds only base data.
     */
    protected DoLandStart(Parcel in) {
        super(in);
    }

    @Override
    public void copyFrom(DoLandStart source) {
        // This copies the coordinate fresh; null stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
    }

    @Override
    public MissionItem copy() {
        return new DoLandStart(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // The marker goes at the coordinate with its altitude as z. No params are set beyond
        // newMissionItem's.
        msg_mission_item item = placedItem(189);
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must also be read in the Parcel constructor, in the same order.
        super.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DoLandStart) || !super.equals(o)) return false;
        // With no own fields, equality rests on the base fields and coordinate.
        return true;
    }

    @Override
    public int hashCode() {
        // This is the base hash unchanged, matching equals, which adds nothing either.
        int result = super.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DoLandStart{" + "" + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<DoLandStart> CREATOR = new Parcelable.Creator<DoLandStart>() {
        public DoLandStart createFromParcel(Parcel source) {
            return new DoLandStart(source);
        }

        public DoLandStart[] newArray(int size) {
            return new DoLandStart[size];
        }
    };
}
