package org.britevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.coder.vincent.series.common_lib.AppHolder;

import org.britevel.android.dialogs.SlideToUnlockDialog;
import org.britevel.android.newuidialogs.NewUISetDialog;
import org.britevel.android.newuicustom.SelectSetIconCustom;
import org.britevel.android.newuifragment.SetMainInfoFragment;
import org.britevel.services.android.impl.api.BriteVelService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import com.galbedex.tower.basekit.http.RetrofitHelper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.core.AppController;
import app.tower.support.AppPreferences;
import app.core.DroneApi;
import java.net.DatagramSocket;
import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import settings.AppSettings;
import sim.vehicle.VehicleStandIn;

/**
 * The app's start as the tests run it: the launcher (splash) found through the package manager, its offline
 * button, the flight screen it opens (with the drone service's binder handed to the bind, as Android would).
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Shared by every test in the JVM. It is started once on the first call. Later calls only swap
     * the dispatcher and write the URL into the current application's preferences.
     */
    private static MockWebServer accountServer;

    /**
     * The account server on 127.0.0.1, answering with the dispatcher, and the app pointed at it (the
     * `api_base_url` setting). One server for the run: the app binds its account services on first use.
     */
    public static MockWebServer accountServer(Dispatcher dispatcher) throws Exception {
        if (accountServer == null) {
            accountServer = new MockWebServer();
            // Port 0 lets the system pick a free port, and the server listens on loopback only.
            accountServer.start(java.net.InetAddress.getLoopbackAddress(), 0);
        }
        accountServer.setDispatcher(dispatcher);
        // This runs on every call because each test has a new application with its own
        // preferences. commit writes before returning, so the setting is in place before any
        // screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RetrofitHelper.PREF_BASE_URL, accountServer.url("/api/").toString()).commit();
        return accountServer;
    }

    /** The device's network comes up with internet access, as on a phone going online. */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Connected Wi-Fi, subtype 0, available.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // These capabilities are keyed to the network the manager now reports as active. Code that
        // checks that network for internet access sees it.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The screen of that class the activity started last (the flight screen also starts others'), the queue of started screens read to its end. */
    public static Intent startedScreen(Activity activity, Class<?> screen) {
        Intent found = lastStartedScreen(activity, screen);
        assertNotNull(screen.getName(), found);
        return found;
    }

    /** As startedScreen, but null when the activity started no screen of that class. */
    public static Intent lastStartedScreen(Activity activity, Class<?> screen) {
        Intent found = null;
        // getNextStartedActivity removes each intent it returns. After this loop the queue is
        // empty, and a later lookup on the same activity finds nothing earlier. When several
        // intents match, the last one wins.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped.
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Holds the slide dialog's dial down until it fills (about 3 s) and confirms. */
    public static void holdDial(Fragment host, String tag) throws Exception {
        // Idle first, so the transaction that adds the dialog has run before it is looked up.
        ShadowLooper.idleMainLooper();
        SlideToUnlockDialog dialog = (SlideToUnlockDialog) host.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        // Only ACTION_DOWN is sent, at (0, 0), with no ACTION_UP, so the finger stays down while
        // the dial fills.
        dialog.dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> !dialog.isAdded());
    }

    /** Presses the flight screen's settings button (top left) and returns the hub its dialog shows. */
    public static SetMainInfoFragment openHub(Activity flight) throws Exception {
        NewUISetDialog.instance = null; // a hub left open by an earlier test's screen: each test is a new process
        // The button is found by its resource name at run time.
        flight.findViewById(flight.getResources().getIdentifier("flight_ly_navi_set", "id", flight.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
        // This tag must match the one the settings button shows the dialog with.
        NewUISetDialog dialog = (NewUISetDialog) ((androidx.fragment.app.FragmentActivity) flight).getSupportFragmentManager().findFragmentByTag("setNewUIDialog");
        assertNotNull("the settings button opens the hub", dialog);
        SetMainInfoFragment hub = (SetMainInfoFragment) dialog.getChildFragmentManager().findFragmentById(com.galbedex.fly.R.id.dialog_set_params_all_config);
        assertNotNull(hub);
        // Lets work posted while the hub attaches run before the hub is used.
        ShadowLooper.idleMainLooper();
        return hub;
    }

    /** Taps the hub's icon for tab (0-5) and returns that tab's page once shown. */
    public static Fragment selectTab(SetMainInfoFragment hub, int tab) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row not laid out, so the tab's icon
        // must be on screen or this line throws.
        SelectSetIconCustom icon = (SelectSetIconCustom) hub.iconList.findViewHolderForAdapterPosition(tab).itemView
                .findViewById(com.galbedex.fly.R.id.SelectSetIconCustom);
        icon.frameLayout.performClick();
        ShadowLooper.idleMainLooper();
        // The icon list, the pager and hub.fragments share one index per tab.
        assertEquals(tab, hub.viewPager.getCurrentItem());
        Fragment page = hub.fragments.get(tab);
        // The page may still be created after the idle, so this waits until it has a laid-out
        // view.
        waitFor(() -> page.getView() != null && page.getView().isLaidOut());
        return page;
    }

    /** The page the hub shows for the row last opened (its tab items area). */
    public static Fragment shownPage(SetMainInfoFragment hub) {
        // Null when no page has been shown there yet.
        return hub.getChildFragmentManager().findFragmentById(com.galbedex.fly.R.id.newui_activity_set_main_info_fragment_fr_tab_items);
    }

    /** Closes a screen as the user leaving it does: its pages stop listening on the app's broadcast manager, which outlives the test. */
    public static void closeScreen(Activity screen) {
        android.app.Instrumentation screens = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause, stop, destroy is the order Android uses when a screen is left.
        screens.callActivityOnPause(screen);
        screens.callActivityOnStop(screen);
        screens.callActivityOnDestroy(screen);
    }

    /**
     * Polls for up to 15 s. Each turn moves the main looper's clock 100 ms and sleeps 20 ms of
     * real time, so background threads make progress. It returns at the limit without failing, so
     * callers assert afterwards. A condition already true returns at once.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Presses the splash's offline button and starts the flight screen it opens. */
    public static Activity openFlightScreen() throws Exception {
        Activity splash = openSplash();
        Context app = splash.getApplicationContext();
        splash.findViewById(app.getResources().getIdentifier("btnOfflineFlightMode", "id", app.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
        // Only the first started intent is read, so the offline button must start the flight
        // screen before anything else.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the offline button opens the next screen", next);
        assertEquals("org.britevel.android.activities.FlightActivity", next.getComponent().getClassName());

        // Android binds the manifest's drone service when the screen asks for it; Robolectric leaves
        // the service to the test, as it does the providers (each test has its own application)
        AppController.instance = null;
        DroneApi.instance = null; // it holds the drone of the AppController it was made with
        // The service and its binder are made after the singletons are cleared.
        BriteVelService drone = Robolectric.buildService(BriteVelService.class).create().get();
        // Registered before the activity is built, because its setup may bind at once.
        shadowOf((Application) app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), drone.onBind(null));
        Class<? extends Activity> flightClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the splash's own intent, so its extras reach the flight screen.
        Activity flight = Robolectric.buildActivity(flightClass, next).setup().get();
        // One second on the main clock for work the screen posts while starting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return flight;
    }

    /** Starts the app as the home screen does, with no network, and waits for the offline button. */
    public static Activity openSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Fails fast when the manifest's Application is not the one loaded.
        assertTrue("the manifest's Application", app instanceof BriteVelApp);
        // Runs first, so the addresses are set before any started code can read them.
        addressesOnThisMachine();
        // Android creates the manifest's providers at process start; Robolectric leaves them to
        // the test: androidx.startup's provider runs the library initializers it lists
        startProviders(app);
        // Runs after the providers, and drops settings singletons tied to an earlier test's
        // application.
        freshSettings();
        // Checks that the providers' initializers set the library's application holder.
        assertNotNull(AppHolder.getApplication());

        // no network: the splash must not try to log in
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        // the launcher activity, found the way the home screen finds it
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("a MAIN/LAUNCHER activity in the manifest", launcher);
        // An explicit component, so the launch intent names the activity being built.
        main.setClassName(app.getPackageName(), launcher.activityInfo.name);
        Class<? extends Activity> splashClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, main).setup().get();

        // the logo animation runs 2 s, then the offline button shows
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View offline = splash.findViewById(app.getResources().getIdentifier("btnOfflineFlightMode", "id", app.getPackageName()));
        assertNotNull(offline);
        // The button exists from the start; only its visibility tells that the animation has
        // ended.
        assertEquals(View.VISIBLE, offline.getVisibility());
        return splash;
    }

    /**
     * Points each fixed address the code names (the radio, camera, gimbal, Wi-Fi module, the ground unit, the update
     * server) at this machine, unless the test set it first.
     */
    public static void addressesOnThisMachine() {
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        android.content.SharedPreferences.Editor editor = prefs.edit();
        for (String key : new String[]{AppPreferences.PREF_RADIO_IP, AppPreferences.PREF_CAMERA_IP, AppPreferences.PREF_GIMBAL_IP,
                AppPreferences.PREF_WIFI_MODULE_IP, "pref_server_ip"}) {
            // A key the test set earlier is kept. All writes go out in the one commit below.
            if (!prefs.contains(key)) editor.putString(key, "127.0.0.1");
        }
        if (!prefs.contains(AppPreferences.PREF_APP_UPDATE_URL)) {
            // No port in the URL, so this means port 80 on this machine.
            editor.putString(AppPreferences.PREF_APP_UPDATE_URL, "http://127.0.0.1/download/app/app-update.json");
        }
        editor.commit();
    }

    /** The settings singletons are one a process; each test has a new application, with its own preferences. */
    private static void freshSettings() throws Exception {
        for (Class<?> type : new Class<?>[]{AppSettings.class, app.tower.support.AppPreferences.class}) {
            // The two types keep their instance in fields of different names.
            java.lang.reflect.Field field = type.getDeclaredField(type == AppSettings.class ? "sInstance" : "instance");
            field.setAccessible(true);
            Object settings = field.get(null);
            // Both values are read as AppPreferences, so an AppSettings instance must be one, or
            // this cast throws. A singleton made for the current application is kept.
            if (settings != null && ((app.tower.support.AppPreferences) settings).context != RuntimeEnvironment.getApplication()) {
                field.set(null, null);
            }
        }
        // Points the RTK manager at the settings instance that getInstance gives now.
        app.rtk.RtkManager.INSTANCE.setConfigManager(AppSettings.getInstance());
    }

    /** androidx.startup's provider; its initializer registry is per process, and each test has a new application. */
    public static void startProviders(Context app) throws Exception {
        java.lang.reflect.Field registry = AppInitializer.class.getDeclaredField("sInstance");
        registry.setAccessible(true);
        // A registry left from an earlier test would skip the initializers for this application.
        registry.set(null, null);
        // The authority is the package name plus ".androidx-startup", the one androidx.startup's
        // provider is declared under.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    }

    public static void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window's root view (a dialog's, say) to target/screens/name.png. */
    public static void shot(View root, String name) throws Exception {
        // createBitmap throws for a width or height of 0, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The vehicle stand-in on a free port, and the device choice that reaches it, saved: a UDP device and the
     * port the stand-in sends to. The flight screen opened after this connects to it on its own.
     */
    public static VehicleStandIn vehicleOnUdp() throws Exception {
        freshSettings();
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        // The device choice and the port are both saved before any flight screen reads them.
        AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(SelectConnectCfg.Companion.getCfgByDevice(SelectDeviceEnum.G30_GR03));
        AppSettings.getPreferences().prefs.edit().putString("pref_udp_server_port", String.valueOf(port)).commit();
        return new VehicleStandIn(port);
    }

    /** The first view in the tree, depth first, that has a click listener: the part of a row a user taps. */
    public static View clickable(View view) {
        // The view is checked before its children, so a clickable container wins over clickable
        // children.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view, given to its window: it reaches whatever is drawn on top there. */
    public static void tap(View view) {
        assertTrue("the view has a size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // This is the view's centre in window coordinates. For example, a view at (100, 40) of
        // 200×60 gives (200, 70).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Dispatched from the root, not to the view, so anything drawn over that point gets the
        // touch first.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after it goes down, a tap and not a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The first text view in the tree, depth first, that shows text. */
    public static android.widget.TextView withText(View view, String text) {
        // contentEquals compares only the characters, so styled text with the same characters
        // matches.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return (android.widget.TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first list in the tree, depth first. */
    public static RecyclerView findList(View view) {
        // The view itself is checked first, then its children in order.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
