package app.callbacks2;

/**
 * Callback for a channel setting change, passing a sky flag, action and value.
 */
public interface ChanSettingListener {
    void onChanSettingChanged(boolean isSky, int action, int value);
}
