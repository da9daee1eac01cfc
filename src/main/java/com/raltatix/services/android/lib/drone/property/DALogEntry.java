/*
 * Describes one log stored on the vehicle and derives a file name from its id and write time. id,
 * timeUtc, size and downloadedSize cross a Parcel in that order. The reader rebuilds the entry
 * with the constructor and then sets downloadedSize.
 */
package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log on the vehicle: its id, when it was written (timeUtc, UTC seconds) and its size in bytes;
 * downloadedSize is the size already downloaded, resuming whether a download resumes, sizeLabel the
 * cached size label.
 */
public class DALogEntry implements DroneAttribute {
    /**
     * One static instance with a two-decimal pattern, e.g. 1.5 formats as 1.50.
     */
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.00");

    public int id;
    public long timeUtc;
    public long size;
    public long downloadedSize;
    /**
     * A boxed Boolean that starts at false rather than null.
     */
    public Boolean resuming = false;
    public String sizeLabel;

    public DALogEntry(int id, long timeUtc, long size) {
        this.id = id;
        this.timeUtc = timeUtc;
        this.size = size;
    }

    /** The log's name: its id and the time it was written. */
    public String getName() {
        // timeUtc is in seconds, so it is multiplied by 1000 for Date. No zone is set on the
        // formatter, so it uses the JVM default, e.g. id 3 gives log3_ followed by the
        // yyyyMMdd_HHmmss time and .bin.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(timeUtc * 1000L));
        return "log" + id + "_" + time + ".bin";
    }

    /** The name of the log's file in the download folder. */
    public String getFileName() {
        return getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, time, size, downloaded size must match createFromParcel, which reads the
        // first three as constructor arguments.
        dest.writeInt(id);
        dest.writeLong(timeUtc);
        dest.writeLong(size);
        dest.writeLong(downloadedSize);
    }

    public static final Creator<DALogEntry> CREATOR = new Creator<DALogEntry>() {
        public DALogEntry createFromParcel(Parcel source) {
            // Constructor arguments are evaluated left to right, so id, time and size come off the
            // parcel in write order, and downloadedSize follows.
            DALogEntry entry = new DALogEntry(source.readInt(), source.readLong(), source.readLong());
            entry.downloadedSize = source.readLong();
            return entry;
        }

        public DALogEntry[] newArray(int size) {
            return new DALogEntry[size];
        }
    };

    @Override
    public String toString() {
        return "DALogEntry{id=" + id + ", timeUtc=" + timeUtc + ", size=" + size + '}';
    }
}
