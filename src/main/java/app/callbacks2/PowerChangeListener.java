package app.callbacks2;

/**
 * Callback for a power change, passing a sky flag, an action and the power.
 */
public interface PowerChangeListener {
    void onPowerChanged(boolean isSky, int action, int power);
}
