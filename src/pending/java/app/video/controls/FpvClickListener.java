/*
 * Click handler for a C10AndNERtcVideoFragment, with the action chosen by the integer passed in.
 * Code 0 is the photo button. Any other code opens the bit-rate panel.
 */
package app.video.controls;

import android.view.View;
import android.widget.FrameLayout;


import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.view.video.MyFPVWebWidget;

public final class FpvClickListener implements View.OnClickListener {
        public final /* synthetic */ int $r8$classId;
        public final /* synthetic */ C10AndNERtcVideoFragment f$0;

        public FpvClickListener(C10AndNERtcVideoFragment c10AndNERtcVideoFragment, int i) {
            this.$r8$classId = i;
            this.f$0 = c10AndNERtcVideoFragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // Codes other than 0, including negative ones, reach default and only show the panel.
            switch (this.$r8$classId) {
                case 0: {
                    C10AndNERtcVideoFragment fragment = this.f$0;
                    FrameLayout fpvContainer = fragment.fpvContainer;
                    // The photo button: with the camera's FPV shown, the camera takes the photo
                    // and says so; otherwise (a missing container counts as hidden) it takes it
                    // quietly and the web widget saves the frame it shows.
                    if (fpvContainer != null && fpvContainer.getVisibility() == View.VISIBLE) {
                        GalbedexControl control = fragment.galbedexControl;
                        if (control != null) {
                            control.setCameraEnabled(true);
                        }
                    } else {
                        // The control and the widget are null-checked separately, so a missing one
                        // does not stop the other from acting.
                        GalbedexControl control = fragment.galbedexControl;
                        if (control != null) {
                            control.setCameraEnabled(false);
                        }
                        MyFPVWebWidget webWidget = fragment.webWidget;
                        if (webWidget != null) {
                            webWidget.takePicture(false);
                        }
                    }
                    return;
                }
                default:
                    // Passes true, like code 0 of FragmentClickListener, but without its bit-rate
                    // refresh.
                    this.f$0.showBitratePanel(true);
                    return;
            }
        }
    }
