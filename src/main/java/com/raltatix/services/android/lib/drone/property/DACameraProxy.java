package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** The CAMERA attribute: b the footprints of the pictures taken so far, c the footprint the camera covers now. */
public class DACameraProxy implements DroneAttribute {
    public final List<DAFootPrint> b = new ArrayList<>();
    public DAFootPrint c;

    public DACameraProxy() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, then the current footprint, matching createFromParcel. c may be
        // null, and writeParcelable carries that through.
        dest.writeTypedList(b);
        dest.writeParcelable(c, flags);
    }

    public static final Creator<DACameraProxy> CREATOR = new Creator<DACameraProxy>() {
        public DACameraProxy createFromParcel(Parcel source) {
            DACameraProxy proxy = new DACameraProxy();
            // Fills the existing list in place, because b is final and cannot be reassigned.
            source.readTypedList(proxy.b, DAFootPrint.CREATOR);
            proxy.c = source.readParcelable(DAFootPrint.class.getClassLoader());
            return proxy;
        }

        public DACameraProxy[] newArray(int size) {
            return new DACameraProxy[size];
        }
    };
}
