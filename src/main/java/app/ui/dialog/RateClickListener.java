/*
 * Logs a test tag and runs the dialog's rateRunnable through ThreadUtils, directly when already on
 * the main thread or posted there otherwise.
 */
package app.ui.dialog;

import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;

public class RateClickListener implements View.OnClickListener
{
    public final G401DSwitchModeControlDialog dialog;
    public RateClickListener(G401DSwitchModeControlDialog dlg) { this.dialog = dlg; }
    @Override
    public void onClick(View v) {
        LogUtils.INSTANCE.test("cxc-Test-sendCurrentRateRunnable");
        ThreadUtils.runOnUiThread(dialog.rateRunnable);
    }
}
