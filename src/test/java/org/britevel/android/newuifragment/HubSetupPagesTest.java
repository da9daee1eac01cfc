package org.britevel.android.newuifragment;

import static org.britevel.android.AppRun.findList;
import static org.britevel.android.AppRun.openFlightScreen;
import static org.britevel.android.AppRun.openHub;
import static org.britevel.android.AppRun.selectTab;
import static org.britevel.android.AppRun.shownPage;
import static org.britevel.android.AppRun.tap;
import static org.britevel.android.AppRun.vehicleOnUdp;
import static org.britevel.android.AppRun.waitFor;
import static org.britevel.android.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;
import com.zlylib.fileselectorlib.bean.EssFile;

import org.britevel.android.dialogs.FileListDialog;
import org.britevel.android.dialogs.SelectionListDialog;
import org.britevel.android.dialogs.SupportEditInputDialog;
import org.britevel.android.dialogs.SupportEditParaDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.newuidialogs.NewUISetDialog;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.enums.UpdateTarget;
import org.britevel.android.enums.UpdateStep;
import org.britevel.android.fragments.update.NewuiAutoConnectCallback;
import org.britevel.android.fragments.update.NewuiSkyUpdatePx4Fragment;
import org.britevel.android.fragments.update.NewuiUpdatePx4Fragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.ui.adapter.FileListAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.core.DroneApi;
import app.model.CachedPath;
import app.tower.support.FileUtils;
import settings.AppSettings;
import sim.bootloader.BootloaderStandIn;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galbedex.fly.R;

import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.core.AppController;
import sim.vehicle.VehicleStandIn;

/** The vehicle set-up jobs as a user reaches them: flight screen, its hub (top left), a tab, a row, against the vehicle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HubSetupPagesTest {
    private VehicleStandIn vehicle;
    private Activity flight;
    private SetMainInfoFragment hub;

    @Before
    public void open() throws Exception {
        vehicle = vehicleOnUdp();
        vehicle.params.put("WPNAV_SPEED_UP", new float[]{250, 9});
        vehicle.params.put("WPNAV_SPEED_DN", new float[]{150, 9});
        vehicle.params.put("LOIT_SPEED", new float[]{1250, 9});
        for (String name : new String[]{"CAM_TRIGG_TYPE", "CAM_RELAY_ON", "SERVO7_FUNCTION", "RELAY_PIN"}) vehicle.params.put(name, new float[]{0, 2});
        vehicle.start();
        DroneApi.instance = null; // one per process: this test's flight screen makes its own
        CacheHelper.INSTANCE.getParaConfig().readParaStep = 0; // one per process too: the read below is this test's
        flight = openFlightScreen();
        waitFor(() -> AppController.getInstance().drone.isConnected()
                && AppController.getInstance().drone.getParameter("RTL_ALT") != null);
        waitFor(() -> CacheHelper.INSTANCE.getParaConfig().readParaStep == 2); // the whole read
        assertNotNull(AppController.getInstance().drone.getParameter("RTL_ALT"));
        hub = openHub(flight);
    }

    @After
    public void close() throws Exception {
        // the hub's dialog is one for the app (a static instance): closed, its pages stop hearing the vehicle
        if (NewUISetDialog.instance != null) NewUISetDialog.instance.dismissAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        vehicle.stop();
        // the local broadcast manager is one for the process: the next test's pages get their own
        java.lang.reflect.Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** Vehicle flight parameters: each tab shows its own rows; a value tapped opens its input and goes to the vehicle. */
    @Test
    public void flightParameterTabsShowTheirRowsAndWriteAValue() throws Exception {
        Fragment page = row(selectTab(hub, 1), "Vehicle flight parameters");
        List<List<String>> tabs = new ArrayList<>();
        ViewPager2 pager = page.getView().findViewById(R.id.viewpager_helper_viewpager);
        for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            final String tag = "f" + pager.getAdapter().getItemId(i);
            waitFor(() -> pageByTag(page, tag) != null && pageByTag(page, tag).getView() != null);
            List<String> rows = new ArrayList<>();
            collectRows(pageByTag(page, tag).getView(), rows);
            tabs.add(rows);
        }
        assertEquals(Arrays.asList("RTL_ALT", "RTL_ALT_FINAL", "RTL_CLIMB_MIN"), tabs.get(0));
        assertEquals("WPNAV_SPEED", tabs.get(1).get(0));
        assertEquals("FENCE_ENABLE", tabs.get(2).get(0));
        assertEquals("BATT_LOW_VOLT", tabs.get(3).get(0));
        assertEquals("WPNAV_RADIUS", tabs.get(4).get(0));

        // navigation speed: the horizontal speed's shown value, scrolled to and touched, opens its input; the value typed goes to the vehicle
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        NewuiVSExtParaItemFragment speed = (NewuiVSExtParaItemFragment) pageByTag(page, "f" + pager.getAdapter().getItemId(1));
        WDEditParaView horizontal = speed.getView().findViewWithTag("WPNAV_SPEED");
        waitFor(() -> !horizontal.hasNoParameter());
        horizontal.requestRectangleOnScreen(new android.graphics.Rect(0, 0, horizontal.getWidth(), horizontal.getHeight()), true); // the page scrolls to it
        assertEquals("500", horizontal.valueEt.getText().toString()); // the field shows the vehicle's value
        tap(horizontal.valueEt);
        ShadowLooper.idleMainLooper();
        DialogFragment input = (DialogFragment) speed.getChildFragmentManager().findFragmentByTag("DialogStyle_Input_Para");
        assertNotNull("the value opens its input", input);
        ((SupportEditParaDialog) input).valueEdit.setText("700");
        ((AlertDialog) input.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        speed.getView().findViewById(R.id.ext_para_item_save_btn).performClick(); // the page writes what it holds
        waitFor(() -> vehicle.params.get("WPNAV_SPEED")[0] == 700f);
        assertEquals(700f, vehicle.params.get("WPNAV_SPEED")[0], 0f);
    }

    private static void collectRows(View view, List<String> rows) {
        if (view instanceof WDEditParaView) {
            if (view.isShown()) rows.add(String.valueOf(view.getTag()));
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectRows(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    /** Taps the hub row named name (its click area holds the name) and returns the page the hub shows for it. */
    private Fragment row(Fragment tab, String name) throws Exception {
        TextView label = withText(tab.getView(), name);
        assertNotNull(name, label);
        View clickable = label;
        while (!clickable.hasOnClickListeners()) clickable = (View) clickable.getParent();
        clickable.performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> shownPage(hub) != null && shownPage(hub).getView() != null);
        return shownPage(hub);
    }

    /** Vehicle monitor left for another row: its tab pages go with it, none stays on the flight screen. */
    @Test
    public void monitorTabPagesGoWhenAnotherRowIsOpened() throws Exception {
        pagerPage(row(selectTab(hub, 1), "Vehicle monitor"), NewuiVSMotorTestFragment.class);
        hub.getView().findViewById(R.id.newui_activity_set_main_info_fragment_ige_return).performClick();
        row(selectTab(hub, 1), "Flight controller update");
        for (Fragment left : ((FragmentActivity) flight).getSupportFragmentManager().getFragments()) {
            assertTrue(left.toString(), !(left instanceof NewuiVSMonitorFragment || left instanceof NewuiVSMotorTestFragment));
        }
    }

    /** Motor test (Vehicle monitor's motor tab): the throttle's value opens its input; its +/- move it a step, not past its top; the servo button runs the motor at it. */
    @Test
    public void motorTestThrottleStepsAndRunsTheMotor() throws Exception {
        Fragment monitor = row(selectTab(hub, 1), "Vehicle monitor");
        NewuiVSMotorTestFragment page = (NewuiVSMotorTestFragment) pagerPage(monitor, NewuiVSMotorTestFragment.class);
        View add = page.throttleEp.findViewById(R.id.wd_edit_para_view_add);
        View subtract = page.throttleEp.findViewById(R.id.wd_edit_para_view_subtract);
        assertEquals("10", page.throttleEp.valueTv.getText().toString());
        page.throttleEp.valueTv.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("the value opens its input", page.getChildFragmentManager().findFragmentByTag("DialogStyle_Input_Para"));
        add.performClick();
        add.performClick();
        subtract.performClick();
        waitFor(() -> CacheHelper.INSTANCE.getThrottle() == 11);
        assertEquals(11, CacheHelper.INSTANCE.getThrottle());
        page.throttleEp.setDisplayInt(100);
        add.performClick(); // past the top of its range: refused
        assertEquals("100", page.throttleEp.valueTv.getText().toString());

        page.getView().findViewById(R.id.motor_test_start_motors_servo_btn).performClick();
        waitFor(() -> vehicle.commands.stream().anyMatch(c -> c.command == 209 && c.param1 == 3));
        assertEquals(11f, vehicle.commands.stream().filter(c -> c.command == 209).findFirst().get().param3, 0f);
    }

    /** Motor test on the 800x480 screen: its tab tapped, then M1 touched where it shows runs motor 1 at the vehicle. */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void motorTestM1TouchedRunsMotorOne() throws Exception {
        Fragment monitor = row(selectTab(hub, 1), "Vehicle monitor");
        TabLayout strip = monitor.getView().findViewById(R.id.viewpager_helper_tab_layout);
        int tab = 0;
        while (!"Motor test".contentEquals(strip.getTabAt(tab).getText())) tab++;
        tap(strip.getTabAt(tab).view);
        ViewPager2 pager = monitor.getView().findViewById(R.id.viewpager_helper_viewpager);
        String tag = "f" + pager.getAdapter().getItemId(pager.getCurrentItem());
        waitFor(() -> pageByTag(monitor, tag) instanceof NewuiVSMotorTestFragment && pageByTag(monitor, tag).getView() != null);
        NewuiVSMotorTestFragment page = (NewuiVSMotorTestFragment) pageByTag(monitor, tag);
        View m1 = page.getView().findViewById(R.id.motor_test_start_motors_1_btn);
        m1.requestRectangleOnScreen(new android.graphics.Rect(0, 0, m1.getWidth(), m1.getHeight()), true); // scrolled to, as a user does
        ShadowLooper.idleMainLooper();
        tap(m1);
        int motor = page.frameVehicle.findMotorByLabel("1").motorId;
        waitFor(() -> vehicle.commands.stream().anyMatch(c -> c.command == 209 && c.param1 == motor));
    }

    /**
     * Firmware update (Flight controller update) from a local file: with the
     * parameters read the page takes the file; "upgrade now" writes it through the flight controller's
     * bootloader (the stand-in on the H20's UDP link) and reboots it; an image larger than the board's
     * flash is refused and the page says so. The row and "upgrade now" are tapped where they show on the screen.
     */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void firmwareFromALocalFileIsWrittenThroughTheBootloader() throws Exception {
        BootloaderStandIn board = new BootloaderStandIn(0, 9, 2048);
        board.start();
        try {
            int appPort;
            try (DatagramSocket probe = new DatagramSocket(0)) {
                appPort = probe.getLocalPort();
            }
            // the H20's link to the flight controller: UDP from appPort to the board
            AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(SelectConnectCfg.Companion.getCfgByDevice(SelectDeviceEnum.H20));
            AppSettings.getPreferences().prefs.edit().putString("pref_tcp_or_udp2_link_selected", "8")
                    .putString("pref_udp2_port_bind", String.valueOf(appPort)).putString("pref_server_ip", "127.0.0.1")
                    .putString("pref_server_port", String.valueOf(board.port())).commit();
            Fragment update = row(selectTab(hub, 1), "Flight controller update");
            NewuiVSExtParaItemFragment jumps = (NewuiVSExtParaItemFragment) pagerPage(update, NewuiVSExtParaItemFragment.class);
            tap(jumps.jumpParaViews[0]); // flight controller firmware
            NewuiUpdatePx4Fragment page = (NewuiUpdatePx4Fragment) jumps.getChildFragmentManager().findFragmentById(R.id.fl_content);
            assertNotNull(page);
            // the parameters read: the page goes on to ask before reading the board (no "refresh parameters" tip)
            assertTrue(page.checkUpdatePrerequisites());

            byte[] image = new byte[600];
            for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
            pick(page, image);
            waitFor(() -> page.getView().isLaidOut());
            tap(page.getView().findViewById(R.id.fragment_update_btn_upgrade_now));
            yes("local_update_dialog_tag");
            waitFor(() -> board.rebooted);
            assertArrayEquals(image, board.flash.toByteArray());

            board.rebooted = false;
            pick(page, new byte[4096]); // larger than the board's 2048 bytes of flash
            page.getView().findViewById(R.id.fragment_update_btn_upgrade_now).performClick();
            yes("local_update_dialog_tag");
            waitFor(() -> dialogText().contains("(1 Firmware 4096 > flash 2048)"));
            assertTrue(dialogText(), dialogText().contains("(1 Firmware 4096 > flash 2048)"));
            assertTrue(!board.rebooted);
        } finally {
            board.stop();
        }
    }

    /**
     * Receiver firmware update over the H20's UDP link: each "C5" from the receiver gets the file's next 2048 bytes,
     * and each frame's last byte is the XOR of its own 2048 (not of the frame before).
     */
    @Test
    public void receiverFirmwareFramesEachEndWithTheirOwnCheckByte() throws Exception {
        try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            receiver.setSoTimeout(100);
            int appPort;
            try (DatagramSocket probe = new DatagramSocket(0)) {
                appPort = probe.getLocalPort();
            }
            AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(SelectConnectCfg.Companion.getCfgByDevice(SelectDeviceEnum.H20));
            AppSettings.getPreferences().prefs.edit().putString("pref_tcp_or_udp2_link_selected", "8")
                    .putString("pref_udp2_port_bind", String.valueOf(appPort)).putString("pref_server_ip", "127.0.0.1")
                    .putString("pref_server_port", String.valueOf(receiver.getLocalPort())).commit();
            NewuiVSExtParaItemFragment jumps = (NewuiVSExtParaItemFragment) pagerPage(row(selectTab(hub, 1), "Flight controller update"), NewuiVSExtParaItemFragment.class);
            tap(jumps.jumpParaViews[2]); // receiver firmware
            waitFor(() -> jumps.getChildFragmentManager().findFragmentById(R.id.fl_content) != null);
            byte[] image = new byte[4096];
            new java.util.Random(1).nextBytes(image);
            File bin = new File(flight.getCacheDir(), "rx.bin");
            Files.write(bin.toPath(), image);
            EventBus.getDefault().post(new CachedPath(UpdateTarget.RECEIVER.getRequestCode(), bin.getPath()));

            answer(receiver, appPort, 0xE5, 5); // the file's size and frame count
            for (int frame = 0; frame < 2; frame++) {
                byte[] sent = answer(receiver, appPort, 0xC5, 2049);
                assertArrayEquals(Arrays.copyOfRange(image, frame * 2048, frame * 2048 + 2048), Arrays.copyOf(sent, 2048));
                byte check = 0;
                for (int i = 0; i < 2048; i++) check ^= sent[i];
                assertEquals("frame " + frame, check, sent[2048]);
            }
        }
    }

    /** Flight controller update: the vehicle back after the flash on firmware 2.5.0 (at or above 2.4.2) restores its parameters itself, so the page waits for its save reply (step 1). */
    @Test
    public void firmwareAtTheThresholdWaitsForTheVehiclesRestore() throws Exception {
        NewuiVSExtParaItemFragment jumps = (NewuiVSExtParaItemFragment) pagerPage(row(selectTab(hub, 1), "Flight controller update"), NewuiVSExtParaItemFragment.class);
        tap(jumps.jumpParaViews[0]); // flight controller firmware
        NewuiUpdatePx4Fragment page = (NewuiUpdatePx4Fragment) jumps.getChildFragmentManager().findFragmentById(R.id.fl_content);
        page.setRestoreParamsPending(true);
        new NewuiAutoConnectCallback(page).invoke("2.5.0");
        assertEquals(1, page.getRestoreStep());
    }

    /** The H12 Pro's flight-controller update: "upgrade now" that the vehicle never answers times out, and the page takes the next tap. */
    @Test
    public void skyUpgradeUnansweredTimesOutAndCanStartAgain() throws Exception {
        NewuiVSExtParaItemFragment jumps = (NewuiVSExtParaItemFragment) pagerPage(row(selectTab(hub, 1), "Flight controller update"), NewuiVSExtParaItemFragment.class);
        jumps.showUpdateFragment(3); // the H12 Pro page's flight controller firmware
        NewuiSkyUpdatePx4Fragment page = (NewuiSkyUpdatePx4Fragment) jumps.getChildFragmentManager().findFragmentById(R.id.fl_content);
        page.getView().findViewById(R.id.fragment_update_btn_upgrade_now).performClick();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(UpdateStep.STEP1_SAVE_PARAM, page.updateStep); // waiting for the vehicle's save reply
        ShadowLooper.idleMainLooper(90, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(UpdateStep.IDLE, page.updateStep);
        assertEquals(View.GONE, page.circleProgress.getVisibility());
    }

    /** Sends the receiver's one-byte reply to the app and returns the app's next message of the given length. */
    private static byte[] answer(DatagramSocket receiver, int appPort, int reply, int length) throws Exception {
        receiver.send(new DatagramPacket(new byte[]{(byte) reply}, 1, InetAddress.getLoopbackAddress(), appPort));
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                receiver.receive(packet);
                if (packet.getLength() == length) return Arrays.copyOf(packet.getData(), length);
            } catch (SocketTimeoutException e) {
                if (System.currentTimeMillis() > end) throw e;
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /** Photo (tab 5): relay trigger on output 7 and the relay's value typed; save writes them to the vehicle. */
    @Test
    public void photoPageSavesItsRowsToTheVehicle() throws Exception {
        NewuiVSExtParaPhotoAutoFragment page = (NewuiVSExtParaPhotoAutoFragment) pagerPage(row(selectTab(hub, 5), "Photo"), NewuiVSExtParaPhotoAutoFragment.class);
        choose(page, page.binding.photoTypeTv, "type_dialog_tag", 1); // relay
        choose(page, page.binding.photoChannelTv, "rc_dialog_tag", 0); // output 7
        waitFor(() -> !page.binding.extParaItemEp10.hasNoParameter());
        page.binding.extParaItemEp10.performClick();
        ShadowLooper.idleMainLooper();
        SupportEditParaDialog input = (SupportEditParaDialog) page.getChildFragmentManager().findFragmentByTag("DialogStyle_Input_Para");
        input.valueEdit.setText("1");
        ((AlertDialog) input.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.getView().findViewById(R.id.ext_para_item_save_btn).performClick();
        waitFor(() -> vehicle.params.get("CAM_RELAY_ON")[0] == 1f);
        assertEquals(1f, vehicle.params.get("CAM_RELAY_ON")[0], 0f);
        assertEquals(56f, vehicle.params.get("RELAY_PIN")[0], 0f);
    }

    /** Taps the field and the row at position in the list it opens. */
    private static void choose(Fragment page, View field, String tag, int position) {
        field.performClick();
        ShadowLooper.idleMainLooper();
        SelectionListDialog list = (SelectionListDialog) page.getChildFragmentManager().findFragmentByTag(tag);
        list.viewAdapter.getView(position, null, new android.widget.ListView(page.requireContext())).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Laser set (the long list): the 980 dual laser tapped writes its type to the vehicle and shows its tip once. */
    @Test
    public void laserSetDualLaserTappedShowsItsTipOnce() throws Exception {
        vehicle.params.put("RNGFND1_TYPE", new float[]{0, 2});
        NewuiVSLaserSetFragment page = (NewuiVSLaserSetFragment) pagerPage(longListRow("Laser set"), NewuiVSLaserSetFragment.class);
        page.dual980Radio.performClick();
        waitFor(() -> vehicle.params.get("RNGFND1_TYPE")[0] == 40f);
        assertEquals(40f, vehicle.params.get("RNGFND1_TYPE")[0], 0f);
        ShadowLooper.idleMainLooper(); // the tip's commit, which the vehicle's quick answer can leave queued
        long tips = page.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof SupportYesNoDialog).count();
        assertEquals(1, tips);
    }

    /** Reset parameter (the long list): confirmed, it writes FRAM_ERAS_EN 1 and says so; a write the vehicle leaves unanswered is told as failed. */
    @Test
    public void resetParameterWritesAndReportsAFailedWrite() throws Exception {
        View reset = longListRow("Reset parameter").getView().findViewById(R.id.newui_fragment_vs_reset_param_tv_reset_param);
        FragmentManager screen = ((FragmentActivity) flight).getSupportFragmentManager();
        reset.performClick();
        yes(screen, "but_reset_params_click");
        waitFor(() -> screen.findFragmentByTag("but_save_params_new_click") != null);
        assertEquals(1f, vehicle.params.get("FRAM_ERAS_EN")[0], 0f);
        yes(screen, "but_save_params_new_click"); // "Parameters restored"

        vehicle.params.remove("SYSID_SW_MREV"); // the last of the three writes goes unanswered
        reset.performClick();
        yes(screen, "but_reset_params_click");
        waitFor(() -> ShadowToast.showedToast("Restore parameter failed"));
        assertTrue(ShadowToast.showedToast("Restore parameter failed"));
    }

    /** Reset parameter, on firmware that reports no result: the hub closed while its 6 s success tip waits; the tip does not come to the gone page (no crash). */
    @Test
    public void resetParameterLeftBeforeItsTipShowsNoTip() throws Exception {
        longListRow("Reset parameter").getView().findViewById(R.id.newui_fragment_vs_reset_param_tv_reset_param).performClick();
        yes("but_reset_params_click");
        closeHubOnceWritten();
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, ((FragmentActivity) flight).getSupportFragmentManager().findFragmentByTag("but_save_params_new_click"));
    }

    /** Format parameter: the hub closed while its 1 s tip waits; the tip does not come to the gone page (no crash). */
    @Test
    public void formatParameterLeftBeforeItsTipShowsNoTip() throws Exception {
        longListRow("Format parameter").getView().findViewById(R.id.newui_fragment_vs_format_param_tv_format_param).performClick();
        yes("but_format_params_click");
        closeHubOnceWritten();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, ((FragmentActivity) flight).getSupportFragmentManager().findFragmentByTag("but_save_params_new_click"));
    }

    /** The long list's row (eight taps on tab 1's icon), opened. */
    private Fragment longListRow(String name) throws Exception {
        Fragment tab = null;
        for (int i = 0; i < 8; i++) tab = selectTab(hub, 1);
        RecyclerView rows = findList(tab.getView());
        for (int i = 0; i < rows.getAdapter().getItemCount() && withText(tab.getView(), name) == null; i++) {
            rows.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
        }
        return row(tab, name);
    }

    /** With the clock held, waits for the last of the three writes (SYSID_SW_MREV to 0) and its answer, then taps the hub's close. */
    private void closeHubOnceWritten() throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && vehicle.params.get("SYSID_SW_MREV")[0] != 0f; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        NewUISetDialog.instance.getView().findViewById(R.id.dialog_set_params_ly_outside).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Flight-controller log (tab 4): refresh lists the vehicle's log, and its download saves the log's bytes. */
    @Test
    public void flightControlLogIsListedAndDownloaded() throws Exception {
        DroneApi.getInstance().arm(true);
        waitFor(() -> vehicle.armed);
        Thread.sleep(2100);
        DroneApi.getInstance().arm(false);
        waitFor(() -> !vehicle.logs.isEmpty() && !AppController.getInstance().drone.isBusy());
        Fragment logs = row(selectTab(hub, 4), "Flight control log");
        NewuiVSLogDownloadFragment page = (NewuiVSLogDownloadFragment) pagerPage(logs, NewuiVSLogDownloadFragment.class);
        page.refreshView.performClick();
        ShadowLooper.idleMainLooper();
        yes(page.getChildFragmentManager(), "Download_Title_C_FF0000");
        waitFor(() -> page.adapter.getItemCount() == 1);
        com.raltatix.services.android.lib.drone.property.DALogEntries entries = AppController.getInstance().drone.getAttribute("com.raltatix.services.android.lib.attribute.LOG_ENTRY");
        assertEquals("entries " + entries.entries.size() + " " + entries.getProfilesType() + " busy " + AppController.getInstance().drone.isBusy(), 1, page.adapter.getItemCount());
        RecyclerView list = page.getView().findViewById(R.id.setup_vehicle_set_log_download_RecyclerView);
        list.getChildAt(0).findViewById(R.id.item_load_iv).performClick();
        yes(page.getChildFragmentManager(), "DialogStyle_Confirm");
        File file = FileUtils.getDownloadLogFile(page.adapter.getItem(0).getFileName());
        waitFor(() -> file.length() == vehicle.logs.get(0).length);
        assertArrayEquals(vehicle.logs.get(0), Files.readAllBytes(file.toPath()));
    }

    /** Flight-controller log: clearing the vehicle's log folder, which the vehicle leaves unanswered, ends in a timeout. */
    @Test
    public void clearingTheLogFolderUnansweredTimesOut() throws Exception {
        Fragment logs = row(selectTab(hub, 4), "Flight control log");
        NewuiVSLogDownloadFragment page = (NewuiVSLogDownloadFragment) pagerPage(logs, NewuiVSLogDownloadFragment.class);
        page.getView().findViewById(R.id.ige_delete_log_entries).performClick();
        yes("deleteLogEntries_Title_Color_FF0000");
        waitFor(() -> ShadowToast.showedToast("Operation timeout"));
        assertTrue(ShadowToast.showedToast("Operation timeout"));
    }

    /**
     * Parameters (the long list, after eight taps on its icon): a file opened from the page's list is written
     * by "write"; a file holding no parameter leaves the rows and the opened file's name as they were.
     */
    @Test
    public void parameterFileOpenedOnThePageIsWrittenToTheVehicle() throws Exception {
        NewuiParamsFragment page = paramsPage();
        File dir = new File(DirectoryPath.getParametersPath());
        Files.write(new File(dir, "planned.param").toPath(), "RTL_ALT,3000\nWPNAV_SPEED,800\n".getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(dir, "broken.param").toPath(), "not a parameter file\n".getBytes(StandardCharsets.US_ASCII));

        openFromList(page, "planned");
        waitFor(() -> "planned.param".equals(page.openedParamsFilename));
        page.getView().findViewById(R.id.ige_upload_parameters).performClick();
        waitFor(() -> vehicle.params.get("RTL_ALT")[0] == 3000f && vehicle.params.get("WPNAV_SPEED")[0] == 800f);
        assertEquals(800f, vehicle.params.get("WPNAV_SPEED")[0], 0f);

        waitFor(() -> page.paramsAdapter.getCount() == vehicle.params.size()); // the vehicle's answers to the write reload the list
        int rowCount = page.paramsAdapter.getCount();
        openFromList(page, "broken");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("planned.param", page.openedParamsFilename);
        assertEquals(rowCount, page.paramsAdapter.getCount());
    }

    /** Parameters: a file renamed in the page's list is opened under its new name, its values in the rows. */
    @Test
    public void parameterFileRenamedInTheListIsOpened() throws Exception {
        NewuiParamsFragment page = paramsPage();
        Files.write(new File(DirectoryPath.getParametersPath(), "draft.param").toPath(), "RTL_ALT,2500\n".getBytes(StandardCharsets.US_ASCII));
        listRow(page, "draft").renameButton.performClick();
        ShadowLooper.idleMainLooper();
        ((SupportEditInputDialog) ((FragmentActivity) flight).getSupportFragmentManager().findFragmentByTag("Rename tlog session")).inputEdit.setText("final");
        yes("Rename tlog session");
        waitFor(() -> "final.param".equals(page.openedParamsFilename));
        assertEquals("final.param", page.openedParamsFilename);
        assertEquals(1, page.paramsAdapter.getCount());
        assertEquals(2500.0, page.paramsAdapter.getItem(0).getDirtyValue(), 0); // RTL_ALT as the file has it, to write
    }

    /** The Parameters page (the long list, after eight taps on the vehicle tab's icon), once its rows are read. */
    private NewuiParamsFragment paramsPage() throws Exception {
        NewuiParamsFragment page = (NewuiParamsFragment) longListRow("Parameters");
        waitFor(() -> page.paramsAdapter.getCount() == vehicle.params.size());
        return page;
    }

    /** Presses the page's open button and taps the file's row in the list it shows. */
    private void openFromList(NewuiParamsFragment page, String name) throws Exception {
        listRow(page, name).labelView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the page's open button and returns the file's row in the list it shows. */
    private FileListAdapter.ViewHolder listRow(NewuiParamsFragment page, String name) throws Exception {
        page.openButton.performClick();
        ShadowLooper.idleMainLooper();
        FileListDialog list = (FileListDialog) page.requireActivity().getSupportFragmentManager().findFragmentByTag("list_file_para_dialog_tag");
        RecyclerView.ViewHolder holder = list.adapter.onCreateViewHolder(new android.widget.FrameLayout(flight), 0);
        list.adapter.onBindViewHolder(holder, Arrays.asList(list.adapter.fileNames).indexOf(name + ".param"));
        return (FileListAdapter.ViewHolder) holder;
    }

    /** The file picker's answer: the chosen .bin. */
    private void pick(NewuiUpdatePx4Fragment page, byte[] image) throws Exception {
        File bin = new File(flight.getCacheDir(), "fc-" + image.length + ".bin");
        Files.write(bin.toPath(), image);
        ArrayList<EssFile> chosen = new ArrayList<>();
        chosen.add(new EssFile(bin.getPath()));
        page.onActivityResult(10006, Activity.RESULT_OK, new Intent().putExtra("extra_result_selection", chosen));
        ShadowLooper.idleMainLooper();
    }

    private void yes(String tag) throws Exception {
        yes(((FragmentActivity) flight).getSupportFragmentManager(), tag);
    }

    private static void yes(FragmentManager manager, String tag) throws Exception {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.getWindow() != null) collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** The page of the given class in a hub page's tab pager, once shown. */
    private static Fragment pagerPage(Fragment host, Class<? extends Fragment> type) throws Exception {
        ViewPager2 pager = host.getView().findViewById(R.id.viewpager_helper_viewpager);
        for (int i = 0; i < pager.getAdapter().getItemCount(); i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            final String tag = "f" + pager.getAdapter().getItemId(i);
            waitFor(() -> pageByTag(host, tag) != null);
            Fragment page = pageByTag(host, tag);
            if (type.isInstance(page)) {
                waitFor(() -> page.getView() != null);
                return page;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A pager page by its tag, in the host's own fragments or (as some hosts give their pager) the activity's. */
    private static Fragment pageByTag(Fragment host, String tag) {
        Fragment page = host.getChildFragmentManager().findFragmentByTag(tag);
        return page != null ? page : host.requireActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }
}
