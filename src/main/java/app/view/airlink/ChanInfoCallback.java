/*
 * Receives channel info for one side and posts a ChanListUpdater to the LibKit handler, which
 * rebuilds the channel spinner. Failures are ignored.
 */
package app.view.airlink;

import com.galbedex.rcsdk.common.airlink.ChanInfo;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.view.G12G20SetChanView;

public class ChanInfoCallback implements CompletionCallbackWith {

    public final G12G20SetChanView view;
    /**
     * Which side the query was for; PeerChanSpinnerUpdater later reads it to choose the peer or
     * self channel.
     */
    public final boolean isSky;

    public ChanInfoCallback(G12G20SetChanView chanView, boolean isSky) {
        this.view = chanView;
        this.isSky = isSky;
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped result is assumed to be ChanInfo; any other type would throw.
        ChanInfo chanInfo = (ChanInfo) o;
        LibKit.INSTANCE.getHandler().post(new ChanListUpdater(this, chanInfo));
    }

    @Override
    public void onFailure(SkyException skyException) {
    }
}
