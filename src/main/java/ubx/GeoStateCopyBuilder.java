package ubx;

/**
 * Source of a new GeoStateCopy.Position; the position's fields are filled after it is made.
 */
public class GeoStateCopyBuilder {
}
