package geo;

/**
 * Any type that exposes a latitude and a longitude through these getters.
 */
public interface Coordinates {

    double getLatitude();

    double getLongitude();
}
