package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Turn to a heading: MAV_CMD_CONDITION_YAW (115). */
public class YawCondition extends MissionItem implements MissionItem.Copyable<YawCondition> {

    /** Heading or turn, degrees (param1). */
    public double angle;
    /** Turn rate, degrees/s (param2). */
    public double angularSpeed;
    /** Angle relative to the current heading (param4 1) or absolute (0). */
    public boolean isRelative;

    public YawCondition() {
        super(MissionItemType.YAW_CONDITION);
    }

    public YawCondition(YawCondition copy) {
        super(MissionItemType.YAW_CONDITION);
        copyFrom(copy);
    }

    /**
     * The order must match writeToParcel: base fields, then angle, then rate, then the relative
     * flag as a byte.
     */
    protected YawCondition(Parcel in) {
        super(in);
        angle = in.readDouble();
        angularSpeed = in.readDouble();
        isRelative = in.readByte() != 0;
    }

    @Override
    public void copyFrom(YawCondition source) {
        angle = source.angle;
        angularSpeed = source.angularSpeed;
        isRelative = source.isRelative;
    }

    @Override
    public MissionItem copy() {
        return new YawCondition(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        msg_mission_item item = TerrainPointEntry.newMissionItem(115);
        // The angle is narrowed to float with its sign kept. The stored double is unchanged.
        item.param1 = (float) angle;
        item.param2 = (float) angularSpeed;
        // param3 takes the direction from the sign of angle: -30 gives -1, while 0 and 30 give 1.
        // A NaN angle also gives 1.
        item.param3 = angle < 0 ? -1 : 1;
        item.param4 = isRelative ? 1 : 0;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(angle);
        dest.writeDouble(angularSpeed);
        dest.writeByte((byte) (isRelative ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YawCondition) || !super.equals(o)) return false;
        YawCondition other = (YawCondition) o;
        // All three fields and the base item's fields take part, with Double.compare matching the
        // Double.hashCode in hashCode.
        return Double.compare(angle, other.angle) == 0
                && Double.compare(angularSpeed, other.angularSpeed) == 0
                && isRelative == other.isRelative;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(angle);
        result = 31 * result + Double.hashCode(angularSpeed);
        result = 31 * result + (isRelative ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "YawCondition{" + "angle=" + angle + ", " + "angularSpeed=" + angularSpeed + ", " + "isRelative=" + isRelative + '}';
    }

    public static final Parcelable.Creator<YawCondition> CREATOR = new Parcelable.Creator<YawCondition>() {
        public YawCondition createFromParcel(Parcel source) {
            return new YawCondition(source);
        }

        public YawCondition[] newArray(int size) {
            return new YawCondition[size];
        }
    };
}
