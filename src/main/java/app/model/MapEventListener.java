/*
 * Callbacks for viewport changes, item selection, movement, focus and removal, and for map ready,
 * refresh, close and clear events; items arrive as ValueTriple objects.
 */
package app.model;

public interface MapEventListener {
    void onViewportChanged(int i, int j);
    void onItemSelected(ValueTriple itemInfo);
    void onItemMoved(ValueTriple itemInfo, ValueTriple itemInfo2);
    void onItemFocused(ValueTriple itemInfo);
    void onItemRemoved(ValueTriple itemInfo);
    void onMapReady();
    void onMapRefresh();
    void onMapClosed();
    void onMapCleared();
}
