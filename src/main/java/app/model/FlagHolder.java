/*
 * Mutable holder for one enabled flag set at construction.
 */
package app.model;

public final class FlagHolder {
    public boolean enabled;
    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
