package com.raltatix.services.android.lib.drone.mission;

import android.os.Bundle;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.command.CameraTrigger;
import com.raltatix.services.android.lib.drone.mission.item.command.ChangeSpeed;
import com.raltatix.services.android.lib.drone.mission.item.command.DoJump;
import com.raltatix.services.android.lib.drone.mission.item.command.EpmGripper;
import com.raltatix.services.android.lib.drone.mission.item.command.ResetROI;
import com.raltatix.services.android.lib.drone.mission.item.command.ReturnToLaunch;
import com.raltatix.services.android.lib.drone.mission.item.command.SetRelay;
import com.raltatix.services.android.lib.drone.mission.item.command.SetServo;
import com.raltatix.services.android.lib.drone.mission.item.command.Takeoff;
import com.raltatix.services.android.lib.drone.mission.item.command.YawCondition;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.raltatix.services.android.lib.drone.mission.item.complex.GroundSurvey;
import com.raltatix.services.android.lib.drone.mission.item.complex.SplineSurvey;
import com.raltatix.services.android.lib.drone.mission.item.complex.StructureScanner;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.raltatix.services.android.lib.drone.mission.item.delivery.ReturnDelivery;
import com.raltatix.services.android.lib.drone.mission.item.delivery.TempLandDelivery;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Circle;
import com.raltatix.services.android.lib.drone.mission.item.spatial.DoLandStart;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Land;
import com.raltatix.services.android.lib.drone.mission.item.spatial.RegionOfInterest;
import com.raltatix.services.android.lib.drone.mission.item.spatial.SplineWaypoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.StartPoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.TerrainPoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;

/**
 * The kinds of mission item, each with its label and a factory for a fresh item of that kind.
 */
public enum MissionItemType {
    /**
     * Order matters: MissionItem parcels a type by its ordinal, so reordering or inserting
     * constants changes which type an earlier parcel reads back as. storeMissionItem uses the name
     * instead, so renaming a constant breaks stored bundles.
     */
    WAYPOINT("Waypoint") { public MissionItem getNewItem() { return new Waypoint(); } },
    SPLINE_WAYPOINT("Spline Waypoint") { public MissionItem getNewItem() { return new SplineWaypoint(); } },
    TERRAIN_POINT("Terrain Point") { public MissionItem getNewItem() { return new TerrainPoint(); } },
    START_POINT("Start Point") { public MissionItem getNewItem() { return new StartPoint(); } },
    TAKEOFF("Takeoff") { public MissionItem getNewItem() { return new Takeoff(); } },
    RETURN_TO_LAUNCH("Return to Launch") { public MissionItem getNewItem() { return new ReturnToLaunch(); } },
    LAND("Land") { public MissionItem getNewItem() { return new Land(); } },
    DO_LAND_START("Do Land Start") { public MissionItem getNewItem() { return new DoLandStart(); } },
    CIRCLE("Circle") { public MissionItem getNewItem() { return new Circle(); } },
    REGION_OF_INTEREST("Region of Interest") { public MissionItem getNewItem() { return new RegionOfInterest(); } },
    RESET_ROI("Reset ROI") { public MissionItem getNewItem() { return new ResetROI(); } },
    SURVEY("Survey") { public MissionItem getNewItem() { return new Survey(); } },
    GROUND_SURVEY("Ground Survey") { public MissionItem getNewItem() { return new GroundSurvey(); } },
    SPLINE_SURVEY("Spline Survey") { public MissionItem getNewItem() { return new SplineSurvey(); } },
    STRUCTURE_SCANNER("Structure Scanner") { public MissionItem getNewItem() { return new StructureScanner(); } },
    FLY_TRACK("Fly Track") { public MissionItem getNewItem() { return new FlyTrack(); } },
    CHANGE_SPEED("Change Speed") { public MissionItem getNewItem() { return new ChangeSpeed(); } },
    CAMERA_TRIGGER("Camera Trigger") { public MissionItem getNewItem() { return new CameraTrigger(); } },
    EPM_GRIPPER("EPM Gripper") { public MissionItem getNewItem() { return new EpmGripper(); } },
    SET_SERVO("Set Servo") { public MissionItem getNewItem() { return new SetServo(); } },
    YAW_CONDITION("Set Yaw") { public MissionItem getNewItem() { return new YawCondition(); } },
    SET_RELAY("Set Relay") { public MissionItem getNewItem() { return new SetRelay(); } },
    DO_JUMP("Do Jump") { public MissionItem getNewItem() { return new DoJump(); } },
    TEMP_LAND_DELIVERY("Temporary Land Delivery") { public MissionItem getNewItem() { return new TempLandDelivery(); } },
    RETURN_DELIVERY("Return Delivery") { public MissionItem getNewItem() { return new ReturnDelivery(); } };

    private static final String EXTRA_MISSION_ITEM_TYPE = "extra_mission_item_type";
    private static final String EXTRA_MISSION_ITEM = "extra_mission_item";

    private final String label;

    MissionItemType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Shows the label, e.g. "Set Yaw" for YAW_CONDITION; use name() for the constant's identifier.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Each constant returns a new item on every call, with that item's own defaults.
     */
    public abstract MissionItem getNewItem();

    /** Whether this is one of {@code types}. */
    public boolean typeEquals(MissionItemType... types) {
        for (MissionItemType type : types) {
            if (this == type) {
                return true;
            }
        }
        return false;
    }

    /** Items that are commands to the vehicle, with no position of their own. */
    public boolean isCommand() {
        // RETURN_TO_LAUNCH is both here and in isLandOrRTL; these categories may overlap.
        return typeEquals(TAKEOFF, RETURN_TO_LAUNCH, RESET_ROI, CHANGE_SPEED, CAMERA_TRIGGER, EPM_GRIPPER, SET_SERVO,
                YAW_CONDITION, SET_RELAY, DO_JUMP);
    }

    /** Items that expand into many mission items (surveys, structure scans, fly tracks). */
    public boolean isComplex() {
        // Every survey kind from isTypeSurvey is also complex.
        return typeEquals(SURVEY, GROUND_SURVEY, SPLINE_SURVEY, STRUCTURE_SCANNER, FLY_TRACK);
    }

    /** The three survey kinds. */
    public boolean isTypeSurvey() {
        return typeEquals(SURVEY, GROUND_SURVEY, SPLINE_SURVEY);
    }

    /** Items that end the flight: land or return to launch. */
    public boolean isLandOrRTL() {
        return typeEquals(LAND, RETURN_TO_LAUNCH);
    }

    /** Packs an item of this type into a bundle, as the complex-item build action carries it. */
    public Bundle storeMissionItem(MissionItem item) {
        // The stored type name is this constant's, not taken from the item.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MISSION_ITEM_TYPE, name());
        bundle.putParcelable(EXTRA_MISSION_ITEM, item);
        return bundle;
    }

    /** Reads back what storeMissionItem packed; null when the bundle holds no item type. */
    public static MissionItem restoreMissionItemFromBundle(Bundle bundle) {
        // Null when the bundle is null, and also when it has a type but no item under the item
        // key.
        if (bundle == null) {
            return null;
        }
        String typeName = bundle.getString(EXTRA_MISSION_ITEM_TYPE);
        if (typeName == null) {
            return null;
        }
        // Set before reading so the bundle can find the item's class when it unparcels; the type
        // name is only checked for presence, not used to choose the class.
        bundle.setClassLoader(MissionItem.class.getClassLoader());
        return bundle.getParcelable(EXTRA_MISSION_ITEM);
    }
}
