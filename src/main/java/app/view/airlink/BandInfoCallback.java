/*
 * Receives the result of a band info query for the channel-setting view. On success it posts a
 * BandSpinnerUpdater to the LibKit handler so the band spinners change on that handler's thread.
 * Failures are ignored and leave the spinners as they were.
 */
package app.view.airlink;

import com.galbedex.rcsdk.common.airlink.GetBandInfo;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.view.G12G20SetChanView;

public class BandInfoCallback implements CompletionCallbackWith {
    public final G12G20SetChanView view;

    public BandInfoCallback(G12G20SetChanView chanView) {
        this.view = chanView;
    }

    @Override
    public void onSuccess(Object o) {
        // The callback is untyped, so the result is assumed to be a GetBandInfo; any other type
        // would throw.
        GetBandInfo bandInfo = (GetBandInfo) o;
        LibKit.INSTANCE.getHandler().post(new BandSpinnerUpdater(this, bandInfo));
    }

    @Override
    public void onFailure(SkyException skyException) {
    }
}
