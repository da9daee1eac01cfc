/*
 * Forwards a popup-menu item click to EasyVideoFragment.handleMenuItem, together with the
 * fragment, the keepOpen flag and the anchor view stored at construction.
 */
package adapter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.britevel.android.fragments.video.EasyVideoFragment;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final EasyVideoFragment fragment;
    public final boolean keepOpen;
    public final View anchor;

    public MenuItemClickListener(EasyVideoFragment easyVideoFragment, boolean z, View view) {
        fragment = easyVideoFragment;
        keepOpen = z;
        anchor = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        EasyVideoFragment.handleMenuItem(fragment, keepOpen, anchor, item);
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
