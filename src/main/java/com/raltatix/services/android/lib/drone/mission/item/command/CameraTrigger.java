package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Trigger the camera every given distance: MAV_CMD_DO_SET_CAM_TRIGG_DIST (206). */
public class CameraTrigger extends MissionItem implements MissionItem.Copyable<CameraTrigger> {

    /** Distance between pictures, metres; 0 stops (param1). */
    public double triggerDistance;

    public CameraTrigger() {
        super(MissionItemType.CAMERA_TRIGGER);
    }

    public CameraTrigger(CameraTrigger copy) {
        super(MissionItemType.CAMERA_TRIGGER);
        // The type is fixed by the constructor; copyFrom then copies only the distance.
        copyFrom(copy);
    }

    protected CameraTrigger(Parcel in) {
        super(in);
        triggerDistance = in.readDouble();
    }

    @Override
    public void copyFrom(CameraTrigger source) {
        triggerDistance = source.triggerDistance;
    }

    @Override
    public MissionItem copy() {
        return new CameraTrigger(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        msg_mission_item item = TerrainPointEntry.newMissionItem(206);
        // Narrowed to float for the MAVLink field, e.g. 12.345678901 becomes about 12.345679.
        item.param1 = (float) triggerDistance;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay in step with the Parcel constructor, which reads the distance right after the
        // type.
        dest.writeDouble(triggerDistance);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Both the type and the distance must match.
        if (!(o instanceof CameraTrigger) || !super.equals(o)) return false;
        CameraTrigger other = (CameraTrigger) o;
        return Double.compare(triggerDistance, other.triggerDistance) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Double.hashCode agrees with Double.compare equality, NaN and -0.0 included.
        result = 31 * result + Double.hashCode(triggerDistance);
        return result;
    }

    @Override
    public String toString() {
        return "CameraTrigger{" + "triggerDistance=" + triggerDistance + '}';
    }

    public static final Parcelable.Creator<CameraTrigger> CREATOR = new Parcelable.Creator<CameraTrigger>() {
        public CameraTrigger createFromParcel(Parcel source) {
            return new CameraTrigger(source);
        }

        public CameraTrigger[] newArray(int size) {
            return new CameraTrigger[size];
        }
    };
}
