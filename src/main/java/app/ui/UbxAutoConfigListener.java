/*
 * Saves the UBX auto-config switch state to the cache each time it changes; one shared instance
 * with no state serves every switch.
 */
package app.ui;

import android.widget.CompoundButton;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.newuifragment.NewuiCuavFragment;

public final class UbxAutoConfigListener implements CompoundButton.OnCheckedChangeListener
{
    public static final UbxAutoConfigListener instance = new UbxAutoConfigListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = NewuiCuavFragment.initialFilterIndex;
        CacheHelper.INSTANCE.setUbx_auto_config(isChecked);
    }
}
