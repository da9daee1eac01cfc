/*
 * Lets the user choose a laser rangefinder and avoidance setup for the drone and shows the drone's
 * current choice in the same controls. The enable checkbox and four radio choices each build a
 * list of DAParameter values (serial port, RNGFND1_TYPE, PRX_TYPE, AVOID_ENABLE) and pass it to
 * writeParameters. onParametersUpdated reads those three parameters back and sets the checkbox and
 * radios with listeners detached, so a refresh writes nothing. A radio tap reaches both the group
 * listener and the button's click listener, and groupCheckedId is the state they share so a dual
 * choice is not written twice. Distance readings arrive over EventBus and are shown divided by
 * 100.
 */
package org.britevel.android.newuifragment;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.galbedex.rcsdk.util.Logger2;
import app.util.common.CommonUtils;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.view.WDEditParaView;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 激光设备设置
 */
public class NewuiVSLaserSetFragment extends VSBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Receives the text written by onEventMainThread for each distance event.
     */
    public WDEditParaView distanceView;
    public CheckBox enableCheckBox;
    public LinearLayout fltModeLayout;

    /**
     * Takes the default locale's number symbols; its pattern is only applied in initViews.
     */
    public final DecimalFormat distanceFormat = (DecimalFormat) DecimalFormat.getInstance();

    public AppConnectCfg appConnectCfg = AppConnectCfg.INSTANCE;

    public View styleView;
    public RadioGroup styleGroup;
    public RadioButton single450Radio;
    public RadioButton dual980Radio;
    public RadioButton dual98041Radio;
    public RadioButton allRadio;
    /**
     * Id last reported by the group listener; onClick reads it and resets it to View.NO_ID.
     */
    private int groupCheckedId = View.NO_ID;


    /**
     * 用户手动点击布局,对参数进行重置.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Nothing is written when checkDroneConnected() returns true.
        if (checkDroneConnected())
            return;
        // The flight-mode checkbox shares this listener but matches no branch, so its changes
        // write nothing.
        if (view.getId() == R.id.laser_set_laser_enable_cb) {
            // Turning the switch on selects the all-laser choice; turning it off zeroes the three
            // parameters whose all-"0" state onParametersUpdated reads as disabled.
            if (isChecked) {
                allRadio.setChecked(true);
                setupAllLaser();
            } else {
                //设置为0
                final ArrayList<DAParameter> params = new ArrayList<>();
                params.add(new DAParameter("RNGFND1_TYPE", 0.0, 2));
                params.add(new DAParameter("PRX_TYPE", 0.0, 2));
                CommonUtils.addDAParameter("AVOID_ENABLE", 0.0, 2, params);
                writeParameters(params, null);
            }
        }
    }

    /**
     * 设置单个激光参数
     */
    public void setupSingleLaser() {
        ArrayList<DAParameter> params = new ArrayList<>();
        // The serial port depends on the board: isS1() boards use SERIAL3 and MX450H7_OLD uses
        // SERIAL5; isS1() is tested first.
        BoardIdEnum boardIdEnum = CacheHelper.INSTANCE.getBoardIdEnum();
        if (boardIdEnum.isS1()) {
            params.add(new DAParameter("SERIAL3_BAUD", 115.0, 6));
            params.add(new DAParameter("SERIAL3_PROTOCOL", 9.0, 2));
        }else if(boardIdEnum == BoardIdEnum.MX450H7_OLD){
            params.add(new DAParameter("SERIAL5_BAUD", 115.0, 6));
            params.add(new DAParameter("SERIAL5_PROTOCOL", 9.0, 2));
        } else{
            // Any other board gets a toast with its id, and the method returns before writing, so
            // no parameter changes at all.
            ToastShow.INSTANCE.showLongMsg(getString(R.string.message_tip_apj_board_id_err,CacheHelper.INSTANCE.getBoardId()+""));
            return;
        }

        // The type settings join the serial settings in one list, so a single writeParameters call
        // carries them all.
        params.add(new DAParameter("PRX_TYPE", 0.0, 2));
        params.add(new DAParameter("AVOID_ENABLE", 0.0, 2));
        CommonUtils.addDAParameter("RNGFND1_TYPE", 30.0, 2, params);
        writeParameters(params, null);
    }

    /**
     * 设置 980 双激光
     */
    public void setupDual980Laser() {
        // Differs from setupDual98041Laser only in RNGFND1_TYPE 40, which onParametersUpdated maps
        // back to dual980Radio.
        ArrayList<DAParameter> params = new ArrayList<>();
        params.add(new DAParameter("SERIAL3_BAUD", 115.0, 6));
        params.add(new DAParameter("SERIAL3_PROTOCOL", 32.0, 2));
        params.add(new DAParameter("RNGFND1_TYPE", 40.0, 2));
        params.add(new DAParameter("PRX_TYPE", 0.0, 2));
        CommonUtils.addDAParameter("AVOID_ENABLE", 0.0, 2, params);
        writeParameters(params, null);
    }

    /**
     * 设置 980 双激光(类型 41)
     */
    public void setupDual98041Laser() {
        // RNGFND1_TYPE 41 is the value onParametersUpdated maps back to dual98041Radio.
        ArrayList<DAParameter> params = new ArrayList<>();
        params.add(new DAParameter("SERIAL3_BAUD", 115.0, 6));
        params.add(new DAParameter("SERIAL3_PROTOCOL", 32.0, 2));
        params.add(new DAParameter("RNGFND1_TYPE", 41.0, 2));
        params.add(new DAParameter("PRX_TYPE", 0.0, 2));
        CommonUtils.addDAParameter("AVOID_ENABLE", 0.0, 2, params);
        writeParameters(params, null);
    }

    /**
     * 设置所有激光
     */
    public void setupAllLaser() {
        // RNGFND1_TYPE 0, PRX_TYPE 5 and AVOID_ENABLE 3 are exactly the triple onParametersUpdated
        // recognises as the all-laser choice.
        ArrayList<DAParameter> params = new ArrayList<>();
        params.add(new DAParameter("SERIAL3_BAUD", 256.0, 6));
        params.add(new DAParameter("SERIAL3_PROTOCOL", 11.0, 2));
        params.add(new DAParameter("RNGFND1_TYPE", 0.0, 2));
        params.add(new DAParameter("PRX_TYPE", 5.0, 2));
        CommonUtils.addDAParameter("AVOID_ENABLE", 3.0, 2, params);
        writeParameters(params, null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_laser;
    }

    @Override
    public int getMenuType() {
        return 0;
    }

    @Override
    public void initViews(View view) {
        distanceView = (WDEditParaView) view.findViewById(R.id.laser_set_laser_distance);
        enableCheckBox = (CheckBox) view.findViewById(R.id.laser_set_laser_enable_cb);
        enableCheckBox.setOnCheckedChangeListener(this);

        fltModeLayout = (LinearLayout) view.findViewById(R.id.laser_ly_set_flt_mode);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.laser_ch_set_laser_flt_mode);
        checkBox.setOnCheckedChangeListener(this);
        appConnectCfg.getApmType();
        // The flight-mode row is hidden every time the views are set up.
        fltModeLayout.setVisibility(View.GONE);


        styleView = view.findViewById(R.id.view_style);
        styleGroup = view.findViewById(R.id.rpStyle);
        single450Radio = view.findViewById(R.id.rb450Single);
        dual980Radio = view.findViewById(R.id.rb980Dual);
        dual98041Radio = view.findViewById(R.id.rb980Dual41);
        allRadio = view.findViewById(R.id.rbAll);

        //切换 串口传感器类型
        single450Radio.setOnClickListener(this);
        dual980Radio.setOnClickListener(this);
        dual98041Radio.setOnClickListener(this);
        allRadio.setOnClickListener(this);

        LinearLayout ly450Single = view.findViewById(R.id.ly450Single);
        LinearLayout ly980Dual = view.findViewById(R.id.ly980Dual);
        LinearLayout ly980Dual41 = view.findViewById(R.id.ly980Dual41);
        LinearLayout lyAll = view.findViewById(R.id.lyAll);

        // The group listener and the per-radio click listeners are both attached, which is why
        // onClick checks groupCheckedId.
        styleGroup.setOnCheckedChangeListener(this);

        // This registration is balanced by unregister in onDestroy; a view made again keeps it.
        // Distance events are dropped until viewCreated is true.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With this pattern a reading of 1234 becomes "12.34" and 250 becomes "2.5".
        distanceFormat.applyPattern("0.##");
    }

    @Override
    public void onParametersUpdated(String paramName, Intent paramsIntent) {
        // Reads the whole parameter set rather than only paramName, so any parameter update
        // refreshes every control.
        final DAParameters params = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");

        // Returning here leaves the listeners attached, since they are only detached below.
        if (params == null)
            return;

        // With both listeners detached, the setChecked calls below only mirror the drone's values
        // and start no writes; they are reattached at the end. Radio click listeners do not fire
        // on setChecked.
        enableCheckBox.setOnCheckedChangeListener(null);
        styleGroup.setOnCheckedChangeListener(null);

//激光测高类型
        BaseParameter rangeFindType = params.getParameter("RNGFND1_TYPE");
        BaseParameter prxType = params.getParameter("PRX_TYPE");
        BaseParameter avoidEnable = params.getParameter("AVOID_ENABLE");

        // A missing parameter is shown the same way as a disabled setup.
        if (rangeFindType == null || prxType == null || avoidEnable == null) {
            styleView.setVisibility(View.GONE);
            enableCheckBox.setChecked(false);

        } else {
            String raEntName = rangeFindType.getDisplayValue();
            String prxTypeName = prxType.getDisplayValue();
            String avoidEnableTypeName = avoidEnable.getDisplayValue();
            // Comparisons use exact display strings, so a value displayed as "0.0" would not count
            // as zero.
            if (raEntName.equals("0") && prxTypeName.equals("0") && avoidEnableTypeName.equals("0")) {
                styleView.setVisibility(View.GONE);
                enableCheckBox.setChecked(false);

            } else {

                // Example: RNGFND1_TYPE "0", PRX_TYPE "5", AVOID_ENABLE "0" fails this test and
                // the 40 and 41 tests, so it lands on single450Radio.
                if (raEntName.equals("0") && prxTypeName.equals("5") && avoidEnableTypeName.equals("3")) {
                    styleView.setVisibility(View.VISIBLE);
                    enableCheckBox.setChecked(true);

                    allRadio.setChecked(true);

                } else if (raEntName.equals("40")) {
                    styleView.setVisibility(View.VISIBLE);
                    enableCheckBox.setChecked(true);

                    dual980Radio.setChecked(true);

                } else if (raEntName.equals("41")) {
                    styleView.setVisibility(View.VISIBLE);
                    enableCheckBox.setChecked(true);

                    dual98041Radio.setChecked(true);

                } else {

                    // Every other value, including RNGFND1_TYPE 30 written by setupSingleLaser,
                    // shows as the single choice.
                    styleView.setVisibility(View.VISIBLE);
                    enableCheckBox.setChecked(true);

                    single450Radio.setChecked(true);
                }

            }
        }

        enableCheckBox.setOnCheckedChangeListener(this);
        styleGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Leaves exactly one of the four radios checked; an unknown id changes nothing.
     */
    public void checkRadioById(int id) {
        if (id == R.id.rb450Single) {
            single450Radio.setChecked(true);
            dual980Radio.setChecked(false);
            dual98041Radio.setChecked(false);
            allRadio.setChecked(false);
        } else if (id == R.id.rb980Dual) {
            single450Radio.setChecked(false);
            dual980Radio.setChecked(true);
            dual98041Radio.setChecked(false);
            allRadio.setChecked(false);
        } else if (id == R.id.rb980Dual41) {
            single450Radio.setChecked(false);
            dual980Radio.setChecked(false);
            dual98041Radio.setChecked(true);
            allRadio.setChecked(false);
        } else if (id == R.id.rbAll) {
            single450Radio.setChecked(false);
            dual980Radio.setChecked(false);
            dual98041Radio.setChecked(false);
            allRadio.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logger2.logValue("cxc-checkedId= ", checkedId, LogUtils.INSTANCE);
        // Recorded before writing so the click that follows for the same tap can see the group
        // already handled it.
        groupCheckedId = checkedId;
        if (checkedId == R.id.rb450Single) {
            setupSingleLaser();

        } else if (checkedId == R.id.rb980Dual) {
            setupDual980Laser();
            // Both dual choices also show a tip dialog after writing.
            SupportYesNoDialog.show(this, getString(R.string.app_public_tips), getString(R.string.setup_vehicle_laser_set_enable_dual_tip), null);
        } else if (checkedId == R.id.rb980Dual41) {
            setupDual98041Laser();
            SupportYesNoDialog.show(this, getString(R.string.app_public_tips), getString(R.string.setup_vehicle_laser_set_enable_dual_tip), null);
        } else if (checkedId == R.id.rbAll) {
            setupAllLaser();
        }
    }

    @Override
    public void onClick(View v) {
        // The radio click and the group's onCheckedChanged can both fire for one tap; a dual option
        // the group has just handled is not set up a second time here.
        boolean handledByGroup = groupCheckedId == v.getId();
        // Cleared on every click, so a mark is used once: tapping an already checked dual radio
        // does not change the group, handledByGroup is false, and the set is written and the
        // dialog shown again.
        groupCheckedId = View.NO_ID;
        switch (v.getId()) {
            case R.id.rb450Single:
                checkRadioById(R.id.rb450Single);
                setupSingleLaser();
                break;
            case R.id.rb980Dual:
                if (handledByGroup) break;
                checkRadioById(R.id.rb980Dual);
                setupDual980Laser();
                SupportYesNoDialog.show(this, getString(R.string.app_public_tips), getString(R.string.setup_vehicle_laser_set_enable_dual_tip), null);
                break;
            case R.id.rb980Dual41:
                if (handledByGroup) break;
                checkRadioById(R.id.rb980Dual41);
                setupDual98041Laser();
                SupportYesNoDialog.show(this, getString(R.string.app_public_tips), getString(R.string.setup_vehicle_laser_set_enable_dual_tip), null);
                break;
            case R.id.rbAll:
                checkRadioById(R.id.rbAll);
                setupAllLaser();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationDistanceEvent event) {

        if (viewCreated) {
            // Example: distance1 250 and distance2 300 show "2.50 m/3.00", formatted with
            // Locale.US regardless of the device locale.
            if (event.getCurrentDistance1() != null) {
                distanceView.setDisplayText(String.format(Locale.US, "%.2f m/%.2f", ((float) event.getCurrentDistance1()) / 100.0f, ((float) event.getCurrentDistance2()) / 100.0f));
            } else {
                // A single reading uses distanceFormat, whose decimal separator follows the
                // default locale: 1234 shows "12.34".
                distanceView.setDisplayText(distanceFormat.format(event.getCurrentDistance0() / 100.0F));
            }
        }

    }
}
