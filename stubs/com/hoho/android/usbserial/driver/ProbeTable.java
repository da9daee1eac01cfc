// Stand-in for usb-serial-for-android (not on Maven Central): which driver serves which vendor/product id.
package com.hoho.android.usbserial.driver;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProbeTable {
    private final Map<Long, Class<? extends UsbSerialDriver>> drivers = new LinkedHashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        drivers.put(((long) vendorId << 32) | (productId & 0xffffffffL), driverClass);
        return this;
    }

    public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return drivers.get(((long) vendorId << 32) | (productId & 0xffffffffL));
    }
}
