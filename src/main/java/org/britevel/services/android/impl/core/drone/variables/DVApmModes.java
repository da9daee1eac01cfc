package org.britevel.services.android.impl.core.drone.variables;

import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

/** An ArduPilot flight mode: its number (the heartbeat's custom_mode), name and the MAV_TYPE it was read for. */
public class DVApmModes {
    /**
     * Number -1 and type 0. getMode returns this shared instance, not a new one, when nothing
     * matches.
     */
    public static final DVApmModes UNKNOWN = new DVApmModes(-1, "Unknown", 0);

    private final long number;
    private final String name;
    private final int type;

    public DVApmModes(long number, String name, int type) {
        this.number = number;
        this.name = name;
        this.type = type;
    }

    public long getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The client's mode for this one, or null when the family has no such number. */
    public DAVehicleMode toVehicleMode() {
        for (DAVehicleMode mode : DAVehicleMode.getVehicleModePerDroneType(type)) {
            // The first mode of the family whose number matches wins.
            if (mode.getMode() == number) {
                return mode;
            }
        }
        return null;
    }

    /** The mode of that number for a vehicle of that MAV_TYPE; UNKNOWN when the family has none. */
    public static DVApmModes getMode(long number, int type) {
        for (DAVehicleMode mode : DAVehicleMode.getVehicleModePerDroneType(type)) {
            if (mode.getMode() == number) {
                // A fresh instance on each call, so compare with equals, which goes by number and
                // type, not identity.
                return new DVApmModes(number, mode.getLabel(), type);
            }
        }
        return UNKNOWN;
    }

    public static boolean isCopter(int type) {
        return DAVehicleMode.typeFamily(type) == DAVehicleMode.TYPE_COPTER;
    }

    @Override
    public boolean equals(Object o) {
        // The name is left out: two modes with the same number and MAV_TYPE are equal whatever
        // their labels.
        return o instanceof DVApmModes && ((DVApmModes) o).number == number && ((DVApmModes) o).type == type;
    }

    @Override
    public int hashCode() {
        // Uses only number and type, in step with equals. The cast drops the high 32 bits of
        // number.
        return (int) number * 31 + type;
    }
}
