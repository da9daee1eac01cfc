package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Set a servo output: MAV_CMD_DO_SET_SERVO (183). */
public class SetServo extends MissionItem implements MissionItem.Copyable<SetServo> {

    /** Servo output number (param1). */
    public int channel;
    /** Pulse width, microseconds (param2). */
    public int pwm;

    public SetServo() {
        super(MissionItemType.SET_SERVO);
    }

    public SetServo(SetServo copy) {
        super(MissionItemType.SET_SERVO);
        copyFrom(copy);
    }

    /**
     * Reads channel, then pwm as ints, after the base fields, which is the order writeToParcel
     * writes them.
     */
    protected SetServo(Parcel in) {
        super(in);
        channel = in.readInt();
        pwm = in.readInt();
    }

    /**
     * Brings the channel into the servo outputs the flight controller has (CacheHelper's servo
     * configuration, start to end), as the mission editor does before it shows the item.
     */
    public void syncServoConfig() {
        // The configuration is fetched on every call, so the clamp follows whatever CacheHelper
        // holds at that moment.
        com.galbedex.tower.basekit.model.ServoChannelConfig cfg = com.galbedex.tower.basekit.utils.common.CacheHelper.INSTANCE.getServoCfg();
        // Clamps into [start, end]. With start 1 and end 8, channel 12 becomes 8 and channel 0
        // becomes 1. If start exceeds end, the result is always start. pwm is left untouched.
        channel = Math.max(cfg.start, Math.min(cfg.end, channel));
    }

    @Override
    public void copyFrom(SetServo source) {
        channel = source.channel;
        pwm = source.pwm;
    }

    @Override
    public MissionItem copy() {
        return new SetServo(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // Channel and pulse width go out as stored. Only syncServoConfig bounds the channel, and
        // only when it is called.
        msg_mission_item item = TerrainPointEntry.newMissionItem(183);
        item.param1 = channel;
        item.param2 = pwm;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(channel);
        dest.writeInt(pwm);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SetServo) || !super.equals(o)) return false;
        SetServo other = (SetServo) o;
        return channel == other.channel
                && pwm == other.pwm;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + channel;
        result = 31 * result + pwm;
        return result;
    }

    @Override
    public String toString() {
        return "SetServo{" + "channel=" + channel + ", " + "pwm=" + pwm + '}';
    }

    public static final Parcelable.Creator<SetServo> CREATOR = new Parcelable.Creator<SetServo>() {
        public SetServo createFromParcel(Parcel source) {
            return new SetServo(source);
        }

        public SetServo[] newArray(int size) {
            return new SetServo[size];
        }
    };
}
