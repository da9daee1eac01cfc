/*
 * Lists the link states: wireless, fiber-optic connected, fiber-optic disconnected, or unknown.
 */
package org.britevel.android.enums;

public enum StateMode {
    WIRELESSMODE,
    FIBEROPTICCONNECTIONMODE,
    FIBEROPTICDISCONNECTIONMODE,
    UNKNOW
}
