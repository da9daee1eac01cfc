package dialoglistener;

import android.view.View;

import org.britevel.android.newuidialogs.NewuiSetRTKDialog;

/**
 * The "Qianxun account" choice of the RTK type dialog: marks type 1 as the one confirm will report.
 */
public class RtkQxOptionListener implements View.OnClickListener {
    public final NewuiSetRTKDialog dialog;

    public RtkQxOptionListener(NewuiSetRTKDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        // Only marks the Qianxun account, type 1; nothing is saved or reported until confirm.
        NewuiSetRTKDialog.selectRtkType(dialog, 1);
    }
}
