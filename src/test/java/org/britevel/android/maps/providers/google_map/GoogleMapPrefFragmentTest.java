package org.britevel.android.maps.providers.google_map;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.britevel.android.maps.providers.DPMapProvider;
import org.britevel.android.newuifragment.NewuiGeneralSettingsFragment;
import org.britevel.android.newuifragment.NewuiMapProviderFragment;
import org.britevel.android.newuifragment.SetMainInfoFragment;

/**
 * The Google map's preferences page: Mapbox tiles are chosen only once the map id and access
 * token are in, each asked for in turn. The map provider page is reached from the hub's General settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapPrefFragmentTest {

    @Test
    public void mapboxAsksForIdThenTokenBeforeItIsChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The page comes from the provider's preferences, cast to the Google page.
        GoogleMapPrefFragment page = (GoogleMapPrefFragment) DPMapProvider.GOOGLE_MAP.getMapProviderPreferences();
        // The page is a platform preference page, so it goes through the activity's platform
        // fragment manager.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListPreference provider = page.providerPref;

        // The page's own listener refuses Mapbox and shows the id dialog.
        assertFalse(provider.getOnPreferenceChangeListener().onPreferenceChange(provider, "mapbox"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Mapbox map credentials dialog"));
        // The refusal leaves the stored provider at "google".
        assertEquals("google", provider.getValue());

        // Each answer is routed by its dialog tag: the map id first, then the access token.
        page.onOk("Mapbox map credentials dialog", "my.map");
        page.onOk("Mapbox access token dialog", "pk.token");

        // Only after the token is Mapbox set as the provider.
        assertEquals("mapbox", provider.getValue());
        // The id is kept in the default preferences under pref_mapbox_id.
        assertEquals("my.map", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_mapbox_id", ""));
    }

    /** The hub's More settings > General settings > map provider row opens the map provider page, by taps. */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void generalSettingsOpensTheMapProviderPage() throws Exception {
        FragmentActivity flight = (FragmentActivity) openFlightScreen();
        SetMainInfoFragment hub = openHub(flight);
        // Tab 5 is the hub's more-settings list.
        Fragment more = selectTab(hub, 5);
        tap(withText(more.getView(), "General settings"));
        // A tap opens the page later, so the test waits for the page and its view.
        waitFor(() -> shownPage(hub) instanceof NewuiGeneralSettingsFragment && shownPage(hub).getView() != null);
        tap(((NewuiGeneralSettingsFragment) shownPage(hub)).mapProviderSettings);
        waitFor(() -> shownPage(hub) instanceof NewuiMapProviderFragment && shownPage(hub).getView() != null);
        assertTrue(shownPage(hub).getView().isShown());
        // The hub's title follows the page shown.
        assertEquals("Maps providers", hub.tabTitle.getText().toString());
    }
}
