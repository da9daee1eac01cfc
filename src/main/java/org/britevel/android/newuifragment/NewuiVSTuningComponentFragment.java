/*
 * Shows a page of editable vehicle-parameter rows and writes the user's edits back through
 * writeParameters. initViews hides every row. onParametersUpdated shows a row only when the
 * parameter named by its tag is in the cached parameter set. An edit writes either the row's own
 * parameter or, for a sensitivity row, a derived pair. The reset row or menu item opens a yes/no
 * dialog, and confirming it writes default values for each row that is visible at that moment.
 */
package org.britevel.android.newuifragment;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.enums.SetVehiclePageEnum;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.view.WDEditParaView;

/**
 * 调参精灵
 */
public class NewuiVSTuningComponentFragment extends VSBaseFragment implements WDEditParaView.EditParaListener, BaseDialogFragment.DialogCallback {

    public WDEditParaView[] tuningViews;
    /**
     * Indexed like sensitivityEditIds; row i owns paramNames and factoryValues at 2i and 2i+1, and
     * paramScales at i.
     */
    public WDEditParaView[] sensitivityViews;
    /**
     * Tuning rows sit at 0 to 12 and sensitivity rows at 13 to 16; only index 0 is clamped in
     * onParametersUpdated.
     */
    public WDEditParaView[] allViews;
    public WDEditParaView resetButton;
    public static final int[] tuningEditIds = {
            R.id.rc_roll_pitch_feel_ep,
            R.id.loit_acc_max_ep,
            R.id.loit_brk_accel_ep,
            R.id.loit_brk_delay_ep,
            R.id.angle_max_ep,
            R.id.steering_sensitivity_ep,
            R.id.filter_parameter_speed_ep,
            R.id.steering_control_ff_gain_ep,
            R.id.steering_control_p_gain_ep,
            R.id.steering_control_i_gain_ep,
            R.id.steering_control_d_gain_ep,
            R.id.turn_radius_ep,
            R.id.wp_speed_ep
    };

    public static final int[] sensitivityEditIds = {
            R.id.roll_sensitivity_ep,
            R.id.pitch_sensitivity_ep,
            R.id.climb_sensitivity_ep,
            R.id.filter_parameter_ep
    };

    /**
     * 每个灵敏度项对应两个参数
     * 0-1：roll
     * 2-3：pitch
     * 4-5：climb
     * 6-7：filter
     */
    public static final String[] paramNames = {"ATC_RAT_RLL_P","ATC_RAT_RLL_I","ATC_RAT_PIT_P","ATC_RAT_PIT_I","PSC_ACCZ_P","PSC_ACCZ_I", "INS_GYRO_FILTER", "INS_ACCEL_FILTER"};
    /**
     * 被调参数比例索引
     */
    public static final int[] paramScales = {1,1,2,1};//roll,pitch,climb,filter
    /**
     * Reset targets for the tuning rows, matched by position to tuningEditIds; both hold 13
     * entries and must stay the same length for the reset loop.
     */
    public static final double[] defaultValues = {0.2, 500, 250, 0, 35, 0.3, 1250, 0.2, 0.2, 0.2, 0.3, 1, 2};
    /**
     * Literal reset values laid out like paramNames; the second value of each pair is written as
     * given, not through paramScales, e.g. climb resets to 0.5 and 1.0.
     */
    public static final double[] factoryValues = {0.135, 0.135, 0.135, 0.135, 0.5, 1.0, 20.0, 20.0};

    @Override
    public int getLayoutResId() {
        // Both layouts need every id in tuningEditIds and sensitivityEditIds plus the reset row,
        // since initViews dereferences each lookup without a null check.
        return CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? R.layout.newui_fragment_drawerlayout_vehicle_set_tuning_component_rover
                : R.layout.newui_fragment_drawerlayout_vehicle_set_tuning_component;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View view) {
        allViews = new WDEditParaView[tuningEditIds.length + sensitivityEditIds.length];
        tuningViews = new WDEditParaView[tuningEditIds.length];
        for (int i = 0; i < tuningEditIds.length; i++) {
            int id = tuningEditIds[i];
            tuningViews[i] = view.findViewById(id);
            tuningViews[i].setEditListener(this);
            // Stays hidden until onParametersUpdated finds this row's parameter, so rows the
            // vehicle lacks never appear and are skipped by a reset.
            tuningViews[i].setVisibility(View.GONE);
            allViews[i] = tuningViews[i];
        }
        sensitivityViews = new WDEditParaView[sensitivityEditIds.length];
        for (int i = 0; i < sensitivityEditIds.length; i++) {
            int id = sensitivityEditIds[i];
            sensitivityViews[i] = view.findViewById(id);
            sensitivityViews[i].setEditListener(this);
            sensitivityViews[i].setVisibility(View.GONE);
            allViews[tuningEditIds.length+i] = sensitivityViews[i];
        }
        // The reset row is not in allViews, so parameter updates never bind or hide it.
        resetButton = view.findViewById(R.id.sensitivity_reset_button);
        resetButton.setEditListener(this);
        setToolbarTitle(SetVehiclePageEnum.TUNING_COMPONENT.getLabelResId());
    }

    @Override
    public void onParaValueChanged(int paramId, WDEditParaView view, String tag, double value, int longValue) {
        // Nothing is sent while checkDroneConnected() reports true; the reset row is tested after
        // this, so it is blocked in that state too.
        if(checkDroneConnected())return;
        if(view == resetButton){
            showResetDialog();
            return;
        }
        if(view == null || view.hasNoParameter()){
            showRefreshParamsTip();
            return;
        }
        ArrayList<DAParameter> params = new ArrayList<>();
        // Ids below 100 write the row's own bound parameter; ids from 100 upward pick a
        // sensitivity pair by offset, so only 100 to 103 index paramNames in range.
        if(paramId < 100){
            view.parameter.setValue(value);
            params.add(view.parameter);
        }else{
            // Example: paramId 102 becomes 2, so PSC_ACCZ_P gets value and PSC_ACCZ_I gets value
            // times paramScales[2]; an input of 0.5 writes 0.5 and 1.0.
            paramId-=100;
            params.add(new DAParameter(paramNames[paramId*2], value, 9));
            params.add(new DAParameter(paramNames[paramId*2+1], value * paramScales[paramId], 9));
        }
        if(params.size()>0){
            writeParameters(params, null);
        }
    }

    public void showResetDialog() {
        SupportYesNoDialog.showDialog(getActivity(), "ResetData", getString(R.string.reset_params_title),
                getString(R.string.reset_params_message_restore_factory),this);
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        // Nothing is shown until parameters exist and isEmpty() is false; views keep their earlier state
        // in that case.
        DAParameters parameterAttribute = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (allViews != null && allViews.length>=1) {
            if (parameterAttribute == null)
                return;
            if (parameterAttribute.isEmpty())
                return;

            for (int i = 0; i < allViews.length; i++) {
                WDEditParaView editParaView = allViews[i];
                if(editParaView == null) {
                    continue;
                }

                String paramName = editParaView.getTag() == null ? "" : editParaView.getTag().toString();
                DAParameter parameter = parameterAttribute.getParameter(paramName);
                if (parameter != null) {
                    // Only the first row is capped: a reported value above 1.0 is lowered to 1.0
                    // on the parameter object itself before it is bound.
                    if(i==0 && parameter.getValue() > 1.0f){
                        parameter.setValue(1.0f);
                    }
                    editParaView.setParameter(parameter);
                    editParaView.setVisibility(View.VISIBLE);
                }else{
                    // Rows whose tag names no reported parameter are hidden again, which also
                    // leaves them out of a reset.
                    editParaView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDialogNo(String tag, boolean isChecked) {

    }

    @Override
    public void onDialogYes(BaseDialogFragment fragment, String tag, @Nullable Object obj, int flag) {
        if(checkDroneConnected())return;
        ArrayList<DAParameter> params = new ArrayList<>();
        // Each visible tuning row gets its matching default through applyValue, and the returned
        // parameters go out together in a single writeParameters call.
        for (int i = 0; i < tuningViews.length; i++) {
            if(tuningViews[i].getVisibility() == View.VISIBLE){
                params.add(tuningViews[i].applyValue(defaultValues[i]));
            }
        }
        for (int i = 0; i < sensitivityViews.length; i++) {
            if(sensitivityViews[i].getVisibility() == View.VISIBLE){
                // Example: the filter row, i = 3, writes factoryValues 6 and 7 (both 20.0) to
                // paramNames 6 and 7.
                params.add(new DAParameter(paramNames[i*2], factoryValues[i*2], 9));
                params.add(new DAParameter(paramNames[i*2+1], factoryValues[i*2+1], 9));
            }
        }
        if(params.size()>0){
            writeParameters(params, null);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_reset_parameters) {
            // The menu item is consumed even when the dialog is not shown.
            if(!checkDroneConnected()) {
                showResetDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
