/*
 * Mutable holder for one active flag set at construction.
 */
package app.model;

public final class ToggleHolder {
    public boolean active;
    public ToggleHolder(boolean active) {
        this.active = active;
    }
}
