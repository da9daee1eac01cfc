/*
 * Receives a channel query result and puts the transmit power into the power field. For the sky
 * side it uses the peer value, and for the controller side the self value. Failures leave the
 * field unchanged.
 */
package app.view.airlink;

import com.galbedex.rcsdk.common.airlink.GetChanResult;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;

import org.britevel.android.view.G12G20SetChanView;

public class TxPowerCallback implements CompletionCallbackWith {
    public final G12G20SetChanView view;
    public final boolean isSky;

    public TxPowerCallback(G12G20SetChanView chanView, boolean isSkyMode) {
        this.view = chanView;
        this.isSky = isSkyMode;
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped result is assumed to be a GetChanResult.
        GetChanResult chanResult = (GetChanResult) o;
        if (isSky) {
            // Appending an empty string turns the number into text for setText.
            view.powerEdit.setText(chanResult.getPeer_tx_power() + "");
        } else {
            view.powerEdit.setText(chanResult.getSelf_tx_power() + "");
        }
    }

    @Override
    public void onFailure(SkyException skyException) {
    }
}
