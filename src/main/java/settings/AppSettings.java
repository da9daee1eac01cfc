package settings;

import android.content.SharedPreferences;

import com.galbedex.tower.basekit.utils.common.LibKit;

import com.google.gson.Gson;

import java.util.Locale;

import org.britevel.android.enums.SelectDeviceEnum;
import org.britevel.android.maps.providers.DPMapProvider;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.NtripInfo;
import org.britevel.android.model.QXInfo;

import app.tower.support.AppPreferences;

import com.raltatix.services.android.lib.gcs.follow.FollowType;

import org.britevel.android.fragments.widget.EvsaTor;

/**
 * The app's preferences, one instance on the application context: the AppPreferences accessors
 * plus the locale and device-address settings.
 */
public class AppSettings extends AppPreferences {
    /**
     * Both locale settings are stored as language tags written by toLanguageTag and read back
     * through toLocale.
     */
    private static final String PREF_VOICE_LOCALE = "pref_voice_locale";
    private static final String PREF_LOCALE = "pref_locale";

    /** The follow-me pattern used until one is picked (pref_last_known_follow_mode). */
    public static final FollowType DEFAULT_FOLLOW_MODE = FollowType.LEASH;

    /**
     * getInstance creates it lazily under the class lock. The public constructor still builds
     * separate instances over the same preferences.
     */
    private static AppSettings sInstance;

    /** The same preferences as prefs. */
    public final SharedPreferences preferences;

    public AppSettings() {
        super(LibKit.getContext());
        // This is the inherited prefs object, so an edit through either field lands in the same
        // preferences.
        preferences = prefs;
    }

    /**
     * Synchronized so that two threads calling it first cannot each build and keep a different
     * instance.
     */
    public static synchronized AppSettings getInstance() {
        if (sInstance == null) {
            sInstance = new AppSettings();
        }
        return sInstance;
    }

    public static AppSettings instance() {
        return getInstance();
    }

    /**
     * Returns the same single instance, typed as the base class.
     */
    public static AppPreferences getPreferences() {
        return getInstance();
    }

    /** Whether the periodic voice report tells the battery voltage ("tts_periodic_bat_volt"). */
    public void setBatVoltPeriodic(boolean enabled) {
        prefs.edit().putBoolean("tts_periodic_bat_volt", enabled).apply();
    }

    public int getIntPref(String key, String defValue, int defaultIntValue) {
        return getIntForString(key, defValue, defaultIntValue);
    }

    /** The Qianxun RTK account saved on the QX account page; null until one is saved. */
    public QXInfo getQXInfo() {
        // The account is stored as Gson JSON. Fields missing from the stored text read back unset,
        // and unknown fields are ignored.
        String json = prefs.getString("pref_qx_info", null);
        return json == null ? null : new Gson().fromJson(json, QXInfo.class);
    }

    public void saveQxInfo(QXInfo info) {
        // Saving null writes the JSON text "null". fromJson reads that back as null, so getQXInfo
        // then returns null.
        prefs.edit().putString("pref_qx_info", new Gson().toJson(info)).apply();
    }

    /** The NTRIP caster account saved on the NTRIP account page; null until one is saved. */
    public NtripInfo getNtripInfo() {
        String json = prefs.getString("pref_ntrip_info", null);
        return json == null ? null : new Gson().fromJson(json, NtripInfo.class);
    }

    public void setNtripInfo(NtripInfo info) {
        // Same storage as saveQxInfo. A null info reads back as null.
        prefs.edit().putString("pref_ntrip_info", new Gson().toJson(info)).apply();
    }

    /** The map renderer's name (a DPMapProvider constant), null when none was picked. */
    public String getMapProviderName() {
        // Unset, it names the map the flight screen then shows (DroneMap falls back to the same default).
        return preferences.getString("pref_maps_providers_key", DPMapProvider.DEFAULT_MAP_PROVIDER.name());
    }

    public void setMapProviderName(String name) {
        preferences.edit().putString("pref_maps_providers_key", name).apply();
    }

    /** The Bluetooth device the drone link connects to. */
    public String getDeviceAddress() {
        return getBluetoothDeviceAddress();
    }

    /** The saved Bluetooth device's address; empty when none is saved. */
    public String getBluetoothAddress() {
        return prefs.getString("pref_bluetooth_device_address", "");
    }

    public String getBaseStationAddress() {
        return getBtRtkBaseStationDeviceAddress();
    }

    /**
     * Bounds of the waypoint wheel of the auto-mission dialog (AutoSetDialog). No file names their
     * keys or defaults: 0 (waypoint 0 restarts the mission) to 999 (the wheel's "%3d" width).
     */
    public int getMinValue() {
        return prefs.getInt("pref_auto_waypoint_min", 0);
    }

    public int getMaxValue() {
        return prefs.getInt("pref_auto_waypoint_max", 999);
    }

    /** Whether the remote controller chosen for the connection is the H16. */
    public boolean isH16() {
        // Reads the connection config, not these preferences.
        return AppConnectCfg.INSTANCE.getDeviceEnum() == SelectDeviceEnum.H16;
    }

    /**
     * The RTK correction source (0 off, 1 Qianxun, 2 NTRIP, 3 CUAV, 4 Bluetooth), kept beside
     * CacheHelper's copy as the settings list's string value.
     */
    public void setRtkType(int type) {
        // Stored as text because the settings list keeps its values as strings. For example,
        // setRtkType(2) stores "2".
        editor.putString("pref_gps_rtk_type", String.valueOf(type)).apply();
    }

    /**
     * Where the flight screen places its map, kept beside CacheHelper's userMapPos as the settings
     * list's string value (the entry index).
     */
    public void setUserMapPos(int pos) {
        // Stored as text like setRtkType. For example, entry index 1 is kept as "1".
        editor.putString("pref_user_map_pos", String.valueOf(pos)).apply();
    }

    /** The language of spoken messages; the JDK constant for a known tag, so callers may compare with ==. */
    public Locale getVoiceLocale() {
        // An unset or empty tag falls back to the device default. A stored "en-US" comes back as
        // the Locale.US constant itself.
        return toLocale(prefs.getString(PREF_VOICE_LOCALE, null), Locale.getDefault());
    }

    public void setVoiceLocale(Locale locale) {
        // The locale must not be null. Its tag is what toLocale later matches.
        editor.putString(PREF_VOICE_LOCALE, locale.toLanguageTag()).apply();
    }

    /** The language of the app's screens. */
    public Locale getLocale() {
        return toLocale(prefs.getString(PREF_LOCALE, null), Locale.getDefault());
    }

    public void setLocale(Locale locale) {
        editor.putString(PREF_LOCALE, locale.toLanguageTag()).apply();
    }

    /**
     * Whether the home the action bar measures from is the person holding the phone (their
     * location) rather than the vehicle's home; the home bar then shows a person icon.
     */
    public boolean isPersonMode() {
        return prefs.getBoolean("pref_person_mode", false);
    }

    /** Whether the flight screen shows the widget (its switch in the widget preferences). */
    public boolean isWidgetEnabled(EvsaTor widget) {
        // The key and the default both come from the widget, so a switch never touched reads as
        // the widget's default.
        return prefs.getBoolean(widget.getPrefKey(), widget.getEnabledByDefault());
    }

    /** True while some widget of the widgets list is switched on. */
    public boolean getWidgetKeys() {
        // Stops at the first enabled widget. An empty list gives false.
        for (EvsaTor widget : EvsaTor.getWidgetList(false)) {
            if (isWidgetEnabled(widget)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matching tags against the constants first keeps identity. Locale.forLanguageTag("en-US")
     * equals Locale.US but is a different object, so a comparison with == would fail.
     */
    private static Locale toLocale(String tag, Locale fallback) {
        if (tag == null || tag.isEmpty()) {
            return fallback;
        }
        for (Locale known : new Locale[]{Locale.US, Locale.UK, Locale.ENGLISH, Locale.CHINESE, Locale.SIMPLIFIED_CHINESE,
                Locale.TRADITIONAL_CHINESE, Locale.KOREAN, Locale.JAPANESE, Locale.GERMAN, Locale.FRENCH, Locale.ITALIAN}) {
            if (known.toLanguageTag().equals(tag)) {
                return known;
            }
        }
        // Any other tag builds a new Locale that is never == to a constant. forLanguageTag drops
        // ill-formed subtags.
        return Locale.forLanguageTag(tag);
    }
}
