/*
 * Sends a click to one of two camera actions on a CustomVideoFragment, picked by the kind given at
 * construction. Kind 0 opens the G401D switch-mode dialog for the fragment's activity. Every other
 * kind shows the fragment's cameras popup, anchored at its alignTestView.
 */
package adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;

public final class CameraClickListener implements View.OnClickListener {
    /**
     * Only 0 has its own branch; any other value takes the popup branch.
     */
    public final int kind;
    public final CustomVideoFragment fragment;

    public CameraClickListener(CustomVideoFragment customVideoFragment, int i) {
        kind = i;
        fragment = customVideoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (kind){
            case 0:
                CustomVideoFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                G401DSwitchModeControlDialog.showDialog(host.getActivity(), host);
                break;
            default:
                CustomVideoFragment host2 = fragment;
                Intrinsics.checkNotNullParameter(host2, "this$0");
                PopupWindowSetCamersUI popupWindowSetCamersUI = host2.camerasPopup;
                // The popup field can be null, and then the click does nothing.
                if (popupWindowSetCamersUI != null) {
                    popupWindowSetCamersUI.showPopupAt(host2.alignTestView);
                }
                break;
        }
    }
}
