package com.galbedex.tower.basekit.model;

/** Posted when a watched parameter arrives: type 0 PSC_YAW_COM_VE, 1 BK_SD_EN, 2 PRX_TYPE; value its value. */
public class NotificationParaConfig {
    /**
     * Subscribers must check type before reading value, since the same value means different
     * things per type.
     */
    public final int type;
    public final int value;

    public NotificationParaConfig(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
