/*
 * Holds a mission item for a waypoint flown at a height above the terrain, with its waypoint
 * parameters and survey follow-terrain settings. createBuilder takes the message from placedItem
 * with command 16, switches it to the terrain-altitude frame, fills in the height and params, and
 * wraps it in a CommandEntry for the given holder. Copies go through copyFrom, which gives the
 * copy its own coordinate object. The parcel constructor and writeToParcel move this class's
 * fields after the base class's, in one fixed order.
 */
package com.raltatix.services.android.lib.drone.mission.item.spatial;

import android.os.Parcel;
import android.os.Parcelable;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import terrain.CommandEntry;
import terrain.TerrainPointHolder;

/** A waypoint whose altitude is above the terrain below it: MAV_CMD_NAV_WAYPOINT (16) in MAV_FRAME_GLOBAL_TERRAIN_ALT. */
public class TerrainPoint extends BaseSpatialItem implements MissionItem.Copyable<TerrainPoint> {

    /** Height above the ground, metres (z). */
    public double altitude;
    /** param2, metres. */
    public double acceptanceRadius;
    /** param3, metres. */
    public double passRadius;
    /** param4, degrees. */
    public double yawAngle;
    /** The survey settings the mission's terrain point carries (pref_survey_follow_terrain...): follow the terrain, within this tolerance (m), climbing and descending at most at these rates (m/s). */
    public boolean followTerrain;
    public float terrainTolerance;
    public float maxClimbRate;
    public float maxDescentRate;

    public TerrainPoint() {
        // Sets the item type; the numeric fields start at zero and followTerrain starts false.
        super(MissionItemType.TERRAIN_POINT);
    }

    public TerrainPoint(TerrainPoint copy) {
        // super(copy) handles the base fields, then copyFrom sets this class's fields and replaces
        // coordinate with a new object.
        super(copy);
        copyFrom(copy);
    }

    protected TerrainPoint(Parcel in) {
        // Must read after the base class and in the order writeToParcel writes: four doubles, the
        // flag byte, then three floats.
        super(in);
        altitude = in.readDouble();
        acceptanceRadius = in.readDouble();
        passRadius = in.readDouble();
        yawAngle = in.readDouble();
        followTerrain = in.readByte() != 0;
        terrainTolerance = in.readFloat();
        maxClimbRate = in.readFloat();
        maxDescentRate = in.readFloat();
    }

    @Override
    public void copyFrom(TerrainPoint source) {
        // A new LatLongAlt is built from the source's coordinate, so the two items never hold the
        // same object; a null coordinate stays null.
        coordinate = source.coordinate == null ? null : new com.raltatix.services.android.lib.coordinate.LatLongAlt(source.coordinate);
        altitude = source.altitude;
        followTerrain = source.followTerrain;
        terrainTolerance = source.terrainTolerance;
        maxClimbRate = source.maxClimbRate;
        maxDescentRate = source.maxDescentRate;
        acceptanceRadius = source.acceptanceRadius;
        passRadius = source.passRadius;
        yawAngle = source.yawAngle;
    }

    @Override
    public MissionItem copy() {
        return new TerrainPoint(this);
    }

    @Override
    public CommandEntry createBuilder(TerrainPointHolder holder) {
        msg_mission_item item = placedItem(16);
        // Set after placedItem, so it overrides whatever frame placedItem chose.
        item.frame = terrain.TerrainPointEntry.FRAME_TERRAIN_ALT;
        // The doubles are narrowed to float for the message, e.g. an altitude of 30.123456789
        // becomes about 30.123457. The follow-terrain settings stay on this object and are not put
        // in the message.
        item.z = (float) altitude;
        item.param2 = (float) acceptanceRadius;
        item.param3 = (float) passRadius;
        item.param4 = (float) yawAngle;
        return new CommandEntry(holder, item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then this class's fields, mirroring the parcel constructor; the
        // boolean is sent as a single byte, 1 or 0.
        super.writeToParcel(dest, flags);
        dest.writeDouble(altitude);
        dest.writeDouble(acceptanceRadius);
        dest.writeDouble(passRadius);
        dest.writeDouble(yawAngle);
        dest.writeByte(followTerrain ? (byte) 1 : (byte) 0);
        dest.writeFloat(terrainTolerance);
        dest.writeFloat(maxClimbRate);
        dest.writeFloat(maxDescentRate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TerrainPoint) || !super.equals(o)) return false;
        TerrainPoint other = (TerrainPoint) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode. Only the base fields and these four values
        // count.
        return Double.compare(altitude, other.altitude) == 0
                && Double.compare(acceptanceRadius, other.acceptanceRadius) == 0
                && Double.compare(passRadius, other.passRadius) == 0
                && Double.compare(yawAngle, other.yawAngle) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the same four values that equals uses onto the base hash, with multiplier 31.
        int result = super.hashCode();
        result = 31 * result + Double.hashCode(altitude);
        result = 31 * result + Double.hashCode(acceptanceRadius);
        result = 31 * result + Double.hashCode(passRadius);
        result = 31 * result + Double.hashCode(yawAngle);
        return result;
    }

    @Override
    public String toString() {
        return "TerrainPoint{" + "altitude=" + altitude + ", " + "acceptanceRadius=" + acceptanceRadius + ", " + "passRadius=" + passRadius + ", " + "yawAngle=" + yawAngle + ", " + super.toString() + '}';
    }

    public static final Parcelable.Creator<TerrainPoint> CREATOR = new Parcelable.Creator<TerrainPoint>() {
        public TerrainPoint createFromParcel(Parcel source) {
            return new TerrainPoint(source);
        }

        public TerrainPoint[] newArray(int size) {
            return new TerrainPoint[size];
        }
    };
}
