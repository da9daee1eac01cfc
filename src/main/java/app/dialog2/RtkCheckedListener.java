/*
 * Checked-change listener that stores the switch state in the cached ubx_m8p_130plus setting and
 * then reconfigures an RTK driver. Kind 0 works with a CuavActivity and CuavRTKDriver; any other
 * kind works with a NewuiBtFragment and BtRTKDriver.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.ui.dialog.ProgressHelper;

import org.britevel.android.activities.CuavActivity;
import org.britevel.android.newuifragment.NewuiBtFragment;
import org.britevel.android.utils.rtk.BtRTKDriver;
import org.britevel.android.utils.rtk.CuavRTKDriver;

public final class RtkCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public RtkCheckedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                Activity activity = (CuavActivity) this.target;
                // The loading progress is shown before the setting is written and the driver is
                // reconfigured. Nothing in this listener hides it again.
                ProgressHelper.showProgress(activity, true, activity.getString(R.string.message_tip_operation_loading));
                CacheHelper.INSTANCE.setUbx_m8p_130plus(isChecked);
                CuavRTKDriver.instance.reconfigure();
                return;
            }
            default: {
                NewuiBtFragment fragment = (NewuiBtFragment) this.target;
                Context context = fragment.context;
                // The fragment's context field hosts the progress, while the message text comes
                // from the fragment itself.
                ProgressHelper.showProgress(context, true, fragment.getString(R.string.message_tip_operation_loading));
                CacheHelper.INSTANCE.setUbx_m8p_130plus(isChecked);
                BtRTKDriver.instance.reconfigure();
                return;
            }
        }
    }
}
