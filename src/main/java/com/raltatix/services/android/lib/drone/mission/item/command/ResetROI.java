package com.raltatix.services.android.lib.drone.mission.item.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import terrain.TerrainPointEntry;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Stop pointing at a region of interest: MAV_CMD_DO_SET_ROI (201) at zero. */
public class ResetROI extends MissionItem implements MissionItem.Copyable<ResetROI> {


    public ResetROI() {
        super(MissionItemType.RESET_ROI);
    }

    public ResetROI(ResetROI copy) {
        super(MissionItemType.RESET_ROI);
        copyFrom(copy);
    }

    /**
     * Only the base item is parceled. This read stays in step with writeToParcel only while
     * neither adds fields.
     */
    protected ResetROI(Parcel in) {
        super(in);
    }

    /**
     * There is nothing to copy because the item has no fields of its own.
     */
    @Override
    public void copyFrom(ResetROI source) {
    }

    @Override
    public MissionItem copy() {
        return new ResetROI(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // No parameter is set, so every field of the message stays as newMissionItem leaves it.
        msg_mission_item item = TerrainPointEntry.newMissionItem(201);
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality rests wholly on the base item's fields, and hashCode matches that.
        if (!(o instanceof ResetROI) || !super.equals(o)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ResetROI{" + "" + '}';
    }

    public static final Parcelable.Creator<ResetROI> CREATOR = new Parcelable.Creator<ResetROI>() {
        public ResetROI createFromParcel(Parcel source) {
            return new ResetROI(source);
        }

        public ResetROI[] newArray(int size) {
            return new ResetROI[size];
        }
    };
}
