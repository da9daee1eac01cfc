/*
 * Checked-change listener whose effect depends on a kind code. The shared instances for kinds 0
 * and 2 write the switch state to the cached auto-config setting, and the kind 1 instance does
 * nothing.
 */
package app.dialog2;

import android.widget.CompoundButton;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public final class AutoConfigCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final AutoConfigCheckedListener autoConfigCuav = new AutoConfigCheckedListener(0);
    public static final AutoConfigCheckedListener soundTest = new AutoConfigCheckedListener(1);
    public static final AutoConfigCheckedListener autoConfigBt = new AutoConfigCheckedListener(2);
    public final int kind;

    public AutoConfigCheckedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                CacheHelper.INSTANCE.setUbx_auto_config(isChecked);
                return;
            case 1:
                // the sound test switch triggers nothing here
                return;
            // Any kind other than 0 and 1 lands here, with the same effect as kind 0.
            default:
                CacheHelper.INSTANCE.setUbx_auto_config(isChecked);
                return;
        }
    }
}
