package com.galbedex.rcsdk.common.airlink;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Pairing request: the peer's MAC ("" for any) and how long to wait for it, in seconds.
 */
public final class PairParam {
    private String mac;
    private int timeout;

    /**
     * No checks: mac may be null and timeout zero or negative.
     */
    public PairParam(String mac, int timeout) {
        this.mac = mac;
        this.timeout = timeout;
    }

    /** Default-argument form: bit 1 of mask takes mac "", bit 2 a timeout of 60 s. */
    public PairParam(String mac, int timeout, int mask, DefaultConstructorMarker marker) {
        // mask 3 gives mac "" and 60 s; mask 2 keeps the given mac and uses 60 s.
        this((mask & 1) != 0 ? "" : mac, (mask & 2) != 0 ? 60 : timeout);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
