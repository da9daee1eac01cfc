package app.callbacks2;

/**
 * Callback for a transmit power change, passing a sky flag, action and level.
 */
public interface TxPowerListener {
    void onTxPowerChanged(boolean isSky, int action, int level);
}
