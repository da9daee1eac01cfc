package ubx;

/**
 * Source of a new GeoState.Position; the position's fields are filled after it is made.
 */
public class GeoStateBuilder {
}
