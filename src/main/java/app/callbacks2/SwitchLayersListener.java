package app.callbacks2;

/**
 * Callback taking one integer index when layers are switched by the caller.
 */
public interface SwitchLayersListener {

    void onSwitchLayers(int index);
}
