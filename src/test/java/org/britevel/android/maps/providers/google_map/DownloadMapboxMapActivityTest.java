package org.britevel.android.maps.providers.google_map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offline download screen's zoom hint follows the map's zoom (shown below 14, with the button hidden). */
@RunWith(RobolectricTestRunner.class)
public class DownloadMapboxMapActivityTest {

    @Test
    public void zoomHintFollowsTheMap() {
        DownloadMapboxMapActivity activity = Robolectric.buildActivity(DownloadMapboxMapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final MapView[] mapView = new MapView[1];
        // The map arrives through a callback, kept in an array because the lambda cannot assign a
        // local. It is used right away on the next line.
        activity.droneMap.map.getMyMapAsync(map -> mapView[0] = (MapView) map);

        // Zoom 10 is below 14: the hint shows and the download button hides.
        mapView[0].getController().setZoom(10.0);
        // Lets the zoom change reach the screen's listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.zoomTipView.getValue().getVisibility());
        assertEquals(View.GONE, activity.downloadView.getVisibility());

        // Zoom 16 is at least 14: the hint hides and the button shows.
        mapView[0].getController().setZoom(16.0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.zoomTipView.getValue().getVisibility());
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
    }
}
