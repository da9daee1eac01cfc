/*
 * Runnable that copies a fetched band info into the channel-setting view's two spinners. Its
 * indexes are the same ones ChanApplyClickListener reads back when applying, so the two stay in
 * step.
 */
package app.view.airlink;

import com.galbedex.rcsdk.common.airlink.BandValue;
import com.galbedex.rcsdk.common.airlink.GetBandInfo;

public class BandSpinnerUpdater implements Runnable {
    public final BandInfoCallback callback;
    public final GetBandInfo info;

    public BandSpinnerUpdater(BandInfoCallback bandInfoCallback, GetBandInfo bandInfo) {
        this.callback = bandInfoCallback;
        this.info = bandInfo;
    }

    @Override
    public void run() {
        // Mode spinner index 1 means auto mode and index 0 means manual.
        if (this.info.isAutoMode()) {
            this.callback.view.bandModeSpinner.setSelection(1);
        } else {
            this.callback.view.bandModeSpinner.setSelection(0);
        }
        // Band spinner index 1 is 2G and index 2 is 5G; any other band, including unknown, falls
        // through to index 0.
        if (this.info.getBand() == BandValue.Band_2G) {
            this.callback.view.bandSpinner.setSelection(1);
            return;
        }
        if (this.info.getBand() == BandValue.Band_5G) {
            this.callback.view.bandSpinner.setSelection(2);
            return;
        }
        // Index 0 is the one band choice that ChanApplyClickListener rejects as invalid.
        this.callback.view.bandSpinner.setSelection(0);
    }
}
