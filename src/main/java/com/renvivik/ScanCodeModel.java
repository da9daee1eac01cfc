/*
 * Scanner settings parcelled as the request code followed by four flags of one byte each. The
 * public constructor leaves every field at its default, 0 and false. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR calls
 * it.
 */
package com.renvivik;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The scanner's settings, handed to ScanCodeActivity as the "model" extra: the caller's request
 * code (requestCode), whether to load the beep, whether to beep on a read, and whether to decode only the
 * scan area. d is a flag the launcher sets and the scanner does not read.
 */
public class ScanCodeModel implements Parcelable {
    public int requestCode;
    public boolean d;
    public boolean needInitSound;
    public boolean needVibrate;
    public boolean isOnlyDecodeScanArea;

    public ScanCodeModel(Activity activity) {
    }

    private ScanCodeModel(Parcel in) {
        requestCode = in.readInt();
        // The read order is d, needInitSound, needVibrate, isOnlyDecodeScanArea, matching the
        // write order below. Moving one byte on only one side would hand its value to a different
        // flag.
        d = in.readByte() != 0;
        needInitSound = in.readByte() != 0;
        needVibrate = in.readByte() != 0;
        isOnlyDecodeScanArea = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeByte((byte) (d ? 1 : 0));
        dest.writeByte((byte) (needInitSound ? 1 : 0));
        dest.writeByte((byte) (needVibrate ? 1 : 0));
        dest.writeByte((byte) (isOnlyDecodeScanArea ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanCodeModel> CREATOR = new Creator<ScanCodeModel>() {
        @Override
        public ScanCodeModel createFromParcel(Parcel in) {
            return new ScanCodeModel(in);
        }

        @Override
        public ScanCodeModel[] newArray(int size) {
            return new ScanCodeModel[size];
        }
    };
}
