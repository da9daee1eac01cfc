/*
 * Connects the app over UDP to VehicleStandIn the way the app itself connects. It then hosts
 * single settings pages in a plain AppCompat activity and checks that what a user enters reaches
 * the vehicle's parameters or messages. Each test gets a fresh service, controller and vehicle
 * from connect. disconnect tears them down and clears the singletons, so the next test starts
 * unconnected. Pages are added with show and dialogs are confirmed with yes. Every asynchronous
 * result is awaited with waitFor, which keeps the main looper and real time moving together.
 */
package org.britevel.android.newuifragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;
import org.britevel.android.dialogs.SupportEditInputDialog;
import org.britevel.services.android.impl.api.BriteVelService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.core.AppController;
import app.core.DroneApi;
import app.ui.dispatch.MiscHelper;
import sim.vehicle.VehicleStandIn;

/**
 * The settings hub's vehicle pages (Remote ID, all parameters, frame class) against the vehicle stand-in,
 * connected as the app connects (UDP through AppController and the drone service).
 */
@RunWith(RobolectricTestRunner.class)
public class SetupPagesWithVehicleTest {
    /**
     * Built in connect and released in disconnect. The tests read back through controller and
     * vehicle what the pages sent.
     */
    private BriteVelService service;
    private AppController controller;
    private VehicleStandIn vehicle;
    private ActivityController<AppCompatActivity> host;
    private AppCompatActivity activity;

    /**
     * The singletons are cleared first so getInstance builds a new controller. The service's
     * binder is registered before connectDrone so binding reaches this service. The looper is
     * idled so the bind completes before connect is called. The host activity is built last, once
     * the drone reports connected.
     */
    @Before
    public void connect() throws Exception {
        AppController.instance = null;
        DroneApi.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(BriteVelService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), service.onBind(null));
        controller = AppController.getInstance();
        controller.drone.connectDrone();
        shadowOf(Looper.getMainLooper()).idle();
        int port;
        // Binding to port 0 lets the system pick a free port. The probe is closed so
        // VehicleStandIn can bind that port, and the app is given the same number.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        vehicle = new VehicleStandIn(port);
        vehicle.params.put("DID_ENABLE", new float[]{1, 2});
        vehicle.params.put("DID_OPTIONS", new float[]{5, 4}); // bit 4: lock the first UAS ID received
        vehicle.params.put("FRAME_TYPE", new float[]{0, 2});
        vehicle.params.put("SERVO1_FUNCTION", new float[]{26, 2}); // a steered rover
        // The chosen port travels in the bundle under extra_udp_server_port, which is how the
        // app's UDP connection learns which port to use.
        controller.connect(new ConnectionParameter(1, MiscHelper.newBundleWithInt("extra_udp_server_port", port), null, 200L), "test", null);
        vehicle.start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.drone.isConnected();
            }
        });
        host = Robolectric.buildActivity(AppCompatActivity.class);
        // An AppCompat theme has to be set before setup creates the activity, because AppCompat
        // widgets and AlertDialog need a Theme.AppCompat descendant.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        activity = host.setup().get();
    }

    @After
    public void disconnect() throws Exception {
        // The activity goes first so no page touches the drone while it disconnects. The service
        // handle is released under the app's package name, and the singletons are cleared last.
        host.pause().stop().destroy();
        vehicle.stop();
        controller.disconnect();
        service.releaseHandle(RuntimeEnvironment.getApplication().getPackageName());
        AppController.instance = null;
        DroneApi.instance = null;
    }

    /** Remote ID: the UAS ID typed on the page goes to the vehicle, and the page reports the vehicle's lock. */
    @Test
    public void remoteIdSendsTheUasIdToTheVehicle() throws Exception {
        // The page is added only once DID_OPTIONS has arrived, so it builds from the vehicle's
        // values, including the lock option set in connect.
        waitFor(() -> parameters() != null && parameters().getParameter("DID_OPTIONS") != null);
        NewuiRemoteIDFragment page = show(new NewuiRemoteIDFragment());
        page.uasIdEdit.setText("1581F5BKD225K00X0001");
        page.sendUasIdText.performClick();
        // Sending asks for confirmation first. Only the positive answer sends, and success is
        // awaited through its own dialog tag.
        yes(activity.getSupportFragmentManager(), "Dialog_Remote_ID_Send_UAS_ID_Confirm");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Dialog_Remote_ID_Send_UAS_ID_Success") != null);
        // The 20-character ID fills the 20-byte field exactly, so the whole array is compared with
        // no padding to trim. Each element is narrowed to a byte before it is decoded as ASCII.
        byte[] id = new byte[20];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) vehicle.basicId.uas_id[i];
        }
        assertEquals("1581F5BKD225K00X0001", new String(id, StandardCharsets.US_ASCII));
        assertEquals(1, vehicle.basicId.id_type); // serial number, the page's fixed ID type
    }

    /** All parameters: the page lists the vehicle's parameters, and a value edited there is written to the vehicle. */
    @Test
    public void parameterEditedOnThePageIsWrittenToTheVehicle() throws Exception {
        final NewuiParamsFragment page = show(new NewuiParamsFragment());
        // Waiting until the list has one row per vehicle parameter makes sure RTL_ALT is present
        // before the loop looks for it.
        waitFor(() -> page.paramsAdapter.getCount() == vehicle.params.size());
        ListView list = page.getListView();
        for (int i = 0; i < page.paramsAdapter.getCount(); i++) {
            if ("RTL_ALT".equals(page.paramsAdapter.getItem(i).getParameter().getName())) {
                // getView with a null convertView builds a fresh row. Child 1 is its value field,
                // which shows the vehicle's 1500 before it is changed to 2500.
                EditText value = (EditText) ((ViewGroup) page.paramsAdapter.getView(i, null, list)).getChildAt(1);
                assertEquals("1500", value.getText().toString());
                value.setText("2500");
            }
        }
        // Kept in a local so the same bar can be checked for dismissal after the upload.
        final Snackbar bar = page.unsavedChangesSnackbar;
        assertTrue(bar.isShownOrQueued());
        page.getView().findViewById(R.id.ige_upload_parameters).performClick();
        waitFor(() -> vehicle.params.get("RTL_ALT")[0] == 2500f);
        waitFor(() -> !bar.isShownOrQueued());
    }

    /** All parameters: a value edited and then hidden by the filter is still written, and still saved to the file. */
    @Test
    public void parameterHiddenByTheFilterIsWrittenAndSaved() throws Exception {
        final NewuiParamsFragment page = show(new NewuiParamsFragment());
        waitFor(() -> page.paramsAdapter.getCount() == vehicle.params.size());
        ListView list = page.getListView();
        for (int i = 0; i < page.paramsAdapter.getCount(); i++) {
            if ("RTL_ALT".equals(page.paramsAdapter.getItem(i).getParameter().getName())) {
                ((EditText) ((ViewGroup) page.paramsAdapter.getView(i, null, list)).getChildAt(1)).setText("2500");
            }
        }
        // The filter DID leaves only DID_ENABLE and DID_OPTIONS, the two DID parameters put in
        // connect. RTL_ALT's edited row is therefore not listed when upload is pressed.
        page.paramsFilterView.setQuery("DID", false);
        waitFor(() -> page.paramsAdapter.getCount() == 2);
        page.getView().findViewById(R.id.ige_upload_parameters).performClick();
        waitFor(() -> vehicle.params.get("RTL_ALT")[0] == 2500f);

        // Save opens a filename dialog. The idle lets that dialog be added before it is looked up
        // by tag.
        page.getView().findViewById(R.id.ige_save_parameters).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SupportEditInputDialog) activity.getSupportFragmentManager().findFragmentByTag("Parameters filename")).inputEdit.setText("filtered");
        yes(activity.getSupportFragmentManager(), "Parameters filename");
        // The file is read from the parameters directory under the typed name plus .param. Its
        // lines have the form NAME,value, so both the hidden RTL_ALT edit and a visible DID entry
        // must appear. The whole text is the failure message.
        String saved = new String(Files.readAllBytes(new File(DirectoryPath.getParametersPath(), "filtered.param").toPath()), StandardCharsets.US_ASCII);
        assertTrue(saved, saved.contains("RTL_ALT,2500\n") && saved.contains("DID_ENABLE,"));
    }

    /** Frame class: the frame tapped on the page and confirmed is written to the vehicle. */
    @Test
    public void frameClassChosenAndConfirmedIsWrittenToTheVehicle() throws Exception {
        NewuiVSFrameClassFragment page = show(new NewuiVSFrameClassFragment());
        waitFor(() -> page.frameClassParam != null && page.frameTypeParam != null);
        RecyclerView frames = page.requireView().findViewById(R.id.setup_vehicle_set_frame_class_RecyclerView);
        // SERVO1_FUNCTION was 26 in connect, so reading 73 after confirming shows that the frame
        // change rewrote that output along with FRAME_CLASS.
        frames.findViewHolderForAdapterPosition(3).itemView.performClick(); // the skid-steered boat
        yes(activity.getSupportFragmentManager(), "confirm_modify_parameters_dialog_tag");
        waitFor(() -> vehicle.params.get("FRAME_CLASS")[0] == 2f && vehicle.params.get("SERVO1_FUNCTION")[0] == 73f);
    }

    /**
     * Null until the drone holds the parameter attribute, which is why callers check it before
     * use.
     */
    private DAParameters parameters() {
        return controller.drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
    }

    /**
     * Idles before so the dialog's pending transaction has run and the tag resolves, and idles
     * after so the work the positive click posts is done. The fragment must be a DialogFragment
     * holding an AlertDialog.
     */
    private static void yes(FragmentManager manager, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * commitNow attaches the page synchronously to the activity's content view. The idle then runs
     * what its creation posted.
     */
    private <T extends Fragment> T show(T page) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Lets the clock run with real time and the main looper work until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The budget is ten seconds of wall time. Each round advances the looper clock 20 ms and
        // sleeps 20 ms so the UDP threads can answer. A condition that is already true returns
        // without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
