package org.britevel.android.enums;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The navigation apps that can guide the user to a point (the vehicle's last GPS fix from a TLog):
 * each builds the app's own route intent to a WGS-84 latitude/longitude.
 */
public enum NavigationMapEnum {
    BAIDU("Baidu Maps", "com.baidu.BaiduMap"),
    GAODE("Amap", "com.autonavi.minimap"),
    GOOGLE("Google Maps", "com.google.android.apps.maps");

    public final String label;
    public final String packageName;

    NavigationMapEnum(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }

    /** The app's route intent to the point. */
    public Intent buildIntent(double latitude, double longitude) {
        String uri;
        switch (this) {
            case BAIDU:
                // Locale.US keeps the decimal point a dot; under a locale with a decimal comma, %f
                // would write 22,543210 and break the "lat,lon" pair. %f always gives six
                // decimals, e.g. 22.543210.
                uri = String.format(Locale.US,
                        "baidumap://map/direction?destination=%f,%f&coord_type=wgs84&mode=driving", latitude, longitude);
                break;
            case GAODE:
                uri = String.format(Locale.US, "amapuri://route/plan/?dlat=%f&dlon=%f&dev=1&t=0", latitude, longitude);
                break;
            default:
                uri = String.format(Locale.US, "google.navigation:q=%f,%f", latitude, longitude);
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Ties the view intent to this app, so another app registered for the same scheme cannot
        // take it.
        intent.setPackage(packageName);
        // Required when the intent is started from a non-activity context, such as the app
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public boolean isInstalled(Context context) {
        try {
            // A missing package throws NameNotFoundException, which is the not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed navigation apps, in enum order; their labels are appended to names. */
    public static List<NavigationMapEnum> getAvailableMaps(List<String> names) {
        Context context = LibKit.INSTANCE.getContext();
        List<NavigationMapEnum> maps = new ArrayList<>();
        // maps and names grow in step, so names[i] is the label of maps[i] only when names is
        // empty on entry.
        for (NavigationMapEnum map : values()) {
            if (map.isInstalled(context)) {
                maps.add(map);
                names.add(map.label);
            }
        }
        return maps;
    }
}
