/*
 * Opens a dialog for an HDMIVideoFragment, with the kind chosen at construction selecting which
 * one. Kind 0 shows FPVAuxiliarySetDialog and any other kind shows G401DSwitchModeControlDialog.
 * Both dialogs receive the fragment's current activity and the fragment itself.
 */
package adapter;

import android.view.View;

import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.HDMIVideoFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HdmiVideoClickListener implements View.OnClickListener {

    public final int kind;
    public final HDMIVideoFragment fragment;

    public HdmiVideoClickListener(HDMIVideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HDMIVideoFragment hDMIVideoFragment;
        switch (this.kind) {
            case 0: {
                hDMIVideoFragment = this.fragment;
                // Throws if the fragment is null, before getActivity() is called.
                Intrinsics.checkNotNullParameter(hDMIVideoFragment, "this$0");
                // getActivity() is read at click time, not stored when the listener is built.
                FPVAuxiliarySetDialog.show(hDMIVideoFragment.getActivity(), hDMIVideoFragment);
                return;
            }
            default: {
                hDMIVideoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(hDMIVideoFragment, "this$0");
                G401DSwitchModeControlDialog.showDialog(hDMIVideoFragment.getActivity(), hDMIVideoFragment);
                return;
            }
        }
    }
}
