package com.galbedex.rcsdk.common.button;

/**
 * When a bound button acts: only when its value changes, or on every report.
 */
public enum HandleButtonMode {
    /**
     * ALWAYS fires even on the first report and on unchanged values.
     */
    CHANGE, ALWAYS
}
