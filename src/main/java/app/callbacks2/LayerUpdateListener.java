package app.callbacks2;

/**
 * Callback for a layer update, passing an includeZoom flag and two integer parameters.
 */
public interface LayerUpdateListener {
    void onLayerUpdate(boolean includeZoom, int param1, int param2);
}
