/*
 * Formats and converts speeds without changing the unit: 5 m/s prints as "5.0 m/s" and wraps as
 * MetresPerSecond.
 */
package distanceformat;

import java.util.Locale;

import altitude.SpeedValue;

/** The app's default SpeedFormatter: metric, speeds in metres per second. */
public class DefaultSpeedFormatter implements SpeedFormatter {
    @Override
    public CharSequence format(double metresPerSecond) {
        // Locale.US keeps a dot as the decimal separator on any device. One decimal place means
        // 4.56 prints as "4.6 m/s".
        return String.format(Locale.US, "%.1f m/s", metresPerSecond);
    }

    @Override
    public SpeedValue convert(double metresPerSecond) {
        return new SpeedValue.MetresPerSecond(metresPerSecond);
    }
}
