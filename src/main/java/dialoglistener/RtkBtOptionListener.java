package dialoglistener;

import android.view.View;

import org.britevel.android.newuidialogs.NewuiSetRTKDialog;

/**
 * The "Bluetooth" choice of the RTK type dialog: marks type 4 as the one confirm will report.
 */
public class RtkBtOptionListener implements View.OnClickListener {
    public final NewuiSetRTKDialog dialog;

    public RtkBtOptionListener(NewuiSetRTKDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        // Only marks Bluetooth, type 4; nothing is saved or reported until confirm.
        NewuiSetRTKDialog.selectRtkType(dialog, 4);
    }
}
