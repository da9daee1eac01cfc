/*
 * Names three switch modes, none, relays and receivers, that carry no extra data.
 */
package org.britevel.android.enums;

public enum SwitchMode {

    NONESMODE,
    RELAYSMODE,
    RECEIVERSMODE;

    SwitchMode() {
    }
}
