/*
 * Wraps a follow-me state code, says whether it counts as on, and parcels it as a single int.
 */
package com.raltatix.services.android.lib.gcs.follow;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltatix.services.android.lib.drone.property.DroneAttribute;

/**
 * The follow-me state the drone reports under the FOLLOW_STATE attribute. state is the state code: 0 invalid,
 * 1 drone not armed, 2 drone not connected, 3 enabled, 4 running, 5 disabled.
 */
public class FollowState implements DroneAttribute {
    public int state;

    public FollowState(int state) {
        this.state = state;
    }

    /** Whether follow-me is on: enabled (3) or running (4). */
    public boolean isEnabled() {
        // Example: state 4 gives true, while 1 (not armed) or 5 (disabled) gives false.
        return state == 3 || state == 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads this one int straight back into the constructor.
        dest.writeInt(state);
    }

    public static final Creator<FollowState> CREATOR = new Creator<FollowState>() {
        public FollowState createFromParcel(Parcel source) {
            return new FollowState(source.readInt());
        }

        public FollowState[] newArray(int size) {
            return new FollowState[size];
        }
    };
}
