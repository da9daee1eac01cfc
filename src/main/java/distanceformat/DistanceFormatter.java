package distanceformat;

/** Formats distances for display. */
public interface DistanceFormatter {
}
