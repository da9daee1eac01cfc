package com.galbedex.rcsdk.common.pipeline;

/**
 * The transport a Pipeline runs over.
 */
public enum PipelineType {
    /**
     * T10T12USBSerialPort is its own type, apart from the generic USBSerialPort.
     */
    SerialPort, USBSerialPort, T10T12USBSerialPort, TCP, UDP, G12G20
}
