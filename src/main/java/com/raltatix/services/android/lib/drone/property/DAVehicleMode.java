package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Flight modes by vehicle type: the mode number is the heartbeat's custom_mode; the drone type is
 * the MAV_TYPE family (1 plane, 2 copter, 10 rover). ATTACK, VIO, NEWFOLLOW, EJECTION and the
 * plane's THROW are this product's own firmware modes, numbered after the ArduPilot ones.
 */
public enum DAVehicleMode implements Parcelable {
    /**
     * Mode numbers repeat across families: 0 is Manual for planes and rovers and Stabilize for
     * copters. A number names a mode only together with the drone type.
     */
    PLANE_MANUAL(0, "Manual", DAVehicleMode.TYPE_PLANE),
    PLANE_CIRCLE(1, "Circle", DAVehicleMode.TYPE_PLANE),
    PLANE_STABILIZE(2, "Stabilize", DAVehicleMode.TYPE_PLANE),
    PLANE_TRAINING(3, "Training", DAVehicleMode.TYPE_PLANE),
    PLANE_ACRO(4, "Acro", DAVehicleMode.TYPE_PLANE),
    PLANE_FLY_BY_WIRE_A(5, "FBW A", DAVehicleMode.TYPE_PLANE),
    PLANE_FLY_BY_WIRE_B(6, "FBW B", DAVehicleMode.TYPE_PLANE),
    PLANE_CRUISE(7, "Cruise", DAVehicleMode.TYPE_PLANE),
    PLANE_AUTOTUNE(8, "Autotune", DAVehicleMode.TYPE_PLANE),
    PLANE_AUTO(10, "Auto", DAVehicleMode.TYPE_PLANE),
    PLANE_RTL(11, "RTL", DAVehicleMode.TYPE_PLANE),
    PLANE_LOITER(12, "Loiter", DAVehicleMode.TYPE_PLANE),
    PLANE_AVOID_ADSB(14, "Avoid ADSB", DAVehicleMode.TYPE_PLANE),
    PLANE_GUIDED(15, "Guided", DAVehicleMode.TYPE_PLANE),
    PLANE_QSTABILIZE(17, "QuadPlane Stabilize", DAVehicleMode.TYPE_PLANE),
    PLANE_QHOVER(18, "QuadPlane Hover", DAVehicleMode.TYPE_PLANE),
    PLANE_QLOITER(19, "QuadPlane Loiter", DAVehicleMode.TYPE_PLANE),
    PLANE_QLAND(20, "QuadPlane Land", DAVehicleMode.TYPE_PLANE),
    PLANE_QRTL(21, "QuadPlane RTL", DAVehicleMode.TYPE_PLANE),
    PLANE_QAUTOTUNE(22, "QuadPlane AutoTune", DAVehicleMode.TYPE_PLANE),
    PLANE_QACRO(23, "QuadPlane Acro", DAVehicleMode.TYPE_PLANE),
    PLANE_THERMAL(24, "Thermal", DAVehicleMode.TYPE_PLANE),
    PLANE_EJECTION(26, "Ejection", DAVehicleMode.TYPE_PLANE),
    PLANE_ATTACK(27, "Attack", DAVehicleMode.TYPE_PLANE),
    PLANE_THROW(28, "Throw", DAVehicleMode.TYPE_PLANE),

    COPTER_STABILIZE(0, "Stabilize", DAVehicleMode.TYPE_COPTER),
    COPTER_ACRO(1, "Acro", DAVehicleMode.TYPE_COPTER),
    COPTER_ALT_HOLD(2, "Alt Hold", DAVehicleMode.TYPE_COPTER),
    COPTER_AUTO(3, "Auto", DAVehicleMode.TYPE_COPTER),
    COPTER_GUIDED(4, "Guided", DAVehicleMode.TYPE_COPTER),
    COPTER_LOITER(5, "Loiter", DAVehicleMode.TYPE_COPTER),
    COPTER_RTL(6, "RTL", DAVehicleMode.TYPE_COPTER),
    COPTER_CIRCLE(7, "Circle", DAVehicleMode.TYPE_COPTER),
    COPTER_LAND(9, "Land", DAVehicleMode.TYPE_COPTER),
    COPTER_DRIFT(11, "Drift", DAVehicleMode.TYPE_COPTER),
    COPTER_SPORT(13, "Sport", DAVehicleMode.TYPE_COPTER),
    COPTER_FLIP(14, "Flip", DAVehicleMode.TYPE_COPTER),
    COPTER_AUTOTUNE(15, "Autotune", DAVehicleMode.TYPE_COPTER),
    COPTER_POSHOLD(16, "PosHold", DAVehicleMode.TYPE_COPTER),
    COPTER_BRAKE(17, "Brake", DAVehicleMode.TYPE_COPTER),
    COPTER_THROW(18, "Throw", DAVehicleMode.TYPE_COPTER),
    COPTER_AVOID_ADSB(19, "Avoid ADSB", DAVehicleMode.TYPE_COPTER),
    COPTER_GUIDED_NOGPS(20, "Guided NoGPS", DAVehicleMode.TYPE_COPTER),
    COPTER_SMART_RTL(21, "Smart RTL", DAVehicleMode.TYPE_COPTER),
    COPTER_FLOWHOLD(22, "Flow Hold", DAVehicleMode.TYPE_COPTER),
    COPTER_FOLLOW(23, "Follow", DAVehicleMode.TYPE_COPTER),
    COPTER_ZIGZAG(24, "ZigZag", DAVehicleMode.TYPE_COPTER),
    COPTER_ATTACK(27, "Attack", DAVehicleMode.TYPE_COPTER),
    COPTER_VIO(28, "VIO", DAVehicleMode.TYPE_COPTER),
    /**
     * Shares the label "Follow" with COPTER_FOLLOW. Use the mode number or the constant name to
     * tell the two apart.
     */
    COPTER_NEWFOLLOW(29, "Follow", DAVehicleMode.TYPE_COPTER),

    ROVER_MANUAL(0, "Manual", DAVehicleMode.TYPE_ROVER),
    ROVER_LEARNING(2, "Learning", DAVehicleMode.TYPE_ROVER),
    ROVER_STEERING(3, "Steering", DAVehicleMode.TYPE_ROVER),
    ROVER_HOLD(4, "Hold", DAVehicleMode.TYPE_ROVER),
    ROVER_LOITER(5, "Loiter", DAVehicleMode.TYPE_ROVER),
    ROVER_AUTO(10, "Auto", DAVehicleMode.TYPE_ROVER),
    ROVER_RTL(11, "RTL", DAVehicleMode.TYPE_ROVER),
    ROVER_SMART_RTL(12, "Smart RTL", DAVehicleMode.TYPE_ROVER),
    ROVER_GUIDED(15, "Guided", DAVehicleMode.TYPE_ROVER),
    ROVER_INITIALIZING(16, "Initializing", DAVehicleMode.TYPE_ROVER);

    /**
     * These are family codes compared against typeFamily's result, not every MAV_TYPE value.
     */
    public static final int TYPE_PLANE = 1;
    public static final int TYPE_COPTER = 2;
    public static final int TYPE_ROVER = 10;

    private final long mode;
    private final String label;
    private final int droneType;

    /**
     * mode is a long so it compares directly with custom_mode, an unsigned 32-bit field that can
     * exceed int.
     */
    DAVehicleMode(long mode, String label, int droneType) {
        this.mode = mode;
        this.label = label;
        this.droneType = droneType;
    }

    public long getMode() {
        return mode;
    }

    public String getLabel() {
        return label;
    }

    public int getDroneType() {
        return droneType;
    }

    /** The family (plane, copter, rover) a MAV_TYPE belongs to. */
    public static int typeFamily(int mavType) {
        // Any MAV_TYPE not listed here, unknown ones included, is treated as a copter.
        switch (mavType) {
            case 1: // FIXED_WING
            case 16: // FLAPPING_WING
            case 19: // VTOL_DUOROTOR
            case 20: // VTOL_QUADROTOR
            case 21: // VTOL_TILTROTOR
            case 22: // VTOL_RESERVED2 .. VTOL types
            case 23:
            case 24:
            case 25:
                return TYPE_PLANE;
            case 10: // GROUND_ROVER
            case 11: // SURFACE_BOAT
                return TYPE_ROVER;
            default:
                return TYPE_COPTER;
        }
    }

    /** The modes of the vehicle family of that MAV_TYPE. */
    public static List<DAVehicleMode> getVehicleModePerDroneType(int droneType) {
        // A raw MAV_TYPE is folded to its family first. For example, 20 gets the plane modes and
        // 11 gets the rover modes.
        int family = typeFamily(droneType);
        List<DAVehicleMode> modes = new ArrayList<>();
        for (DAVehicleMode mode : values()) {
            // The result keeps declaration order, so moving constants changes the list order.
            if (mode.droneType == family) {
                modes.add(mode);
            }
        }
        return modes;
    }

    /** The mode of that number for that MAV_TYPE, or null if unknown. */
    public static DAVehicleMode getVehicleModeFromMode(long mode, int droneType) {
        for (DAVehicleMode vehicleMode : getVehicleModePerDroneType(droneType)) {
            // The first match wins. Mode numbers are unique within each family, so at most one
            // constant can match.
            if (vehicleMode.mode == mode) {
                return vehicleMode;
            }
        }
        // Also null when the family has no mode with that number, for example 9 for a plane.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sent by constant name, so reordering is harmless but renaming is not. valueOf throws
        // IllegalArgumentException for a name it lacks, and NullPointerException for null.
        dest.writeString(name());
    }

    public static final Creator<DAVehicleMode> CREATOR = new Creator<DAVehicleMode>() {
        public DAVehicleMode createFromParcel(Parcel source) {
            return DAVehicleMode.valueOf(source.readString());
        }

        public DAVehicleMode[] newArray(int size) {
            return new DAVehicleMode[size];
        }
    };
}
