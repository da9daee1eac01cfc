package com.galbedex.rcsdk.serial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** Makes the serial port for an attached USB-UART device. */
public final class SerialPortFactory {
    private SerialPortFactory() {
    }

    public static SerialPort2 create(UsbManager usbManager, UsbDevice device) {
        // Does not open the port; the caller must call open, then setParameters.
        return new SerialPort2(usbManager, device);
    }
}
