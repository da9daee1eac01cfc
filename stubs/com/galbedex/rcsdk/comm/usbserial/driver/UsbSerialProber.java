// Stand-in for the vendored usb-serial prober (usb-serial-for-android's UsbSerialProber): every attached device with a bulk IN/OUT endpoint pair is taken as a serial device.
package com.galbedex.rcsdk.comm.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /**
     * Any device with a bulk pair counts here; the library matches known IDs and CDC classes.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        if (usbManager == null || usbManager.getDeviceList() == null) return drivers;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (hasBulkPair(device)) drivers.add(new UsbSerialDriver(device));
        }
        return drivers;
    }

    private static boolean hasBulkPair(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            boolean in = false, out = false;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                if (intf.getEndpoint(e).getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (intf.getEndpoint(e).getDirection() == UsbConstants.USB_DIR_IN) in = true; else out = true;
            }
            if (in && out) return true;
        }
        return false;
    }
}
