package app.view.airlink;

import android.view.View;

import org.britevel.android.view.ButtonConfigAdapter;

/**
 * Long-press listener for a button config row that opens the delete menu for that row.
 */
public final class ButtonLongClickListener implements View.OnLongClickListener {
    public final ButtonConfigAdapter adapter;
    public final ButtonConfigAdapter.MyHolder holder;

    public ButtonLongClickListener(ButtonConfigAdapter buttonConfigAdapter, ButtonConfigAdapter.MyHolder myHolder) {
        this.adapter = buttonConfigAdapter;
        this.holder = myHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // The layout position is read at press time, so it matches where the row currently sits.
        ButtonConfigAdapter.showDeleteMenu(this.adapter, view, this.holder.getLayoutPosition());
        // Consuming the long press keeps a normal click from also firing.
        return true;
    }
}
