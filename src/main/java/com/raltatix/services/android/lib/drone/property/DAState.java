/*
 * Snapshot of the vehicle's state that crosses a Binder as a Parcelable. The six booleans travel
 * as one array, then the mode as a nested parcelable, then the servo outputs and the status text,
 * and CREATOR reads them back in the same order.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/**
 * The vehicle's state: connected, armed, flying (isFlying mirrors it), ready (connected and its
 * parameters loaded), vehicleMode the flight mode, telemetryLive, servoOutputs (PWM per channel),
 * statusText the last status message.
 */
public class DAState implements DroneAttribute {
    public boolean connected;
    public boolean armed;
    public boolean flying;
    public boolean ready;
    public boolean isFlying;
    public DAVehicleMode vehicleMode;
    public boolean telemetryLive;
    /**
     * Starts as an empty array rather than null, so a fresh state has a length of 0.
     */
    public int[] servoOutputs = new int[0];
    public String statusText;

    public DAState() {
    }

    public DAVehicleMode getVehicleMode() {
        return vehicleMode;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isArmed() {
        return armed;
    }

    public boolean isTelemetryLive() {
        return telemetryLive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position of each flag here must match the index CREATOR reads it from, from
        // connected at 0 to telemetryLive at 5.
        dest.writeBooleanArray(new boolean[]{connected, armed, flying, ready, isFlying, telemetryLive});
        dest.writeParcelable(vehicleMode, flags);
        dest.writeIntArray(servoOutputs);
        dest.writeString(statusText);
    }

    public static final Creator<DAState> CREATOR = new Creator<DAState>() {
        public DAState createFromParcel(Parcel source) {
            DAState state = new DAState();
            // The array must have exactly as many slots as were written, because readBooleanArray
            // rejects a length mismatch. A seventh flag means changing both sides.
            boolean[] flags = new boolean[6];
            source.readBooleanArray(flags);
            state.connected = flags[0];
            state.armed = flags[1];
            state.flying = flags[2];
            state.ready = flags[3];
            state.isFlying = flags[4];
            state.telemetryLive = flags[5];
            // DAVehicleMode's class loader lets readParcelable find its CREATOR. A mode written as
            // null comes back as null.
            state.vehicleMode = source.readParcelable(DAVehicleMode.class.getClassLoader());
            state.servoOutputs = source.createIntArray();
            state.statusText = source.readString();
            return state;
        }

        public DAState[] newArray(int size) {
            return new DAState[size];
        }
    };
}
