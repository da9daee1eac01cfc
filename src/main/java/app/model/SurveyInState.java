/*
 * Decodes receiver status byte arrays into survey-in fields, renders them as a text report, and
 * keeps a bounded log of numbered records. parseStatus fills mode and the raw position fields,
 * parseAccuracy fills duration, accuracy and the two flags, and parseBasePosition fills rtcmBase;
 * describe reads all of them, so it reflects whichever parses ran last. reset clears the accuracy
 * state and both LatLongTime positions but leaves mode and the raw position fields as they are.
 * addRecord and dumpRecords share the ten-slot queue and the wrapping sequence counter.
 */
package app.model;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.coordinate.LatLongTime;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

public class SurveyInState {
    /**
     * Low four bits give the survey mode label; the full values 2 and 258 also select how describe
     * scales the raw position.
     */
    public int mode;
    public int lonRawData;
    /**
     * The reserved bytes are signed, so each adds a fine part between -128 and 127 units to its
     * raw value in describe.
     */
    public byte lonReserved;
    public int latRawData;
    public byte latReserved;
    public int altRawData;
    public byte altReserved;
    public int duration;
    public int currentAccuracy;
    public int accuracy;
    public boolean positionValid;
    public boolean inProgress;
    public final LatLongTime rtcmBase = new LatLongTime();
    public final LatLongTime savedPosition = new LatLongTime();
    /**
     * Holds at most ten formatted records; addRecord evicts the oldest to make room.
     */
    public final ArrayBlockingQueue<String> recordQueue = new ArrayBlockingQueue<>(10);
    /**
     * Next record number, kept between 1 and 65535 by addRecord.
     */
    public long seqNum = 1;


    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.savedPosition.toString("Save pos >>>> "));
        sb.append(this.rtcmBase.toString("\nRTCM Base >>> "));
        sb.append("\nSurvey In >>> Using ");
        sb.append(this.mode);
        // Only the low four bits pick the label: 0 Disabled, 1 Survey In, 2 Fixed Mode, anything
        // else a bare semicolon; for example 258 is 0x102, which masks to 2 and gives Fixed Mode.
        int surveyMode = this.mode & 15;
        String modeText = surveyMode != 0 ? surveyMode != 1 ? surveyMode != 2 ? ";" : " Fixed Mode;" : " Survey In;" : " Disabled;";
        sb.append(modeText);
        // When savedPosition reports zero the report shows survey progress; otherwise it shows the
        // decoded position.
        if (this.savedPosition.isZero()) {
            Object[] formatArgs = new Object[3];
            formatArgs[0] = this.inProgress ? "In Progress" : "Complete";
            formatArgs[1] = Integer.valueOf(this.duration);
            // Accuracy is in ten-thousandths of a metre, so 12345 prints as 1.2345 m.
            formatArgs[2] = Double.valueOf(((double) this.accuracy) / 10000.0d);
            String format = String.format(Locale.US, "Position is valid;%s;Duration %d;%.4f m;", formatArgs);
            // An invalid position replaces the whole progress text, but the current accuracy is
            // still appended after it.
            if (!this.positionValid) {
                format = "Position is invalid;";
            }
            sb.append(format);
            String format2 = String.format(Locale.US, "Current Acc: %.4f m", Double.valueOf(((double) this.currentAccuracy) / 10000.0d));
            sb.append(format2);
        } else {
            LatLongAlt pos = null;
            // This compares the full mode, not the masked value, so any mode other than exactly 2
            // or 258 appends no position.
            int mode = this.mode;
            if (mode == 2) {
                // Mode 2 divides raw values by 100 and adds the reserved byte times 0.0001; for
                // example raw 12345 with reserved 67 gives 123.45 + 0.0067 = 123.4567.
                double lonScaled = ((double) this.lonRawData) / 100.0d;
                double lon = (((double) this.lonReserved) * 1.0E-4d) + lonScaled;
                double latScaled = ((double) this.latRawData) / 100.0d;
                double lat = (((double) this.latReserved) * 1.0E-4d) + latScaled;
                double altScaled = ((double) this.altRawData) / 100.0d;
                pos = new LatLongAlt(lon, lat, (((double) this.altReserved) * 1.0E-4d) + altScaled);
            } else if (mode == 258) {
                // Mode 258 divides latitude and longitude raw values by 1e7 and adds the reserved
                // byte divided by 1e9, so raw 1234567890 gives 123.456789; altitude is scaled as
                // in mode 2.
                double lonScaled = ((double) this.lonRawData) / 1.0E7d;
                double lon = (((double) this.lonReserved) / 1.0E9d) + lonScaled;
                double latScaled = ((double) this.latRawData) / 1.0E7d;
                double lat = (((double) this.latReserved) / 1.0E9d) + latScaled;
                double altScaled = ((double) this.altRawData) / 100.0d;
                pos = new LatLongAlt(lon, lat, (((double) this.altReserved) * 1.0E-4d) + altScaled);
            }

            if (pos != null) {
                String format3 = String.format(Locale.US, "Lat/X: %f;Lng/Y: %f;Alt/Z: %f;", Double.valueOf(pos.getLatitude()), Double.valueOf(pos.getLongitude()), Double.valueOf(pos.getAltitude()));
                sb.append(format3);
            }
        }
        return sb.toString();
    }

    public void reset() {
        this.duration = 0;
        this.currentAccuracy = 0;
        this.accuracy = 0;
        this.positionValid = false;
        this.inProgress = false;
        this.savedPosition.clear();
        this.rtcmBase.clear();
    }

    /**
     * Needs at least 44 bytes; a null or shorter array leaves every field unchanged. Mode is a
     * 16-bit value at offset 8, followed by three ints at offsets 10, 14 and 18 and three single
     * bytes at offsets 22 to 24.
     */
    public void parseStatus(byte[] statusData) {
        if (statusData != null && statusData.length > 43) {
            this.mode = String2ByteArrayUtils.INSTANCE.smallBytes2short(statusData, 8);
            this.lonRawData = String2ByteArrayUtils.INSTANCE.smallBytes2int(statusData, 10);
            this.latRawData = String2ByteArrayUtils.INSTANCE.smallBytes2int(statusData, 14);
            this.altRawData = String2ByteArrayUtils.INSTANCE.smallBytes2int(statusData, 18);
            this.lonReserved = statusData[22];
            this.latReserved = statusData[23];
            this.altReserved = statusData[24];
        }
    }

    public SurveyInState parseBasePosition(byte[] basePositionData) {
        // Has no null or length check: the array needs at least 42 bytes to reach the altitude int
        // at offset 38. rtcmBase changes only when the count in byte 26 is at least 3 and bit 0 of
        // byte 27 is set.
        int basePositionDataLength = basePositionData[26] & 0xff;
        int validPositionFlag = basePositionData[27] & 1;
        if (basePositionDataLength >= 3 && validPositionFlag > 0) {
            int longitudeRaw = String2ByteArrayUtils.INSTANCE.smallBytes2int(basePositionData, 30);
            int latitudeRaw = String2ByteArrayUtils.INSTANCE.smallBytes2int(basePositionData, 34);
            int altitudeRaw = String2ByteArrayUtils.INSTANCE.smallBytes2int(basePositionData, 38);
            // Latitude and longitude are divided by 1e7 and altitude by 1000, so raw altitude
            // 12345 becomes 12.345; the time is the current wall clock.
            this.rtcmBase.setLatitude(((double) latitudeRaw) / 1.0E7d);
            this.rtcmBase.setLongitude(((double) longitudeRaw) / 1.0E7d);
            this.rtcmBase.setAltitude(((double) altitudeRaw) / 1000.0d);
            this.rtcmBase.setTime(System.currentTimeMillis());
        }
        return this;
    }

    /**
     * Uses the same 44-byte guard as parseStatus but reads different offsets; the two flags are
     * true only when their byte is exactly 1. It returns this so calls can be chained.
     */
    public SurveyInState parseAccuracy(byte[] statusData) {
        if (statusData != null && statusData.length > 43) {
            this.duration = String2ByteArrayUtils.INSTANCE.smallBytes2int(statusData, 14);
            this.currentAccuracy = String2ByteArrayUtils.INSTANCE.smallBytes2int(statusData, 34);
            this.accuracy = String2ByteArrayUtils.INSTANCE.smallBytes2int(statusData, 38);
            this.positionValid = (statusData[42] & 0xff) == 1;
            this.inProgress = (statusData[43] & 0xff) == 1;
        }
        return this;
    }

    /**
     * Each record becomes "n.record" plus a newline, where n is taken from seqNum before it is
     * incremented.
     */
    public void addRecord(String record) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.seqNum++);
        sb.append('.');
        sb.append(record);
        sb.append('\n');
        String line = sb.toString();
        // when the queue is full, drop the oldest record
        if (!this.recordQueue.offer(line)) {
            this.recordQueue.poll();
            this.recordQueue.offer(line);
        }
        // Once seqNum passes 65535 it restarts at 1; for example record 65535 leaves seqNum at
        // 65536, which resets it, so numbers run from 1 to 65535.
        long totalCount = this.seqNum;
        if (totalCount > 65535L) {
            this.seqNum = 1;
        }
    }

    /**
     * toArray yields the queued records oldest first, and each already ends in a newline, so they
     * are joined as they are.
     */
    public String dumpRecords() {
        StringBuilder sb = new StringBuilder("\nRecordInfo >> \n");
        for (Object obj : this.recordQueue.toArray()) {
            sb.append(obj);
        }
        return sb.toString();
    }
}
