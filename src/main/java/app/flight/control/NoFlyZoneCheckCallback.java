/*
 * Decides how to proceed after the no-fly-zone check. Outside a zone it calls armAndTakeoff
 * straight away. Inside one it either stops with a toast or asks the user, and resumes through
 * ResumeFlightCallback on Yes.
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
public final class NoFlyZoneCheckCallback implements NoFlyZoneManager.ResultCallback {

    public final BaseFlightControlFragment fragment;

    public final String tag;

    public NoFlyZoneCheckCallback(BaseFlightControlFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onResult(boolean inNoFlyZone, String addr, int id) {
        // The lock blocks only when it is enabled and the reported zone id differs from the stored
        // allowed area id; with the lock off, every zone gets the dialog.
        if (inNoFlyZone) {
            CacheHelper helper = CacheHelper.INSTANCE;
            // 开启禁飞锁且不在允许的区域内时只提示
            if (helper.getEnableFlyLock() && id != helper.getEnableFlyAreaId()) {
                ToastShow.INSTANCE.showMsg(fragment.getString(R.string.remid_nofly_in_and_nofly) + "!!!");
            } else {
                SupportYesNoDialog.showDialog(fragment.getChildFragmentManager(), "No_Fly_Zone_No_Canceled_Title_Color_FF0000",
                        fragment.getString(R.string.message_tip_flight_control_in_no_fly_zone_prompt),
                        fragment.getString(R.string.setup_vehicle_no_fly_zone_set_warn_content), true, true,
                        new ResumeFlightCallback(fragment, tag));
            }
        } else {
            // The stored tag reaches armAndTakeoff unchanged, both here and through the dialog.
            fragment.armAndTakeoff(tag);
        }
    }
}
