package org.britevel.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.britevel.android.utils.AppUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

import connection.ConnectionParams;

import static org.robolectric.Shadows.shadowOf;

/**
 * G401D link mode: the dialog asks the radio for its mode over the AT link, shows the answer, and
 * the relay choice the user confirms goes out as the radio's AT command.
 */
@RunWith(RobolectricTestRunner.class)
public class G401DSwitchModeControlDialogTest {

    @Test
    public void confirmedRelayChoiceIsSentToTheRadio() throws Exception {
        try (DatagramSocket radio = new DatagramSocket(0)) {
            radio.setSoTimeout(5000);
            int appPort;
            try (DatagramSocket probe = new DatagramSocket(0)) {
                appPort = probe.getLocalPort();
            }
            // the AT link the flight screen's action bar sets up, here to a radio on this machine
            AppUtil.connectionParams = new ConnectionParams(appPort, "127.0.0.1", radio.getLocalPort());
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
            host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            G401DSwitchModeControlDialog dialog = G401DSwitchModeControlDialog.showDialog(host.setup().get(), null);
            shadowOf(Looper.getMainLooper()).idle();

            DatagramPacket query = receive(radio);
            assertEquals("AT+RELAY -?\r\n", text(query));
            // the radio answers: AT mode, receiver
            byte[] answer = "AT+RELAY -a1 -e0\r\n".getBytes(StandardCharsets.UTF_8);
            radio.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end && !dialog.receiverRadio.isChecked()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(dialog.receiverRadio.isChecked() && dialog.atRadio.isChecked());

            dialog.relayRadio.performClick();
            dialog.confirmView.performClick();
            assertEquals("AT+RELAY -a1 -e1\r\n", text(receive(radio)));
            dialog.dismiss();
            AppUtil.connectionParams = null;
        }
    }

    private static DatagramPacket receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[256], 256);
        socket.receive(packet);
        return packet;
    }

    private static String text(DatagramPacket packet) {
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }
}
