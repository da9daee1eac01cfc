package com.raltatix.services.android.lib.drone.mission.item.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Fly back to the delivery's return point at an altitude and land: MAV_CMD_NAV_WAYPOINT (16), then MAV_CMD_NAV_LAND (21). */
public class ReturnDelivery extends BaseSpatialItem implements MissionItem.Copyable<ReturnDelivery> {

    /** Cruise altitude back, metres. */
    public double altitude;

    public ReturnDelivery() {
        super(MissionItemType.RETURN_DELIVERY);
    }

    /**
     * super(copy) takes the base fields. copyFrom then gives this item its own coordinate object
     * and copies the altitude.
     */
    public ReturnDelivery(ReturnDelivery copy) {
        super(copy);
        copyFrom(copy);
    }

    protected ReturnDelivery(Parcel in) {
        super(in);
        altitude = in.readDouble();
    }

    @Override
    public void copyFrom(ReturnDelivery source) {
        // Builds a new LatLongAlt, so moving the copy's point leaves the source's point where it
        // was. A null coordinate stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
        altitude = source.altitude;
    }

    @Override
    public MissionItem copy() {
        return new ReturnDelivery(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // The entry carries two messages in this order: the approach at cruise altitude, then the
        // land command at the same place.
        msg_mission_item approach = placedItem(16);
        approach.z = (float) altitude;
        msg_mission_item land = placedItem(21);
        // Land carries z 0, so altitude affects only the approach.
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
        if (!(o instanceof ReturnDelivery) || !super.equals(o)) return false;
        ReturnDelivery other = (ReturnDelivery) o;
        // Altitude and the base spatial fields must match. hashCode folds in the same fields.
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
        return "ReturnDelivery{" + "altitude=" + altitude + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<ReturnDelivery> CREATOR = new Parcelable.Creator<ReturnDelivery>() {
        public ReturnDelivery createFromParcel(Parcel source) {
            return new ReturnDelivery(source);
        }

        public ReturnDelivery[] newArray(int size) {
            return new ReturnDelivery[size];
        }
    };
}
