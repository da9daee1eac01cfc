/*
 * Popup menu handler that sets the button number of a button config row from the chosen menu
 * item's title. The title text is parsed as an integer and made zero-based, then the whole adapter
 * is refreshed so the row shows the new value.
 */
package app.view.airlink;

import kotlin.text.StringsKt;
import android.view.MenuItem;
import android.widget.PopupMenu;

import org.britevel.android.view.ButtonConfigAdapter;


public final class ButtonActionMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ButtonConfigAdapter.MyHolder holder;
    public final ButtonConfigAdapter adapter;

    public ButtonActionMenuListener(ButtonConfigAdapter.MyHolder myHolder, ButtonConfigAdapter buttonConfigAdapter) {
        this.holder = myHolder;
        this.adapter = buttonConfigAdapter;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Integer parseOrNull;
        CharSequence title = menuItem.getTitle();
        ButtonConfigItem buttonConfigItem = this.holder.config;
        // When the holder has no config bound, nothing is changed, but the adapter is still
        // refreshed and the click is still consumed.
        if (buttonConfigItem != null) {
            // Example: a title of "3" stores button 2, while "abc" or a null title stores -1.
            String titleText = title == null ? null : title.toString();
            // The menu title holds the 1-based button number; unparsable titles yield -1
            buttonConfigItem.button = ((titleText == null || (parseOrNull = StringsKt.toIntOrNull(titleText)) == null) ? 0 : parseOrNull.intValue()) - 1;
        }
        // Redraws every row, not just this one, because no item position is passed.
        this.adapter.notifyDataSetChanged();
        // Returning true marks the menu click as handled.
        return true;
    }
}
