/*
 * Shows the vehicle position as latitude and longitude to six decimals, and keeps a "lat, long"
 * text for the copy action. Live, onApiConnected reads the GPS attribute at once and registers a
 * receiver on GPS and home broadcasts, each of which rereads it; onApiDisconnected unregisters it.
 * Offline, both calls go to the base and updateGpsPosition does nothing, so positions come only
 * through onTelemetryEvent.
 */
package org.britevel.android.fragments.widget.telemetry;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galbedex.fly.R;
import com.raltatix.services.android.lib.drone.property.DAGps;

import java.util.Locale;

import app.dialog2.ActionClickListener;
import app.support.CommonUtils;
import tlog.IndexedTlogSnapshot;

import org.britevel.android.fragments.widget.EvsaTor;
import org.britevel.android.fragments.widget.TowerWidget;
import org.britevel.android.tlog.TLogEventMapFragment;

/**
 * Mini widget with the vehicle's latitude and longitude in degrees. A click copies them to the
 * clipboard: live, the position is read again at the click; in TLog playback the position is
 * frozen at the last one the log gave.
 */
public class MiniWidgetGeoInfo extends TowerWidget {

    /**
     * Home updates also trigger a reread; the receiver ignores the intent and reads the GPS
     * attribute itself.
     */
    public static final IntentFilter telemetryFilter = new IntentFilter();

    static {
        telemetryFilter.addAction("com.raltatix.services.android.lib.attribute.event.GPS_POSITION");
        telemetryFilter.addAction("com.raltatix.services.android.lib.attribute.event.HOME_UPDATED");
    }

    public TextView latitudeView;
    public TextView longitudeView;
    /** "lat, long" of the position last shown, or null when none is known. */
    public String latLongText;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGpsPosition();
        }
    };

    @NonNull
    @Override
    public EvsaTor getWidgetType() {
        return EvsaTor.GEO_INFO;
    }

    @Override
    public boolean isAlwaysVisible() {
        return true;
    }

    /** In playback the shown position comes from the log, so a click must not read the live one. */
    public boolean isPositionFrozen() {
        return isOffline();
    }

    @Override
    public void onApiConnected() {
        if (isOffline()) {
            super.onApiConnected();
            return;
        }
        updateGpsPosition();
        // The first reading comes before registering, so a position shows without waiting for the
        // next broadcast.
        broadcastManager.registerReceiver(receiver, telemetryFilter);
    }

    @Override
    public void onApiDisconnected() {
        if (isOffline()) {
            super.onApiDisconnected();
        } else {
            // Live mode registered this receiver directly, so the same receiver is removed here
            // rather than through the base.
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void resetValues() {
        // An em dash marks no value, and latLongText goes back to null, the no-position state.
        latitudeView.setText("—");
        longitudeView.setText("—");
        latLongText = null;
    }

    public void updateGpsPosition() {
        // isAdded drops a broadcast that arrives after detaching; offline, the log is the only
        // source.
        if (!isAdded() || isOffline()) {
            return;
        }
        DAGps gps = attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
        // Without a fix the last position stays shown.
        if (gps != null && gps.isValid()) {
            show(gps.getPosition().getLatitude(), gps.getPosition().getLongitude());
        }
    }

    @Override
    public void onTelemetryEvent(@NonNull IndexedTlogSnapshot tlog) {
        // A snapshot without GPS events leaves the last position shown.
        if (CommonUtils.isFragmentUnavailable(this) || tlog.gpsEventList.isEmpty()) {
            return;
        }
        // Only the first GPS event of the snapshot is shown.
        com.raltatix.services.android.lib.coordinate.LatLong position =
                TLogEventMapFragment.toSpaceTime(tlog.gpsEventList.get(0));
        // A null conversion changes nothing.
        if (position != null) {
            show(position.getLatitude(), position.getLongitude());
        }
    }

    public void show(double latitude, double longitude) {
        // Locale.US keeps a dot as the decimal sign whatever the device language. %.6f rounds, so
        // 47.1234567 shows as 47.123457.
        latitudeView.setText(String.format(Locale.US, "%.6f", latitude));
        longitudeView.setText(String.format(Locale.US, "%.6f", longitude));
        // Uses Java's full double text rather than the rounded six digits, so 47.1234567 stays
        // 47.1234567.
        latLongText = latitude + ", " + longitude;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mini_widget_geo_info, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        latitudeView = view.findViewById(R.id.latitude_telem);
        longitudeView = view.findViewById(R.id.longitude_telem);
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole widget is the click target; the listener gets this widget, the clipboard and
        // code 1.
        view.findViewById(R.id.mini_widget_geo_info_layout).setOnClickListener(new ActionClickListener(this, clipboard, 1));
    }
}
