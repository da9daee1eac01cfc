/*
 * Other-settings page on top of VSExtParaItemFragment, adding a logistics switch backed by the
 * SKY_BUT_EN parameter. Parameter updates copy drone values into editors by tag name. They show
 * the ep_10 container only while the REVERS_EN editor's enable box is checked, and they refresh
 * the switch label. Clicking the switch asks for confirmation in a yes/no dialog whose tag records
 * the direction, and confirming writes three parameters for that direction.
 */
package org.britevel.android.newuifragment;

import app.core.DroneApi;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSExtParaItemFragment;
import org.britevel.android.view.WDEditParaView;

/**
 * 其他设置界面
 */
public class NewuiVSExtParaOtherSetFragment extends VSExtParaItemFragment implements BaseDialogFragment.DialogCallback {

    public TextView logisticsSwitchText;
    public LinearLayout ep10Container;

    @Override
    public void initViews(View v) {
        super.initViews(v);
        ep10Container = (LinearLayout) v.findViewById(R.id.ext_para_item_ep_10_ll);
        logisticsSwitchText = (TextView) findAndBindClick(v, R.id.logistics_switch_tv);
        final View emergencyStopLogisticsSwitch = v.findViewById(R.id.emergency_stop_logistics_switch_ll);

        if (emergencyStopLogisticsSwitch != null) {
            // The emergency-stop logistics row is forced visible whenever it exists in the layout.
            emergencyStopLogisticsSwitch.setVisibility(View.VISIBLE);
        }

        findAndBindClick(v, R.id.logistics_switch_iv);
        //物流开关
        updateSwitchText();
    }


    /**
     * An editor with no tag is looked up as "". Editors whose parameter is missing keep their old
     * value and visibility.
     */
    @Override
    public void onParametersUpdated(String paramPath, Intent intent) {
        DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parameters.isEmpty()) {
            return;
        }

        for (WDEditParaView paraView : itemParaViews) {
            if (paraView != null) {
                String paramName = paraView.getTag() != null ? paraView.getTag().toString() : "";
                BaseParameter realParameter = parameters.getParameter(paramName);
                if (realParameter != null) {
                    paraView.setParameter(new DAParameter(realParameter.getName(), realParameter.getValue(), realParameter.getType()));
                    paraView.setVisibility(View.VISIBLE);
                }
                // The REVERS_EN check runs even when that parameter was not found, using whatever
                // state the enable box already has.
                if ("REVERS_EN".equals(paramName)) {
                    if (ep10Container != null) {
                        //控制
                        ep10Container.setVisibility((paraView.enableCb != null && paraView.enableCb.isChecked()) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
        // The switch label is refreshed after each parameter update, which is when values written
        // by the dialog become visible.
        updateSwitchText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logistics_switch_tv:
            case R.id.logistics_switch_iv:
                if (drone.isConnected()) {
                    // A current value of 1 opens the turn-off dialog with the off tag; any other
                    // value opens the turn-on dialog. If the parameter is not loaded, the refresh
                    // tip is shown and no dialog opens.
                    final BaseParameter sw = drone.getParameter("SKY_BUT_EN");
                    if (sw == null) {
                        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_tip_refresh_params_tip);
                    } else {
                        final double swValue = sw.getValue();
                        String title = swValue == 1 ? getString(R.string.logistics_switch_no_message) : getString(R.string.logistics_switch_yes_message);
                        String cmdTag = swValue == 1 ? "but_logistics_switch_off_click_Message_Small_Title_Color_FF0000" : "but_logistics_switch_on_click_Message_Small_Title_Color_FF0000";
                        // This fragment is the dialog callback; onDialogYes matches the tag given
                        // here.
                        SupportYesNoDialog.showDialog(getActivity(), cmdTag, title, null,this);
                    }

                } else {
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                }
                break;
            default:
                // Ids not handled here fall through to the base class handler.
                super.onClick(v);
                break;
        }
    }

    /**
     * Declining changes nothing.
     */
    @Override
    public void onDialogNo(String dialogTag, boolean isChecked) {

    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, @Nullable Object params, int which) {
        DAParameters daParameters;
        // On writes SKY_BUT_EN=1, SKY_PWM_NM=8 and SERVO8_FUNCTION=-1; off writes 0, 8 and 0.
        // Neither write has a callback, so the label changes only on the next parameter update.
        if ("but_logistics_switch_on_click_Message_Small_Title_Color_FF0000".equals(dialogTag)) {
            //物流开关打开 SKY_BUT_EN=1
            ArrayList<DAParameter> list = new ArrayList<>();
            list.add(new DAParameter("SKY_BUT_EN", 1, 6));
            list.add(new DAParameter("SKY_PWM_NM", 8, 6));
            list.add(new DAParameter("SERVO8_FUNCTION", -1, 6));
            daParameters = new DAParameters(list);
            DroneApi.getInstance().writeParameters(daParameters);
        } else if ("but_logistics_switch_off_click_Message_Small_Title_Color_FF0000".equals(dialogTag)) {
            //物流开关关闭 SKY_BUT_EN=0
            ArrayList<DAParameter> list = new ArrayList<>();
            list.add(new DAParameter("SKY_BUT_EN", 0, 6));
            list.add(new DAParameter("SKY_PWM_NM", 8, 6));
            list.add(new DAParameter("SERVO8_FUNCTION", 0, 6));
            daParameters = new DAParameters(list);
            DroneApi.getInstance().writeParameters(daParameters);
        }
    }

    /**
     * Shows enabled for a value of 1, disabled for any other value, and unknown when the drone has
     * no SKY_BUT_EN parameter.
     */
    public void updateSwitchText() {
        if (logisticsSwitchText != null) {
            final BaseParameter sw = drone.getParameter("SKY_BUT_EN");
            double swValue = -1;
            if (sw != null) {
                swValue = sw.getValue();
                int strId = swValue == 1 ? R.string.setup_vehicle_servo_value_enabled : R.string.setup_vehicle_servo_value_disabled;
                logisticsSwitchText.setText(strId);
            } else {
                logisticsSwitchText.setText(R.string.label_type_unknown);
            }
        }
    }
}
