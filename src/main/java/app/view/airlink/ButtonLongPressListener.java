package app.view.airlink;

import android.view.View;

import org.britevel.android.view.ButtonConfigAdapter;

/**
 * Long-press listener for a button config row that opens the delete menu for the row's current
 * position, the same as ButtonLongClickListener.
 */
public final class ButtonLongPressListener implements View.OnLongClickListener {
    public final ButtonConfigAdapter adapter;
    public final ButtonConfigAdapter.MyHolder holder;

    public ButtonLongPressListener(ButtonConfigAdapter buttonConfigAdapter, ButtonConfigAdapter.MyHolder myHolder) {
        this.adapter = buttonConfigAdapter;
        this.holder = myHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Reads the position when pressed, so shifted rows still get the right index.
        ButtonConfigAdapter.showDeleteMenu(this.adapter, view, this.holder.getLayoutPosition());
        return true;
    }
}
