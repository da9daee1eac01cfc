/*
 * Maps the two items of the work-pattern popup to a device angle on an FpvFragment:
 * item_hoisting_mode calls setAngle(0) and item_inversion_model calls setAngle(1), both through
 * the fragment's deviceController. VideoMenuItemClickListener attaches this listener to that
 * nested popup.
 */
package adapter;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galbedex.fly.R;

import org.britevel.android.fragments.video.FpvFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FpvModeMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final FpvFragment fragment;

    public FpvModeMenuListener(FpvFragment fpvFragment) {
        this.fragment = fpvFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FpvFragment fpvFragment = this.fragment;
        // Throws if the listener was built with a null fragment, before any item is looked at.
        Intrinsics.checkNotNullParameter(fpvFragment, "this$0");
        int itemId = menuItem.getItemId();
        // Any other item id, or a null deviceController, leaves the device untouched.
        if (itemId == R.id.item_hoisting_mode) {
            DeviceController deviceController = fpvFragment.deviceController;
            if (deviceController != null) {
                deviceController.setAngle(0);
            }
        } else if (itemId == R.id.item_inversion_model) {
            DeviceController deviceController2 = fpvFragment.deviceController;
            if (deviceController2 != null) {
                deviceController2.setAngle(1);
            }
        }
        // Returning false reports the click as not consumed, even when an angle was set.
        return false;
    }
}
