/*
 * Three connection outcomes with ordinals NONE 0, SUCCESS 1 and FAIL 2.
 */
package org.britevel.android.common;

public enum ConnectState {
    NONE,
    SUCCESS,
    FAIL;

    private ConnectState() {
    }
}
