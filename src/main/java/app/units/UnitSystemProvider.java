package app.units;

import app.imperial.ImperialUnitSystem;
import app.support2.ParaDefaults;
import settings.AppSettings;
import app.unitsystem.UnitSystem;

import java.util.Locale;

public class UnitSystemProvider {
    public static ParaDefaults metricUnits;
    public static ImperialUnitSystem imperialUnits;

    public static final AppSettings prefs = AppSettings.getInstance();


    /**
     * <p>Provides the currently selected unit system.</p>
     * <p/>
     * <p>The settings value is read from the app preferences.
     * The unit system of the default locale is returned if the preference value is unknown or not set</p>
     *
     * @return the selected unit system according the the users preference.
     */
    public static UnitSystem getUnitSystem() {
        // Missing or unparsable preference falls back to 0, which selects by locale; any value
        // other than 1 or 2 does the same.
        int choice = prefs.getIntPref("pref_unit_system", "0", 0);


        switch (choice) {
            case 0:
            default:
                Locale systemLocale = Locale.getDefault();
                final Locale US = Locale.US;
                // Only exactly Locale.US gets imperial units; other English locales such as en_GB
                // fall through to metric.
                if (US.equals(systemLocale)) {
                    // Instances are created lazily and shared; this check-then-assign is not
                    // synchronized, so concurrent first calls may each build an instance.
                    if(imperialUnits == null) imperialUnits = new ImperialUnitSystem();

                    return imperialUnits;
                } else { // anything besides the US are currently reported in metric units
                    if(metricUnits == null) metricUnits = new ParaDefaults();

                    return metricUnits;
                }
            case 1: // metric unit system
                if(metricUnits == null) metricUnits = new ParaDefaults();
                return metricUnits;
            case 2: // imperial units
                if(imperialUnits == null) imperialUnits = new ImperialUnitSystem();
                return imperialUnits;
        }
    }
}
