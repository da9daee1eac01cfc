/*
 * Maps each of 22 control slots to a numeric view type and to a code string that depends on which
 * remote-controller model the SDK reports. getCode reads the device type on every call, so one
 * constant can give different codes as the connected model changes. The Companion lookup turns a
 * view type back into a constant.
 */
package org.britevel.android.newuienums;

import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.rcsdk.common.DeviceType;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum MapEnum {
    /**
     * Arguments are view type, H30 code and code for every other device type; view types run 1 to
     * 22 in declaration order, so each type matches exactly one constant in fromViewType.
     */
    X1(1, "X1", "X1"),
    Y1(2, "Y1", "Y1"),
    X2(3, "X2", "X2"),
    Y2(4, "Y2", "Y2"),
    X3(5, "X3", "SW1"),
    Y3(6, "Y3", "AUX1"),
    MODE(7, "Mode", "L1"),
    H(8, "H", "L2"),
    SW1(9, "SW1", "R1"),
    SW2(10, "SW2", "R2"),
    SW3(11, "SW3", "STOP"),
    SW4(12, "SW4", "H"),
    AUX1(13, "AUX1", "LIGHT"),
    AUX2(14, "AUX2", "PUMP"),
    X4(15, "X4", "B1"),
    Y4(16, "Y4", "B2"),
    /**
     * The six constants from L1 to R3 have an empty non-H30 code, so only H30 gives them a label.
     */
    L1(17, "L1", ""),
    L2(18, "L2", ""),
    L3(19, "L3", ""),
    R1(20, "R1", ""),
    R2(21, "R2", ""),
    R3(22, "R3", "");

    /**
     * Static entry point for fromViewType; the null argument is accepted because the lookup's
     * constructor ignores its marker.
     */
    public static final ViewTypeLookup Companion = new ViewTypeLookup(null);
    private final int viewType;
    private final String h30code;
    private final String h20code;

    // Bit 4 of the mask marks h20code as left at its default ("")
    MapEnum(int viewType, String h30code, String h20code, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // When the mask has the 4 flag set, the passed h20code is dropped and an empty string is
        // used instead.
        this(viewType, h30code, (defaultsMask & 4) != 0 ? "" : h20code);
    }

    MapEnum(int viewType, String h30code, String h20code) {
        this.viewType = viewType;
        this.h30code = h30code;
        this.h20code = h20code;
    }

    public final int getViewType() {
        return viewType;
    }

    public final String getCode() {
        // Any device type other than H30, including an unknown one, selects h20code; for example
        // X3 yields "X3" on H30 and "SW1" otherwise.
        return RCSDKManager.INSTANCE.getDeviceType() == DeviceType.H30 ? h30code : h20code;
    }

    public static final class ViewTypeLookup {
        public ViewTypeLookup(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * A null view type, or one that no constant carries such as 0 or 23, falls back to X1; the
         * search walks a fresh copy of values() on each call.
         */
        public final org.britevel.android.newuienums.MapEnum fromViewType(Integer num) {
            if (num == null) {
                return X1;
            }


            org.britevel.android.newuienums.MapEnum[] values = org.britevel.android.newuienums.MapEnum.values();
            for (org.britevel.android.newuienums.MapEnum mapEnum : values) {
                if (mapEnum.getViewType() == num.intValue()) {
                    return mapEnum;
                }
            }
            return X1;
        }
    }

}
