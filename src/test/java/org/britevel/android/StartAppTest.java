package org.britevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.coder.vincent.series.common_lib.AppHolder;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.services.android.impl.api.BriteVelService;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.DatagramSocket;
import app.core.AppController;
import settings.AppSettings;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.view.WDActionBarView;
import org.britevel.android.enums.SelectDeviceEnum;
import sim.vehicle.VehicleStandIn;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, as Android runs it from the manifest: the Application, then the launcher
 * activity (the splash). With no saved session and no network the splash offers offline flight;
 * pressing it opens the flight screen. Each screen reached is drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartAppTest {

    @Test
    public void applicationStartsFromTheManifest() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue("the manifest's Application", app instanceof BriteVelApp);
        assertSame(app, LibKit.getApplication());
        assertNotNull(((BriteVelApp) app).getSoundManager());
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        assertSame(app, AppHolder.getApplication());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("a MAIN/LAUNCHER activity in the manifest", launcher);
        assertEquals("com.galbedex.userlib.ui.page.LoadingActivity", launcher.activityInfo.name);
    }

    @Test
    public void launcherShowsOfflineFlight() throws Exception {
        shot(openSplash(), "splash");
    }

    @Test
    public void launcherOfflineButtonReachesFlightScreen() throws Exception {
        shot(openFlightScreen(), "flight");
    }

    @Test
    public void flightScreenShowsTheConnectedVehicle() throws Exception {
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        VehicleStandIn vehicle = new VehicleStandIn(port);
        vehicle.yaw = (float) Math.toRadians(42);
        vehicle.start();
        try {
            // the device selection's choice, saved: a UDP device, and the port the stand-in sends to
            Context app = RuntimeEnvironment.getApplication();
            AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(SelectConnectCfg.Companion.getCfgByDevice(SelectDeviceEnum.G30_GR03));
            AppSettings.getPreferences().prefs.edit().putString("pref_udp_server_port", String.valueOf(port)).commit();

            // the flight screen connects on its own, with the saved settings
            Activity flight = openFlightScreen();
            TextView yaw = flight.findViewById(app.getResources().getIdentifier("yawValueText", "id", app.getPackageName()));
            WDActionBarView mode = flight.findViewById(app.getResources().getIdentifier("bar_flight_mode", "id", app.getPackageName()));
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end
                    && !(" 42°".equals(yaw.getText().toString()) && "Stabilize".equals(mode.text.getText().toString()))) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(AppController.getInstance().drone.isDroneConnected());
            assertEquals(" 42°", yaw.getText().toString());
            assertEquals("Stabilize", mode.text.getText().toString());
            shot(flight, "flight-vehicle");
        } finally {
            vehicle.stop();
        }
    }

    /** Presses the splash's offline button and starts the flight screen it opens. */
    private static Activity openFlightScreen() throws Exception {
        Activity splash = openSplash();
        Context app = splash.getApplicationContext();
        splash.findViewById(app.getResources().getIdentifier("btnOfflineFlightMode", "id", app.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the offline button opens the next screen", next);
        assertEquals("org.britevel.android.activities.FlightActivity", next.getComponent().getClassName());

        // Android binds the manifest's drone service when the screen asks for it; Robolectric leaves
        // the service to the test, as it does the providers (each test has its own application)
        AppController.instance = null;
        BriteVelService drone = Robolectric.buildService(BriteVelService.class).create().get();
        shadowOf((Application) app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), drone.onBind(null));
        Class<? extends Activity> flightClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity flight = Robolectric.buildActivity(flightClass, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return flight;
    }

    /** Starts the app as the home screen does, with no network, and waits for the offline button. */
    private static Activity openSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue("the manifest's Application", app instanceof BriteVelApp);
        // Android creates the manifest's providers at process start; Robolectric leaves them to
        // the test: androidx.startup's provider runs the library initializers it lists
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        assertNotNull(AppHolder.getApplication());

        // no network: the splash must not try to log in
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        // the launcher activity, found the way the home screen finds it
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("a MAIN/LAUNCHER activity in the manifest", launcher);
        main.setClassName(app.getPackageName(), launcher.activityInfo.name);
        Class<? extends Activity> splashClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, main).setup().get();

        // the logo animation runs 2 s, then the offline button shows
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View offline = splash.findViewById(app.getResources().getIdentifier("btnOfflineFlightMode", "id", app.getPackageName()));
        assertNotNull(offline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        return splash;
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
