package com.raltatix.services.android.lib.gcs.follow;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The follow-me patterns the vehicle can fly about the user.
 */
public enum FollowType implements Parcelable {
    ABOVE, LEASH, LEAD, LEFT, RIGHT, CIRCLE, LOOK_AT_ME;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // By name, so the constant order can change as long as both ends know the same names.
        dest.writeString(name());
    }

    public static final Creator<FollowType> CREATOR = new Creator<FollowType>() {
        public FollowType createFromParcel(Parcel source) {
            // Throws on an unknown or null name.
            return FollowType.valueOf(source.readString());
        }

        public FollowType[] newArray(int size) {
            return new FollowType[size];
        }
    };
}
