/*
 * Shared base for selectable lists: subclasses supply the rows and the selected index, and the
 * dialog sets the listener.
 */
package app.selection;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the lists a SelectionListDialog shows: the row that is selected now, and where a picked
 * item goes (the dialog, which hands it to its own listener and closes).
 */
public abstract class BaseSelectionAdapter<T> extends BaseAdapter {
    public final Context context;
    /** Receives a picked item; null: picks are dropped. */
    public SelectionCallback listener;

    public BaseSelectionAdapter(Context context) {
        this.context = context;
    }

    /** The row of the current choice; -1 when it is not in the list. */
    public abstract int getSelectedPosition();

    @Override
    public Object getItem(int position) {
        // Always null here, so code that needs a row's data cannot rely on getItem unless a
        // subclass overrides it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id stays with its row only while the list is
        // unchanged.
        return position;
    }

    public interface SelectionCallback {
        void onItemSelected(Object selection);
    }
}
