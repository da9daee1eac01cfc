/*
 * Supplies the imperial formatters as shared stateless singletons. Lengths arrive in metres and
 * leave in feet or miles. Speeds arrive in metres per second and leave in miles per hour.
 */
package app.imperial;

import java.util.Locale;

import altitude.SpeedValue;
import app.unitsystem.UnitSystem;
import dimension.length.LengthUnit;
import dimension.length.LengthValue;
import distanceformat.SpeedFormatter;
import unitformat.UnitFormatter;

/** The imperial unit system: lengths in feet (miles from one mile up when allowed), speeds in mph. */
public class ImperialUnitSystem implements UnitSystem {
    public static final double METRES_PER_FOOT = 0.3048;

    public static final UnitFormatter UNIT_FORMATTER = new UnitFormatter() {
        @Override
        public LengthUnit<?> toDisplayLength(double metres, boolean largeUnits) {
            // The switch to miles tests the absolute value, so negative distances of a mile or
            // more also show in miles. Below a mile, or without largeUnits, feet are used.
            // Example: 30.48 m is 30.48 / 0.3048 = 100 ft.
            if (largeUnits && Math.abs(metres) >= LengthValue.METRES_PER_MILE) {
                return new LengthValue.Miles(metres / LengthValue.METRES_PER_MILE);
            }
            return new LengthValue.Feet(metres / METRES_PER_FOOT);
        }

        @Override
        public LengthUnit<?> fromDisplayLength(double value) {
            // Typed input is always read as feet, even where the display used miles.
            return new LengthValue.Feet(value);
        }
    };

    public static final SpeedFormatter SPEED_FORMATTER = new SpeedFormatter() {
        @Override
        public CharSequence format(double metresPerSecond) {
            // Metres per second times 3600 gives metres per hour, and dividing by metres per mile
            // gives mph. format and convert use the same expression, so the shown text and the
            // returned value agree.
            return String.format(Locale.US, "%.1f mph", metresPerSecond * 3600 / LengthValue.METRES_PER_MILE);
        }

        @Override
        public SpeedValue convert(double metresPerSecond) {
            return new SpeedValue.MilesPerHour(metresPerSecond * 3600 / LengthValue.METRES_PER_MILE);
        }
    };

    @Override
    public UnitFormatter getFormatter() {
        return UNIT_FORMATTER;
    }

    @Override
    public SpeedFormatter getSpeedFormatter() {
        return SPEED_FORMATTER;
    }
}
