/*
 * Checked-change listener with two shared instances. Kind 0 writes the switch state to the cached
 * auto-config setting, and any other kind writes it to the cached show-save-button setting.
 */
package app.dialog2;

import android.widget.CompoundButton;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public final class SwitchSettingListener implements CompoundButton.OnCheckedChangeListener {
    public static final SwitchSettingListener autoConfig = new SwitchSettingListener(0);
    public static final SwitchSettingListener showSaveBtn = new SwitchSettingListener(1);
    public final int kind;

    public SwitchSettingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                CacheHelper.INSTANCE.setUbx_auto_config(isChecked);
                return;
            // Any kind other than 0 writes the save-button setting, not only kind 1.
            default:
                CacheHelper.INSTANCE.setUbx_show_save_btn(isChecked);
                return;
        }
    }
}
