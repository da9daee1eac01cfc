/*
 * Shows one switch that turns the cached fly-lock flag on or off, and warns the user with a dialog
 * when it is turned off. When the drone is connected, any change also posts a
 * NotificationUpdateUid2Event on the EventBus. initViews restores the switch from CacheHelper.
 */
package org.britevel.android.newuifragment;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.NotificationUpdateUid2Event;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.greenrobot.eventbus.EventBus;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.view.WDEditParaView;

public class NewuiVSNoFlyZoneFragment extends VSBaseFragment implements WDEditParaView.OnParaValueChangedListener {

    public WDEditParaView enableFlyLockEp;


    @Override
    public void onParaValueChanged(int resId, WDEditParaView editParaView, String showValue, double value, int id) {
        // Never changed below, so both event fields built from it are always 0.
        Integer flyForbiddenRTL = 0;
        // Only a value of exactly 1 enables the lock; any other value disables it and opens the
        // warning.
        if (value == 1) {
            CacheHelper.INSTANCE.setEnableFlyLock(true);

        } else {
            CacheHelper.INSTANCE.setEnableFlyLock(false);
            // 关闭 使能飞锁 显示一个不准关闭的提示框
            SupportYesNoDialog.showDialog(
                    getChildFragmentManager(),
                    "Enable_Fly_Lock_No_Canceled_Title_Color_FF0000",
                    context.getString(R.string.setup_vehicle_no_fly_zone_set_warn_title),
                    context.getString(R.string.setup_vehicle_no_fly_zone_set_warn_content),
                    false,
                    false,
                    null
            );
        }
        if (drone.isConnected()) { //飞行连接上才会发送
            // The event carries the same arguments whether the lock was turned on or off; the
            // chosen state is kept only in CacheHelper.
            EventBus.getDefault().post(new NotificationUpdateUid2Event(false, flyForbiddenRTL, flyForbiddenRTL, 0L));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_no_fly_zone_set;
    }


    @Override
    public void initViews(View root) {
        enableFlyLockEp = root.findViewById(R.id.no_fly_zone_set_enable_fly_lock_ep);
        enableFlyLockEp.setEditListener(this);
        // Restores the switch from the cached flag, so the state set here survives recreating the
        // screen.
        enableFlyLockEp.setCheckedSilently(CacheHelper.INSTANCE.getEnableFlyLock());
    }


}
