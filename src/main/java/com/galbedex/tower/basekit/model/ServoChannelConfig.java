package com.galbedex.tower.basekit.model;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

/**
 * The servo output channels the set-up pages offer (start..end), and which servo layout applies:
 * the MX680 frame's or the open-source firmware's (initServo, after a connection set-up is saved).
 */
public class ServoChannelConfig {
    /**
     * Channels 1 to 16 inclusive by default; numbering starts at 1.
     */
    public int start = 1;
    public int end = 16;
    public boolean isMX680;
    public boolean isOpenSource;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /** apmType 0 is the open-source firmware; the MX680 flag is CacheHelper's, set just before. */
    public void initServo(int apmType) {
        isOpenSource = apmType == 0;
        // Read at call time, so call this after the MX680 flag is stored or the old value stays.
        isMX680 = CacheHelper.INSTANCE.isMX680();
    }
}
