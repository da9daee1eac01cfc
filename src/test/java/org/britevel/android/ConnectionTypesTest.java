package org.britevel.android;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;

import org.britevel.android.activities.SelectDevicesActivity;
import org.britevel.android.dialogs.NewuiConnectSetDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.newuifragment.NewuiConnectTypeH2030Fragment;
import org.britevel.android.view.WDActionBarView;
import org.britevel.services.android.impl.communication.connection.LinkConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import app.core.AppController;
import evnorix.NetworkMonitor;
import settings.AppSettings;
import sim.vehicle.VehicleStandIn;

/** The links the device choice opens: TCP (H20's connect page), the UDP link's ping, and a UART radio. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ConnectionTypesTest {

    @Test
    public void h20OverTcpShowsTheVehicle() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.yaw = (float) Math.toRadians(42);
        vehicle.start();
        try {
            // the device choice H20 on the device picker, and TCP with the stand-in's address on its connect page
            FragmentActivity splash = (FragmentActivity) openSplash();
            Activity picker = Robolectric.buildActivity(SelectDevicesActivity.class).setup().get();
            // The list is found by position: the second child of the content view's first child.
            ListView devices = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            int h20At = 0;
            // The match is on the displayed string resource, not on the adapter's order.
            while (!picker.getString(R.string.device_h20).equals(devices.getAdapter().getItem(h20At))) {
                h20At++;
            }
            // No view is needed; the position and id are both h20At.
            devices.performItemClick(null, h20At, h20At);
            // The choice the picker saved, read back to seed the connect page.
            SelectConnectCfg h20 = AppConnectCfg.INSTANCE.copy();
            assertEquals(SelectDeviceEnum.H20, h20.deviceEnum);
            NewuiConnectSetDialog dialog = new NewuiConnectSetDialog("ConnectSetDialog", h20.deviceEnum, h20);
            dialog.show(splash.getSupportFragmentManager(), "ConnectSetDialog");
            ShadowLooper.idleMainLooper();
            NewuiConnectTypeH2030Fragment page = (NewuiConnectTypeH2030Fragment) dialog.getChildFragmentManager().findFragmentById(R.id.modeInfoPanel);
            page.rbTcp.performClick();
            page.etTcpServerIp.setText("127.0.0.1");
            page.etTcpServerPort.setText(String.valueOf(vehicle.tcpPort()));
            page.tvSaveInfo.performClick();
            ShadowLooper.idleMainLooper();
            // The save button asks first. The question lives in the page's child fragment manager
            // under the page's dialogTag.
            SupportYesNoDialog confirm = (SupportYesNoDialog) page.getChildFragmentManager().findFragmentByTag(page.dialogTag);
            ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The flight screen reads the TCP choice that the confirm saved.
            Activity flight = openFlightScreen();
            assertVehicleShown(flight);
            assertEquals(2, NetworkMonitor.getInstance().connection.getConnectionType());
            assertTrue(NetworkMonitor.getInstance().connection instanceof LinkConnection);
            shot(flight, "flight-h20-tcp");
        } finally {
            vehicle.stop();
        }
    }

    @Test
    public void udpPingReachesItsReceiver() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        // Bound to loopback on a free port. The 5 s timeout turns a silent link into a
        // SocketTimeoutException instead of a hang.
        try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            receiver.setSoTimeout(5000);
            // Saved before the flight screen opens the link that reads them.
            AppSettings.getPreferences().prefs.edit().putBoolean("pref_enable_udp_server_ping", true)
                    .putString("pref_udp_ping_receiver_ip", "127.0.0.1")
                    .putString("pref_udp_ping_receiver_port", String.valueOf(receiver.getLocalPort())).commit();
            openFlightScreen();
            // the link's own frames go there too until a vehicle answers; the ping is "Hello"
            String got = "";
            // At most 20 datagrams are read. Twenty without the ping fails the assertion below.
            for (int i = 0; i < 20 && !got.equals("Hello"); i++) {
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                receiver.receive(packet);
                // Binary link frames decode to text that never equals "Hello".
                got = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
            }
            assertEquals("Hello", got);
        } finally {
            vehicle.stop();
        }
    }

    /** A UART radio (H12) on a serial device: a pseudo-terminal whose other end carries the stand-in's UDP. */
    @Test
    public void uartRadioShowsTheVehicle() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        // The port vehicleOnUdp saved. The bridge binds it, so the app's UDP traffic reaches the
        // bridge.
        int port = AppSettings.getPreferences().getUdpServerPort();
        // Opens a raw pseudo-terminal and prints its device path. It relays UDP datagrams into the
        // terminal and the terminal's bytes back to the last UDP sender. It exits when stdin
        // becomes readable.
        String bridge = "import os,pty,tty,socket,select,sys\n"
                + "m,s=pty.openpty();tty.setraw(s);print(os.ttyname(s),flush=True)\n"
                + "u=socket.socket(socket.AF_INET,socket.SOCK_DGRAM);u.bind(('127.0.0.1'," + port + "));peer=None\n"
                + "while True:\n"
                + " r=select.select([m,u,sys.stdin],[],[])[0]\n"
                + " if sys.stdin in r: break\n"
                + " if u in r:\n  d,peer=u.recvfrom(4096);os.write(m,d)\n"
                + " if m in r:\n  d=os.read(m,4096)\n  if peer: u.sendto(d,peer)\n";
        // This needs python3 on the PATH and a POSIX pty module.
        Process wire = new ProcessBuilder("python3", "-c", bridge).start();
        vehicle.yaw = (float) Math.toRadians(42);
        vehicle.start();
        try {
            // Blocks until the bridge prints the terminal's path.
            String tty = new BufferedReader(new InputStreamReader(wire.getInputStream())).readLine();
            AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(SelectConnectCfg.Companion.getCfgByDevice(SelectDeviceEnum.H12));
            AppSettings.getPreferences().prefs.edit().putString("pref_uart_radio_device_path", tty)
                    .putString("pref_uart_baud_type", "57600").commit();
            Activity flight = openFlightScreen();
            assertVehicleShown(flight);
            assertEquals(4, NetworkMonitor.getInstance().connection.getConnectionType());
        } finally {
            vehicle.stop();
            // Closing stdin makes it readable (end of file), which ends the bridge's loop before
            // destroy.
            wire.getOutputStream().close();
            wire.destroy();
        }
    }

    private static void assertVehicleShown(Activity flight) throws Exception {
        TextView yaw = flight.findViewById(R.id.yawValueText);
        WDActionBarView mode = flight.findViewById(R.id.bar_flight_mode);
        // Waits for both values, then asserts them, so a timeout fails showing what was on screen.
        // The expected yaw text starts with a space.
        waitFor(() -> " 42°".equals(yaw.getText().toString()) && "Stabilize".equals(mode.text.getText().toString()));
        assertTrue(AppController.getInstance().drone.isDroneConnected());
        assertEquals(" 42°", yaw.getText().toString());
        assertEquals("Stabilize", mode.text.getText().toString());
    }
}
