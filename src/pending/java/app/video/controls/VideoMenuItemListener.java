/*
 * Popup-menu listener that passes each click, together with the fragment and anchor view it was
 * built with, to the fragment's RTC stream menu handler.
 */
package app.video.controls;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;

public final class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {

        public final C10AndNERtcVideoFragment fragment;
        public final View anchorView;

        public VideoMenuItemListener(C10AndNERtcVideoFragment fragment, View anchorView) {
            this.fragment = fragment;
            this.anchorView = anchorView;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem menuItem) {
            C10AndNERtcVideoFragment.showRtcStreamMenu$lambda$32(fragment, anchorView, menuItem);
            // Returns false whatever the handler does, so PopupMenu sees the click as not
            // consumed.
            return false;
        }
    }
