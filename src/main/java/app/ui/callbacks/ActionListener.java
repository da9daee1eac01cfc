/*
 * Single-method callback run when an action happens; it carries no data.
 */
package app.ui.callbacks;

public interface ActionListener {
    void onAction();
}
