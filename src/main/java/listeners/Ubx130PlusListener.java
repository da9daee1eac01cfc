package listeners;

import android.widget.CompoundButton;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.ui.dialog.ProgressHelper;

import org.britevel.android.activities.BtActivity;
import org.britevel.android.utils.rtk.BtRTKDriver;

/**
 * The "M8P 130+" switch of the BT RTK screen (kind 1): stores the choice and has the driver
 * configure the receiver again.
 */
public final class Ubx130PlusListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public Ubx130PlusListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // target must be a BtActivity, otherwise the cast throws.
        BtActivity activity = (BtActivity) target;
        // The progress indicator is shown before the work starts. This method does not dismiss it.
        ProgressHelper.showProgress(activity, true, activity.getString(R.string.message_tip_operation_loading));
        // The choice is stored before reconfigure is asked for, so it is already saved when
        // reconfiguring runs.
        CacheHelper.INSTANCE.setUbx_m8p_130plus(isChecked);
        BtRTKDriver.instance.reconfigure();
    }
}
