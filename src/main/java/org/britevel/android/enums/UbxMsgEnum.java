package org.britevel.android.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The u-blox UBX messages the RTK base receivers are configured with and read: class and id, and
 * the output rate (in navigation epochs) for the messages a base station sends periodically.
 */
public enum UbxMsgEnum {
    NAV_PVT(0x01, 0x07, 1),
    /**
     * Period 0: not set as a periodic output; read or sent on demand.
     */
    NAV_VELNED(0x01, 0x12, 0),
    NAV_SVIN(0x01, 0x3B, 1),
    ACK_NAK(0x05, 0x00, 0),
    ACK_ACK(0x05, 0x01, 0),
    CFG_PRT(0x06, 0x00, 0),
    CFG_MSG(0x06, 0x01, 0),
    CFG_RST(0x06, 0x04, 0),
    CFG_RATE(0x06, 0x08, 0),
    CFG_CFG(0x06, 0x09, 0),
    CFG_NAV5(0x06, 0x24, 0),
    CFG_TMODE3(0x06, 0x71, 0),
    MON_VER(0x0A, 0x04, 0),
    MON_HW(0x0A, 0x09, 0),
    /**
     * RTCM 1005 (station position) and 1230 (GLONASS biases) go out every 5 epochs; the MSM7
     * messages go out every epoch.
     */
    RTCM_1005(0xF5, 0x05, 5),
    RTCM_1077(0xF5, 0x4D, 1),
    RTCM_1087(0xF5, 0x57, 1),
    RTCM_1097(0xF5, 0x61, 1),
    RTCM_1127(0xF5, 0x7F, 1),
    RTCM_1230(0xF5, 0xE6, 5);

    /** The messages a base station is set to output: position, survey-in state and RTCM 3. */
    public static final List<UbxMsgEnum> List_UbxMsg = Collections.unmodifiableList(Arrays.asList(
            NAV_PVT, NAV_SVIN, RTCM_1005, RTCM_1077, RTCM_1087, RTCM_1097, RTCM_1127, RTCM_1230));

    public final byte cls;
    public final byte id;
    private final byte period;

    UbxMsgEnum(int cls, int id, int period) {
        // Values above 0x7F (0xF5, 0xE6, 0x7F stays) wrap to negative bytes, so compare them as
        // bytes or mask with 0xFF before reading them as ints.
        this.cls = (byte) cls;
        this.id = (byte) id;
        this.period = (byte) period;
    }

    public byte getPeriod() {
        return period;
    }
}
