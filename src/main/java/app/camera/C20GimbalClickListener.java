/*
 * Handles two buttons on the Galbedex C20 video page. Kind 0 opens the FPV gimbal speed dialog for
 * the fragment's activity, and any other kind opens the G401D switch-mode control dialog, which
 * also receives the fragment itself.
 */
package app.camera;

import android.view.View;

import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;

public final class C20GimbalClickListener implements View.OnClickListener {
    public final int kind;
    public final GalbedexC20VideoFragment fragment;

    public C20GimbalClickListener(GalbedexC20VideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // kind selects which click action this listener performs
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    // Only the activity is passed, so this dialog gets no reference to the
                    // fragment.
                    FPVGimbalSpeedDialog.showDialog(fragment.getActivity());
                    return;
                }
            default:
                {
                    G401DSwitchModeControlDialog.showDialog(fragment.getActivity(), fragment);
                    return;
                }
        }
    }
}
