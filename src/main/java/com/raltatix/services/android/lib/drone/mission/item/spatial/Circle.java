package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** Circle a point a number of turns: MAV_CMD_NAV_LOITER_TURNS (18). */
public class Circle extends BaseSpatialItem implements MissionItem.Copyable<Circle> {

    /** Loiter radius, metres (param3). */
    public double radius = 5.0;
    /** Number of turns (param1). */
    public int turns = 1;

    /**
     * Defaults: radius 5 m, one turn.
     */
    public Circle() {
        super(MissionItemType.CIRCLE);
    }

    public Circle(Circle copy) {
        super(copy);
        copyFrom(copy);
    }

    /**
     * Reads follow writeToParcel: base fields, then radius, then turns.
     */
    protected Circle(Parcel in) {
        super(in);
        radius = in.readDouble();
        turns = in.readInt();
    }

    @Override
    public void copyFrom(Circle source) {
        // This copies the coordinate fresh, so the copy shares no LatLongAlt with the source. Null
        // stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
        radius = source.radius;
        turns = source.turns;
    }

    @Override
    public MissionItem copy() {
        return new Circle(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        // z stays the coordinate's altitude.
        msg_mission_item item = placedItem(18);
        // The int count goes out as a float, for example 3 becomes 3.0.
        item.param1 = turns;
        item.param3 = (float) radius;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(radius);
        dest.writeInt(turns);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Circle) || !super.equals(o)) return false;
        Circle other = (Circle) o;
        // Double.compare matches Double.hashCode for NaN and -0.0, so equals and hashCode agree.
        return Double.compare(radius, other.radius) == 0
                && turns == other.turns;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(radius);
        // turns is already an int and is added to the hash unchanged.
        result = 31 * result + turns;
        return result;
    }

    @Override
    public String toString() {
        return "Circle{" + "radius=" + radius + ", " + "turns=" + turns + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<Circle> CREATOR = new Parcelable.Creator<Circle>() {
        public Circle createFromParcel(Parcel source) {
            return new Circle(source);
        }

        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };
}
