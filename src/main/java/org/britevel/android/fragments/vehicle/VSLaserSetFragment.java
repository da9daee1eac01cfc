/*
 * Shows and edits laser rangefinder and obstacle-avoidance settings. A checkbox turns the feature
 * on or off, and a radio group picks among a single option, two dual options and an all option.
 * Each parameter update reads RNGFND1_TYPE, PRX_TYPE and AVOID_ENABLE and maps them onto the
 * checkbox and the radio, with both listeners detached so the sync writes nothing back. User
 * changes go the other way, each building a DAParameter list for writeParameters. Live distance
 * readings arrive as NotificationDistanceEvent through EventBus and are shown in distanceView.
 */
package org.britevel.android.fragments.vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.model.BoardIdEnum;
import com.galbedex.tower.basekit.model.NotificationDistanceEvent;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.common.CommonUtils;

public class VSLaserSetFragment extends VSBaseFragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    public WDEditParaView distanceView;
    public CheckBox laserEnableCb;
    public View styleView;
    public RadioGroup styleGroup;
    public LinearLayout fltModeLayout;
    public RadioButton singleRadio;
    public RadioButton dualRadio;
    public RadioButton dual41Radio;
    public RadioButton allRadio;
    /**
     * Uses the default locale's symbols, so the decimal separator follows the device. The "0.##"
     * pattern applied in initViews prints at most two decimals and drops trailing zeros.
     */
    public final DecimalFormat distanceFormat = (DecimalFormat) DecimalFormat.getInstance();
    public AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drawerlayout_vehicle_set_laser;
    }

    @Override
    public int getMenuType() {
        return 1;
    }

    @Override
    public void initViews(View view) {
        this.distanceView = view.findViewById(R.id.laser_set_laser_distance);
        this.laserEnableCb = view.findViewById(R.id.laser_set_laser_enable_cb);
        this.laserEnableCb.setOnCheckedChangeListener(this);
        this.fltModeLayout = view.findViewById(R.id.laser_ly_set_flt_mode);
        ((CheckBox) view.findViewById(R.id.laser_ch_set_laser_flt_mode)).setOnCheckedChangeListener(this);
        connectCfg.getApmType();
        fltModeLayout.setVisibility(View.GONE);
        styleView = view.findViewById(R.id.view_style);
        styleGroup = view.findViewById(R.id.rpStyle);
        singleRadio = view.findViewById(R.id.rb450Single);
        dualRadio = view.findViewById(R.id.rb980Dual);
        dual41Radio = view.findViewById(R.id.rb980Dual41);
        allRadio = view.findViewById(R.id.rbAll);
        styleGroup.setOnCheckedChangeListener(this);
        // Registered here and unregistered in onDestroy. A view made again on the same instance
        // keeps the existing registration (EventBus rejects a second one).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        distanceFormat.applyPattern("0.##");
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {
        DAParameters parameters = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parameters == null) return;
        // Detached so the setChecked calls below only mirror the vehicle's values. With the
        // listeners attached, those calls would run onCheckedChanged and write parameters again.
        // Both listeners are reattached at the end of the method.
        laserEnableCb.setOnCheckedChangeListener(null);
        styleGroup.setOnCheckedChangeListener(null);

        BaseParameter rangeType = parameters.getParameter("RNGFND1_TYPE");
        BaseParameter proxType = parameters.getParameter("PRX_TYPE");
        BaseParameter aoviderType = parameters.getParameter("AVOID_ENABLE");
        // If any of the three parameters is missing, the screen shows the same state as disabled:
        // style options hidden and the box cleared.
        if (rangeType == null || proxType == null || aoviderType == null) {
            styleView.setVisibility(View.GONE);
            laserEnableCb.setChecked(false);
        } else {
            String rangeTypeValue = rangeType.getDisplayValue();
            String proxTypeValue = proxType.getDisplayValue();
            String avoid_enable = aoviderType.getDisplayValue();
            // Values are compared as display strings, so this branch needs each of the three to
            // read exactly "0".
            if (rangeTypeValue.equals("0") && proxTypeValue.equals("0") && avoid_enable.equals("0")) {
                styleView.setVisibility(View.GONE);
                laserEnableCb.setChecked(false);
            } else {
                // 0/5/3 is exactly what enableLaserAvoidance writes, so it maps to the all option.
                // RNGFND1_TYPE 40 and 41 map to the two dual options, and any other enabled
                // combination falls to single. For example, 0/5/0 is not all zero, not 0/5/3 and
                // not 40 or 41, so single is checked.
                if (rangeTypeValue.equals("0") && proxTypeValue.equals("5") && avoid_enable.equals("3")) {
                    styleView.setVisibility(View.VISIBLE);
                    laserEnableCb.setChecked(true);
                    allRadio.setChecked(true);
                } else if (rangeTypeValue.equals("40")) {
                    styleView.setVisibility(View.VISIBLE);
                    laserEnableCb.setChecked(true);
                    dualRadio.setChecked(true);
                } else if (rangeTypeValue.equals("41")) {
                    styleView.setVisibility(View.VISIBLE);
                    laserEnableCb.setChecked(true);
                    dual41Radio.setChecked(true);
                } else {
                    styleView.setVisibility(View.VISIBLE);
                    laserEnableCb.setChecked(true);
                    singleRadio.setChecked(true);
                }
            }
        }
        laserEnableCb.setOnCheckedChangeListener(this);
        styleGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationDistanceEvent event) {
        // The registration lasts until onDestroy and can outlive the view, so viewCreated guards
        // the use of distanceView.
        if (viewCreated) {
            String distanceStr = "";
            // With a second reading present, both readings are divided by 100 and printed with two
            // decimals in US format, so 123 and 456 give "1.23 m/4.56". Otherwise the single
            // reading goes through distanceFormat, so 150 gives "1.5".
            if (event.getCurrentDistance1() != null) {
                distanceStr = String.format(Locale.US, "%.2f m/%.2f", event.getCurrentDistance1().intValue() / 100f, event.getCurrentDistance2() / 100f);
            } else {
                distanceStr = distanceFormat.format(event.getCurrentDistance0() / 100f);
            }
            distanceView.setDisplayText(distanceStr);
        }
    }

    /**
     * Writes serial port 3 settings plus RNGFND1_TYPE 0, PRX_TYPE 5 and AVOID_ENABLE 3, the exact
     * set that onParametersUpdated reads back as the all option. Called from both the checkbox and
     * the rbAll radio.
     */
    public void enableLaserAvoidance() {
        ArrayList<DAParameter> parameters = new ArrayList<>();
        parameters.add(new DAParameter("SERIAL3_BAUD", 256, 6));
        parameters.add(new DAParameter("SERIAL3_PROTOCOL", 11, 2));
        parameters.add(new DAParameter("RNGFND1_TYPE", 0, 2));
        parameters.add(new DAParameter("PRX_TYPE", 5, 2));
        CommonUtils.addDAParameter("AVOID_ENABLE", 3, 2, parameters);
        writeParameters(parameters, null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkDroneConnected()){
            return;
        }
        if (buttonView.getId() == R.id.laser_set_laser_enable_cb) {
            if (isChecked) {
                // With the group listener attached, checking allRadio also fires
                // onCheckedChanged(RadioGroup, int) whenever the selection actually changes, and
                // that handler calls enableLaserAvoidance as well.
                allRadio.setChecked(true);
                enableLaserAvoidance();
            } else {
                // Zeroing all three values gives the combination that onParametersUpdated shows as
                // disabled. The serial port settings are left as they were.
                ArrayList<DAParameter> parameters = new ArrayList<>();
                parameters.add(new DAParameter("RNGFND1_TYPE", 0, 2));
                parameters.add(new DAParameter("PRX_TYPE", 0, 2));
                CommonUtils.addDAParameter("AVOID_ENABLE", 0, 2, parameters);
                writeParameters(parameters, null);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtils.INSTANCE.i("cxc-checkedId= " + checkedId);
        if (checkedId == R.id.rb450Single) {
            ArrayList<DAParameter> parameters = new ArrayList<>();
            CacheHelper helper = CacheHelper.INSTANCE;
            BoardIdEnum boardIdEnum = helper.getBoardIdEnum();
            // The single sensor's serial port depends on the board: S1 boards use port 3 and
            // MX450H7_OLD uses port 5. Any other board gets a toast with its board id and no
            // write, although the radio stays checked.
            if (boardIdEnum.isS1()) {
                parameters.add(new DAParameter("SERIAL3_BAUD", 115, 6));
                parameters.add(new DAParameter("SERIAL3_PROTOCOL", 9, 2));
            } else if (boardIdEnum == BoardIdEnum.MX450H7_OLD) {
                parameters.add(new DAParameter("SERIAL5_BAUD", 115, 6));
                parameters.add(new DAParameter("SERIAL5_PROTOCOL", 9, 2));
            } else {
                String s = getString(R.string.message_tip_apj_board_id_err, helper.getBoardId() + "");
                ToastShow.INSTANCE.showLongMsg(s);
                return;
            }
            parameters.add(new DAParameter("PRX_TYPE", 0, 2));
            parameters.add(new DAParameter("AVOID_ENABLE", 0, 2));
            // RNGFND1_TYPE 30 is neither 40 nor 41, so on the next update onParametersUpdated maps
            // it back to single.
            CommonUtils.addDAParameter("RNGFND1_TYPE", 30, 2, parameters);
            writeParameters(parameters, null);
        } else if (checkedId == R.id.rb980Dual) {
            ArrayList<DAParameter> parameters = new ArrayList<>();
            parameters.add(new DAParameter("SERIAL3_BAUD", 115, 6));
            parameters.add(new DAParameter("SERIAL3_PROTOCOL", 32, 2));
            parameters.add(new DAParameter("RNGFND1_TYPE", 40, 2));
            parameters.add(new DAParameter("PRX_TYPE", 0, 2));
            CommonUtils.addDAParameter("AVOID_ENABLE", 0, 2, parameters);
            writeParameters(parameters, null);
            SupportYesNoDialog.showTipDialog(this, getString(R.string.app_public_tips), getString(R.string.setup_vehicle_laser_set_enable_dual_tip), null);
        }else if (checkedId == R.id.rb980Dual41) {
            ArrayList<DAParameter> parameters = new ArrayList<>();
            parameters.add(new DAParameter("SERIAL3_BAUD", 115, 6));
            parameters.add(new DAParameter("SERIAL3_PROTOCOL", 32, 2));
            parameters.add(new DAParameter("RNGFND1_TYPE", 41, 2));
            parameters.add(new DAParameter("PRX_TYPE", 0, 2));
            CommonUtils.addDAParameter("AVOID_ENABLE", 0, 2, parameters);
            writeParameters(parameters, null);
            SupportYesNoDialog.showTipDialog(this, getString(R.string.app_public_tips), getString(R.string.setup_vehicle_laser_set_enable_dual_tip), null);
        } else if (checkedId == R.id.rbAll) {
            enableLaserAvoidance();
        }
    }
}
