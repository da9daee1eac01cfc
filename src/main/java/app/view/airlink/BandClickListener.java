/*
 * Click listener that reloads the channel-setting view's channel info, choosing sky or controller
 * side from whichever radio option is checked at click time.
 */
package app.view.airlink;

import android.view.View;

import org.britevel.android.view.G12G20SetChanView;

public class BandClickListener implements View.OnClickListener {
    public final G12G20SetChanView view;

    public BandClickListener(G12G20SetChanView chanView) {
        this.view = chanView;
    }

    @Override
    public void onClick(View view) {
        // The sky flag is read when the click happens, not when the listener is built.
        G12G20SetChanView.refreshChannelInfo(this.view, G12G20SetChanView.isSkyChannelChecked(this.view));
    }
}
