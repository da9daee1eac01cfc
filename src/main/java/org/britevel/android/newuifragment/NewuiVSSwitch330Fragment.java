/*
 * Switches the vehicle mode at once, with no confirmation, when one of two text views is tapped.
 * One view sends COPTER_ATTACK and the other sends COPTER_NEWFOLLOW, both through
 * DroneApi.setVehicleMode.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.utils.AppUtil;

public class NewuiVSSwitch330Fragment extends VSBaseFragment
        implements   View.OnClickListener {


    @Override
    public int getLayoutResId(){
        return R.layout.dialog_vs_switch330_fragment;
    }
    public TextView passthroughText = null;
    public TextView followText = null;


    @Override
    public int getMenuType() {
        return 0;
    }

    public NewuiVSSwitch330Fragment() {

    }

    @Override
    public void onParametersUpdated(String action, Intent intent){
    }


    @Override
    public void initViews(View ctrlView){
        LogUtils.INSTANCE.test( "dbg-initFragmentView- ");
        passthroughText = (TextView) ctrlView.findViewById(R.id.tv_passthrough);
        followText = (TextView) ctrlView.findViewById(R.id.tv_follow);
        // The mode request goes out on the tap itself. The callback argument is null, so nothing
        // here reacts to the outcome.
        passthroughText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.INSTANCE.test("dbg-Dialog_MX330_Switch_Mode_Passthrough");
                DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_ATTACK, null);
                AppUtil appUtil = AppUtil.INSTANCE;
            }
        });

        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.INSTANCE.test("dbg-Dialog_MX330_Switch_Mode_Follow");
                DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_NEWFOLLOW, null);
                AppUtil appUtil = AppUtil.INSTANCE;
            }
        });

        // Like the Set330 fragment, sets the shared CacheHelper reset step to 3 when the views are
        // built. The reset fragment's handlers treat any nonzero step as a reset in progress.
        CacheHelper.INSTANCE.setResetDefaultStep(3);
    }
    @Override
    public void onApiConnected() {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.INSTANCE.test( "dbg-onDestroyView");
    }

    @Override
    public void onClick(View v) {
        // Only logs which of the two ids was clicked. The mode changes come from the listeners set
        // in initViews.
        switch (v.getId()) {
            case R.id.tv_passthrough:
                LogUtils.INSTANCE.test("dbg-tv_passthrough-111");
                break;
            case R.id.tv_follow:
                LogUtils.INSTANCE.test("dbg-tv_follow-111");
                break;

        }
    }


}
