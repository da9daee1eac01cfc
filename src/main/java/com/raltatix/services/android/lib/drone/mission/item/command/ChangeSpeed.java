package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Change the ground speed: MAV_CMD_DO_CHANGE_SPEED (178). */
public class ChangeSpeed extends MissionItem implements MissionItem.Copyable<ChangeSpeed> {

    /** Ground speed, m/s (param2). */
    public double speed = 5.0;

    public ChangeSpeed() {
        super(MissionItemType.CHANGE_SPEED);
    }

    public ChangeSpeed(ChangeSpeed copy) {
        super(MissionItemType.CHANGE_SPEED);
        // copyFrom overwrites the 5.0 default with the source's speed.
        copyFrom(copy);
    }

    protected ChangeSpeed(Parcel in) {
        super(in);
        speed = in.readDouble();
    }

    @Override
    public void copyFrom(ChangeSpeed source) {
        speed = source.speed;
    }

    @Override
    public MissionItem copy() {
        return new ChangeSpeed(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        msg_mission_item item = TerrainPointEntry.newMissionItem(178);
        // In MAVLink's DO_CHANGE_SPEED, param1 of 1 selects ground speed rather than airspeed.
        item.param1 = 1;
        // Narrowed to float; 5.0 stays exact.
        item.param2 = (float) speed;
        // param3 of -1 leaves the throttle unchanged.
        item.param3 = -1;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Read back by the Parcel constructor right after the type.
        dest.writeDouble(speed);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChangeSpeed) || !super.equals(o)) return false;
        ChangeSpeed other = (ChangeSpeed) o;
        return Double.compare(speed, other.speed) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(speed);
        return result;
    }

    @Override
    public String toString() {
        return "ChangeSpeed{" + "speed=" + speed + '}';
    }

    public static final Parcelable.Creator<ChangeSpeed> CREATOR = new Parcelable.Creator<ChangeSpeed>() {
        public ChangeSpeed createFromParcel(Parcel source) {
            return new ChangeSpeed(source);
        }

        public ChangeSpeed[] newArray(int size) {
            return new ChangeSpeed[size];
        }
    };
}
