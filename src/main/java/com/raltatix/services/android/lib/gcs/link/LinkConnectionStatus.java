/*
 * Immutable holder of a link's status code and its details Bundle. The three constants are the
 * code strings meant for statusCode.
 */
package com.raltatix.services.android.lib.gcs.link;

import android.os.Bundle;

/** A link's status: statusCode "CONNECTED", "CONNECTING" or "DISCONNECTED"; extras its details (an error message, ...). */
public final class LinkConnectionStatus {
    public static final String CONNECTED = "CONNECTED";
    public static final String CONNECTING = "CONNECTING";
    public static final String DISCONNECTED = "DISCONNECTED";

    /**
     * The value is not checked against the constants, so any string the constructor gets is kept
     * as is.
     */
    public final String statusCode;
    public final Bundle extras;

    public LinkConnectionStatus(String status, Bundle extras) {
        this.statusCode = status;
        this.extras = extras;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
