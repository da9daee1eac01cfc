/*
 * An action name plus an optional Bundle of arguments that can cross a Binder. The type is written
 * as a string and the data as a bundle, then read back in that order. Action's class loader is
 * handed to the bundle so it can later unpack parcelables stored inside it.
 */
package com.raltatix.services.android.lib.model.action;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A command for the vehicle: type (an action name) and data, its arguments (may be null). */
public class Action implements Parcelable {
    public final String type;
    public final Bundle data;

    public Action(String type) {
        this(type, null);
    }

    public Action(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // writeBundle accepts null, and readBundle then gives null back. An action sent without
        // data arrives without data, and DroneHandle then substitutes an empty Bundle.
        dest.writeBundle(data);
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        public Action createFromParcel(Parcel source) {
            return new Action(source.readString(), source.readBundle(Action.class.getClassLoader()));
        }

        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    @Override
    public String toString() {
        return "Action{type='" + type + "', data=" + data + '}';
    }
}
