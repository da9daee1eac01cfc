package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;
import android.os.Parcelable;

import com.galbedex.tower.basekit.model.BaseParameter;

/** A vehicle parameter as read from or written to the flight controller. */
public class DAParameter extends BaseParameter implements Parcelable, Comparable<DAParameter> {

    public DAParameter(String name, double value, int type) {
        super(name, value, type);
    }

    public DAParameter(String name) {
        this(name, 0, 0);
    }

    /**
     * Orders by name alone, using case-sensitive String order. DAParameters.getParameters sorts
     * with this. A null name throws NullPointerException.
     */
    @Override
    public int compareTo(DAParameter another) {
        return name.compareTo(another.name);
    }

    /**
     * Equality and hashCode use only the name. Two parameters with the same name but different
     * values are equal, consistent with compareTo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DAParameter)) return false;
        return name != null ? name.equals(((DAParameter) o).name) : ((DAParameter) o).name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, value, type matches the constructor's argument order in
        // createFromParcel.
        dest.writeString(name);
        dest.writeDouble(value);
        dest.writeInt(type);
    }

    public static final Creator<DAParameter> CREATOR = new Creator<DAParameter>() {
        public DAParameter createFromParcel(Parcel source) {
            return new DAParameter(source.readString(), source.readDouble(), source.readInt());
        }

        public DAParameter[] newArray(int size) {
            return new DAParameter[size];
        }
    };
}
