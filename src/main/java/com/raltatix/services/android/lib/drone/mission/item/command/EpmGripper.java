package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Grab or release with the gripper: MAV_CMD_DO_GRIPPER (211). */
public class EpmGripper extends MissionItem implements MissionItem.Copyable<EpmGripper> {

    /** True releases (param2 0), false grabs (param2 1). */
    public boolean release;

    public EpmGripper() {
        super(MissionItemType.EPM_GRIPPER);
    }

    public EpmGripper(EpmGripper copy) {
        super(MissionItemType.EPM_GRIPPER);
        copyFrom(copy);
    }

    /**
     * Reads in the order writeToParcel writes: the base item's fields first, then the release flag
     * as one byte. Any non-zero byte reads as true.
     */
    protected EpmGripper(Parcel in) {
        super(in);
        release = in.readByte() != 0;
    }

    @Override
    public void copyFrom(EpmGripper source) {
        release = source.release;
    }

    @Override
    public MissionItem copy() {
        return new EpmGripper(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // param1 picks gripper 1. param2 carries the action, so release sends 0 and grab sends 1,
        // the opposite sense to the field.
        msg_mission_item item = TerrainPointEntry.newMissionItem(211);
        item.param1 = 1;
        item.param2 = release ? 0 : 1;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (release ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // super.equals must also hold, so two grippers with the same flag but different base
        // fields are unequal.
        if (!(o instanceof EpmGripper) || !super.equals(o)) return false;
        EpmGripper other = (EpmGripper) o;
        return release == other.release;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (release ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EpmGripper{" + "release=" + release + '}';
    }

    public static final Parcelable.Creator<EpmGripper> CREATOR = new Parcelable.Creator<EpmGripper>() {
        public EpmGripper createFromParcel(Parcel source) {
            return new EpmGripper(source);
        }

        public EpmGripper[] newArray(int size) {
            return new EpmGripper[size];
        }
    };
}
