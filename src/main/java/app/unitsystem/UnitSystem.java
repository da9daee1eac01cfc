/*
 * Pairs a length formatter with a speed formatter, so callers switch display units by swapping one
 * object.
 */
package app.unitsystem;

import distanceformat.SpeedFormatter;
import unitformat.UnitFormatter;

/** A unit system for display (metric or imperial): lengths and speeds. */
public interface UnitSystem {
    UnitFormatter getFormatter();

    SpeedFormatter getSpeedFormatter();
}
