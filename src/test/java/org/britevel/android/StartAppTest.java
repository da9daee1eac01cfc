package org.britevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.coder.vincent.series.common_lib.AppHolder;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Ignore;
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

    @Ignore("the offline button's route /app/service is AppServiceImpl, which waits in src/pending with "
            + "FlightActivity (see the README's start-path section)")
    @Test
    public void launcherOfflineButtonReachesFlightScreen() throws Exception {
        Activity splash = openSplash();
        Context app = splash.getApplicationContext();
        splash.findViewById(app.getResources().getIdentifier("btnOfflineFlightMode", "id", app.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the offline button opens the next screen", next);
        assertEquals("org.britevel.android.activities.FlightActivity", next.getComponent().getClassName());

        Class<? extends Activity> flightClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity flight = Robolectric.buildActivity(flightClass, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shot(flight, "flight");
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
