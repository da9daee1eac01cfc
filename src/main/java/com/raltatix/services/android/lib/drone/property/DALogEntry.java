package com.raltatix.services.android.lib.drone.property;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log on the vehicle: its id, when it was written (UTC seconds) and its size in bytes; d is the
 * size already downloaded, e whether a download resumes, f the cached size label.
 */
public class DALogEntry implements DroneAttribute {
    /**
     * Shared by every entry. "0.00" always shows two decimals, so 1.5 becomes "1.50".
     */
    public static final DecimalFormat i = new DecimalFormat("0.00");

    public int a;
    public long b;
    public long c;
    public long d;
    public Boolean e = false;
    public String f;

    public DALogEntry(int id, long timeUtc, long size) {
        this.a = id;
        this.b = timeUtc;
        this.c = size;
    }

    /** The log's name: its id and the time it was written. */
    public String a() {
        // b is in seconds and Date takes milliseconds, hence the multiplication by 1000L. The long
        // literal keeps the product from overflowing int. No zone is set, so the time shown is in
        // the device's default zone.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(b * 1000L));
        // Gives names shaped like "log<id>_yyyyMMdd_HHmmss.bin".
        return "log" + a + "_" + time + ".bin";
    }

    /** The name of the log's file in the download folder. */
    public String c() {
        return a();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // d travels, but e and f do not. A received entry has e false and f null.
        dest.writeInt(a);
        dest.writeLong(b);
        dest.writeLong(c);
        dest.writeLong(d);
    }

    public static final Creator<DALogEntry> CREATOR = new Creator<DALogEntry>() {
        public DALogEntry createFromParcel(Parcel source) {
            // Arguments are read left to right as id, time and size, then d, matching
            // writeToParcel.
            DALogEntry entry = new DALogEntry(source.readInt(), source.readLong(), source.readLong());
            entry.d = source.readLong();
            return entry;
        }

        public DALogEntry[] newArray(int size) {
            return new DALogEntry[size];
        }
    };

    @Override
    public String toString() {
        return "DALogEntry{id=" + a + ", timeUtc=" + b + ", size=" + c + '}';
    }
}
