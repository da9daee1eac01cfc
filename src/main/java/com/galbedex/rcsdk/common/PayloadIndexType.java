package com.galbedex.rcsdk.common;

/**
 * The transport a payload is reached over, part of its index key in PayloadManager.
 */
public enum PayloadIndexType {
    /**
     * Part of PayloadManager's index key, so one payload reached over two transports has two
     * entries.
     */
    SerialPort, TCP, UDP
}
