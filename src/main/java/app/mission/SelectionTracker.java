package app.mission;

import mission.MissionItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the selected mission items and tells listeners after each change.
 */
public class SelectionTracker {

    public interface SelectionListener {
        /**
         * Notifies a consumer that its selection has been updated.
         * @param newSelection updated selection
         */
        void onSelectionUpdate(List<MissionItemHolder> newSelection);
    }

    /**
     * Listeners receive this live list, not a copy, so later changes show through.
     */
    public final List<MissionItemHolder> selected = new ArrayList<>();

    public List<SelectionListener> listeners = new ArrayList<>();

    /**
     * Clear selection of all markers.
     */
    public void clearSelection() {
        // Clearing an empty selection sends no notification.
        if (!selected.isEmpty()) {
            selected.clear();
            notifySelectionChanged();
        }
    }

    /**
     * Notifies listeners that the selection has been changed.
     */
    public void notifySelectionChanged() {
        for (SelectionListener listener : listeners) {
            listener.onSelectionUpdate(selected);
        }
    }

    /**
     * Deselect items and notify the selection listeners.
     *
     * @param items item to deselect
     */
    public void deselectItems(List<MissionItemHolder> items) {
        // Null or empty input sends no notification; otherwise listeners are told even when none
        // of the items were selected.
        if (items != null && !items.isEmpty()) {
            for (MissionItemHolder item : items) {
                selected.remove(item);
            }
            notifySelectionChanged();
        }
    }

    /**
     * Checks whether given marker is in the selection.
     *
     * @param item marker to check
     * @return true if the marker is selected
     */
    public boolean isSelected(MissionItemHolder item) {
        // Uses equals on the holders, in linear time.
        return selected.contains(item);
    }
}
