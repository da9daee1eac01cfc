// Stand-in for the USB library's device filter: vendor and product id read from an
// <usb-device vendor-id product-id/> xml resource; 0 matches any id.
package com.galbedex.android.usbserial;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilter {
    public final int vendorId;
    public final int productId;

    public DeviceFilter(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }

    public boolean matches(UsbDevice device) {
        return (vendorId == 0 || device.getVendorId() == vendorId) && (productId == 0 || device.getProductId() == productId);
    }

    public static List<DeviceFilter> getDeviceFilters(Context context, int xmlRes) {
        List<DeviceFilter> filters = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(parseId(parser.getAttributeValue(null, "vendor-id")),
                            parseId(parser.getAttributeValue(null, "product-id"))));
                }
            }
        } catch (Exception e) {
            // an unreadable filter file filters nothing in
        }
        return filters;
    }

    private static int parseId(String value) {
        if (value == null) return 0;
        return value.startsWith("0x") ? Integer.parseInt(value.substring(2), 16) : Integer.parseInt(value);
    }
}
