package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Fly home and land: MAV_CMD_NAV_RETURN_TO_LAUNCH (20), no parameters. */
public class ReturnToLaunch extends MissionItem implements MissionItem.Copyable<ReturnToLaunch> {

    /** Wait before returning, seconds; kept with the item, not sent. */
    public double delay;

    public ReturnToLaunch() {
        super(MissionItemType.RETURN_TO_LAUNCH);
    }

    public ReturnToLaunch(ReturnToLaunch copy) {
        super(MissionItemType.RETURN_TO_LAUNCH);
        copyFrom(copy);
    }

    /**
     * The read order must match writeToParcel: base fields first, then delay as a double.
     */
    protected ReturnToLaunch(Parcel in) {
        super(in);
        delay = in.readDouble();
    }

    @Override
    public void copyFrom(ReturnToLaunch source) {
        delay = source.delay;
    }

    @Override
    public MissionItem copy() {
        return new ReturnToLaunch(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // Only the command number goes out. delay never reaches the message, so changing it alters
        // the stored item but not the flight.
        msg_mission_item item = TerrainPointEntry.newMissionItem(20);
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
        if (!(o instanceof ReturnToLaunch) || !super.equals(o)) return false;
        ReturnToLaunch other = (ReturnToLaunch) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal items hash alike.
        return Double.compare(delay, other.delay) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(delay);
        return result;
    }

    @Override
    public String toString() {
        return "ReturnToLaunch{" + "delay=" + delay + '}';
    }

    public static final Parcelable.Creator<ReturnToLaunch> CREATOR = new Parcelable.Creator<ReturnToLaunch>() {
        public ReturnToLaunch createFromParcel(Parcel source) {
            return new ReturnToLaunch(source);
        }

        public ReturnToLaunch[] newArray(int size) {
            return new ReturnToLaunch[size];
        }
    };
}
