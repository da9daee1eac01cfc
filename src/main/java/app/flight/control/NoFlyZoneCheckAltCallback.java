/*
 * Handles the no-fly-zone check before take-off. Outside a zone it starts take-off at once. Inside
 * one it either blocks with a toast or asks for confirmation and resumes through
 * ResumeFlightAltCallback.
 */
package app.flight.control;

import app.rtk.NoFlyZoneManager;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.control.BaseFlightControlFragment;

/**
 * 禁飞区检查结果回调.
 */
public final class NoFlyZoneCheckAltCallback implements NoFlyZoneManager.ResultCallback {

    /**
     * Flight control screen whose strings, child fragment manager and startTakeoff are used.
     */
    public final BaseFlightControlFragment fragment;

    /**
     * Passed unchanged to startTakeoff, either directly or through the dialog callback.
     */
    public final String tag;

    public NoFlyZoneCheckAltCallback(BaseFlightControlFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    /**
     * The decision rules match NoFlyZoneCheckCallback. The only difference is that both the direct
     * path and the confirmed path resume through startTakeoff (take-off without arming).
     */
    @Override
    public final void onResult(boolean inNoFlyZone, String addr, int id) {
        if (inNoFlyZone) {
            CacheHelper helper = CacheHelper.INSTANCE;
            // 开启禁飞锁且不在允许的区域内时只提示
            if (helper.getEnableFlyLock() && id != helper.getEnableFlyAreaId()) {
                // Blocked case: only a toast is shown, and no take-off follows.
                ToastShow.INSTANCE.showMsg(fragment.getString(R.string.remid_nofly_in_and_nofly) + "!!!");
            } else {
                // Take-off happens only if the user answers Yes; No does nothing.
                SupportYesNoDialog.showDialog(fragment.getChildFragmentManager(), "No_Fly_Zone_No_Canceled_Title_Color_FF0000",
                        fragment.getString(R.string.message_tip_flight_control_in_no_fly_zone_prompt),
                        fragment.getString(R.string.setup_vehicle_no_fly_zone_set_warn_content), true, true,
                        new ResumeFlightAltCallback(fragment, tag));
            }
        } else {
            // Outside any zone, neither the lock setting nor a dialog is consulted.
            fragment.startTakeoff(tag);
        }
    }
}
