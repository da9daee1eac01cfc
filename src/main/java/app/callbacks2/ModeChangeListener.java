package app.callbacks2;

/**
 * Callback for a mode change, passing a sky flag, an action and the mode.
 */
public interface ModeChangeListener {
    void onModeChanged(boolean isSky, int action, int mode);
}
