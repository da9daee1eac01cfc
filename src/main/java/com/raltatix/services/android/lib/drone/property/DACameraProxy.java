/*
 * Keeps the footprints of past pictures and the current one. They cross a Parcel as a typed list
 * followed by a single parcelable.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** The CAMERA attribute: footprints of the pictures taken so far, currentFootprint the camera covers now. */
public class DACameraProxy implements DroneAttribute {
    /**
     * Final, so createFromParcel fills it in place through readTypedList.
     */
    public final List<DAFootPrint> footprints = new ArrayList<>();
    public DAFootPrint currentFootprint;

    public DACameraProxy() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(footprints);
        // currentFootprint may be null, and a null written by writeParcelable reads back as null.
        dest.writeParcelable(currentFootprint, flags);
    }

    public static final Creator<DACameraProxy> CREATOR = new Creator<DACameraProxy>() {
        public DACameraProxy createFromParcel(Parcel source) {
            DACameraProxy proxy = new DACameraProxy();
            source.readTypedList(proxy.footprints, DAFootPrint.CREATOR);
            proxy.currentFootprint = source.readParcelable(DAFootPrint.class.getClassLoader());
            return proxy;
        }

        public DACameraProxy[] newArray(int size) {
            return new DACameraProxy[size];
        }
    };
}
