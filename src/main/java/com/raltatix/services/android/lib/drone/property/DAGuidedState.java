/*
 * Holds the guided-mode state number and the guided point. It crosses a Parcel as the int followed
 * by the coordinate.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;

/** The guided-mode state: state 0 idle, 1 taking off / waiting, 2 active; coordinate the guided point. */
public class DAGuidedState implements DroneAttribute {
    public int state;
    public LatLongAlt coordinate;

    public DAGuidedState() {
    }

    public DAGuidedState(int state, LatLongAlt coordinate) {
        this.state = state;
        this.coordinate = coordinate;
    }

    public LatLongAlt getCoordinate() {
        return coordinate;
    }

    public boolean isActive() {
        // Only state 2 gives true; 0, 1 and any other value give false.
        return state == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeParcelable(coordinate, flags);
    }

    public static final Creator<DAGuidedState> CREATOR = new Creator<DAGuidedState>() {
        public DAGuidedState createFromParcel(Parcel source) {
            // The state is read into a local first, so it comes off the parcel before the
            // coordinate, matching the write order.
            int state = source.readInt();
            return new DAGuidedState(state, source.readParcelable(LatLongAlt.class.getClassLoader()));
        }

        public DAGuidedState[] newArray(int size) {
            return new DAGuidedState[size];
        }
    };
}
