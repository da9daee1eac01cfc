/*
 * Runnable that selects the channel in use in the channel spinner, using the peer transmit channel
 * for the sky side and the self transmit channel otherwise.
 */
package app.view.airlink;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.airlink.GetChanResult;

public class PeerChanSpinnerUpdater implements Runnable {
    public final ChanInfoCallback holder;
    public final GetChanResult res;

    public PeerChanSpinnerUpdater(ChanInfoCallback chanInfoCallback, GetChanResult getChanResult) {
        this.holder = chanInfoCallback;
        this.res = getChanResult;
    }

    @Override
    public void run() {
        try {
            // isSky comes from the ChanInfoCallback that started the query.
            if (this.holder.isSky) {
                this.holder.view.channelSpinner.setSelection(this.res.getPeer_tx_chan());
            } else {
                this.holder.view.channelSpinner.setSelection(this.res.getSelf_tx_chan());
            }
        } catch (Exception e) {
            // Any exception is logged, and the spinner keeps its current selection.
            MyLogger.kLog().e(e);
        }
    }
}
