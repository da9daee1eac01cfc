package org.britevel.android.newuidialogs;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.tower.support.AppPreferences;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbedex.fly.R;
import com.galbedex.routelib.services.AppService;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexBatteryInfo;

import org.britevel.android.activities.EditorActivity;
import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.fragments.video.asia.AsiaVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;

import org.britevel.android.newuibase.BaseAppcation;
import org.britevel.android.newuicustom.SelectSetIconCustom;
import org.britevel.android.newuienums.ShowDisplaylevelEnum;
import org.britevel.android.newuifragment.NewuiVSAntennaSetFragment;
import org.britevel.android.newuifragment.NewuiVSBatteryMangageFragment;
import org.britevel.android.newuifragment.NewuiVSHeadOrientationBigFragment;
import org.britevel.android.newuifragment.SetLongDroneParameterFragment;
import org.britevel.android.newuifragment.SetMainInfoFragment;
import org.britevel.android.newuifragment.SetVSCameraSwitchFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import sim.vehicle.VehicleStandIn;

/**
 * The settings hub from the flight screen, connected to the vehicle stand-in: each tab (and the
 * long parameter list behind the second icon) shows all its rows, and each row opens its page; the camera tab's choice
 * opens that camera's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class HubTest {

    @Test
    public void eachTabShowsItsRowsAndEachRowOpensItsPage() throws Exception {
        VehicleStandIn vehicle = vehicleOnUdp();
        vehicle.start();
        try {
            FragmentActivity flight = (FragmentActivity) openFlightScreen();
            SetMainInfoFragment hub = openHub(flight);
            assertEquals(6, hub.iconList.getChildCount());
            int pages = 0;
            for (int tab = 0; tab < 6; tab++) {
                Fragment page = selectTab(hub, tab);
                shot(hub.requireView().getRootView(), "hub-tab" + tab);
                pages += openRows(flight, hub, page, "tab " + tab);
            }
            // a long press on the second icon swaps in the long parameter list
            SelectSetIconCustom second = (SelectSetIconCustom) hub.iconList.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.SelectSetIconCustom);
            second.frameLayout.performLongClick();
            ShadowLooper.idleMainLooper();
            Fragment longList = hub.fragments.get(1);
            assertTrue(longList instanceof SetLongDroneParameterFragment);
            waitFor(() -> longList.getView() != null && longList.getView().isLaidOut());
            shot(hub.requireView().getRootView(), "hub-long");
            pages += openRows(flight, hub, longList, "long list");
            assertTrue("pages opened: " + pages, pages >= 31);
        } finally {
            vehicle.stop();
        }
    }

    /**
     * The camera tab: each camera chosen there and saved opens its page with the video (here over the mission
     * editor); a custom RTSP path on the camera's subnet (that of the camera address, here 127.0.0.1) reaches this machine.
     */
    @Test
    public void cameraChosenInTheHubOpensItsPage() throws Exception {
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        SetVSCameraSwitchFragment cameras = (SetVSCameraSwitchFragment) selectTab(openHub(flight), 2);
        Object[][] choices = {{SelectCameraEnum.TOPOTEK_DOUBLE, TopotekDoubleVideoFragment.class}, {SelectCameraEnum.ASIA, AsiaVideoFragment.class},
                {SelectCameraEnum.GALBEDEX_C20, GalbedexC20VideoFragment.class}, {SelectCameraEnum.NORMAL_CUSTOM_1, GalbedexC10VideoFragment.class}};
        try (ServerSocket camera = new ServerSocket(5000, 1, InetAddress.getByName("127.0.0.7"))) {
            for (Object[] choice : choices) {
                Fragment page = openCameraPage(flight, cameras, (SelectCameraEnum) choice[0]);
                assertEquals(choice[1], page.getClass());
                closeScreen(page.requireActivity());
            }
            camera.setSoTimeout(10000);
            camera.accept().close();
        }
    }

    /** C10: its page, over the mission editor, reaches the camera at the address set (pref_camera_ip) with its commands. */
    @Test
    public void c10PageReachesTheCameraAddress() throws Exception {
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        AppPreferences.getInstance().prefs.edit().putString(AppPreferences.PREF_CAMERA_IP, "127.0.0.5").commit();
        try (ServerSocket camera = new ServerSocket(5000, 1, InetAddress.getByName("127.0.0.5"))) {
            Fragment page = openCameraPage(flight, (SetVSCameraSwitchFragment) selectTab(openHub(flight), 2), SelectCameraEnum.GALBEDEX_C10);
            camera.setSoTimeout(10000);
            InputStream link = camera.accept().getInputStream();
            StringBuilder got = new StringBuilder();
            java.util.function.Predicate<String> heard = said -> { try { while (link.available() > 0) got.append((char) link.read()); } catch (Exception e) { } return got.indexOf(said) >= 0; };
            waitFor(() -> heard.test("AT+VER -?"));
            assertTrue(got.toString(), heard.test("AT+VER -?")); // the page asks the camera its model
            // a finger on the page's record button, inside the editor's corner, starts the camera's recording
            tap(page.requireView().findViewById(R.id.floating_action_record));
            waitFor(() -> heard.test("#TPUD2wREC01"));
            assertTrue(got.toString(), heard.test("#TPUD2wREC01"));
        }
    }

    /** The hub open when the flight screen is made again (a rotation, a theme change) comes back with it. */
    @Test
    public void hubComesBackWhenTheFlightScreenIsMadeAgain() throws Exception {
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        openHub(flight);
        flight.recreate();
        ShadowLooper.idleMainLooper();
        FragmentActivity again = (FragmentActivity) BaseAppcation.getInstance().getCurrentActivity();
        assertTrue("the flight screen is made again", again != flight);
        assertTrue("the hub shows again", ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("setNewUIDialog")).getDialog().isShowing());
    }

    /** The HDMI page's camera switch (its popup, from the adjust button) shows the video-source dialog; the editor made again (a theme change) shows it again. */
    @Test
    public void videoSourceDialogComesBackWhenTheScreenIsMadeAgain() throws Exception {
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        // a phone without the HDMI air unit's control service: its bind fails
        org.robolectric.Shadows.shadowOf(flight.getApplication()).declareComponentUnbindable(
                new android.content.ComponentName("com.jalravo.aircontrol", "com.jalravo.aircontrol.AirControlService"));
        HDMIVideoFragment page = (HDMIVideoFragment) openCameraPage(flight, (SetVSCameraSwitchFragment) selectTab(openHub(flight), 2), SelectCameraEnum.HDMI);
        page.requireView().findViewById(R.id.newui_fab_action_adjust).performClick();
        page.camerasPopup.getMTvCameraSwitch().performClick();
        ShadowLooper.idleMainLooper();
        FragmentActivity editor = page.requireActivity();
        assertTrue(((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("video_preferences_dialog_tag")).getDialog().isShowing());

        editor.recreate();
        ShadowLooper.idleMainLooper();
        FragmentActivity again = (FragmentActivity) BaseAppcation.getInstance().getCurrentActivity();
        assertTrue("the editor is made again", again != editor);
        assertTrue(((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("video_preferences_dialog_tag")).getDialog().isShowing());
    }

    /** The RTK tab's type dialog: its confirm reaches the page once, with no cancel after it; its cancel button and back, once each. */
    @Test
    public void rtkTypeDialogReportsEachAnswerOnce() throws Exception {
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        Fragment rtk = selectTab(openHub(flight), 3);
        List<String> heard = new ArrayList<>();
        for (int answer = 0; answer < 3; answer++) {
            rtk.requireView().findViewById(R.id.newui_activity_set_rtk_fragment_ly_backup).performClick();
            ShadowLooper.idleMainLooper();
            NewuiSetRTKDialog dialog = (NewuiSetRTKDialog) flight.getSupportFragmentManager().findFragmentByTag("Dialog_SetRTK_Type");
            BaseNewUIDialogFragment.DialogCallback page = dialog.callback;
            dialog.callback = new BaseNewUIDialogFragment.DialogCallback() {
                @Override public void onDialogConfirm(BaseNewUIDialogFragment d, String tag, Object data, int type) { heard.add("confirm"); page.onDialogConfirm(d, tag, data, type); }
                @Override public void onDialogNo(String tag, boolean outside) { heard.add("no"); page.onDialogNo(tag, outside); }
            };
            if (answer == 0) {
                dialog.closeRadio.performClick();
                dialog.confirmButton.performClick();
            } else if (answer == 1) {
                dialog.cancelButton.performClick();
            } else {
                dialog.getDialog().onBackPressed();
            }
            ShadowLooper.idleMainLooper();
            assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        }
        assertEquals(List.of("confirm", "no", "no"), heard);
    }

    /** The battery page: a battery report of no packs leaves the page up, without pack pages. */
    @Test
    public void batteryPageTakesAReportOfNoPacks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewuiVSBatteryMangageFragment page = new NewuiVSBatteryMangageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        GalbedexBatteryInfo noPacks = new GalbedexBatteryInfo();
        noPacks.setNumbers(0);

        NewuiVSBatteryMangageFragment.updateBatteryInfo(page, noPacks);

        assertEquals(0, page.infoViewPager.getAdapter().getItemCount());
        closeScreen(activity);
    }

    /** The antenna page's view made again on the same page (as on a return from the back stack): the new view lists the four installs and names the chosen one. */
    @Test
    public void antennaPageViewMadeAgainShowsItsList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewuiVSAntennaSetFragment page = new NewuiVSAntennaSetFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        ShadowLooper.idleMainLooper();

        RecyclerView list = page.requireView().findViewById(R.id.setup_vehicle_antenna_set_RecyclerView);
        assertEquals(4, list.getChildCount());
        assertEquals(activity.getString(R.string.setup_vehicle_antenna_set_dual_rtk_install_01),
                ((TextView) page.requireView().findViewById(R.id.antenna_set_current_tv)).getText().toString());
        closeScreen(activity);
    }

    /** The big head-orientation page's view made again on the same page: its pager's chosen page names the choice in the new view's label. */
    @Test
    public void bigHeadOrientationPageViewMadeAgainNamesTheChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewuiVSHeadOrientationBigFragment page = new NewuiVSHeadOrientationBigFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(page.headOrientationAdapter.getItemAt(0).nameResId),
                ((TextView) page.requireView().findViewById(R.id.head_orientation_current_tv)).getText().toString());
        closeScreen(activity);
    }

    /** Chooses the camera on the hub's camera tab (the path field is read for a custom entry only), saves, and opens its page over the mission editor. */
    private static Fragment openCameraPage(FragmentActivity flight, SetVSCameraSwitchFragment cameras, SelectCameraEnum choice) throws Exception {
        cameras.spinnerVideo1.setSelection(((ArrayAdapter<SelectCameraEnum>) cameras.spinnerVideo1.getAdapter()).getPosition(choice));
        ShadowLooper.idleMainLooper();
        cameras.editPaths1.setText("rtsp://127.0.0.7:554/stream=0");
        cameras.requireView().findViewById(R.id.buttonClose).performClick();
        ((AppService) ARouter.getInstance().build("/app/service").navigation()).startEditorActivity(flight);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, startedScreen(flight, EditorActivity.class)).setup().get();
        waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.flight_video_fragment) != null);
        Fragment page = editor.getSupportFragmentManager().findFragmentById(R.id.flight_video_fragment);
        assertTrue(page.requireView().isShown());
        shot(editor, "camera-" + choice);
        return page;
    }

    /** Taps each row of the page's lists (or, with no list, its row layouts); returns the pages opened. */
    private static int openRows(FragmentActivity flight, SetMainInfoFragment hub, Fragment page, String where) throws Exception {
        List<java.util.function.Supplier<View>> rows = new ArrayList<>();
        for (RecyclerView list : find(page.getView(), RecyclerView.class, new ArrayList<>())) {
            int count = list.getAdapter().getItemCount();
            assertTrue(where + " has rows", count > 0);
            // a tab's rows all fit; the long list scrolls
            if (!(page instanceof SetLongDroneParameterFragment)) assertEquals(where + " lays out all its rows", count, list.getChildCount());
            for (int row = 0; row < count; row++) {
                int position = row;
                rows.add(() -> {
                    list.scrollToPosition(position);
                    ShadowLooper.idleMainLooper();
                    return clickable(list.findViewHolderForAdapterPosition(position).itemView);
                });
            }
        }
        if (rows.isEmpty()) {
            for (ViewGroup row : find(page.getView(), ViewGroup.class, new ArrayList<>())) if (row.hasOnClickListeners()) rows.add(() -> row);
        }
        int opened = 0;
        for (int row = 0; row < rows.size(); row++) {
            View target = rows.get(row).get();
            assertNotNull(where + " row " + row + " can be tapped", target);
            assertTrue(where + " row " + row + " is shown", target.getHeight() > 0);
            target.performClick();
            ShadowLooper.idleMainLooper();
            if (hub.displayLevel == ShowDisplaylevelEnum.TYPE_SECONDPAGES) {
                Fragment shown = hub.getChildFragmentManager().findFragmentById(R.id.newui_activity_set_main_info_fragment_fr_tab_items);
                assertNotNull(where + " row " + row + " opens its page", shown.getView());
                shot(hub.requireView().getRootView(), "hub-" + where.replace(' ', '-') + "-" + row);
                opened++;
                hub.backButton.performClick();
                ShadowLooper.idleMainLooper();
            }
            // a row that asks first (a choice, a tip) leaves its dialog over the hub: close it
            for (Fragment f : flight.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && !(f instanceof NewUISetDialog)) ((DialogFragment) f).dismissAllowingStateLoss();
            }
            ShadowLooper.idleMainLooper();
        }
        return opened;
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }
}
