// Stand-in for the FPV library's helpers: which USB devices carry the UART video link (the serial
// adapters of res/xml/device_filter.xml: FTDI, Silicon Labs CP210x, WCH CH340).
package com.galbedex.fpvlibrary.utils;

import android.hardware.usb.UsbDevice;

public final class BusinessUtils {
    private BusinessUtils() {
    }

    public static boolean deviceIsUartVideoDevice(UsbDevice device) {
        if (device == null) return false;
        int vendor = device.getVendorId();
        return vendor == 0x0403 || vendor == 0x10C4 || vendor == 0x1A86;
    }
}
