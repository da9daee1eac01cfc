package org.britevel.android.enums;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galbedex.tower.basekit.utils.common.LibKit;
import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The navigation apps a position (the vehicle's last one in a log) can be handed to, by their
 * public URI schemes. The coordinates are WGS-84, as the vehicle reports them.
 */
public enum NavigationMapEnum {
    BAIDU("Baidu Maps", "com.baidu.BaiduMap"),
    AMAP("Amap", "com.autonavi.minimap"),
    GOOGLE("Google Maps", "com.google.android.apps.maps");

    public final String label;
    public final String packageName;

    NavigationMapEnum(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }

    public boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The intent that opens this app's route to the position. */
    public Intent navigationIntent(LatLong target) {
        double lat = target.getLatitude();
        double lng = target.getLongitude();
        String uri;
        switch (this) {
            case BAIDU:
                uri = String.format(Locale.US,
                        "baidumap://map/direction?destination=latlng:%f,%f|name:UAV&coord_type=wgs84&mode=driving", lat, lng);
                break;
            case AMAP:
                uri = String.format(Locale.US, "amapuri://route/plan/?dlat=%f&dlon=%f&dname=UAV&dev=1&t=0", lat, lng);
                break;
            default:
                uri = String.format(Locale.US, "google.navigation:q=%f,%f", lat, lng);
                break;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The apps installed on this device; their labels are added to names in the same order. */
    public static List<NavigationMapEnum> getAvailableMaps(List<String> names) {
        Context context = LibKit.INSTANCE.getContext();
        List<NavigationMapEnum> maps = new ArrayList<>();
        for (NavigationMapEnum map : values()) {
            if (map.isInstalled(context)) {
                maps.add(map);
                names.add(map.label);
            }
        }
        return maps;
    }
}
