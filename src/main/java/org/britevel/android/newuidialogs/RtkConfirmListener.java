/*
 * Click handler for the RTK dialog's confirm view that passes the chosen selectedType to the
 * callback as the confirm type, without dismissing the dialog.
 */
package org.britevel.android.newuidialogs;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

public class RtkConfirmListener implements View.OnClickListener {
    public final NewuiSetRTKDialog dialog;

    public RtkConfirmListener(NewuiSetRTKDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            // With a callback set, a selectedType of -1 shows a please-select message instead of
            // reporting. Without a callback the click does nothing, not even the message.
            if (dialog.selectedType < 0) {
                ToastShow.INSTANCE.showMsg(dialog.getString(R.string.app_public_please_select));
            } else {
                dialog.callback.onDialogConfirm(dialog, dialog.tag, null, dialog.selectedType);
            }
        }
    }
}
