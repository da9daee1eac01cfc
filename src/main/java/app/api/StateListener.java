/*
 * Marker interface; every member comes from the extended md.a_2.
 */
package app.api;

public interface StateListener
        extends md.a_2 {
}
