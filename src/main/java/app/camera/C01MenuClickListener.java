/*
 * Handles clicks on the C01 video page. The kind fixed at construction picks one of two actions:
 * kind 0 opens the menu_video_c01 popup menu through the fragment, and every other kind opens the
 * switch-mode control dialog for the fragment's activity.
 */
package app.camera;

import android.view.View;

import com.galbedex.fly.R;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;

public final class C01MenuClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The fragment's fields are read at click time, not at construction, so a menuAnchor assigned
     * later is still used.
     */
    public final GalbedexC01VideoFragment fragment;

    public C01MenuClickListener(GalbedexC01VideoFragment fragment, int kind) {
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
                    View anchor = fragment.menuAnchor;
                    if (anchor != null) {
                        fragment.showPopupMenu(anchor, R.menu.menu_video_c01, false);
                    } else {
                        fragment.showPopupMenu(view, R.menu.menu_video_c01, false);
                    }
                    return;
                }
            default:
                {
                    // Any kind other than 0, for example 1 or 5, takes this branch, and the
                    // fragment itself is handed to the dialog.
                    G401DSwitchModeControlDialog.showDialog(fragment.getActivity(), fragment);
                    return;
                }
        }
    }
}
