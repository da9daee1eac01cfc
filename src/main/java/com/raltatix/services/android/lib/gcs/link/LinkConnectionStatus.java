package com.raltatix.services.android.lib.gcs.link;

import android.os.Bundle;

/** A link's status: a_5 "CONNECTED", "CONNECTING" or "DISCONNECTED"; b its details (an error message, ...). */
public final class LinkConnectionStatus {
    public static final String CONNECTED = "CONNECTED";
    public static final String CONNECTING = "CONNECTING";
    public static final String DISCONNECTED = "DISCONNECTED";

    public final String a_5;
    public final Bundle b;

    public LinkConnectionStatus(String status, Bundle extras) {
        this.a_5 = status;
        this.b = extras;
    }

    /**
     * Compare with equals against CONNECTED, CONNECTING or DISCONNECTED; the constructor accepts
     * any string, including null.
     */
    public String getStatusCode() {
        return a_5;
    }
}
