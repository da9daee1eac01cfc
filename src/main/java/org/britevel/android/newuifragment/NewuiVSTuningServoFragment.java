/*
 * Edits servo end-point parameters for two outputs, showing either the max row or the min row of
 * each. Which row shows depends on the front/back wheel radio choice and on whether that channel
 * counts as reversed. onParametersUpdated binds rows by tag and caches four reversal parameters,
 * and updateServoVisibility combines them with the radio state. Until a non-empty parameter set
 * arrives, the reversal fields are null and both channels count as not reversed.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;

import java.util.ArrayList;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.view.WDEditParaView;

public class NewuiVSTuningServoFragment extends VSBaseFragment implements WDEditParaView.EditParaListener {
    public WDEditParaView[] servoViews;

    public RadioButton frontWheelButton;

    /**
     * Order matters: updateServoVisibility treats 0 and 1 as the max and min rows of the first
     * output, and 2 and 3 as those of the second.
     */
    public static final int[] servoEditIds = {
            R.id.tuning_servo1_max_ep,
            R.id.tuning_servo1_min_ep,
            R.id.tuning_servo3_max_ep,
            R.id.tuning_servo3_min_ep
    };

    /**
     * Cached from the latest non-empty parameter update and read only by updateServoVisibility;
     * each stays null if the vehicle did not report it.
     */
    public DAParameter rc1Reversed;
    public DAParameter rc3Reversed;
    public DAParameter servo1Reversed;
    public DAParameter servo3Reversed;

    public NewuiVSTuningServoFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_tuning_servo;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View view) {
        servoViews = new WDEditParaView[servoEditIds.length];
        for (int i = 0; i < servoEditIds.length; i++) {
            int id = servoEditIds[i];
            servoViews[i] = view.findViewById(id);
            servoViews[i].setEditListener(this);
        }
        frontWheelButton = view.findViewById(R.id.tuning_servo_front_wheel_rb);
        RadioGroup group = view.findViewById(R.id.tuning_servo_rg);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tuning_servo_front_wheel_rb:
                        updateServoVisibility(true);
                        break;
                    case R.id.tuning_servo_back_wheel_rb:
                        updateServoVisibility(false);
                        break;
                }
            }
        });
        // Applies the starting choice here, since the radio listener fires only on later changes;
        // with reversal fields still null, both channels count as not reversed.
        updateServoVisibility(frontWheelButton.isChecked());
    }

    @Override
    public void onParaValueChanged(int paramId, WDEditParaView view, String tag, double value, int longValue) {
        if(checkDroneConnected())return;
        if (view != null){
            if(view.hasNoParameter()){
                showRefreshParamsTip();
                return;
            }
            ArrayList<DAParameter> params = new ArrayList<>();
            // The row's bound parameter is updated in place, and only that one parameter is
            // written.
            view.parameter.setValue(value);
            params.add(view.parameter);
            writeParameters(params, null);
        }
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        if (servoViews != null && servoViews.length>=1) {
            DAParameters parameterAttribute = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
            // parameterAttribute is checked for null here, as in the component fragment.
            if (parameterAttribute == null || parameterAttribute.isEmpty())
                return;

            for (WDEditParaView editParaView : servoViews) {
                if(editParaView == null) {
                    continue;
                }

                String paramName = editParaView.getTag() == null ? "" : editParaView.getTag().toString();
                DAParameter parameter = parameterAttribute.getParameter(paramName);
                // A row with no matching parameter keeps whatever was bound to it before; its
                // visibility is decided only by updateServoVisibility.
                if (parameter != null) {
                    editParaView.setParameter(parameter);
                }
            }

            rc1Reversed = parameterAttribute.getParameter("RC1_REVERSED");
            rc3Reversed = parameterAttribute.getParameter("RC3_REVERSED");
            servo1Reversed = parameterAttribute.getParameter("SERVO1_REVERSED");
            servo3Reversed = parameterAttribute.getParameter("SERVO3_REVERSED");

            // Re-run so the shown rows reflect the freshly cached reversal values.
            updateServoVisibility(frontWheelButton.isChecked());
        }
    }

    public final void updateServoVisibility(boolean frontWheel){
        boolean rc1Reverse = false;
        if(rc1Reversed != null && servo1Reversed != null){
            // A channel counts as reversed only when the RC and servo flags sum to exactly 1:
            // flags 1 and 0 give reversed, while 1 and 1 sum to 2, not reversed.
            double v = rc1Reversed.getValue() + servo1Reversed.getValue();
            if(v == 1){
                rc1Reverse = true;
            }
        }
        boolean rc3Reverse = false;
        if(rc3Reversed != null && servo3Reversed != null){
            double v = rc3Reversed.getValue() + servo3Reversed.getValue();
            if(v == 1){
                rc3Reverse = true;
            }
        }
        // The max row shows when wheel choice and reversal differ, e.g. front wheel and not
        // reversed, or back wheel and reversed; otherwise the min row shows.
        if(frontWheel&&!rc1Reverse||(!frontWheel&&rc1Reverse)){
            servoViews[0].setVisibility(View.VISIBLE);
            servoViews[1].setVisibility(View.GONE);
        }else{
            servoViews[0].setVisibility(View.GONE);
            servoViews[1].setVisibility(View.VISIBLE);
        }
        if(frontWheel&&!rc3Reverse||(!frontWheel&&rc3Reverse)){
            servoViews[2].setVisibility(View.VISIBLE);
            servoViews[3].setVisibility(View.GONE);
        }else{
            servoViews[2].setVisibility(View.GONE);
            servoViews[3].setVisibility(View.VISIBLE);
        }
    }
}
