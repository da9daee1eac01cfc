/*
 * Opens a dialog for an NPV3VideoFragment, with the kind chosen at construction selecting which
 * one. Kind 0 shows FPVAuxiliarySetDialog and any other kind shows G401DSwitchModeControlDialog.
 * Both dialogs receive the fragment's current activity and the fragment itself.
 */
package adapter;

import android.view.View;

import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.NPV3VideoFragment;

import kotlin.jvm.internal.Intrinsics;

public final class Npv3VideoClickListener implements View.OnClickListener {

    public final int kind;
    public final NPV3VideoFragment fragment;

    public Npv3VideoClickListener(NPV3VideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NPV3VideoFragment nPV3VideoFragment;
        switch (this.kind) {
            case 0: {
                nPV3VideoFragment = this.fragment;
                // Throws if the fragment is null, before getActivity() is called.
                Intrinsics.checkNotNullParameter(nPV3VideoFragment, "this$0");
                // getActivity() is read at click time, not stored when the listener is built.
                FPVAuxiliarySetDialog.show(nPV3VideoFragment.getActivity(), nPV3VideoFragment);
                return;
            }
            default: {
                nPV3VideoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(nPV3VideoFragment, "this$0");
                G401DSwitchModeControlDialog.showDialog(nPV3VideoFragment.getActivity(), nPV3VideoFragment);
                return;
            }
        }
    }
}
