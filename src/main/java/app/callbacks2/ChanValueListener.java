package app.callbacks2;

/**
 * Callback for a channel value change, passing a sky flag, action and value.
 */
public interface ChanValueListener {
    void onChanValueChanged(boolean isSky, int action, int value);
}
