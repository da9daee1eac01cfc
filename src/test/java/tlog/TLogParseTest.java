/*
 * Builds a telemetry log in memory record by record, then reads it back with TLogParser.nextEvent
 * until that returns null. It checks the event times, message ids and origins, and a TlogSnapshot
 * built from the latest event of each action. A second test spoils one frame's checksum and checks
 * that the parser moves on to the next record.
 */
package tlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.common.msg_global_position_int;
import com.IxbeNex.minimal.msg_heartbeat;
import com.raltatix.android.client.utils.TLogParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/** Job 22: a telemetry log read back into timed events, and a replay snapshot built from them. */
public class TLogParseTest {

    /**
     * The timestamp is written as an 8-byte big-endian long, then the frame follows. sysid and
     * compid are set before encoding so that they end up inside the frame.
     */
    private static void record(DataOutputStream out, long micros, MAVLinkPacket packet, int compid) throws Exception {
        packet.sysid = 1;
        packet.compid = compid;
        out.writeLong(micros);
        out.write(packet.encodePacket());
    }

    @Test
    public void logIsReadIntoTimedEventsAndASnapshot() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        msg_global_position_int position = new msg_global_position_int();
        position.lat = 225400000;
        position.lon = 1139300000;
        position.isMavlink2 = true;
        record(out, 1_700_000_000_000_000L, new msg_heartbeat().pack(), 1);
        record(out, 1_700_000_000_600_000L, position.pack(), 1);
        record(out, 1_700_000_000_700_000L, new msg_heartbeat().pack(), 154); // a gimbal
        out.write(new byte[]{0, 0, 0}); // a cut-off last record

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        ArrayList<TLogParser.Event> events = new ArrayList<>();
        // Reading stops at null. The three trailing bytes are too short for a timestamp, so the
        // loop must end there without throwing.
        for (TLogParser.Event e = TLogParser.nextEvent(in); e != null; e = TLogParser.nextEvent(in)) {
            events.add(e);
        }

        assertEquals(3, events.size());
        // Event times are in milliseconds: 1_700_000_000_000_000 µs divided by 1000.
        assertEquals(1_700_000_000_000L, events.get(0).getTimestamp());
        // The gap is 600 ms between the heartbeat at ...000_000 µs and the position at ...600_000
        // µs.
        assertEquals(600L, events.get(1).getTimestamp() - events.get(0).getTimestamp());
        assertEquals(33, events.get(1).getMavLinkMessageId());
        // The position from component 1 counts as ArduPilot, and the heartbeat from component 154
        // does not.
        assertTrue(events.get(1).isArduPilot());
        assertFalse(events.get(2).isArduPilot());

        HashMap<String, TLogParser.Event> latest = new HashMap<>();
        // A later event with the same action overwrites an earlier one, so the map keeps the
        // latest event of each kind.
        for (TLogParser.Event e : events) latest.put(e.getMavLinkAction(), e);
        TlogSnapshot snapshot = new TlogSnapshot(latest, new ArrayList<>(), new ArrayList<>(), events.get(1), events.get(1).timestamp);
        msg_global_position_int replayed = (msg_global_position_int) snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_GLOBAL_POSITION_INT");
        assertEquals(225400000, replayed.lat);
        assertEquals(1139300000, replayed.lon);
        // No battery message was logged, so the lookup gives null.
        assertNull(snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_BATTERY_STATUS"));
    }

    @Test
    public void damagedFrameIsSkipped() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        MAVLinkPacket bad = new msg_heartbeat().pack();
        bad.sysid = 1;
        bad.compid = 1;
        byte[] frame = bad.encodePacket();
        // Flips bits in the frame's last byte only; the header and payload stay intact.
        frame[frame.length - 1] ^= 0x55; // checksum no longer matches
        out.writeLong(1000L);
        out.write(frame);
        record(out, 2000L, new msg_heartbeat().pack(), 1);

        TLogParser.Event e = TLogParser.nextEvent(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // The first call skips the damaged record and returns the second one: 2000 µs is 2 ms.
        assertEquals(2L, e.getTimestamp());
    }
}
