package app.callbacks2;

/**
 * Callback for a channel index change, passing a sky flag, action and index.
 */
public interface ChanIndexListener {
    void onChanIndexChanged(boolean isSky, int action, int index);
}
