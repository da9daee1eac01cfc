package org.britevel.services.android.impl.core.enums;

/** Where a profile (log list/download, FTP) stands; TIMEOUT, END and ERR end it. */
public enum ProfilesStateEnum {
    /**
     * Declared in the order a profile moves through; the three ending states come after
     * STATUS_PROGRESS.
     */
    IDLE,
    STATUS_START,
    STATUS_PROGRESS,
    STATUS_END,
    STATUS_ERR,
    STATUS_TIMEOUT
}
