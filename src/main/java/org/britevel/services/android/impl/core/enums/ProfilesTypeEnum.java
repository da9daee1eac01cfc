package org.britevel.services.android.impl.core.enums;

/** What a vehicle-side profile (mission read/write, log list/download, FTP) is doing now. */
public enum ProfilesTypeEnum {
    NONE,
    READ_REQUEST,
    READING_WP,
    WRITING_WP_COUNT,
    WRITING_WP,
    WAITING_WRITE_ACK,
    LOG_REFRESH,
    LOG_DOWNLOAD,
    FTP_LIST_DIRECTORY,
    /**
     * The _1_ and _2_ suffixes give the order of a directory removal's two steps: list, then
     * delete.
     */
    FTP_REMOVE_DIRECTORY_1_LIST,
    FTP_REMOVE_DIRECTORY_2_DELETE,
    FTP_CREATE_DIRECTORY
}
