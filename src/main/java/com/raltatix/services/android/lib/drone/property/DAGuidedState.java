package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;

/** The guided-mode state: a 0 idle, 1 taking off / waiting, 2 active; b the guided point. */
public class DAGuidedState implements DroneAttribute {
    public int a;
    public LatLongAlt b;

    public DAGuidedState() {
    }

    public DAGuidedState(int state, LatLongAlt coordinate) {
        this.a = state;
        this.b = coordinate;
    }

    public LatLongAlt getCoordinate() {
        return b;
    }

    public boolean isActive() {
        // Only state 2 counts as active. 1 (taking off or waiting) does not.
        return a == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeParcelable(b, flags);
    }

    public static final Creator<DAGuidedState> CREATOR = new Creator<DAGuidedState>() {
        public DAGuidedState createFromParcel(Parcel source) {
            // The state is read into a local first so it comes off the parcel before the
            // coordinate, as written.
            int state = source.readInt();
            return new DAGuidedState(state, source.readParcelable(LatLongAlt.class.getClassLoader()));
        }

        public DAGuidedState[] newArray(int size) {
            return new DAGuidedState[size];
        }
    };
}
