/*
 * Handles three clicks on a C12 video page by action code. Code 0 shows a loading dialog and asks
 * the fragment's AI camera for its recognition classes, passing the dialog and the fragment to
 * AiClassListCallback. Code 1 reads the thermal palette, but only when the fragment's control is a
 * GalbedexVideoControl. Any other code opens the video config dialog with a
 * ConnectCfgDialogCallback built from the fragment and 1.
 */
package app.camera;

import android.view.View;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.payload.CommonAICamera;
import com.galbedex.rcsdk.common.payload.CommonPayload;

import org.britevel.android.dialogs.VideoConfigSetDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.newuidialogs.LoadingDialogUI;

public final class VideoActionClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 have their own cases; every other value, negatives included, opens the video
     * config dialog.
     */
    public final int action;
    public final GalbedexC12VideoFragment fragment;

    public VideoActionClickListener(GalbedexC12VideoFragment galbedexC12VideoFragment, int i) {
        this.action = i;
        this.fragment = galbedexC12VideoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                LoadingDialogUI loadingDialog = new LoadingDialogUI();
                // With cancelling turned off, back presses and touches outside do not close the
                // dialog; only a dismiss call does.
                loadingDialog.setCancelable(false);
                // requireActivity() throws IllegalStateException if the fragment is detached, and
                // this happens before the AI camera is checked.
                loadingDialog.show(this.fragment.requireActivity().getSupportFragmentManager(), null);
                CommonAICamera aiCamera = this.fragment.aiCamera;
                // With no AI camera no callback is made, so the loading dialog is closed here.
                if (aiCamera != null) {
                    aiCamera.getAiRecognitionClasses(new AiClassListCallback(this.fragment, loadingDialog));
                } else {
                    loadingDialog.dismiss();
                }
                return;
            }
            case 1: {
                GalbedexControl galbedexControl = this.fragment.galbedexControl;
                GalbedexVideoControl payloadControl;
                // The type is checked here, so a control of another GalbedexControl kind makes the
                // click do nothing rather than throw.
                if (galbedexControl instanceof GalbedexVideoControl) {
                    payloadControl = (GalbedexVideoControl) galbedexControl;
                } else {
                    payloadControl = null;
                }
                if (payloadControl != null) {
                    // The log line is written before the payload is checked, so it appears even
                    // when no palette request follows.
                    MyLogger.kLog().e("\u51c6\u5907\u5207\u6362\u8c03\u8272\u677f");
                    CommonPayload payload = payloadControl.getPayload();
                    if (payload != null) {
                        // The palette is read first; ThermalPaletteCallback2 gets the control, so
                        // it can act on the result.
                        payload.getThermalPalette(new ThermalPaletteCallback2(payloadControl, null));
                    }
                }
                return;
            }
            default:
                VideoConfigSetDialog.showVideoConfigDialog(this.fragment.getActivity(), new ConnectCfgDialogCallback(this.fragment, 1));
                return;
        }
    }
}
