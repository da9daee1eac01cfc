/*
 * Marker interface adding no members of its own to md.a_2.
 */
package app.api;

public interface DroneListener
        extends md.a_2 {
}
