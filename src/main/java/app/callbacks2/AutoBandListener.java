/*
 * Callback for an auto band change, passing a sky flag, position and id.
 */
package app.callbacks2;

public interface AutoBandListener {
    void onAutoBandChanged(boolean skyMode, int position, int id);
}
