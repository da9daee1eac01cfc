/*
 * Marker interface that declares no members beyond those of md.a_2.
 */
package app.api;

public interface CommandListener
        extends md.a_2 {
}
