/*
 * Handles two clicks on a C12 video page. Action code 0 creates a mode-switch dialog with mode 0,
 * shows it in the activity's support fragment manager and hands it to the fragment. Any other code
 * opens the auxiliary settings dialog with the fragment as its callback.
 */
package app.camera;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.MX330SwitchModeDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

public final class SwitchModeClickListener implements View.OnClickListener {
    public final int action;
    public final GalbedexC12VideoFragment fragment;

    public SwitchModeClickListener(GalbedexC12VideoFragment galbedexC12VideoFragment, int i) {
        this.action = i;
        this.fragment = galbedexC12VideoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // getActivity() is used without a null check, so this path needs the fragment to
                // be attached to an activity.
                FragmentActivity activity = this.fragment.getActivity();
                Integer mode = 0;
                MX330SwitchModeDialog dialog = new MX330SwitchModeDialog("MX330SwitchModeDialog", mode);
                // The same string serves as the dialog's name and as its fragment tag.
                dialog.show(activity.getSupportFragmentManager(), "MX330SwitchModeDialog");
                // The fragment receives the dialog only after show has been called.
                this.fragment.setSwitch330ModeDialog(dialog);
                return;
            }
            default:
                FPVAuxiliarySetDialog.show(this.fragment.getActivity(), this.fragment);
                return;
        }
    }
}
