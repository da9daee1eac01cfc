/*
 * Validates the channel-setting form and, if it passes, starts a chain of airlink key writes for
 * the checked side, sky or controller. First it turns the power auto key off, and
 * ChanSettingsApplier continues from that result with power, band and channel writes. If the input
 * is invalid, a toast is shown and nothing is sent.
 */
package app.view.airlink;

import android.view.View;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.view.G12G20SetChanView;

public class ChanApplyClickListener implements View.OnClickListener {

    public final G12G20SetChanView view;

    public ChanApplyClickListener(G12G20SetChanView chanView) {
        this.view = chanView;
    }

    @Override
    public void onClick(View view) {
        try {
            // A blank or non-numeric field throws NumberFormatException, which the catch below
            // turns into the same invalid-input toast.
            int power = Integer.parseInt(this.view.powerEdit.getText().toString());
            // Power must lie in 15 to 29 inclusive; for example 14 and 30 are both rejected.
            if (power >= 15 && power <= 29) {
                // Spinner index 1 means auto, the same mapping BandSpinnerUpdater uses when
                // filling the spinner.
                boolean autoBand = this.view.bandModeSpinner.getSelectedItemPosition() == 1;
                int band = this.view.bandSpinner.getSelectedItemPosition();
                // Only index 1 (2G) or 2 (5G) is accepted; index 0 means no usable band.
                if (band == 1 || band == 2) {
                    boolean autoChan = this.view.chanModeSpinner.getSelectedItemPosition() == 1;
                    int chan = this.view.channelSpinner.getSelectedItemPosition();
                    boolean isSkyMode = G12G20SetChanView.isSkyChannelChecked(this.view);
                    // Each key in the chain has a sky and a controller variant, chosen by the
                    // radio button checked now.
                    KeyInfo keyInfo = isSkyMode ? AirLinkKey.INSTANCE.getKeyG12SkyPowerAuto() : AirLinkKey.INSTANCE.getKeyG12RCPowerAuto();
                    // Writing false switches power auto mode off before the fixed power is written
                    // in the next step.
                    KeyManager.INSTANCE.set(keyInfo, false,
                            new ChanSettingsApplier(this.view, isSkyMode, power, autoBand, band, autoChan, chan));
                } else {
                    ToastShow.INSTANCE.showMsg("频段无效");
                }
            } else {
                ToastShow.INSTANCE.showMsg("请输入有效值");
            }
        } catch (Exception e) {
            ToastShow.INSTANCE.showMsg("请输入有效值");
        }
    }
}
