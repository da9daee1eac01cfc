package app.callbacks2;

/**
 * Callbacks for low and sky band power changes, each with sky flag, action, value.
 */
public interface BandPowerListener {
    void onBandLowChanged(boolean isSky, int action, int value);
    void onBandSkyChanged(boolean isSky, int action, int value);

}
