package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Switch a relay: MAV_CMD_DO_SET_RELAY (181). */
public class SetRelay extends MissionItem implements MissionItem.Copyable<SetRelay> {

    /** Relay number (param1). */
    public int relayNumber;
    /** On (param2 1) or off (0). */
    public boolean enabled;

    public SetRelay() {
        super(MissionItemType.SET_RELAY);
    }

    public SetRelay(SetRelay copy) {
        super(MissionItemType.SET_RELAY);
        copyFrom(copy);
    }

    /**
     * The read order must match writeToParcel: base fields, then the relay number as an int, then
     * the flag as a byte.
     */
    protected SetRelay(Parcel in) {
        super(in);
        relayNumber = in.readInt();
        enabled = in.readByte() != 0;
    }

    @Override
    public void copyFrom(SetRelay source) {
        relayNumber = source.relayNumber;
        enabled = source.enabled;
    }

    @Override
    public MissionItem copy() {
        return new SetRelay(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        msg_mission_item item = TerrainPointEntry.newMissionItem(181);
        item.param1 = relayNumber;
        // Enabled sends 1 and disabled sends 0, the opposite mapping to EpmGripper's release flag.
        item.param2 = enabled ? 1 : 0;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(relayNumber);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SetRelay) || !super.equals(o)) return false;
        // Both fields and the base item's fields must match. hashCode folds in the same fields, so
        // equal items hash alike.
        SetRelay other = (SetRelay) o;
        return relayNumber == other.relayNumber
                && enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The fields are folded in declaration order with the 31 multiplier, as equals compares
        // them.
        result = 31 * result + relayNumber;
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SetRelay{" + "relayNumber=" + relayNumber + ", " + "enabled=" + enabled + '}';
    }

    public static final Parcelable.Creator<SetRelay> CREATOR = new Parcelable.Creator<SetRelay>() {
        public SetRelay createFromParcel(Parcel source) {
            return new SetRelay(source);
        }

        public SetRelay[] newArray(int size) {
            return new SetRelay[size];
        }
    };
}
