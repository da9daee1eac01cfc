/*
 * Builds the extended-parameter "other settings" page on top of VSExtParaItemFragment and picks
 * one of three layouts based on the firmware. It also adds a switch for the SKY_BUT_EN feature.
 * When parameters arrive, onParametersUpdated copies each tagged edit view's value from the
 * parameter store, ties the ep10 block's visibility to the REVERS_EN checkbox and refreshes the
 * switch label. Tapping the switch opens a yes/no dialog whose tag records the direction, and
 * onDialogYes turns that tag into a three-parameter write.
 */
package org.britevel.android.fragments.vehicle;

import app.core.AppController;
import app.core.DroneApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;

import org.britevel.android.activities.ConfigurationActivity;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.view.WDEditParaView;

public class VSExtParaOtherSetFragment extends VSExtParaItemFragment implements BaseDialogFragment.DialogResultListener {

    public LinearLayout ep10Layout;
    public TextView switchText;

    /**
     * The rover/boat check takes priority over the firmware version; otherwise firmware 2.2.1 or
     * newer gets the _221 layout and anything older gets the plain one.
     */
    public static VSExtParaOtherSetFragment newInstance() {
        VSExtParaOtherSetFragment fragment = new VSExtParaOtherSetFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("page_layout_id", CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? R.layout.fragment_drawerlayout_vehicle_set_other_set_rover :
                AppController.getInstance().drone.isFirmwareAtLeast(2, 2, 1) ? R.layout.fragment_drawerlayout_vehicle_set_other_set_221 : R.layout.fragment_drawerlayout_vehicle_set_other_set);
        bundle.putInt("page_flag", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onParametersUpdated(String paramName, Intent intent) {
        DAParameters daParameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // With no parameters loaded yet, the views and switch text are left as they are.
        if (daParameters.isEmpty()) return;
        for (WDEditParaView view : this.itemParaViews) {
            if (view == null) continue;
            // An untagged view is looked up under an empty name.
            String viewName = view.getTag() != null ? view.getTag().toString() : "";
            BaseParameter parameter = daParameters.getParameter(viewName);
            // A view whose parameter is absent keeps its current value and visibility; only views
            // with a found parameter are made visible.
            if (parameter != null) {
                view.setParameter(new DAParameter(parameter.getName(), parameter.getValue(), parameter.getType()));
                view.setVisibility(View.VISIBLE);
            }
            // The ep10 block is shown only while the REVERS_EN view's checkbox is ticked, and it
            // is hidden if that view has no checkbox.
            if ("REVERS_EN".equals(viewName)) {
                if (null != this.ep10Layout) {
                    this.ep10Layout.setVisibility(view.enableCb != null && view.enableCb.isChecked() ? View.VISIBLE : View.GONE);
                }
            }
        }
        refreshSwitchText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logistics_switch_iv:
            case R.id.logistics_switch_tv:
                // The switch needs both a live connection and a cached SKY_BUT_EN value; otherwise
                // a toast says which is missing and no dialog opens.
                if (!attributeStore.isConnected()) {
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                } else {
                    BaseParameter parameter = attributeStore.getParameter("SKY_BUT_EN");
                    if (parameter == null) {
                        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_tip_refresh_params_tip);
                    } else {
                        double value = parameter.getValue();
                        String tag;
                        String tips;
                        // Only an exact 1 counts as on; any other value, such as 0 or 2, leads to
                        // the offer to switch on.
                        if (value == 1d) {
                            //今已打开,可以关闭
                            tips = getString(R.string.logistics_switch_no_message);
                            tag = "but_logistics_switch_off_click_Message_Small_Title_Color_FF0000";
                        } else {
                            tips = getString(R.string.logistics_switch_yes_message);
                            tag = "but_logistics_switch_on_click_Message_Small_Title_Color_FF0000";
                        }
                        // The tag passed here is the string onDialogYes compares against to decide
                        // which values to write.
                        SupportYesNoDialog.show(getActivity(), tag, tips, null, this);
                    }
                }
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        this.ep10Layout = rootView.findViewById(R.id.ext_para_item_ep_10_ll);
        switchText = (TextView) findAndBindClick(rootView, R.id.logistics_switch_tv);
        // The cast assumes the host is ConfigurationActivity. The switch row and its icon are
        // shown and clickable only in the advanced UI, while the text view is bound in every mode.
        if (((ConfigurationActivity) getActivity()).isAdvancedUI()) {
            View switchLayout = rootView.findViewById(R.id.emergency_stop_logistics_switch_ll);
            if (null != switchLayout) switchLayout.setVisibility(View.VISIBLE);
            findAndBindClick(rootView, R.id.logistics_switch_iv);
        }
        // Fills the label from the cached parameter so it is correct before the next update
        // arrives.
        refreshSwitchText();
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object data, int flag) {
        // Both branches send SKY_BUT_EN, SKY_PWM_NM and SERVO8_FUNCTION together in one
        // writeParameters call. They differ only in SKY_BUT_EN (1 or 0) and SERVO8_FUNCTION (-1 or
        // 0). A tag matching neither writes nothing.
        if ("but_logistics_switch_on_click_Message_Small_Title_Color_FF0000".equals(tag)) {
            ArrayList<DAParameter> list = new ArrayList<>();
            list.add(new DAParameter("SKY_BUT_EN", 1, 6));
            list.add(new DAParameter("SKY_PWM_NM", 8, 6));
            list.add(new DAParameter("SERVO8_FUNCTION", -1, 6));
            DroneApi.getInstance().writeParameters(new DAParameters(list));
        } else if ("but_logistics_switch_off_click_Message_Small_Title_Color_FF0000".equals(tag)) {
            ArrayList<DAParameter> list = new ArrayList<>();
            list.add(new DAParameter("SKY_BUT_EN", 0, 6));
            list.add(new DAParameter("SKY_PWM_NM", 8, 6));
            list.add(new DAParameter("SERVO8_FUNCTION", 0, 6));
            DroneApi.getInstance().writeParameters(new DAParameters(list));
        }
    }

    /**
     * Declining leaves every parameter unchanged.
     */
    @Override
    public void onDialogNo(String tag, boolean checked) {

    }

    public void refreshSwitchText() {
        // Returns early if called before initViews has bound the label. A missing parameter shows
        // the unknown label; otherwise 1 reads as enabled and every other value as disabled.
        if (null == switchText) return;
        BaseParameter parameter = attributeStore.getParameter("SKY_BUT_EN");
        if (parameter == null) {
            switchText.setText(R.string.label_type_unknown);
        } else {
            double value = parameter.getValue();
            switchText.setText(value == 1d ? R.string.setup_vehicle_servo_value_enabled : R.string.setup_vehicle_servo_value_disabled);
        }
    }

}
