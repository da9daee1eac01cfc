package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;

import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle's log list as read so far (LOG_ENTRY attribute), with the log job running on the link
 * (NONE when idle, LOG_REFRESH while the list is read, LOG_DOWNLOAD while a log comes down).
 */
public class DALogEntries implements DroneAttribute {
    public final List<DALogEntry> entries;
    private final ProfilesTypeEnum profilesType;

    public DALogEntries(List<DALogEntry> entries, ProfilesTypeEnum profilesType) {
        // The list is kept as passed, not copied, so later changes to it show here.
        this.entries = entries;
        this.profilesType = profilesType;
    }

    public ProfilesTypeEnum getProfilesType() {
        return profilesType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(entries);
        // The enum is sent as its ordinal, or -1 for null. Reordering or inserting
        // ProfilesTypeEnum constants changes which value the reader gets.
        dest.writeInt(profilesType == null ? -1 : profilesType.ordinal());
    }

    public static final Creator<DALogEntries> CREATOR = new Creator<DALogEntries>() {
        public DALogEntries createFromParcel(Parcel source) {
            List<DALogEntry> entries = new ArrayList<>();
            source.readTypedList(entries, DALogEntry.CREATOR);
            int type = source.readInt();
            // Any negative number reads back as null. An ordinal past the end throws
            // ArrayIndexOutOfBoundsException.
            return new DALogEntries(entries, type < 0 ? null : ProfilesTypeEnum.values()[type]);
        }

        public DALogEntries[] newArray(int size) {
            return new DALogEntries[size];
        }
    };
}
