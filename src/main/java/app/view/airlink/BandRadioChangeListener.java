package app.view.airlink;

import android.widget.RadioGroup;

import org.britevel.android.view.G12G20SetChanView;

/**
 * Listener on the sky/controller radio group that reloads channel info for the newly checked side
 * whenever the checked option changes.
 */
public class BandRadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final G12G20SetChanView view;

    public BandRadioChangeListener(G12G20SetChanView chanView) {
        this.view = chanView;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The checkedId argument is not used; the side is read back through isSkyChannelChecked
        // instead.
        G12G20SetChanView.refreshChannelInfo(view, G12G20SetChanView.isSkyChannelChecked(view));
    }
}
