/*
 * Handles clicks on the C20 video page: kind 0 shows the menu_video_c20 popup menu, and any other
 * kind calls the fragment's showStreamSettings.
 */
package app.camera;

import android.view.View;

import com.galbedex.fly.R;

import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;

public final class C20MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final GalbedexC20VideoFragment fragment;

    public C20MenuClickListener(GalbedexC20VideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // kind selects which click action this listener performs
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    // anchor the menu on the fragment's view if present, else on the clicked view
                    View anchor = fragment.fabAdjustRight;
                    if (anchor != null) {
                        fragment.showPopupMenu(anchor, R.menu.menu_video_c20, false);
                    } else {
                        fragment.showPopupMenu(view, R.menu.menu_video_c20, false);
                    }
                    return;
                }
            default:
                {
                    // Any kind other than 0, for example 1, takes this branch.
                    fragment.showStreamSettings();
                    return;
                }
        }
    }
}
