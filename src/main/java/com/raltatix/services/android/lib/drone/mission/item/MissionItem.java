package com.raltatix.services.android.lib.drone.mission.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltatix.services.android.lib.drone.mission.MissionItemType;

import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

/**
 * Base of every mission item: its type, parceling of that type, and the builder that turns the
 * item into the MAVLink mission items the vehicle receives.
 */
public abstract class MissionItem implements Cloneable, Parcelable {

    /** An item whose fields can be overwritten from another of its kind. */
    public interface Copyable<T> {
        void copyFrom(T source);
    }

    /** An item the vehicle side builds (surveys, scans): it takes the built result back. */
    public interface ComplexItem<T extends MissionItem> {
        void copy(T source);
    }

    public final MissionItemType type;

    protected MissionItem(MissionItemType type) {
        this.type = type;
    }

    protected MissionItem(Parcel in) {
        // Reads the ordinal that writeToParcel wrote; a value outside the enum throws
        // ArrayIndexOutOfBoundsException. Subclasses call this first so their own fields follow
        // it.
        this.type = MissionItemType.values()[in.readInt()];
    }

    public MissionItemType getType() {
        return type;
    }

    public boolean isTerrainPoint() {
        return type == MissionItemType.TERRAIN_POINT;
    }

    public abstract MissionItem copy();

    /** Where the item is flown: null for an item with no place (commands). */
    public com.raltatix.services.android.lib.coordinate.LatLong getPosition() {
        return null;
    }

    /** The item's altitude, metres; 0 for an item with no altitude. */
    public double getAltitude() {
        return 0;
    }

    @Override
    public Object clone() {
        // Goes through copy, not Object.clone, so each subclass decides what is copied.
        return copy();
    }

    /** The vehicle-side entry that yields this item's MAVLink mission items. */
    public abstract TerrainPointEntry createBuilder(TerrainPointHolder holder);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first; each subclass appends its fields after calling this.
        dest.writeInt(type.ordinal());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MissionItem)) return false;
        // Only the type is compared here; subclasses add their fields and call this too.
        return type == ((MissionItem) o).type;
    }

    @Override
    public int hashCode() {
        return type != null ? type.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MissionItem{type=" + type + '}';
    }
}
