/*
 * Writes telemetry logs into the app's TLog folder, then opens them through the UI: flight screen,
 * hub log tab, playback activity, its open-file menu and the file list dialog. Each record is an
 * 8-byte big-endian timestamp in microseconds followed by one encoded MAVLink frame. Robolectric
 * only records a started intent, so the playback activity is built from the intent the flight
 * screen started. The main looper is idled after each step so that posted work runs. The tests
 * check that the picked file loads, that the last position written is the last one loaded, and
 * that a paused playback stops advancing.
 */
package org.britevel.android.tlog;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.common.msg_global_position_int;
import com.IxbeNex.minimal.msg_heartbeat;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;
import com.raltatix.android.client.utils.TLogParser;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.britevel.android.dialogs.FileListDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import tlog.TlogSnapshot;

/** Job 22: TLog playback, opened from the hub's log tab: its menu lists the saved logs, and the one picked loads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TLogPickTest {

    /** A flight of 3 s: the vehicle's heartbeat and position, and a gimbal's heartbeat, every 250 ms. */
    private static void writeLog(File file, int lat) throws Exception {
        // A new FileOutputStream replaces any file of that name. The loop has 13 ticks from 0 to
        // 3000 ms, each writing three frames with the same timestamp, so a log holds 39 records.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            for (long t = 0; t <= 3000; t += 250) {
                msg_global_position_int position = new msg_global_position_int();
                // Latitude is the only thing that varies between calls, so morning.tlog and
                // evening.tlog differ in content as well as in name.
                position.lat = lat;
                position.lon = 1139300000;
                position.isMavlink2 = true;
                MAVLinkPacket[] packets = {new msg_heartbeat().pack(), position.pack(), new msg_heartbeat().pack()};
                for (int i = 0; i < packets.length; i++) {
                    packets[i].sysid = 1;
                    // Only index 2, the second heartbeat, gets component 154; the vehicle's
                    // heartbeat and position both keep component 1.
                    packets[i].compid = i == 2 ? 154 : 1;
                    // Milliseconds are turned into microseconds. For t = 250 this is
                    // (1_700_000_000_000 + 250) * 1000 = 1_700_000_000_250_000.
                    out.writeLong((1_700_000_000_000L + t) * 1000);
                    out.write(packets[i].encodePacket());
                }
            }
        }
    }

    /** The flight of writeLog, then its landing: one more position, 200 ms after the last. */
    private static void writeLandedLog(File file) throws Exception {
        writeLog(file, 225400000);
        // The second argument true opens the file for appending, so the landing follows the 39
        // flight records. Without it the file would hold only the landing.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            msg_global_position_int landing = new msg_global_position_int();
            // The latitude is 1000 above the flight's 225400000, so the landing can be told apart
            // from every earlier position.
            landing.lat = 225401000;
            landing.lon = 1139300000;
            landing.isMavlink2 = true;
            MAVLinkPacket packet = landing.pack();
            packet.sysid = 1;
            packet.compid = 1;
            // The landing's time is later than every flight record, so it comes last both in file
            // order and by timestamp.
            out.writeLong((1_700_000_000_000L + 3200) * 1000);
            out.write(packet.encodePacket());
        }
    }

    /** The hub's log tab opens the playback screen, and its menu's list opens the log named. */
    private static TLogPlayBackActivity openLog(String name) throws Exception {
        Activity flight = openFlightScreen();
        Fragment logTab = selectTab(openHub(flight), 4);
        // The row is looked up by the adapter position that CacheHelper reports for the
        // remote-controller log, not by a fixed index.
        View rcLog = findList(logTab.getView()).findViewHolderForAdapterPosition(CacheHelper.INSTANCE.getIDRemoteControlLog()).itemView;
        clickable(rcLog).performClick();
        ShadowLooper.idleMainLooper();
        // setup() runs the activity through create, start and resume, so its menu and views exist
        // before the menu click.
        TLogPlayBackActivity playback = Robolectric.buildActivity(TLogPlayBackActivity.class, shadowOf(flight).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(playback).clickMenuItem(R.id.menu_open_tlog_file));
        ShadowLooper.idleMainLooper();
        FileListDialog list = (FileListDialog) playback.getSupportFragmentManager().findFragmentByTag("list_file_t_log_dialog_tag");
        withText(list.getDialog().getWindow().getDecorView(), name).performClick();
        // Loading is not finished when the click returns; this waits until tlogData holds at least
        // one snapshot.
        waitFor(() -> !playback.tlogData.isEmpty());
        return playback;
    }

    @Test
    public void menuListsTheLogsAndThePickedOneLoads() throws Exception {
        File dir = new File(DirectoryPath.getTLogsPath());
        writeLog(new File(dir, "morning.tlog"), 225400000);
        writeLog(new File(dir, "evening.tlog"), 225500000);

        // the hub's log tab: its remote-controller log row opens the playback screen
        Activity flight = openFlightScreen();
        Fragment logTab = selectTab(openHub(flight), 4);
        RecyclerView logRows = findList(logTab.getView());
        View rcLog = logRows.findViewHolderForAdapterPosition(CacheHelper.INSTANCE.getIDRemoteControlLog()).itemView;
        clickable(rcLog).performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(flight).getNextStartedActivity();
        // Checks which activity the click started before building it, so a wrong row fails here
        // and not at a later cast or lookup.
        assertEquals(TLogPlayBackActivity.class.getName(), open.getComponent().getClassName());
        TLogPlayBackActivity playback = (TLogPlayBackActivity) Robolectric.buildActivity(TLogPlayBackActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(playback).clickMenuItem(R.id.menu_open_tlog_file));
        ShadowLooper.idleMainLooper();
        FileListDialog list = (FileListDialog) playback.getSupportFragmentManager().findFragmentByTag("list_file_t_log_dialog_tag");
        assertNotNull("the menu shows the TLog list", list);
        RecyclerView rows = findList(list.getDialog().getWindow().getDecorView());
        // Counts the adapter's items, not the laid-out children, so both files count even if a row
        // is off screen. The loop below can only search the rows that were laid out.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView evening = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.tlog_data_label);
            // The label holds the name without its .tlog ending. contentEquals compares against
            // the CharSequence directly, so a styled text still matches.
            if ("evening".contentEquals(label.getText())) evening = label;
        }
        assertNotNull(evening);
        evening.performClick();
        waitFor(() -> !playback.tlogData.isEmpty());

        // Picking a file dismisses the dialog, so its fragment is no longer added.
        assertFalse(list.isAdded());
        assertEquals("evening.tlog", playback.getFileNameView().getText().toString());
        assertEquals(new File(dir, "evening.tlog").getPath(), playback.currentFile.getFullFileName());
        assertFalse(playback.tlogData.isEmpty());
        shot(playback, "tlog-picked");
    }

    @Test
    public void theLogLoadsToItsLastPosition() throws Exception {
        writeLandedLog(new File(DirectoryPath.getTLogsPath(), "landed.tlog"));
        TLogPlayBackActivity playback = openLog("landed");

        // the search-vehicle button goes to the last position loaded: where the flight ended
        TlogSnapshot last = playback.tlogData.get(playback.tlogData.size() - 1);
        // The newest snapshot holds the GPS events loaded up to the end. Its last event must be
        // the landing written by writeLandedLog.
        TLogParser.Event position = last.gpsEventList.get(last.gpsEventList.size() - 1);
        assertEquals(225401000, ((msg_global_position_int) position.getMavLinkMessage()).lat);
    }

    @Test
    public void playbackPausedAgainStaysPaused() throws Exception {
        writeLog(new File(DirectoryPath.getTLogsPath(), "morning.tlog"), 225400000);
        TLogPlayBackActivity playback = openLog("morning");
        View play = playback.getLogToPlayButton();

        play.performClick();
        // The playback must first be seen moving. Otherwise the final equality would also hold for
        // an index that never left 0.
        waitFor(() -> playback.getPlayIndex() > 0);
        assertTrue("the playback moves", playback.getPlayIndex() > 0);
        play.performClick(); // pause
        play.performClick(); // play
        play.performClick(); // pause
        // After four clicks in all, the player is paused, and the index read now must stay
        // unchanged for the next 3 s.
        int paused = playback.getPlayIndex();
        // Idles the main looper every 20 ms for 3 s, so any playback step still posted would run
        // and move the index.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(paused, playback.getPlayIndex());
    }
}
