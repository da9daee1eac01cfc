/*
 * Drives G401DSwitchModeControlDialog on the flight screen against a UDP socket on loopback that
 * plays the radio: the test reads what the dialog sends, replies with a mode report, and checks
 * the dialog's radio buttons and AppUtil.switchMode. Each test binds the same fixed port and
 * writes PREF_RADIO_IP before the screen opens, so the setting is in place when the dialog starts
 * talking. The try-with-resources closes the socket so the next test can bind that port again. The
 * receive helper skips unrelated packets and idles the main looper while it waits, so the dialog's
 * posted work keeps running.
 */
package org.britevel.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import org.britevel.android.AppRun;
import org.britevel.android.enums.SwitchMode;
import org.britevel.android.utils.AppUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.tower.support.AppPreferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * G401D link mode, over the flight screen: the dialog asks the radio (at the radio setting's address) for its mode
 * over the AT link, shows the answer, and the relay choice the user confirms goes out as the radio's AT command.
 */
@RunWith(RobolectricTestRunner.class)
public class G401DSwitchModeControlDialogTest {

    @Test
    public void confirmedRelayChoiceIsSentToTheRadio() throws Exception {
        // the radio on this machine, at the AT link's port, and the radio setting pointed at it
        try (DatagramSocket radio = new DatagramSocket(12580, InetAddress.getLoopbackAddress())) {
            // The short timeout keeps each receive brief, so receive can idle the main looper
            // between attempts instead of blocking it for the whole wait.
            radio.setSoTimeout(100);
            // commit() writes synchronously, so the address is stored before the flight screen and
            // the dialog are opened.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(AppPreferences.PREF_RADIO_IP, "127.0.0.1").commit();
            // the flight screen's action bar sets up the AT link to the radio
            FragmentActivity flight = (FragmentActivity) AppRun.openFlightScreen();
            G401DSwitchModeControlDialog dialog = G401DSwitchModeControlDialog.showDialog(flight, null);
            // Runs the dialog's pending main-thread work so that its first query goes out.
            shadowOf(Looper.getMainLooper()).idle();

            // The query packet is kept for its source address, because the reply has to go back to
            // the dialog's own socket and port.
            DatagramPacket query = receive(radio, "AT+RELAY -?\r\n");
            // the radio answers: AT mode, receiver
            byte[] answer = "AT+RELAY -a1 -e0\r\n".getBytes(StandardCharsets.UTF_8);
            radio.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
            // The reply is handled asynchronously, so the check polls until the dialog has shown
            // the received mode.
            AppRun.waitFor(() -> dialog.receiverRadio.isChecked());
            assertTrue(dialog.receiverRadio.isChecked() && dialog.atRadio.isChecked());

            // The command expected after choosing relay differs from the answer only in -e1, so -e
            // carries receiver (0) or relay (1) and -a1 stays as the radio reported it.
            dialog.relayRadio.performClick();
            dialog.confirmView.performClick();
            receive(radio, "AT+RELAY -a1 -e1\r\n");
            dialog.dismiss();
        }
    }

    /** The mode the radio answered still shows, and stays the app's mode, a second after its last packet. */
    @Test
    public void answeredModeStaysAfterTheRadioFallsSilent() throws Exception {
        try (DatagramSocket radio = new DatagramSocket(12580, InetAddress.getLoopbackAddress())) {
            radio.setSoTimeout(100);
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(AppPreferences.PREF_RADIO_IP, "127.0.0.1").commit();
            FragmentActivity flight = (FragmentActivity) AppRun.openFlightScreen();
            G401DSwitchModeControlDialog dialog = G401DSwitchModeControlDialog.showDialog(flight, null);
            shadowOf(Looper.getMainLooper()).idle();
            DatagramPacket query = receive(radio, "AT+RELAY -?\r\n");
            byte[] answer = "AT+RELAY -a1 -e0\r\n".getBytes(StandardCharsets.UTF_8);
            radio.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
            AppRun.waitFor(() -> dialog.receiverRadio.isChecked());

            // Advances the main looper's clock 1100 ms, just past one second, and runs any delayed
            // tasks due in that window. No packet is sent meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertTrue(dialog.receiverRadio.isChecked());
            // switchMode is static state in AppUtil, so the mode the dialog took from the answer
            // is visible here.
            assertEquals(SwitchMode.RECEIVERSMODE, AppUtil.switchMode);
            dialog.dismiss();
        }
    }

    /** Waits, the screen running meanwhile, for the message at the radio; the polls that come meanwhile go by. */
    private static DatagramPacket receive(DatagramSocket socket, String message) throws Exception {
        // The 256-byte buffer holds the short AT lines; a longer packet would be cut to the buffer
        // and fail the comparison.
        DatagramPacket packet = new DatagramPacket(new byte[256], 256);
        List<String> seen = new ArrayList<>();
        // The deadline uses wall-clock time, 10 s, because the radio's packets arrive in real
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                socket.receive(packet);
                if (text(packet).equals(message)) return packet;
                // Packets that do not match are kept only so that the failure message can list
                // them.
                seen.add(text(packet));
            } catch (SocketTimeoutException e) {
                // Nothing arrived within the socket timeout, so the main looper runs its queued
                // work before the next try.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        throw new AssertionError("the radio got no " + message.trim() + ", only " + seen);
    }

    private static String text(DatagramPacket packet) {
        // Only getLength() bytes are decoded, because the reused buffer still holds bytes from
        // earlier, longer packets past that length.
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }
}
