/*
 * When the speed style radio selection changes, resets the gear view from the dialog's current
 * style: style 0 shows gear 0, any other style shows gear 3.
 */
package app.ui.dialog;

import android.widget.RadioGroup;

import org.britevel.android.dialogs.FPVGimbalSpeedDialog;

public final class SpeedStyleCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final FPVGimbalSpeedDialog dialog;

    public SpeedStyleCheckedListener(FPVGimbalSpeedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkId) {
        // 模式 0 对应速度档位 0, 其他模式默认速度档位为 3.
        dialog.updateGearView(dialog.getSpeedStyle() == 0 ? 0 : 3);
    }
}
