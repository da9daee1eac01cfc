// Stand-in for the vendored usb-serial driver (usb-serial-for-android's UsbSerialDriver): one attached USB device and its single serial port.
package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

public class UsbSerialDriver {
    private final UsbDevice device;
    private final List<UsbSerialPort> ports;

    public UsbSerialDriver(UsbDevice device) {
        this.device = device;
        this.ports = Collections.singletonList(new UsbSerialPort(device));
    }

    public UsbDevice getDevice() {
        return device;
    }

    /**
     * Always one port here; the library lists several for multi-port chips.
     */
    public List<UsbSerialPort> getPorts() {
        return ports;
    }
}
