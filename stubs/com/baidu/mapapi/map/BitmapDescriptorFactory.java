// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: wraps a bitmap or a drawable id.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // The bitmap stays null here, unlike the SDK, which decodes the resource into one.
        return new BitmapDescriptor(null, resourceId);
    }
}
