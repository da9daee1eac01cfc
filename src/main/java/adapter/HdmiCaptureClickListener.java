/*
 * Handles clicks for an HDMIVideoFragment, with an int kind fixed at construction picking the
 * action. Kind 0 captures a photo through both the fragment's airController and its webWidget.
 * Every other kind shows the fragment's camerasPopup anchored at alignTestImage. Each target is
 * read from the fragment at click time, so a field that is still null is skipped rather than
 * failing.
 */
package adapter;

import android.view.View;

import com.jalravo.sdk.aircontrol.AirController;

import org.britevel.android.fragments.video.HDMIVideoFragment;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;
import org.britevel.android.view.video.MyFPVWebWidget;

import kotlin.jvm.internal.Intrinsics;

public final class HdmiCaptureClickListener implements View.OnClickListener {

    /**
     * Only 0 is tested in onClick, so any non-zero value takes the popup branch.
     */
    public final int kind;
    public final HDMIVideoFragment fragment;

    public HdmiCaptureClickListener(HDMIVideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HDMIVideoFragment hDMIVideoFragment;
        switch (this.kind) {
            case 0: {
                hDMIVideoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(hDMIVideoFragment, "this$0");
                AirController airController = hDMIVideoFragment.airController;
                if (airController != null) {
                    airController.takePhoto();
                }
                // Runs whether or not airController was null, and passes false to takePicture.
                MyFPVWebWidget myFPVWebWidget = hDMIVideoFragment.webWidget;
                if (myFPVWebWidget != null) {
                    myFPVWebWidget.takePicture(false);
                }
                return;
            }
            default: {
                hDMIVideoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(hDMIVideoFragment, "this$0");
                PopupWindowSetCamersUI popupWindowSetCamersUI = hDMIVideoFragment.camerasPopup;
                // A null camerasPopup makes the click do nothing.
                if (popupWindowSetCamersUI != null) {
                    popupWindowSetCamersUI.showPopupAt(hDMIVideoFragment.alignTestImage);
                }
                return;
            }
        }
    }
}
