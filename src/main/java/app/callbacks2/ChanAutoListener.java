package app.callbacks2;

/**
 * Callbacks for channel auto and channel level changes, each passing sky flag, action, state.
 */
public interface ChanAutoListener {
    void onChanAutoChanged(boolean isSky, int action, int state);

    void onChanLevelChanged(boolean isSky, int action, int state);
}
