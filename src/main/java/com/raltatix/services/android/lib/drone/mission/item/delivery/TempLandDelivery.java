package com.raltatix.services.android.lib.drone.mission.item.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Fly to a drop point, land there, then go on: MAV_CMD_NAV_WAYPOINT (16) at the cruise altitude, then MAV_CMD_NAV_LAND (21). */
public class TempLandDelivery extends BaseSpatialItem implements MissionItem.Copyable<TempLandDelivery> {

    /** Cruise altitude to the drop point, metres. */
    public double altitude;

    /**
     * A new item starts at the base default coordinate (0, 0, 0) with altitude 0.
     */
    public TempLandDelivery() {
        super(MissionItemType.TEMP_LAND_DELIVERY);
    }

    /**
     * The base constructor copies the type and coordinate, and copyFrom adds altitude. The copy
     * never shares a LatLongAlt with the source.
     */
    public TempLandDelivery(TempLandDelivery copy) {
        super(copy);
        copyFrom(copy);
    }

    /**
     * Reads must follow writeToParcel's order: base fields first, then altitude.
     */
    protected TempLandDelivery(Parcel in) {
        super(in);
        altitude = in.readDouble();
    }

    @Override
    public void copyFrom(TempLandDelivery source) {
        // This makes a fresh LatLongAlt, so later edits to either item's coordinate leave the
        // other alone. A null coordinate stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
        altitude = source.altitude;
    }

    @Override
    public MissionItem copy() {
        return new TempLandDelivery(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // The approach keeps the drop point's latitude and longitude. Its z is replaced by the
        // cruise altitude, so the coordinate's own altitude is not sent.
        msg_mission_item approach = placedItem(16);
        approach.z = (float) altitude;
        // The land command goes to the same point with z 0. It must follow the approach in the
        // entry so the vehicle reaches the point before descending.
        msg_mission_item land = placedItem(21);
        land.z = 0;
        return new CommandEntry(holder, approach, land);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(altitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TempLandDelivery) || !super.equals(o)) return false;
        TempLandDelivery other = (TempLandDelivery) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0. This agrees with
        // Double.hashCode.
        return Double.compare(altitude, other.altitude) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(altitude);
        return result;
    }

    @Override
    public String toString() {
        return "TempLandDelivery{" + "altitude=" + altitude + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<TempLandDelivery> CREATOR = new Parcelable.Creator<TempLandDelivery>() {
        public TempLandDelivery createFromParcel(Parcel source) {
            return new TempLandDelivery(source);
        }

        public TempLandDelivery[] newArray(int size) {
            return new TempLandDelivery[size];
        }
    };
}
