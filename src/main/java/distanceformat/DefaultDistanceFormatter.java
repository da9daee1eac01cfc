package distanceformat;

/** The app's default DistanceFormatter. */
public class DefaultDistanceFormatter implements DistanceFormatter {
}
