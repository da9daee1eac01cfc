/*
 * Provides a servo configuration page whose layout is chosen from cached app and servo settings
 * and whose parameter views are filled from the drone's parameter set. newInstance records the
 * layout choice in the fragment arguments. onParametersUpdated later shows each view whose tagged
 * parameter exists and captions it when its value is one of the two that the photo setup writes to
 * servo functions.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.Objects;

import org.britevel.android.fragments.vehicle.VSExtParaItemFragment;
import org.britevel.android.view.WDEditParaView;

/**
 * 舵机配置
 */

public class NewuiVSExtParaServoSetFragment extends VSExtParaItemFragment {

    public static NewuiVSExtParaServoSetFragment newInstance() {
        NewuiVSExtParaServoSetFragment fragment = new NewuiVSExtParaServoSetFragment();

        // Layouts are checked in priority order: rover or boat firmware comes before MX680, which
        // comes before open source, and anything else gets the default layout.
        Bundle bundle = new Bundle(2);
        int layoutId;
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            layoutId = R.layout.newui_fragment_drawerlayout_vehicle_set_servo_set_rover;
        } else if (CacheHelper.INSTANCE.getServoCfg().isMX680) {
            layoutId = R.layout.newui_fragment_drawerlayout_vehicle_set_servo_set_680;
        } else if (CacheHelper.INSTANCE.getServoCfg().isOpenSource) {
            layoutId = R.layout.newui_fragment_drawerlayout_vehicle_set_servo_set_open_source;
        } else {
            layoutId = R.layout.newui_fragment_drawerlayout_vehicle_set_servo_set;
        }
        // The layout id and a page flag of 0 are passed in the arguments bundle, which is sized
        // for these two entries.
        bundle.putInt("page_layout_id", layoutId);
        bundle.putInt("page_flag", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        DAParameters receivedParams = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (receivedParams.isEmpty()) {
            return;
        }
        for (WDEditParaView paraView : itemParaViews) {
            if (paraView != null) {
                // An untagged view is looked up under an empty key instead of being skipped.
                String key = (paraView.getTag() != null ? paraView.getTag().toString() : "");
                BaseParameter baseParameter = receivedParams.getParameter(key);
                if (Objects.nonNull(baseParameter)) {
                    DAParameter daParameter = new DAParameter(baseParameter.getName(), baseParameter.getValue(), baseParameter.getType());
                    paraView.setParameter(daParameter);
                    // A found parameter makes the view visible; views whose parameter is missing
                    // keep their current visibility and value.
                    paraView.setVisibility(View.VISIBLE);
                    // 10.0 and -1.0 are the SERVOn_FUNCTION values that the manual photo setup
                    // writes with the trigger off and on, so such outputs get the already-set
                    // caption; any other value clears it.
                    if (baseParameter.getValue() == 10.0 || baseParameter.getValue() == -1.0) {
                        paraView.setTitleText(getString(R.string.app_public_photo_has_set));
                    } else {
                        paraView.setTitleText("");
                    }
                }
            }
        }
    }
}
