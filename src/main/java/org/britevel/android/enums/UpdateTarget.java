/*
 * Maps each firmware update target to a numeric type, a title string resource and a request code.
 */
package org.britevel.android.enums;

import com.galbedex.fly.R;

public enum UpdateTarget {
    /**
     * NONE reuses PX4's title and request code, so the two differ only in type, -1 versus 0.
     */
    NONE(-1, R.string.setup_vehicle_para_update_vehicle, 10006),
    PX4(0, R.string.setup_vehicle_para_update_vehicle, 10006),
    REMOTE_CONTROL(1, R.string.setup_vehicle_para_update_radio, 10007),
    RECEIVER(2, R.string.setup_vehicle_para_update_receiver, 10008);

    private int type;
    private int titleId;
    private int requestCode;

    UpdateTarget(int type, int titleId, int requestCode) {
        this.type = type;
        this.titleId = titleId;
        this.requestCode = requestCode;
    }

    public final int getType() {
        return type;
    }

    /**
     * The setters alter the shared enum constant, so any changed value is seen by every user of
     * it.
     */
    public final void setType(int type) {
        this.type = type;
    }

    public final int getTitleId() {
        return titleId;
    }

    public final void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public final int getRequestCode() {
        return requestCode;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
