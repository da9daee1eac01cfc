package dialoglistener;

import android.view.View;

import org.britevel.android.newuidialogs.NewuiSetRTKDialog;

/**
 * The "off" choice of the RTK type dialog: marks type 0 as the one confirm will report.
 */
public class RtkCloseOptionListener implements View.OnClickListener {
    public final NewuiSetRTKDialog dialog;

    public RtkCloseOptionListener(NewuiSetRTKDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        // Only marks "off", type 0; nothing is saved or reported until confirm.
        NewuiSetRTKDialog.selectRtkType(dialog, 0);
    }
}
