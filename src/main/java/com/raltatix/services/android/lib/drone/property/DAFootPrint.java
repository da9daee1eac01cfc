package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

/** The ground area one camera picture covers: its corner points, in order around the area. */
public class DAFootPrint implements DroneAttribute {
    /**
     * getVertices returns this list itself, so changes made through it change the footprint. A
     * received copy fills it through readTypedList.
     */
    public final List<LatLong> vertices = new ArrayList<>();

    public DAFootPrint() {
    }

    public List<LatLong> getVertices() {
        return vertices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(vertices);
    }

    public static final Creator<DAFootPrint> CREATOR = new Creator<DAFootPrint>() {
        public DAFootPrint createFromParcel(Parcel source) {
            DAFootPrint footPrint = new DAFootPrint();
            source.readTypedList(footPrint.vertices, LatLong.CREATOR);
            return footPrint;
        }

        public DAFootPrint[] newArray(int size) {
            return new DAFootPrint[size];
        }
    };
}
