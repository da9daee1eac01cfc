/*
 * Checked-change listener that writes the switch state to the cached show-save-button setting. The
 * two shared instances, kinds 0 and 1, have the same effect, and so does any other kind.
 */
package app.dialog2;

import android.widget.CompoundButton;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public final class SaveBtnCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final SaveBtnCheckedListener cuavInstance = new SaveBtnCheckedListener(0);
    public static final SaveBtnCheckedListener btInstance = new SaveBtnCheckedListener(1);
    public final int kind;

    public SaveBtnCheckedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                CacheHelper.INSTANCE.setUbx_show_save_btn(isChecked);
                return;
            // Every kind other than 0 reaches this branch and makes the same write.
            default:
                CacheHelper.INSTANCE.setUbx_show_save_btn(isChecked);
                return;
        }
    }
}
