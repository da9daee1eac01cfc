/*
 * Mutable holder for one flagged boolean set at construction.
 */
package app.model;

public final class FlagHolder2 {
    public boolean flagged;
    public FlagHolder2(boolean flagged) {
        this.flagged = flagged;
    }
}
