/*
 * Location listener that copies each new phone location into the flight activity's last-known
 * fields and mirrors them into the shared cache. When a current fragment is registered, it also
 * writes the values into that Remote ID fragment's fields and ground position text views. The
 * provider and status callbacks are empty, so only location updates have any effect. The activity
 * fields are written first and then read back, so the cache and the fragment get the same values.
 */
package app.dialog2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.activities.FlightActivity;
import org.britevel.android.newuifragment.NewuiRemoteIDFragment;
import org.britevel.android.utils.AppUtil;

import listeners.ConnectState2;

public class GpsLocationListener implements LocationListener {
    public final FlightActivity activity;

    @Override
    public void onProviderDisabled(String provider) {
    }

    public GpsLocationListener(FlightActivity flightActivity) {
        this.activity = flightActivity;
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null update is ignored, and the previous values stay in place.
        if (location == null) {
            return;
        }
        this.activity.lastLatitude = location.getLatitude();
        this.activity.lastLongitude = location.getLongitude();
        this.activity.lastAltitude = location.getAltitude();
        this.activity.lastBearing = location.getBearing();
        // The field named lastHeading receives the location's accuracy, and that value is what
        // reaches the cached accuracy and the accuracy text below.
        this.activity.lastHeading = location.getAccuracy();
        CacheHelper instance = CacheHelper.INSTANCE;
        instance.setMGPSLat(this.activity.lastLatitude);
        instance.setMGPSLon(this.activity.lastLongitude);
        instance.setMGPSAlt(this.activity.lastAltitude);
        instance.setMGPSHeading(this.activity.lastBearing);
        instance.setMGPSAccuracy(this.activity.lastHeading);
        ConnectState2 connectState = AppUtil.currentFragment;
        if (connectState != null) {
            FlightActivity flightActivity = this.activity;
            double latitude = flightActivity.lastLatitude;
            double longitude = flightActivity.lastLongitude;
            double altitude = flightActivity.lastAltitude;
            float bearing = flightActivity.lastBearing;
            float heading = flightActivity.lastHeading;
            // The cast assumes that any non-null current fragment is a NewuiRemoteIDFragment.
            NewuiRemoteIDFragment newuiRemoteIDFragment = (NewuiRemoteIDFragment) connectState;
            newuiRemoteIDFragment.longitudeValue = longitude;
            newuiRemoteIDFragment.groundHeight = altitude;
            newuiRemoteIDFragment.headingValue = bearing;
            newuiRemoteIDFragment.accuracyValue = heading;
            // Example: latitude 47.123456789 shows as 47.12345679, altitude 12.34 as 12.3 m,
            // bearing 90.6 as 91 °, and accuracy 3.456 as 3.46 m. String.format uses the default
            // locale, so the decimal separator can be a comma.
            newuiRemoteIDFragment.groundLatitudeText.setText(String.format("%.8f", Double.valueOf(latitude)));
            newuiRemoteIDFragment.groundLongitudeText.setText(String.format("%.8f", Double.valueOf(newuiRemoteIDFragment.longitudeValue)));
            newuiRemoteIDFragment.groundHeightText.setText(String.format("%.1f m", Double.valueOf(newuiRemoteIDFragment.groundHeight)));
            newuiRemoteIDFragment.groundHeadingText.setText(String.format("%.0f °", Float.valueOf(newuiRemoteIDFragment.headingValue)));
            newuiRemoteIDFragment.groundHorizontalAccuracyText.setText(String.format("%.2f m", Float.valueOf(newuiRemoteIDFragment.accuracyValue)));
        }
    }
}
