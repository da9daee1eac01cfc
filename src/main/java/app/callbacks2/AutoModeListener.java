package app.callbacks2;

/**
 * Callbacks for auto mode changes and updates, each with sky flag, action and position.
 */
public interface AutoModeListener {
    void onAutoModeChanged(boolean skyMode, int action, int selectedItemPosition);

    void onAutoModeUpdated(boolean skyMode, int action, int selectedItemPosition);
}
