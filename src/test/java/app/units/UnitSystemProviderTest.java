/*
 * Switches the unit-system preference and checks the formatters UnitSystemProvider returns for
 * each setting, with worked conversions.
 */
package app.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.unitsystem.UnitSystem;
import dimension.length.LengthValue;
import settings.AppSettings;

/** The unit-system preference picks what lengths and speeds are shown in; values come back in metres. */
@RunWith(RobolectricTestRunner.class)
public class UnitSystemProviderTest {

    @Test
    public void imperialShowsFeetMilesAndMphMetricShowsMetres() {
        // commit writes at once, so getUnitSystem on the next line reads the new value; "2" gives
        // imperial and "1" metric here.
        AppSettings.getInstance().preferences.edit().putString("pref_unit_system", "2").commit();
        UnitSystem imperial = UnitSystemProvider.getUnitSystem();
        // 100 m × 3.28084 ft/m = 328.084 ft, shown to one decimal as 328.1 ft.
        assertEquals("328.1 ft", imperial.getFormatter().toDisplayLength(100, false).toString());
        // long lengths may switch to miles; an edited value goes back to metres
        assertEquals("2.0 mi", imperial.getFormatter().format(3218.688).toString());
        assertEquals(100.0, ((LengthValue<?>) imperial.getFormatter().fromDisplayLength(328.084)).toMetres(), 0.001);
        // 10 m/s × 2.23694 = 22.37 mph, shown as 22.4 mph.
        assertEquals("22.4 mph", imperial.getSpeedFormatter().format(10).toString());

        AppSettings.getInstance().preferences.edit().putString("pref_unit_system", "1").commit();
        UnitSystem metric = UnitSystemProvider.getUnitSystem();
        assertEquals("100.0 m", metric.getFormatter().toDisplayLength(100, true).toString());
        assertEquals("10.0 m/s", metric.getSpeedFormatter().format(10).toString());
    }
}
