/*
 * Calibration notice carrying a message text plus an isLblMsg flag; both can be changed after
 * construction.
 */
package com.galbedex.tower.basekit.model;

/**
 * 校准消息
 *
 */

public final class NotificationCompassMotCalEvent {
    private boolean isLblMsg;
    private String msg;

    public NotificationCompassMotCalEvent(boolean isLblMsg, String msg) {
        this.isLblMsg = isLblMsg;
        // The message is stored as given, including null.
        this.msg = msg;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final boolean isLblMsg() {
        return this.isLblMsg;
    }

    public final void setLblMsg(boolean isLblMsg) {
        this.isLblMsg = isLblMsg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
