package com.raltatix.services.android.lib.model.action;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A command for the vehicle: a its type (an action name), b its arguments (may be null). */
public class Action implements Parcelable {
    public final String a;
    public final Bundle b;

    public Action(String type) {
        // With no arguments b stays null, and that null survives a parcel round trip.
        this(type, null);
    }

    public Action(String type, Bundle data) {
        this.a = type;
        this.b = data;
    }

    public String getType() {
        return a;
    }

    public Bundle getData() {
        return b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order: type, then bundle.
        dest.writeString(a);
        dest.writeBundle(b);
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        public Action createFromParcel(Parcel source) {
            // This class's loader lets the bundle unparcel values of the app's own classes.
            return new Action(source.readString(), source.readBundle(Action.class.getClassLoader()));
        }

        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    @Override
    public String toString() {
        return "Action{type='" + a + "', data=" + b + '}';
    }
}
