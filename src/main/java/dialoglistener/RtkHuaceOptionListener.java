package dialoglistener;

import android.view.View;

import org.britevel.android.newuidialogs.NewuiSetRTKDialog;

/**
 * The "Huace NTRIP" choice of the RTK type dialog: marks type 2 as the one confirm will report.
 */
public class RtkHuaceOptionListener implements View.OnClickListener {
    public final NewuiSetRTKDialog dialog;

    public RtkHuaceOptionListener(NewuiSetRTKDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        // Only marks Huace NTRIP, type 2; nothing is saved or reported until confirm.
        NewuiSetRTKDialog.selectRtkType(dialog, 2);
    }
}
