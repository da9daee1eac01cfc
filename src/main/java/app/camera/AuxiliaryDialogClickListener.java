/*
 * Opens one of two dialogs when a control on a C10 video page is clicked. The action code given to
 * the constructor picks the dialog, and the fragment supplies the activity and is also passed as
 * the dialog's second argument.
 */
package app.camera;

import android.view.View;

import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;

public final class AuxiliaryDialogClickListener implements View.OnClickListener {
    public final int action;
    public final GalbedexC10VideoFragment fragment;

    public AuxiliaryDialogClickListener(GalbedexC10VideoFragment galbedexC10VideoFragment, int i) {
        this.action = i;
        this.fragment = galbedexC10VideoFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only code 0 opens the auxiliary settings dialog; every other value, negative ones
        // included, falls through to the mode-switch control dialog.
        switch (this.action) {
            case 0:
                FPVAuxiliarySetDialog.show(this.fragment.getActivity(), this.fragment);
                return;
            default:
                G401DSwitchModeControlDialog.showDialog(this.fragment.getActivity(), this.fragment);
                return;
        }
    }
}
