package app.callbacks2;

/**
 * Callback asking the listener to update its UI, with an updateWidgets flag.
 */
public interface WidgetsUiListener {
    void onWidgetsUpdateUI(boolean updateWidgets);
}
