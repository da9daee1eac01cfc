/*
 * Holds one RTK/GNSS fix: position, fix type, satellite count, hdop and a work status. The values
 * are filled from split NMEA GGA fields and turned into display text. parseGGA writes the time,
 * position, fix type and satellite count, and writes hdop and altitude only when its flag is set.
 * isValid, calculateAccuracy and getFixStatus then read fixType, hasGps, starNum and hdop.
 * newInstance copies the fix into a fresh object with a chosen workStatus, while resetInfo clears
 * status fields in place, and getPositionStr and toString build text from app string resources
 * through the LibKit context.
 */
package org.britevel.android.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.raltatix.services.android.lib.coordinate.LatLongTime;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RTKInfo extends LatLongTime {
    /**
     * workStatus values; only STATE_IDLE is tested in this class, by isIdle and as the default of
     * newInstance().
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_MANUAL_ADD = 1;
    public static final int STATE_RTK_ADD = 2;
    public static final int STATE_RTK_DEL = 3;

    /**
     * 未连接基站
     * RTK_DISCONNECT 断开连接
     * RTK_INVALID    未打开RTK开关或者RTK位置无效
     *
     * RTK_LOCK_RTK_FIXED 差分固定解
     * RTK_LOCK_RTK_FLOAT 差分浮点解
     */
    public static final int RTK_DISCONNECT   = -1;
    /**
     * fixType codes as they come from the GGA quality field; calculateAccuracy and getFixStatus
     * also handle codes 0 and 7 directly.
     */
    public static final int RTK_INVALID      = 3;
    public static final int RTK_LOCK_RTK_FIXED = 4;
    public static final int RTK_LOCK_RTK_FLOAT = 5;
    public static final int RTK_LOCK_3D = 2;
    public static final int RTK_LOCK_2D = 1;

    public RTKInfo() { }

    public RTKInfo(
            double latitude, double longitude, double altitude, int workStatus,
            boolean hasGps, int fixType, int starNum, String time) {
        super(latitude, longitude, altitude, "");
        this.workStatus = workStatus;
        this.hasGps = hasGps;
        this.fixType = fixType;
        this.starNum = starNum;
        this.time = time;
    }

    public int workStatus = 0;
    public boolean hasGps = false;
    public int fixType = -1;
    public int starNum = 0;
    public float hdop = 0;
    public float dir = 0;
    public float velocity = 0;
    public String ver = null;

    public RTKInfo setVer(String ver) {
        this.ver = ver;
        return this;
    }

    /**
     * Clears only the status and fix fields; position, time, hdop, dir, velocity and ver keep
     * their values.
     */
    public RTKInfo resetInfo() {
        workStatus = STATE_IDLE;
        hasGps = false;
        fixType = -1;
        starNum = 0;

        return this;
    }

    public boolean isIdle() {
        return workStatus == STATE_IDLE;
    }

    public RTKInfo newInstance() {
        return newInstance(STATE_IDLE);
    }

    /**
     * The copy gets position, hasGps, fixType, starNum and time; its hdop, dir, velocity and ver
     * stay at their field defaults.
     */
    public RTKInfo newInstance(int workStatus) {
        return new RTKInfo(
                getLatitude(), getLongitude(), getAltitude(),
                workStatus,
                hasGps, fixType, starNum, time);
    }

    public boolean isValid() {
        // Only fixType 4 and above passes, so fixed and float solutions count, but 2D, 3D and -1
        // do not.
        if (fixType < RTK_LOCK_RTK_FIXED) {
            return false;
        }

        return hasGps;
    }

    // $GPGGA,060302.000,4002.5530630,N,11614.9812778,E,1,24,1.0,200.000,M,19.121,M,,
    // $GPGGA, <utc>, <lat>, <ns>, <lng>, <ew>, <ds>, <nv>, <hdop>, <alt>, <us>, <dif>, <was>, <diff>
    public boolean parseGGA(String[] values, boolean isGsv) {

        // values must hold at least 8 fields, or 10 when isGsv is set. A non-numeric fix or
        // satellite field throws from Integer.parseInt; otherwise the method always returns true.
        String dt = values[1];
        if (TextUtils.isEmpty(dt)) {
            dt = "";
        } else {
            // Reformats "060302.000" to "06:03:02"; if parsing fails, dt keeps the raw field text.
            try {
                dt = (new SimpleDateFormat("HH:mm:ss", Locale.US))
                        .format((new SimpleDateFormat("HHmmss.SSS", Locale.US)).parse(dt));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        time = dt;

        // An empty latitude, longitude or hemisphere field zeroes the position and marks the fix
        // as having no GPS.
        if (TextUtils.isEmpty(values[2])
                || TextUtils.isEmpty(values[3])
                || TextUtils.isEmpty(values[4])
                || TextUtils.isEmpty(values[5])) {
            setLatitude(0);
            setLongitude(0);
            hasGps = false;
        } else {
            setLatitude(parseCoordinate(values[2], values[3]));
            setLongitude(parseCoordinate(values[4], values[5]));
            hasGps = true;
        }

        if (TextUtils.isEmpty(values[6])
                || TextUtils.isEmpty(values[7])) {
            fixType = -1;
            starNum = 0;
        } else {
            fixType = Integer.parseInt(values[6]);
            starNum = Integer.parseInt(values[7]);
        }

        // Without isGsv, hdop and altitude keep whatever an earlier call set.
        if (isGsv) {
            hdop = TextUtils.isEmpty(values[8]) ? 0 : Float.parseFloat(values[8]);
            if (TextUtils.isEmpty(values[9])) {
                setAltitude(0);
            } else {
                setAltitude(Float.parseFloat(values[9]));
            }
        }

        return true;
    }

    // Converts an NMEA ddmm.mmmm value to decimal degrees, negative for W/S
    public final double parseCoordinate(String value, String dir) {
        double res = 0;
        try {
            // Parsed as double to keep long fraction digits; a bad value leaves 0.
            res = Double.parseDouble(value);
        } catch (Exception e) {
            Log.e("RTKInfo", "Error parse GGA.", e);
        }
        // Splits degrees from minutes, so 4002.5530630 gives 40 + 2.5530630/60 ≈ 40.0425511. Any
        // dir other than W or S gives a positive value.
        res = (int) (res / 100) + (res - (int) (res / 100) * 100) / 60;
        if (dir.startsWith("W") || dir.startsWith("S")) {
            return -res;
        } else {
            return res;
        }
    }

    public float calculateAccuracy() {
        float weight = -1;

        // default falls into the RTK_DISCONNECT case, so unknown codes return -1. With hdop 1.0,
        // fixType 4 gives 0.04 and fixType 2 gives 0.7.
        switch (fixType) {
            default:
            case RTK_DISCONNECT:    return -1;
            case RTK_INVALID:       return -1;
            case 0:                 return 0;
            case 7:                 return -1;
            case RTK_LOCK_2D:       weight = 2;     break;
            case RTK_LOCK_3D:       weight = 0.7f;  break;
            case RTK_LOCK_RTK_FIXED:
            case RTK_LOCK_RTK_FLOAT: weight = 0.04f; break;
        }

        return hdop * weight;
    }

    /**
     * Builds "satellites,label": 24 satellites with fixType 1 give "24,2D". A negative fixType
     * gives "NoRTK" in place of the label, and 0, 3 or other unlisted codes give "NoFix".
     */
    public String getFixStatus() {
        String txt;
        switch (fixType) {
            case 1:
                txt = "2D";
                break;
            case 2:
                txt = "3D+DGPS";
                break;
            case 4:
                txt = "RTKFIXED";
                break;
            case 5:
                txt = "RTKFLOAT";
                break;
            case 7:
                txt = "RTKBS";
                break;
            default:
                txt = "NoFix";
                break;
        }

        if(fixType < 0){
            return  starNum + ",NoRTK";
        }else{
            return  starNum + "," + txt;
        }

    }

    public int getGpsIcon() {
        return R.drawable.newui_ic_gps_rtk_info_18dp;
    }

    public String getPositionStr() {
        // Longitude comes before latitude in the format arguments, and the bracketed time is
        // dropped when time is empty.
        if (hasGps) {
            return LibKit.INSTANCE.getContext().getString(R.string.base_station_calibration_position_content,
                    getLongitude(),
                    getLatitude(),
                    getAltitude(),
                    TextUtils.isEmpty(time) ? "" : "(" + time + ")");
        }

        return "--";
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Nmea >> ");

        // The resource format receives time, fix status, latitude, longitude, altitude, hdop, dir
        // and velocity in that order, formatted with Locale.US.
        sb.append(String.format(Locale.US, LibKit.INSTANCE.getContext().getString(R.string.cuav_parse_rtk_info),
                time, getFixStatus(),
                getLatitude(), getLongitude(),
                getAltitude(), hdop, dir, velocity));

        return sb.toString();
    }
}
