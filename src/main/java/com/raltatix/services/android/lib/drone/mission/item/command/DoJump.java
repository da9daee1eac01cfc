package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Jump back to an item a number of times: MAV_CMD_DO_JUMP (177). */
public class DoJump extends MissionItem implements MissionItem.Copyable<DoJump> {

    /** Sequence number jumped to (param1). */
    public int waypoint;
    /** Number of repeats (param2). */
    public int repeatCount;

    public DoJump() {
        super(MissionItemType.DO_JUMP);
    }

    public DoJump(DoJump copy) {
        super(MissionItemType.DO_JUMP);
        // copyFrom copies both fields after the type is set.
        copyFrom(copy);
    }

    protected DoJump(Parcel in) {
        super(in);
        waypoint = in.readInt();
        repeatCount = in.readInt();
    }

    @Override
    public void copyFrom(DoJump source) {
        waypoint = source.waypoint;
        repeatCount = source.repeatCount;
    }

    @Override
    public MissionItem copy() {
        return new DoJump(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        msg_mission_item item = TerrainPointEntry.newMissionItem(177);
        // Ints convert to float exactly only up to 16,777,216 in magnitude; larger values are
        // rounded.
        item.param1 = waypoint;
        // The repeat count is passed as given; 0 and negative values are not checked.
        item.param2 = repeatCount;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(waypoint);
        // Waypoint then repeatCount, the order the Parcel constructor reads them.
        dest.writeInt(repeatCount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DoJump) || !super.equals(o)) return false;
        DoJump other = (DoJump) o;
        // Type, target and repeat count must all match.
        return waypoint == other.waypoint
                && repeatCount == other.repeatCount;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Hash over the type hash, waypoint and repeat count in that order; a zero type hash,
        // waypoint 2 and count 3 give 31*2+3 = 65.
        result = 31 * result + waypoint;
        result = 31 * result + repeatCount;
        return result;
    }

    @Override
    public String toString() {
        return "DoJump{" + "waypoint=" + waypoint + ", " + "repeatCount=" + repeatCount + '}';
    }

    public static final Parcelable.Creator<DoJump> CREATOR = new Parcelable.Creator<DoJump>() {
        public DoJump createFromParcel(Parcel source) {
            return new DoJump(source);
        }

        public DoJump[] newArray(int size) {
            return new DoJump[size];
        }
    };
}
