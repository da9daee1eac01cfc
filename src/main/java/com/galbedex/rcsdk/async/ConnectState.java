package com.galbedex.rcsdk.async;

/**
 * Outcome of a channel's last connect attempt, as CommManager keeps it per channel.
 */
public enum ConnectState {
    /**
     * NONE means no outcome is recorded; SUCCESS and FAIL give the last attempt's result.
     */
    NONE, SUCCESS, FAIL
}
