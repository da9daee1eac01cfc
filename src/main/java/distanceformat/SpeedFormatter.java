package distanceformat;

import altitude.SpeedValue;

/** Formats speeds (given in metres per second) for display. */
public interface SpeedFormatter {
    /** The speed in the display unit with its symbol, e.g. "5.0 m/s". */
    CharSequence format(double metresPerSecond);

    /** The speed in the display unit, as a quantity (a speed wheel's item). */
    SpeedValue convert(double metresPerSecond);
}
