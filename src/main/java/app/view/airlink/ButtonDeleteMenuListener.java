/*
 * Handles the delete popup menu for one row of the button config adapter, removing that row from
 * the adapter's list and refreshing the view.
 */
package app.view.airlink;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galbedex.fly.R;

import org.britevel.android.view.ButtonConfigAdapter;

public final class ButtonDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ButtonConfigAdapter adapter;
    /**
     * Row index captured when the menu was built; the removal uses it as it stands even if rows
     * have moved since.
     */
    public final int position;

    public ButtonDeleteMenuListener(ButtonConfigAdapter buttonConfigAdapter, int position) {
        this.adapter = buttonConfigAdapter;
        this.position = position;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Only the delete item acts, but every click is reported as handled.
        if (menuItem.getItemId() == R.id.item_delete) {
            // This is remove by index, so the int position picks the element to drop.
            this.adapter.items.remove(this.position);
            this.adapter.notifyDataSetChanged();
        }
        return true;
    }
}
