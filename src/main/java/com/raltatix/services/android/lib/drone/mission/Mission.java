package com.raltatix.services.android.lib.drone.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import java.util.ArrayList;
import java.util.List;

/** A vehicle mission: its items in flight order, and the index of the item being flown. */
public class Mission implements com.raltatix.services.android.lib.drone.property.DroneAttribute {

    public int currentMissionItem;
    /**
     * Final, and getMissionItems hands out this live list, so changes made through it change the
     * mission.
     */
    public final List<MissionItem> items = new ArrayList<>();

    public Mission() {
    }

    public void addMissionItem(MissionItem item) {
        items.add(item);
    }

    /**
     * Index must be 0 to size, or List.add throws IndexOutOfBoundsException.
     */
    public void addMissionItem(int index, MissionItem item) {
        items.add(index, item);
    }

    /**
     * Removes the first item equal by equals, not necessarily the same instance.
     */
    public void removeMissionItem(MissionItem item) {
        items.remove(item);
    }

    public MissionItem getMissionItem(int index) {
        return items.get(index);
    }

    public List<MissionItem> getMissionItems() {
        return items;
    }

    /**
     * Empties the items but leaves currentMissionItem as it was.
     */
    public void clear() {
        items.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Mission)) return false;
        Mission mission = (Mission) o;
        return currentMissionItem == mission.currentMissionItem && items.equals(mission.items);
    }

    @Override
    public int hashCode() {
        return 31 * currentMissionItem + items.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentMissionItem);
        dest.writeInt(items.size());
        for (MissionItem item : items) {
            // Each item is preceded by its type name.
            dest.writeString(item.getType().name());
            dest.writeParcelable(item, flags);
        }
    }

    protected Mission(Parcel in) {
        currentMissionItem = in.readInt();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // The type name is read and dropped; reading it keeps the parcel position on the next
            // item.
            in.readString();
            items.add(in.<MissionItem>readParcelable(MissionItem.class.getClassLoader()));
        }
    }

    public static final Creator<Mission> CREATOR = new Creator<Mission>() {
        public Mission createFromParcel(Parcel source) {
            return new Mission(source);
        }

        public Mission[] newArray(int size) {
            return new Mission[size];
        }
    };
}
