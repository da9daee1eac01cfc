/*
 * Tests the flight widgets from the EvsaTor registry: which widgets are enabled, how the
 * flight-info widget renders a TLog snapshot, and how it survives its view being rebuilt. It also
 * checks that a widget switched on in the settings hub appears on the flight screen, and that
 * tapping the position widget copies its text. PlaybackHost is an activity implementing
 * TLogUpdateRegistry that keeps registered listeners in a set. Widgets added to it register and
 * unregister as they are added and removed, and the tests push snapshots to each listener
 * directly. The last two tests open the full flight screen through AppRun helpers.
 */
package org.britevel.android.fragments.widget;

import static org.junit.Assert.assertEquals;
import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.IxbeNex.common.msg_attitude;
import com.IxbeNex.common.msg_vfr_hud;
import com.raltatix.android.client.utils.TLogParser;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.model.TLogDataListener;
import app.model.TLogUpdateRegistry;
import tlog.IndexedTlogSnapshot;

import org.britevel.android.activities.FlightActivity;
import org.britevel.android.newuifragment.SetMainInfoFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sim.vehicle.VehicleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Flight widgets: the enabled widgets of the registry, the flight-info widget fed by a TLog playback, a widget switched on in the hub. */
@RunWith(RobolectricTestRunner.class)
public class FlightWidgetsTest {

    /** Stands in for the playback screen: hands TLog snapshots to the widgets that register. */
    public static class PlaybackHost extends FragmentActivity implements TLogUpdateRegistry {
        /**
         * A set, so a widget that registers twice is held once and receives each snapshot once in
         * the loops below.
         */
        final Set<TLogDataListener> listeners = new HashSet<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame gets FLIGHT_TIMER's container id, so the widget can be added by that id as
            // on the real screen.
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
        // The widget has registered with the host by now, which the snapshot loop below depends
        // on.
        assertTrue(widget.isDemo());
        assertTrue(host.listeners.contains(widget));

        msg_attitude attitude = new msg_attitude();
        attitude.roll = 0.1f;
        attitude.pitch = 0f;
        // A yaw of -π/2 is -90°, which wrapped into 0–360 shows as 270°.
        attitude.yaw = (float) -Math.PI / 2;
        msg_vfr_hud hud = new msg_vfr_hud();
        // 3.46 is shown to one decimal as 3.5 m/s, and the climb of -1 as -1.0 m/s.
        hud.groundspeed = 3.46f;
        hud.climb = -1f;
        HashMap<String, TLogParser.Event> status = new HashMap<>();
        status.put("t_log_MAVLINK_MSG_ID_ATTITUDE", new TLogParser.Event(1L, attitude));
        status.put("t_log_MAVLINK_MSG_ID_VFR_HUD", new TLogParser.Event(1L, hud));
        // The time is fixed, and the expected text is formatted with the same pattern and the
        // default time zone, so the check holds in any zone.
        long time = 1_700_000_000_000L;
        for (TLogDataListener listener : host.listeners) {
            // onTLogStarted is sent before each snapshot, as a playback would start before
            // delivering data.
            listener.onTLogStarted();
            listener.onTLogData(new IndexedTlogSnapshot(status, new ArrayList<TLogParser.Event>(),
                    new ArrayList<TLogParser.Event>(), null, time, 0, true));
        }

        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.US).format(time), text(widget, R.id.flight_info_time_tv));
        assertEquals("270°", text(widget, R.id.yawValueText));
        // 0.1 rad is about 5.73°, which rounds to 6 and is padded to three characters.
        assertEquals("  6°", text(widget, R.id.rollValueText)); // 0.1 rad
        assertEquals("3.5 m/s", text(widget, R.id.flight_info_attitude_gs_tv));
        assertEquals("-1.0 m/s", text(widget, R.id.flight_info_attitude_vs_tv));

        // Removing the widget must unregister it, so the host holds no listener for a gone
        // fragment.
        host.getSupportFragmentManager().beginTransaction().remove(widget).commitNow();
        assertFalse(host.listeners.contains(widget));
    }

    /** The flight-info widget's view made again on the same widget (as when its pane comes back): the new view shows the values. */
    @Test
    public void flightInfoViewMadeAgainStillShowsTheValues() {
        PlaybackHost host = Robolectric.buildActivity(PlaybackHost.class).setup().get();
        TowerWidget widget = EvsaTor.FLIGHT_TIMER.getMinimizedFragment();
        host.getSupportFragmentManager().beginTransaction().add(EvsaTor.FLIGHT_TIMER.getIdRes(), widget).commitNow();
        msg_vfr_hud hud = new msg_vfr_hud();
        HashMap<String, TLogParser.Event> status = new HashMap<>();
        status.put("t_log_MAVLINK_MSG_ID_VFR_HUD", new TLogParser.Event(1L, hud));
        // The first pass shows 1 m/s on the first view. Detach and attach then rebuild the view,
        // and the second pass sends 3.46, so 3.5 proves the new view updates rather than keeping
        // the old one.
        for (int pass = 0; pass < 2; pass++) {
            hud.groundspeed = pass == 0 ? 1f : 3.46f;
            for (TLogDataListener listener : host.listeners) {
                listener.onTLogStarted();
                listener.onTLogData(new IndexedTlogSnapshot(status, new ArrayList<TLogParser.Event>(),
                        new ArrayList<TLogParser.Event>(), null, 1_700_000_000_000L, 0, true));
            }
            if (pass == 0) {
                // Detaching destroys the widget's view, and attaching creates a new one on the
                // same fragment instance.
                host.getSupportFragmentManager().beginTransaction().detach(widget).commitNow();
                host.getSupportFragmentManager().beginTransaction().attach(widget).commitNow();
                ShadowLooper.idleMainLooper();
            }
        }

        assertEquals("3.5 m/s", text(widget, R.id.flight_info_attitude_gs_tv));
        closeScreen(host);
    }

    /** The hub's widgets page (more settings -> display): a widget switched on there shows on the flight screen at once. */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void widgetSwitchedOnInTheHubShowsWithoutARestart() throws Exception {
        FlightActivity flight = (FlightActivity) openFlightScreen();
        SetMainInfoFragment hub = openHub(flight);
        // Tab 5 holds the more-settings list; the display row sits at the adapter position given
        // by getIDShowSettings.
        RecyclerView more = findList(selectTab(hub, 5).getView());
        clickable(more.findViewHolderForAdapterPosition(CacheHelper.INSTANCE.getIDShowSettings()).itemView).performClick();
        ShadowLooper.idleMainLooper();
        ListView widgets = hub.getChildFragmentManager().findFragmentById(R.id.newui_activity_set_main_info_fragment_fr_tab_items)
                .requireView().findViewById(R.id.widgets_list_pref);
        // GEO_INFO is checked to be absent before the toggle, so the later assertion shows the tap
        // added it.
        assertNull(flight.getWidgetsListFragment().getChildFragmentManager().findFragmentById(EvsaTor.GEO_INFO.getIdRes()));
        // The row index comes from getWidgetList(true), which must match the list's order.
        int row = EvsaTor.getWidgetList(true).indexOf(EvsaTor.GEO_INFO);
        widgets.setSelection(row); // scrolled to its row
        ShadowLooper.idleMainLooper();
        // A ListView's children are only the visible rows, so the child index is the row minus the
        // first visible position.
        widgets.getChildAt(row - widgets.getFirstVisiblePosition()).findViewById(R.id.widget_check).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = flight.getWidgetsListFragment().getChildFragmentManager().findFragmentById(EvsaTor.GEO_INFO.getIdRes());
        assertNotNull(shown);
        assertTrue(shown.requireView().isShown());
    }

    /** The position widget switched on, the vehicle connected: a tap on it copies the position it shows. */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void positionWidgetTapCopiesTheLivePosition() throws Exception {
        // The pref is written before the flight screen opens, so GAUSS_INFO is among the widgets
        // it creates.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(EvsaTor.GAUSS_INFO.getPrefKey(), true).commit();
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FlightActivity flight = (FlightActivity) openFlightScreen();
            TowerWidget widget = (TowerWidget) flight.getWidgetsListFragment().getChildFragmentManager()
                    .findFragmentById(EvsaTor.GAUSS_INFO.getIdRes());
            // The text matches this pattern only once a live position has arrived from the
            // vehicle.
            waitFor(() -> text(widget, R.id.latitude_telem).matches("X: \\d+\\.\\d\\d"));
            widget.requireView().findViewById(R.id.mini_widget_gauss_info_layout).performClick();
            ClipData clip = ((ClipboardManager) flight.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            String copied = clip.getItemAt(0).getText().toString();
            // The copied text's first comma-separated field, formatted as X: with two decimals,
            // must equal what the widget shows. The copied text itself is the failure message.
            assertEquals(copied, text(widget, R.id.latitude_telem),
                    String.format(Locale.US, "X: %.2f", Double.parseDouble(copied.split(", ")[0])));
        } finally {
            // The vehicle is stopped even when an assertion fails, so its threads and port do not
            // outlive the test.
            vehicle.stop();
        }
    }

    private static String text(TowerWidget widget, int id) {
        return ((TextView) widget.requireView().findViewById(id)).getText().toString();
    }
}
