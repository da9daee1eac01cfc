package org.britevel.android.fragments.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.IxbeNex.common.msg_attitude;
import com.IxbeNex.common.msg_vfr_hud;
import com.raltatix.android.client.utils.TLogParser;
import com.galbedex.fly.R;

import app.model.TLogDataListener;
import app.model.TLogUpdateRegistry;
import tlog.IndexedTlogSnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Flight widgets: the enabled widgets of the registry, and the flight-info widget fed by a TLog playback. */
@RunWith(RobolectricTestRunner.class)
public class FlightWidgetsTest {

    /** Stands in for the playback screen: hands TLog snapshots to the widgets that register. */
    public static class PlaybackHost extends FragmentActivity implements TLogUpdateRegistry {
        final Set<TLogDataListener> listeners = new HashSet<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(EvsaTor.FLIGHT_TIMER.getIdRes());
            setContentView(frame);
        }

        @Override
        public void registerForTLogDataUpdate(TLogDataListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterForTLogDataUpdate(TLogDataListener listener) {
            listeners.remove(listener);
        }
    }

    @Test
    public void playbackSnapshotFillsTheFlightInfoWidget() {
        List<EvsaTor> shown = EvsaTor.enabledWidgets(false);
        assertTrue(shown.contains(EvsaTor.FLIGHT_TIMER));
        assertFalse(shown.contains(EvsaTor.CAMERA_INFO)); // switched on, but drawn in the action bar

        PlaybackHost host = Robolectric.buildActivity(PlaybackHost.class).setup().get();
        TowerWidget widget = EvsaTor.FLIGHT_TIMER.getMinimizedFragment();
        host.getSupportFragmentManager().beginTransaction().add(EvsaTor.FLIGHT_TIMER.getIdRes(), widget).commitNow();
        ShadowLooper.idleMainLooper();
        assertTrue(widget.isDemo());
        assertTrue(host.listeners.contains(widget));

        msg_attitude attitude = new msg_attitude();
        attitude.roll = 0.1f;
        attitude.pitch = 0f;
        attitude.yaw = (float) -Math.PI / 2;
        msg_vfr_hud hud = new msg_vfr_hud();
        hud.groundspeed = 3.46f;
        hud.climb = -1f;
        HashMap<String, TLogParser.Event> status = new HashMap<>();
        status.put("t_log_MAVLINK_MSG_ID_ATTITUDE", new TLogParser.Event(1L, attitude));
        status.put("t_log_MAVLINK_MSG_ID_VFR_HUD", new TLogParser.Event(1L, hud));
        long time = 1_700_000_000_000L;
        for (TLogDataListener listener : host.listeners) {
            listener.onTLogStarted();
            listener.onTLogData(new IndexedTlogSnapshot(status, new ArrayList<TLogParser.Event>(),
                    new ArrayList<TLogParser.Event>(), null, time, 0, true));
        }

        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.US).format(time), text(widget, R.id.flight_info_time_tv));
        assertEquals("270°", text(widget, R.id.yawValueText));
        assertEquals("  6°", text(widget, R.id.rollValueText)); // 0.1 rad
        assertEquals("3.5 m/s", text(widget, R.id.flight_info_attitude_gs_tv));
        assertEquals("-1.0 m/s", text(widget, R.id.flight_info_attitude_vs_tv));

        host.getSupportFragmentManager().beginTransaction().remove(widget).commitNow();
        assertFalse(host.listeners.contains(widget));
    }

    private static String text(TowerWidget widget, int id) {
        return ((TextView) widget.requireView().findViewById(id)).getText().toString();
    }
}
