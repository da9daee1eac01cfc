/*
 * Rebuilds the channel spinner from a ChanInfo and then selects the channel actually in use. It
 * builds one label per channel and sets a new adapter. It then sets the channel mode spinner and
 * asynchronously queries the current channel, posting a PeerChanSpinnerUpdater to select it. The
 * adapter is set before the query starts, so the selection applies to the new list.
 */
package app.view.airlink;

import android.widget.ArrayAdapter;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.common.airlink.ChanInfo;
import com.galbedex.rcsdk.common.airlink.GetChanResult;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.ArrayList;

public class ChanListUpdater implements Runnable {
    public final ChanInfo chanInfo;
    public final ChanInfoCallback holder;

    public ChanListUpdater(ChanInfoCallback chanInfoCallback, ChanInfo chanInfo) {
        this.holder = chanInfoCallback;
        this.chanInfo = chanInfo;
    }

    @Override
    public void run() {
        ArrayList channelNames = new ArrayList();
        // getCurChan is used as the number of channels to list, and each index reads the matching
        // frequency entry.
        int chanNum = this.chanInfo.getCurChan();
        for (int i = 0; i < chanNum; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(i);
            sb.append(" ");
            // Integer division by 1000 drops the remainder; for example index 3 with frequency
            // 5745000 gives the label "3 5745MHZ".
            sb.append(this.chanInfo.getFreq()[i] / 1000L);
            sb.append("MHZ");
            channelNames.add(sb.toString());
        }
        // A new adapter replaces the old one each run, which resets the spinner's selection until
        // the later query sets it.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.holder.view.getContext(), R.layout.spinner_wd_item, channelNames);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_setup_item_dropdown);
        this.holder.view.channelSpinner.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
        // Channel mode index 1 is auto and index 0 manual, the same mapping ChanApplyClickListener
        // reads back.
        if (this.chanInfo.isHasChanInfo()) {
            this.holder.view.chanModeSpinner.setSelection(1);
        } else {
            this.holder.view.chanModeSpinner.setSelection(0);
        }
        KeyInfo keyG12GetChan = AirLinkKey.INSTANCE.getKeyG12GetChan();
        // The holder is captured so the anonymous callback can pass the view and side on.
        final ChanInfoCallback chanInfoCallback = this.holder;
        KeyManager.INSTANCE.get(keyG12GetChan, new CompletionCallbackWith() {
            @Override
            public void onSuccess(Object data) {
                GetChanResult gcr = (GetChanResult) data;
                // The selection is posted to the same handler that built the adapter.
                LibKit.INSTANCE.getHandler().post(new PeerChanSpinnerUpdater(chanInfoCallback, gcr));
            }

            @Override
            public void onFailure(SkyException skyException) {
            }
        });
    }
}
