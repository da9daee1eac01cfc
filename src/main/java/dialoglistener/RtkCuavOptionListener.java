package dialoglistener;

import android.view.View;

import org.britevel.android.newuidialogs.NewuiSetRTKDialog;

/**
 * The "CUAV" choice of the RTK type dialog: marks type 3 as the one confirm will report.
 */
public class RtkCuavOptionListener implements View.OnClickListener {
    public final NewuiSetRTKDialog dialog;

    public RtkCuavOptionListener(NewuiSetRTKDialog mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public void onClick(View v) {
        // Only marks CUAV, type 3; nothing is saved or reported until confirm.
        NewuiSetRTKDialog.selectRtkType(dialog, 3);
    }
}
