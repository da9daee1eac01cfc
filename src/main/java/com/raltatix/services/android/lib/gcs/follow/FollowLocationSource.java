package com.raltatix.services.android.lib.gcs.follow;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where follow-me takes the user's position from (the phone's own fix, or one the client sends).
 */
public enum FollowLocationSource implements Parcelable {
    INTERNAL, CLIENT_SPECIFIED;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written by name, not ordinal, so reordering the constants keeps parcels readable;
        // renaming one does not.
        dest.writeString(name());
    }

    public static final Creator<FollowLocationSource> CREATOR = new Creator<FollowLocationSource>() {
        public FollowLocationSource createFromParcel(Parcel source) {
            // valueOf throws on a name this side does not have, and on null.
            return FollowLocationSource.valueOf(source.readString());
        }

        public FollowLocationSource[] newArray(int size) {
            return new FollowLocationSource[size];
        }
    };
}
