package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Take off to an altitude: MAV_CMD_NAV_TAKEOFF (22). */
public class Takeoff extends MissionItem implements MissionItem.Copyable<Takeoff> {

    /** Altitude reached, metres (z). */
    public double takeoffAltitude = 10.0;
    /** Pitch during take-off, degrees (param1). */
    public double takeoffPitch;

    /**
     * A new item starts at 10 m. The copy and parcel constructors overwrite that default.
     */
    public Takeoff() {
        super(MissionItemType.TAKEOFF);
    }

    public Takeoff(Takeoff copy) {
        super(MissionItemType.TAKEOFF);
        copyFrom(copy);
    }

    /**
     * Altitude is read before pitch, matching the order writeToParcel writes them.
     */
    protected Takeoff(Parcel in) {
        super(in);
        takeoffAltitude = in.readDouble();
        takeoffPitch = in.readDouble();
    }

    @Override
    public void copyFrom(Takeoff source) {
        takeoffAltitude = source.takeoffAltitude;
        takeoffPitch = source.takeoffPitch;
    }

    @Override
    public MissionItem copy() {
        return new Takeoff(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        msg_mission_item item = TerrainPointEntry.newMissionItem(22);
        // Both values are narrowed to float for the message. The stored doubles keep full
        // precision, so a round trip through the message may not give back the same value.
        item.param1 = (float) takeoffPitch;
        item.z = (float) takeoffAltitude;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(takeoffAltitude);
        dest.writeDouble(takeoffPitch);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Takeoff) || !super.equals(o)) return false;
        Takeoff other = (Takeoff) o;
        // Double.compare keeps equals in step with Double.hashCode: NaN equals NaN, and 0.0
        // differs from -0.0.
        return Double.compare(takeoffAltitude, other.takeoffAltitude) == 0
                && Double.compare(takeoffPitch, other.takeoffPitch) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(takeoffAltitude);
        result = 31 * result + Double.hashCode(takeoffPitch);
        return result;
    }

    @Override
    public String toString() {
        return "Takeoff{" + "takeoffAltitude=" + takeoffAltitude + ", " + "takeoffPitch=" + takeoffPitch + '}';
    }

    public static final Parcelable.Creator<Takeoff> CREATOR = new Parcelable.Creator<Takeoff>() {
        public Takeoff createFromParcel(Parcel source) {
            return new Takeoff(source);
        }

        public Takeoff[] newArray(int size) {
            return new Takeoff[size];
        }
    };
}
