/*
 * Click handler for the fragment's bit-rate panel: code 0 shows the panel and refreshes the bit
 * rate, and any other code hides it.
 */
package app.video.controls;

import android.view.View;

import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment;

public final class FragmentClickListener implements View.OnClickListener {

        public final /* synthetic */ int $r8$classId;
        public final /* synthetic */ C10AndNERtcVideoFragment f$0;

        public FragmentClickListener(C10AndNERtcVideoFragment c10AndNERtcVideoFragment, int i) {
            this.$r8$classId = i;
            this.f$0 = c10AndNERtcVideoFragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            switch (this.$r8$classId) {
                case 0:
                    // Shows the panel before refreshing, so the refresh runs with the panel
                    // already visible.
                    this.f$0.showBitratePanel(true);
                    this.f$0.refreshBitrate();
                    return;
                default:
                    this.f$0.showBitratePanel(false);
                    return;
            }
        }
    }
