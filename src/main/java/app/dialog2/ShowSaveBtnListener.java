/*
 * Single shared checked-change listener that writes each new switch state to the cached
 * show-save-button setting and does nothing else.
 */
package app.dialog2;

import android.widget.CompoundButton;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public final class ShowSaveBtnListener implements CompoundButton.OnCheckedChangeListener {
    public static final ShowSaveBtnListener INSTANCE = new ShowSaveBtnListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CacheHelper.INSTANCE.setUbx_show_save_btn(isChecked);
    }
}
