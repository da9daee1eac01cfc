package prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.Drone;

import com.galbedex.tower.basekit.utils.common.LibKit;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;

/**
 * The mission planner's settings in the app's default preferences: the altitude new items start
 * at, and the survey terrain-follow values read by the mission proxy.
 */
public class DronePreferences {

    /** Altitude in metres that new mission items and surveys start at. */
    public static final String PREF_DEFAULT_ALTITUDE = "pref_mission_default_altitude";
    /**
     * Returned when the preference has never been written.
     */
    public static final float DEFAULT_ALTITUDE = 20.0F;

    private static DronePreferences instance;

    public final SharedPreferences sharedPreferences;

    public DronePreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DronePreferences getInstance() {
        if (instance == null) {
            instance = new DronePreferences(PreferenceManager.getDefaultSharedPreferences(LibKit.INSTANCE.getContext()));
        }
        return instance;
    }

    public double getAltitudeSetting() {
        // Stored as a float and widened on return, so 20.0 comes back exactly but a value like
        // 20.1 carries float rounding.
        return sharedPreferences.getFloat(PREF_DEFAULT_ALTITUDE, DEFAULT_ALTITUDE);
    }

    /** A new survey flies at the default altitude; the drone argument and extra are not read. */
    public void applyToDrone(Drone drone, Survey survey, Object extra) {
        // Overwrites whatever altitude the survey already had.
        survey.surveyDetail.setAltitude(getAltitudeSetting());
    }
}
