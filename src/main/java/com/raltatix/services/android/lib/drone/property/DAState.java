package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

/**
 * The vehicle's state: a connected, b armed, c flying (isFlying mirrors it), d ready (connected
 * and its parameters loaded), j flight mode, l telemetry live, n servo outputs (PWM per channel),
 * statusText the last status message.
 */
public class DAState implements DroneAttribute {
    public boolean a;
    public boolean b;
    public boolean c;
    public boolean d;
    public boolean isFlying;
    public DAVehicleMode j;
    public boolean l;
    /**
     * Starts empty, not null, so its length can be read at once. A null written here reads back as
     * null.
     */
    public int[] n = new int[0];
    public String statusText;

    public DAState() {
    }

    public DAVehicleMode getVehicleMode() {
        return j;
    }

    public boolean isConnected() {
        return a;
    }

    public boolean isArmed() {
        return b;
    }

    public boolean isTelemetryLive() {
        return l;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six flags in fixed order. The reader allocates exactly six, and readBooleanArray throws
        // when the lengths differ, so adding a flag means changing both sides.
        dest.writeBooleanArray(new boolean[]{a, b, c, d, isFlying, l});
        // j may be null and reads back as null.
        dest.writeParcelable(j, flags);
        dest.writeIntArray(n);
        dest.writeString(statusText);
    }

    public static final Creator<DAState> CREATOR = new Creator<DAState>() {
        public DAState createFromParcel(Parcel source) {
            DAState state = new DAState();
            // The length must equal the array written above.
            boolean[] flags = new boolean[6];
            source.readBooleanArray(flags);
            state.a = flags[0];
            state.b = flags[1];
            state.c = flags[2];
            state.d = flags[3];
            state.isFlying = flags[4];
            state.l = flags[5];
            state.j = source.readParcelable(DAVehicleMode.class.getClassLoader());
            state.n = source.createIntArray();
            state.statusText = source.readString();
            return state;
        }

        public DAState[] newArray(int size) {
            return new DAState[size];
        }
    };
}
