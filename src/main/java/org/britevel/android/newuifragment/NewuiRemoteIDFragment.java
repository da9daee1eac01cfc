/*
 * Screen for setting up a vehicle's remote-identification data: spinners, text fields and
 * checkboxes collect classification values, a UAS ID, an operator ID and a self-declaration, and
 * the user can save them to shared preferences or send the aircraft ID to the connected vehicle.
 * initViews binds the views, fills the spinners, restores saved choices and registers with
 * EventBus, and onApiConnected starts listening for connection broadcasts. Every click that needs
 * confirmation opens a dialog tagged with a string, and onDialogYes acts on that tag. A send sets
 * sendingUasId and posts a 5-second timeout, and a success RemoteIDEvent or the timeout runnable
 * ends the wait. Parameter updates and heartbeat broadcasts keep the DID_ENABLE switch, connection
 * text and unlock-status text in step with the vehicle.
 */
package org.britevel.android.newuifragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.DroneApi;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.raltatix.services.android.lib.model.action.Action;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.model.RemoteIDEvent;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.RemoteIdCmdCallback;
import app.ui.RemoteIdSwitchCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import listeners.ConnectState2;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.utils.AppUtil;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.dialog.ProgressHelper;

/**
 * Serves as its own dialog callback, connection-state listener and click listener, so confirmation
 * answers, API connect/disconnect and button taps all arrive in this class's methods.
 */
public class NewuiRemoteIDFragment extends VSBaseFragment implements
        BaseDialogFragment.DialogCallback, ConnectState2,
        View.OnClickListener {

    /**
     * Each of these icons sits beside a spinner, and initViews makes a tap on the icon open that
     * spinner's drop-down through performClick.
     */
    public ImageView operatingAreaIcon, levelBelongingAreaIcon, operatingCategoryIcon, uaLevelIcon, uaTypeIcon, uaIdTypeIcon, selfDeclarationTypeIcon, sendUasIdIcon;
    public Spinner operatingAreaSpinner, levelBelongingAreaSpinner, operatingCategorySpinner, uaLevelSpinner, uaTypeSpinner, uaIdTypeSpinner, selfDeclarationTypeSpinner;
    public EditText uasIdEdit, operatorIdEdit, selfDeclarationEdit;
    public TextView saveText, heartTestText, operationIdTestText, selfDescriptionTestText, sendUasIdText;
    public CheckBox sendOperatorIdCheck, sendSelfDeclarationCheck;
    public ImageView switchOnOffIcon;
    /**
     * Given to every dialog this screen opens, so the answer comes back to onDialogYes here;
     * initViews assigns this again before any dialog can be shown.
     */
    public BaseDialogFragment.DialogCallback dialogCallback = this;
    public TextView groundLatitudeText, groundLongitudeText, groundHeightText, groundHeadingText, groundHorizontalAccuracyText;
    /**
     * Only read once in initViews to fill the ground-position texts, so those texts show 0.0
     * unless other code changes these values first.
     */
    public Double groundLatitude = 0.0;
    public Double groundLongitude = 0.0;
    public Double groundHeight = 0.0;
    public LinearLayout remoteIdInfoLayout, sendUasIdLayout;
    public TextView connectStatusText, unlockedStatusText;
    /**
     * Local copy of the DID_ENABLE switch: the switch click flips it before writing the parameter,
     * and onParametersUpdated sets it again from the vehicle's value.
     */
    public Boolean switchOn = false;
    /**
     * Filled from the edit fields by the save click and written to preferences by the save dialog;
     * operatorId and selfDeclaration are only refreshed when their send checkbox is ticked.
     */
    public String uasId = "", operatorId = "", selfDeclaration = "";
    /**
     * Serial number from the cached parameter config; when it is not empty, initViews stores it as
     * the saved UAS ID.
     */
    public String serialNumber = "";

    public double latitudeValue = 0, longitudeValue = 0;
    public float headingValue = 0, accuracyValue = 0;

    /**
     * True from the moment the aircraft-ID action is sent until the success event, the timeout or
     * the timeout dialog's yes clears it; the timeout runnable reads it to decide whether to show
     * its dialog.
     */
    public boolean sendingUasId = false;
    /**
     * Runs overtimeRunnable after a delay; the send path, the success event and onDestroy all
     * remove pending copies of it through this same handler.
     */
    public Handler handler = LibKit.INSTANCE.getHandler();
    // Shows a timeout dialog when no answer to the UAS ID send arrives in time
    public Runnable overtimeRunnable = new Runnable() {
        @Override
        public void run() {
            // When the success event has already cleared the flag, the runnable shows nothing, so
            // a late timeout cannot put a timeout dialog on top of the success dialog.
            if (sendingUasId) {
                sendingUasId = false;
                ProgressHelper.dismissOnMainThread();
                String captionTitle = getString(R.string.setup_remote_id_aircraft_id_send_uas_id_note_overtime_title);
                String caption = getString(R.string.setup_remote_id_aircraft_id_send_uas_id_note_overtime_context);
                // The tag matches the timeout branch in onDialogYes, where confirming clears the
                // flag and dismisses the progress indicator again.
                NewuiSupportYesNoDialog.showDialog(requireActivity().getSupportFragmentManager(), "Dialog_Remote_ID_Send_UAS_ID_OverTime", captionTitle, caption, false, true, dialogCallback);
            }
            LogUtils.INSTANCE.test("cxc-checkSendOvertimeCallback= " + overtimeRunnable);
        }
    };

    @Override
    public int getLayoutResId() {
        // The layout that initViews looks up every view ID in; each findViewById below expects its
        // ID to exist there.
        return R.layout.newui_fragment_drawerlayout_vehicle_remote_id;
    }

    @Override
    public int getMenuType() {
        // Menu type 0 is handed to the base fragment unchanged.
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initViews(View rootView) {

        sendUasIdIcon = (ImageView) rootView.findViewById(R.id.ige_send_uas_id);
        sendUasIdLayout = (LinearLayout) rootView.findViewById(R.id.ly_send_uas_id);
        sendUasIdText = (TextView) rootView.findViewById(R.id.tv_send_uas_id);

        remoteIdInfoLayout = (LinearLayout) rootView.findViewById(R.id.ly_remote_id_info);
        switchOnOffIcon = (ImageView) rootView.findViewById(R.id.ige_switch_on_off);
        connectStatusText = (TextView) rootView.findViewById(R.id.tv_connect_status);
        unlockedStatusText = (TextView) rootView.findViewById(R.id.tv_unlocked_status);
        uasIdEdit = (EditText) rootView.findViewById(R.id.et_uas_id);
        operatorIdEdit = (EditText) rootView.findViewById(R.id.et_operator_id_mandatory);
        selfDeclarationEdit = (EditText) rootView.findViewById(R.id.et_self_declaration);
        sendOperatorIdCheck = (CheckBox) rootView.findViewById(R.id.chk_send_operator_id);
        sendSelfDeclarationCheck = (CheckBox) rootView.findViewById(R.id.chk_send_self_declaration);
        operatingAreaSpinner = (Spinner) rootView.findViewById(R.id.spinner_operating_area);
        levelBelongingAreaSpinner = (Spinner) rootView.findViewById(R.id.spinner_level_classification_belonging_area);
        operatingCategorySpinner = (Spinner) rootView.findViewById(R.id.spinner_operating_category);
        uaLevelSpinner = (Spinner) rootView.findViewById(R.id.spinner_ua_level);
        uaTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_ua_type);
        uaIdTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_ua_id_type);
        selfDeclarationTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_self_declaration_type);

        operatingAreaIcon = (ImageView) rootView.findViewById(R.id.ige_operating_area);
        levelBelongingAreaIcon = (ImageView) rootView.findViewById(R.id.ige_level_classification_belonging_area);
        operatingCategoryIcon = (ImageView) rootView.findViewById(R.id.ige_operating_category);
        uaLevelIcon = (ImageView) rootView.findViewById(R.id.ige_ua_level);
        uaTypeIcon = (ImageView) rootView.findViewById(R.id.ige_ua_type);
        uaIdTypeIcon = (ImageView) rootView.findViewById(R.id.ige_ua_id_type);
        selfDeclarationTypeIcon = (ImageView) rootView.findViewById(R.id.ige_self_declaration_type);

        groundLatitudeText = (TextView) rootView.findViewById(R.id.tv_ground_latitude);
        groundLongitudeText = (TextView) rootView.findViewById(R.id.tv_ground_longitude);
        groundHeightText = (TextView) rootView.findViewById(R.id.tv_ground_height);
        groundHeadingText = (TextView) rootView.findViewById(R.id.tv_ground_heading);
        groundHorizontalAccuracyText = (TextView) rootView.findViewById(R.id.tv_ground_horizontal_accuracy);

        saveText = (TextView) rootView.findViewById(R.id.tv_save);
        heartTestText = (TextView) rootView.findViewById(R.id.tv_heart_test);
        operationIdTestText = (TextView) rootView.findViewById(R.id.tv_operation_id_test);
        selfDescriptionTestText = (TextView) rootView.findViewById(R.id.tv_self_description_test);

        // Tapping the icon beside a spinner opens that spinner's drop-down just as tapping the
        // spinner itself would.
        operatingAreaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatingAreaSpinner.performClick();
            }
        });
        levelBelongingAreaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelBelongingAreaSpinner.performClick();
            }
        });
        operatingCategoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatingCategorySpinner.performClick();
            }
        });
        uaLevelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uaLevelSpinner.performClick();
            }
        });
        uaTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uaTypeSpinner.performClick();
            }
        });
        uaIdTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uaIdTypeSpinner.performClick();
            }
        });
        selfDeclarationTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfDeclarationTypeSpinner.performClick();
            }
        });

        // The send-UAS-ID icon, its row and its label share one case in onClick, so a tap anywhere
        // on that row starts the same check-and-confirm flow.
        sendUasIdIcon.setOnClickListener(this);
        sendUasIdLayout.setOnClickListener(this);
        sendUasIdText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        heartTestText.setOnClickListener(this);
        operationIdTestText.setOnClickListener(this);
        selfDescriptionTestText.setOnClickListener(this);
        switchOnOffIcon.setOnClickListener(this);

        //初始化下拉列表框
        String[] modeOperatingArea = getResources().getStringArray(R.array.mode_operating_area);
        String[] modeLevelClassificationBelongingArea = getResources().getStringArray(R.array.mode_operating_area);
        String[] modeOperatingCategory = getResources().getStringArray(R.array.mode_operating_category);
        String[] modeUaLevel = getResources().getStringArray(R.array.mode_ua_level);
        String[] modeUaType = getResources().getStringArray(R.array.mode_ua_type);
        String[] modeUaIdType = getResources().getStringArray(R.array.mode_ua_id_type);
        String[] modeSelfDeclarationType = getResources().getStringArray(R.array.mode_self_declaration_type); //自声明内容类型
        // Each spinner gets its own ArrayAdapter over a string array, with a compact item layout
        // for the closed spinner and a separate drop-down layout for the open list.
        ArrayAdapter<CharSequence> adapterModeOperatingArea = new ArrayAdapter<>(getActivity(), R.layout.newui_simple_spinner_item, modeOperatingArea);
        ArrayAdapter<CharSequence> adapterModeLevelClassificationBelongingArea = new ArrayAdapter<>(getActivity(), R.layout.newui_simple_spinner_item, modeLevelClassificationBelongingArea);
        ArrayAdapter<CharSequence> adapterModeOperatingCategory = new ArrayAdapter<>(getActivity(), R.layout.newui_simple_spinner_item, modeOperatingCategory);
        ArrayAdapter<CharSequence> adapterModeUaLevel = new ArrayAdapter<>(getActivity(), R.layout.newui_simple_spinner_item, modeUaLevel);
        ArrayAdapter<CharSequence> adapterModeUaType = new ArrayAdapter<>(getActivity(), R.layout.newui_simple_spinner_item, modeUaType);
        ArrayAdapter<CharSequence> adapterModeUaIdType = new ArrayAdapter<>(getActivity(), R.layout.newui_simple_spinner_item, modeUaIdType);
        ArrayAdapter<CharSequence> adapterSelfDeclarationType = new ArrayAdapter<>(getActivity(), R.layout.newui_simple_spinner_item, modeSelfDeclarationType);
        adapterModeOperatingArea.setDropDownViewResource(R.layout.newui_simple_spinner_dropdown_item);
        adapterModeLevelClassificationBelongingArea.setDropDownViewResource(R.layout.newui_simple_spinner_dropdown_item);
        adapterModeOperatingCategory.setDropDownViewResource(R.layout.newui_simple_spinner_dropdown_item);
        adapterModeUaLevel.setDropDownViewResource(R.layout.newui_simple_spinner_dropdown_item);
        adapterModeUaType.setDropDownViewResource(R.layout.newui_simple_spinner_dropdown_item);
        adapterModeUaIdType.setDropDownViewResource(R.layout.newui_simple_spinner_dropdown_item);
        adapterSelfDeclarationType.setDropDownViewResource(R.layout.newui_simple_spinner_dropdown_item);
        // The setAdapter calls are skipped when a spinner is missing from the layout.
        if (operatingAreaSpinner != null) {
            operatingAreaSpinner.setAdapter(adapterModeOperatingArea);
        }
        if (levelBelongingAreaSpinner != null) {
            levelBelongingAreaSpinner.setAdapter(adapterModeLevelClassificationBelongingArea);
        }
        if (operatingCategorySpinner != null) {
            operatingCategorySpinner.setAdapter(adapterModeOperatingCategory);
        }
        if (uaLevelSpinner != null) {
            uaLevelSpinner.setAdapter(adapterModeUaLevel);
        }
        if (uaTypeSpinner != null) {
            uaTypeSpinner.setAdapter(adapterModeUaType);
        }
        // The ID-type spinner is pinned to position 1, locked and has its icon hidden, so the user
        // cannot change it; the restore below uses the same default of 1 and saving writes the
        // locked index back.
        if (uaIdTypeSpinner != null) {
            uaIdTypeSpinner.setAdapter(adapterModeUaIdType);
            uaIdTypeSpinner.setSelection(1);
            uaIdTypeSpinner.setEnabled(false);
            uaIdTypeIcon.setVisibility(View.INVISIBLE);
        }
        if (selfDeclarationTypeSpinner != null) {
            selfDeclarationTypeSpinner.setAdapter(adapterSelfDeclarationType);
        }

        // Ground readings start as "0.0" placeholders, and heading starts as the not-available
        // text.
        groundLatitudeText.setText(groundLatitude + "");
        groundLongitudeText.setText(groundLongitude + "");
        groundHeightText.setText(groundHeight + "");
        groundHeadingText.setText(getContext().getString(R.string.setup_remote_id_ground_n_a));
        groundHorizontalAccuracyText.setText("0.0");

        // The switch always starts off; onParametersUpdated turns it on only when the vehicle
        // reports DID_ENABLE set.
        switchOn = false;
        switchOnOffIcon.setImageResource(R.drawable.icon_switch_off_white);
        connectStatusText.setText(getContext().getString(R.string.setup_remote_id_disconnect));
        unlockedStatusText.setText(getContext().getString(R.string.message_mode_unknown));

        // When the cached serial number is not empty it replaces the saved UAS ID, so the restore
        // below shows it; for example a cached "ABC" is stored, then read back into uasIdEdit. An
        // empty serial leaves the earlier saved ID or the fixed default in place.
        serialNumber = "";
        if (CacheHelper.INSTANCE.getParaConfig().getNewSNStr() != null){
            serialNumber = CacheHelper.INSTANCE.getParaConfig().getNewSNStr();
        }
        uasIdEdit.setText(serialNumber);
        if(!"".equals(serialNumber)){
            appPrefs.prefs.edit().putString("pref_rid_uas_id", serialNumber).apply();
        }
        LogUtils.INSTANCE.test("cxc-initSN()-mSN= " + serialNumber + " " + appPrefs.prefs.getString("pref_rid_uas_id", "SKY10000000000000000").trim());

        // Restores each control from preferences; spinner indexes default to 0 (ID type to 1),
        // text to empty or the fixed default ID, and the checkboxes to unticked.
        if (appPrefs != null) {
            operatingAreaSpinner.setSelection(appPrefs.prefs.getInt("pref_rid_operating_area", 0));
            levelBelongingAreaSpinner.setSelection(appPrefs.prefs.getInt("pref_rid_level_belonging_area", 0));
            operatingCategorySpinner.setSelection(appPrefs.prefs.getInt("pref_rid_operating_category", 0));
            uaLevelSpinner.setSelection(appPrefs.prefs.getInt("pref_rid_ua_level", 0));
            uaTypeSpinner.setSelection(appPrefs.prefs.getInt("pref_rid_ua_type", 0));
            uaIdTypeSpinner.setSelection(appPrefs.prefs.getInt("pref_rid_ua_id_type", 1));
            uasIdEdit.setText(appPrefs.prefs.getString("pref_rid_uas_id", "SKY10000000000000000"));
            operatorIdEdit.setText(appPrefs.getOperatorId());
            sendOperatorIdCheck.setChecked(appPrefs.prefs.getBoolean("pref_rid_is_send_operator_id", false));
            selfDeclarationTypeSpinner.setSelection(appPrefs.prefs.getInt("pref_rid_description_type", 0));
            selfDeclarationEdit.setText(appPrefs.prefs.getString("pref_rid_description", ""));
            sendSelfDeclarationCheck.setChecked(appPrefs.prefs.getBoolean("pref_rid_is_send_description", false));
        }

        dialogCallback = this;
        // Paired with the unregister in onDestroyView; EventBus refuses to register the same
        // subscriber twice, so these two calls must stay matched.
        EventBus.getDefault().register(this);
        LogUtils.INSTANCE.test("cxc-initFragmentView");
    }

    @Override
    public void onApiConnected() {
        LogUtils.INSTANCE.test("cxc-onApiConnected-");
        broadcastManager.registerReceiver(heartbeatReceiver, RECEIVER_FILTER);
        refreshConnectStatus();
        AppUtil.currentFragment = this;
    }

    @Override
    public void onApiDisconnected() {
        // Stops the broadcasts started in onApiConnected, so the receiver is registered only while
        // the API is connected.
        LogUtils.INSTANCE.test("cxc-onApiDisconnected-");
        broadcastManager.unregisterReceiver(heartbeatReceiver);
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String fragmentTag, @Nullable Object args, int whichButton) {
        LogUtils.INSTANCE.test("cxc-onDialogYes-");
        // Sends the aircraft ID: the selected spinner positions (ArrayAdapter uses the position as
        // the item id) and the trimmed UAS ID go in a bundle, and the action runs asynchronously
        // with RemoteIdCmdCallback.
        if ("Dialog_Remote_ID_Send_UAS_ID_Confirm".equals(fragmentTag)) {
            LogUtils.INSTANCE.test("cxc-onDialogYes-send_uas_id-进行弹窗发送航空器ID给飞控-");
            if (attributeStore.isConnected() && attributeStore!=null){
                int ua_type = (int)uaTypeSpinner.getSelectedItemId();
                int id_type = (int)uaIdTypeSpinner.getSelectedItemId();
                String uas_id = uasIdEdit.getText().toString().trim();
                LogUtils.INSTANCE.test("cxc-sendUASIDData-" + "ua_type= " + ua_type + " id_type= " + id_type + " uas_id= " + uas_id);
                DroneApi droneApi = DroneApi.getInstance();
                RemoteIdCmdCallback callback = new RemoteIdCmdCallback(this);
                Bundle bundle = new Bundle();
                bundle.putInt("extra_aircraft_id_ua_type", ua_type);
                bundle.putInt("extra_aircraft_id_id_type", id_type);
                bundle.putString("extra_aircraft_id_uas_id", uas_id);
                droneApi.drone.performAsyncAction(new Action("com.raltatix.services.android.action.AIRCRAFT_ID", bundle), callback);
                sendingUasId = true;
                // Removing before posting leaves exactly one pending timeout even if the user
                // sends again before the first answer, and the 5000 ms delay is the window the
                // success event must arrive in.
                if (handler != null) {
                    handler.removeCallbacks(overtimeRunnable);
                    handler.postDelayed(overtimeRunnable, 5000);
                }
                ProgressHelper.showProgress(
                        getContext(),
                        true,
                        getString(R.string.message_tip_operation_writing)
                );
            }
        }
        // Saves every selection with its own apply; the spinner positions are stored so initViews
        // can pass them straight back to setSelection.
        if ("Dialog_Remote_ID_Save_Info".equals(fragmentTag)) {
            LogUtils.INSTANCE.test("cxc-onDialogYes-"+"save-info-");
            if ( appPrefs!=null) {
                int operatingAreaInt = (int) operatingAreaSpinner.getSelectedItemId();
                appPrefs.prefs.edit().putInt("pref_rid_operating_area", operatingAreaInt).apply();
                int levelBelongingAreaInt = (int) levelBelongingAreaSpinner.getSelectedItemId();
                appPrefs.prefs.edit().putInt("pref_rid_level_belonging_area", levelBelongingAreaInt).apply();
                int operatingCategoryInt = (int) operatingCategorySpinner.getSelectedItemId();
                appPrefs.prefs.edit().putInt("pref_rid_operating_category", operatingCategoryInt).apply();
                int uaLevelInt = (int) uaLevelSpinner.getSelectedItemId();
                appPrefs.prefs.edit().putInt("pref_rid_ua_level", uaLevelInt).apply();
                int uaTypeInt = (int) uaTypeSpinner.getSelectedItemId();
                appPrefs.prefs.edit().putInt("pref_rid_ua_type", uaTypeInt).apply();
                int uaIdTypeInt = (int) uaIdTypeSpinner.getSelectedItemId();
                appPrefs.prefs.edit().putInt("pref_rid_ua_id_type", uaIdTypeInt).apply();
                // uasId comes from the save click, which trimmed and checked it as not empty
                // before this dialog opened.
                appPrefs.prefs.edit().putString("pref_rid_uas_id", uasId).apply();
                // The operator ID type is always stored as 1, whatever the screen shows.
                appPrefs.prefs.edit().putInt("pref_rid_operator_id_type", 1).apply();
                // The operator ID text is stored only when ticked; unticking keeps the previously
                // saved text and stores only the unticked flag.
                if (sendOperatorIdCheck.isChecked()) {
                    appPrefs.prefs.edit().putString("pref_rid_operator_id", operatorId).apply();
                }
                appPrefs.prefs.edit().putBoolean("pref_rid_is_send_operator_id", sendOperatorIdCheck.isChecked()).apply();
                int selfDeclarationTypeInt = (int) selfDeclarationTypeSpinner.getSelectedItemId();
                appPrefs.prefs.edit().putInt("pref_rid_description_type", selfDeclarationTypeInt).apply();
                // The self-declaration text follows the same rule: written only when ticked, with
                // the previous text kept otherwise.
                if (sendSelfDeclarationCheck.isChecked()) {
                    appPrefs.prefs.edit().putString("pref_rid_description", selfDeclaration).apply();
                }
                appPrefs.prefs.edit().putBoolean("pref_rid_is_send_description", sendSelfDeclarationCheck.isChecked()).apply();

                ToastShow.INSTANCE.showMsg(getContext().getString(R.string.save_successful));
            }
        }
        // Confirming the reboot dialog only logs; nothing is sent.
        if ("Dialog_Remote_ID_Reboot".equals(fragmentTag)) {
            LogUtils.INSTANCE.test("cxc-onDialogYes-Dialog_Remote_ID_Reboot-"+"info-");
        }
        // Confirming the timeout dialog clears the sending flag and dismisses the progress
        // indicator, which the timeout runnable has already done, so repeating it has no further
        // effect.
        if ("Dialog_Remote_ID_Send_UAS_ID_OverTime".equals(fragmentTag)) {
            LogUtils.INSTANCE.test("cxc-onDialogYes-Dialog_Remote_ID_Send_UAS_ID_OverTime-"+"info-");
            sendingUasId = false;
            ProgressHelper.dismissOnMainThread();
        }
    }

    @Override
    public void onDialogNo(String fragmentTag, boolean checked) {

    }

    //消息接受函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoteIDEvent remoteIDEvent) {
        if (remoteIDEvent != null) {
            int remote_event_id = remoteIDEvent.getType();
            String remote_event_param1 = remoteIDEvent.getParams1();
            String remote_event_param2 = remoteIDEvent.getParams2();
            String remote_event_param3 = remoteIDEvent.getParams3();
            String remote_event_param4 = remoteIDEvent.getParams4();
            String remote_event_param5 = remoteIDEvent.getParams5();
            LogUtils.INSTANCE.test("cxc-typeid= " + remote_event_id + " param1= " + remote_event_param1 + " param2= " + remote_event_param2 + " param3= " + remote_event_param3 + " param4= " + remote_event_param4 + " param5= " + remote_event_param5);
            // Only the event type compared with the cached 12918 id and a non-empty first
            // parameter lead to a refresh; the unlock text then comes from the cached arm status,
            // not from the event's parameters.
            if (remote_event_id == CacheHelper.INSTANCE.getMRemoteEventID12918() && !"".equals(remote_event_param1) && remote_event_param1!=null) {
                try {
                    int int_param1 = remote_event_param1.indexOf(remote_event_param1);
                    LogUtils.INSTANCE.test("cxc-12918-int_param1= " + int_param1);
                    refreshUnlockStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Success for the aircraft-ID send: clears the flag, cancels the pending timeout so
            // its dialog never appears, dismisses the progress indicator and shows the success
            // dialog.
            if (remote_event_id == CacheHelper.INSTANCE.getMRemoteEventID12900()) {//uasid发送成功
                sendingUasId = false;
                if (handler != null) {
                    handler.removeCallbacks(overtimeRunnable);
                }
                ProgressHelper.dismissOnMainThread();
                String captionTitle = getString(R.string.setup_remote_id_aircraft_id_send_uas_id_note_sucess_title);
                String caption = getString(R.string.setup_remote_id_aircraft_id_send_uas_id_note_sucess_context);
                // Passes true to setRIDIsStateUasID; the heartbeat receiver passes false again on
                // every connection, first heartbeat or restored link.
                appPrefs.setRIDIsStateUasID(true);
                NewuiSupportYesNoDialog.showDialog(requireActivity().getSupportFragmentManager(), "Dialog_Remote_ID_Send_UAS_ID_Success", captionTitle, caption, false, true, dialogCallback);
            }
        }
        LogUtils.INSTANCE.test("cxc-NewuiRemoteIDFragment-onEventMainThread= ");
    }

    @Override
    public void onClick(View v) {
        // Taps on unlisted views reach the default case and do nothing.
        switch (v.getId()) {
            case R.id.ige_send_uas_id:
            case R.id.ly_send_uas_id:
            case R.id.tv_send_uas_id:
                // The send flow needs a connection, loaded parameters and a DID_OPTIONS parameter;
                // missing parameters give the waiting toast instead of a dialog.
                if (attributeStore.isConnected()) {
                    DAParameters droneParams = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
                    LogUtils.INSTANCE.test("cxc-droneParams= " + droneParams);
                    if (droneParams == null) {
                        LogUtils.INSTANCE.test("cxc-aaaa-等待参数加载完成");
                        ToastShow.INSTANCE.showMsg(getString(R.string.setup_remote_id_waiting_loading_parameter_complete));
                    } else {
                        BaseParameter keyDidOptions = droneParams.getParameter("DID_OPTIONS");
                        LogUtils.INSTANCE.test("cxc-keyDidOptions= " + keyDidOptions);
                        if (keyDidOptions != null) {
                            int keyDidType = keyDidOptions.getType();
                            String keyDidOptions_name = keyDidOptions.getName();
                            double keyDidOptions_value = keyDidOptions.getValue();
                            LogUtils.INSTANCE.test("cxc-" + keyDidOptions_name + " " + keyDidType + " " + keyDidOptions_value);
                            // DID_OPTIONS with type 4 and value 1 shows the tips dialog and sends
                            // nothing; type 4 and value 5 may lead to a send; any other
                            // combination gives the check-support toast.
                            if ("DID_OPTIONS".equals(keyDidOptions_name) && keyDidType == 4 && keyDidOptions_value == 1) {
                                NewuiSupportYesNoDialog.showTipsDialog(getActivity(), getString(R.string.app_public_tips), getString(R.string.setup_remote_id_aircraft_id_send_uas_id_note_exit_context), null);
                            } else if ("DID_OPTIONS".equals(keyDidOptions_name) && keyDidType == 4 && keyDidOptions_value == 5) {
                                //本地记录已经发送过，就别再发了
                                LogUtils.INSTANCE.test("cxc-mAppPrefs= " + appPrefs);
                                // With value 5 the stored pref_rid_is_state_uas_id flag decides:
                                // true shows the tips dialog, false opens the confirmation whose
                                // yes in onDialogYes performs the send. If appPrefs is null
                                // nothing is shown.
                                if (appPrefs != null ) {
                                    LogUtils.INSTANCE.test("cxc-mAppPrefs.getRIDIsStateUasID()= " + appPrefs.prefs.getBoolean("pref_rid_is_state_uas_id", false));
                                    if (appPrefs.prefs.getBoolean("pref_rid_is_state_uas_id", false)){
                                        NewuiSupportYesNoDialog.showTipsDialog(getActivity(), getString(R.string.app_public_tips), getString(R.string.setup_remote_id_aircraft_id_send_uas_id_note_exit_context), null);
                                    }else{
                                        LogUtils.INSTANCE.test("cxc-发送确认-");
                                        NewuiSupportYesNoDialog.showYesNoDialog(getActivity(), "Dialog_Remote_ID_Send_UAS_ID_Confirm", getString(R.string.setup_remote_id_aircraft_id_send_uas_id_note_title), getString(R.string.setup_remote_id_aircraft_id_send_uas_id_note_context), dialogCallback);
                                    }
                                }
                            } else {
                                ToastShow.INSTANCE.showMsg(getString(R.string.setup_remote_id_aircraft_id_check_support));
                            }
                        } else {
                            ToastShow.INSTANCE.showMsg(getString(R.string.setup_remote_id_waiting_loading_parameter_complete));
                        }
                    }
                }else{
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                }
                break;
            case R.id.ige_switch_on_off:
                if (attributeStore.isConnected()) {
                    // Changing DID_ENABLE is allowed while connected when the vehicle is disarmed,
                    // or at any time when the config marks rover or boat firmware.
                    if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware||attributeStore.isArmed()==false) {
                        DAParameters droneParams = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
                        LogUtils.INSTANCE.test("cxc-setSwitchOnOff-droneParams= " + droneParams);
                        if (droneParams == null) {
                            LogUtils.INSTANCE.test("cxc-setSwitchOnOff-aaaa-等待参数加载完成");
                            ToastShow.INSTANCE.showMsg(getString(R.string.setup_remote_id_waiting_loading_parameter_complete));
                        } else {
                            BaseParameter keyDidEnabless = droneParams.getParameter("DID_ENABLE");
                            LogUtils.INSTANCE.test("cxc-keyDidEnabless= " + keyDidEnabless);
                            if (keyDidEnabless != null) {
                                int keyDidEnablelessType = keyDidEnabless.getType();
                                String keyDidEnabless_name = keyDidEnabless.getName();
                                double keyDidEnabless_value = keyDidEnabless.getValue();
                                LogUtils.INSTANCE.test("cxc-" + keyDidEnabless_name + " " + keyDidEnablelessType + " " + keyDidEnabless_value);
                                // Writes a single-entry parameter list that keeps the existing
                                // parameter's name and type and only changes the value.
                                ArrayList<DAParameter> parametersList = new ArrayList<>();
                                parametersList.clear();
                                // The UI is flipped before the write is sent, so the switch shows
                                // the new state at once; for example switchOn false becomes true,
                                // the icon turns on, the info section appears and DID_ENABLE is
                                // written as 1.
                                if (switchOn) {
                                    switchOn = false;
                                    setSwitchState(0);

                                    DAParameter parameter1 = new DAParameter(keyDidEnabless_name, 0, keyDidEnablelessType);
                                    parametersList.add(parameter1);
                                } else {
                                    switchOn = true;
                                    setSwitchState(1);

                                    DAParameter parameter1 = new DAParameter(keyDidEnabless_name, 1, keyDidEnablelessType);
                                    parametersList.add(parameter1);
                                }
                                DAParameters daParameters_tmp = new DAParameters(parametersList);
                                // RemoteIdSwitchCallback receives the write result; a later
                                // onParametersUpdated resets the switch from whatever value the
                                // vehicle reports.
                                DroneApi.getInstance().writeParametersWithCallback(daParameters_tmp, new RemoteIdSwitchCallback(this));
                            } else {
                                LogUtils.INSTANCE.test("cxc-setSwitchOnOff-bbbb-等待参数加载完成");
                                ToastShow.INSTANCE.showMsg(getString(R.string.setup_remote_id_waiting_loading_parameter_complete));
                            }
                        }
                    } else {
                        ToastShow.INSTANCE.showMsg(R.string.message_tip_arm_is_not_supported_modify_parameter1);
                    }
                }else{
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
                }
                break;
            case R.id.tv_save:
                // Because && stops early, operatorId and selfDeclaration are read from their
                // fields only when their checkbox is ticked; an unticked field keeps its earlier
                // value.
                uasId = uasIdEdit.getText().toString().trim();
                // Rejects an empty UAS ID, or a ticked field left empty; for example UAS ID "X"
                // with operator ID ticked but blank gives the error toast and no save dialog.
                if (uasId.length() <= 0 || (sendOperatorIdCheck.isChecked() && (operatorId = operatorIdEdit.getText().toString().trim()).length() <= 0) || (sendSelfDeclarationCheck.isChecked() && (selfDeclaration = selfDeclarationEdit.getText().toString().trim()).length() <= 0)) {
                    ToastShow.INSTANCE.showMsg(getContext().getString(R.string.setup_remote_id_local_storage_info_error));
                } else {
                    NewuiSupportYesNoDialog.showDialog(requireActivity().getSupportFragmentManager(), "Dialog_Remote_ID_Save_Info", getString(R.string.app_public_tips), getString(R.string.setup_remote_id_local_storage_save), false, true, dialogCallback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * State 0 shows the off icon and hides the info section, state 1 shows the on icon and the
     * section; any other value changes nothing.
     */
    public final void setSwitchState(int state) {
        switch (state) {
            case 0:
                switchOnOffIcon.setImageResource(R.drawable.icon_switch_off_white);
                remoteIdInfoLayout.setVisibility(View.GONE);
                break;
            case 1:
                switchOnOffIcon.setImageResource(R.drawable.newui_icon_switch_on);
                remoteIdInfoLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public final void refreshUnlockStatus() {
        // The unlock text follows the cached arm status; any value outside -1 to 2 shows the same
        // unknown text as -1.
        switch (CacheHelper.INSTANCE.getMArmStatus12918()) {
            case -1://mArmStatus = -1 默认
                unlockedStatusText.setText(getContext().getString(R.string.message_mode_unknown));
                break;
            case 0://mArmStatus = 0 允许解锁
                unlockedStatusText.setText(getContext().getString(R.string.setup_remote_id_allow_unlocking));
                break;
            case 1://mArmStatus = 1 禁止解锁
                unlockedStatusText.setText(getContext().getString(R.string.setup_remote_id_prohibit_unlocking));
                break;
            case 2://mArmStatus = 2 解锁异常
                unlockedStatusText.setText(getContext().getString(R.string.setup_remote_id_unlock_exception));
                break;
            default:
                unlockedStatusText.setText(getContext().getString(R.string.message_mode_unknown));
                break;
        }
    }

    @Override
    public void onParametersUpdated(String type, Intent intent) {// 按DID_ENABLE参数刷新开关状态
        // Does nothing while disconnected, and a DID_ENABLE missing from the loaded parameters
        // leaves the switch as it is.
        if (attributeStore.isConnected()){
            DAParameters droneParams = (DAParameters) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
            // When isEmpty() is true on the parameter set, the method returns without touching the
            // switch state.
            if (droneParams.isEmpty()){
                return;
            }
            LogUtils.INSTANCE.test("cxc-onVSRefreshView-droneParams= " + droneParams);
            BaseParameter keyDidEnabless = droneParams.getParameter("DID_ENABLE");
            LogUtils.INSTANCE.test("cxc-keyDidEnabless= " + keyDidEnabless);
            if (keyDidEnabless != null) {
                int keyDidEnablelessType = keyDidEnabless.getType();
                String keyDidEnabless_name = keyDidEnabless.getName();
                double keyDidEnabless_value = keyDidEnabless.getValue();
                LogUtils.INSTANCE.test("cxc-" + keyDidEnabless_name + " " + keyDidEnablelessType + " " + keyDidEnabless_value);
                // The switch shows on only for name DID_ENABLE, type 2 and value exactly 1; any
                // other type or value, including 0, shows it off.
                if ("DID_ENABLE".equals(keyDidEnabless_name) && keyDidEnablelessType == 2 && keyDidEnabless_value == 1) {
                    switchOn = true;
                    setSwitchState(1);
                } else {
                    switchOn = false;
                    setSwitchState(0);
                }
            }
        }
    }

    public final void refreshConnectStatus() {//刷新连接状态
        LogUtils.INSTANCE.test("cxc-onConnected-" + "mDrone= " + attributeStore.isConnected() + " " + attributeStore.isArmed() + " YLL_SN= " + CacheHelper.INSTANCE.getYLL_SN());
        // When connected the unlock text is also refreshed from the cached arm status; when not,
        // it goes back to unknown, since an old status would no longer apply.
        if (attributeStore.isConnected()) {
            connectStatusText.setText(getContext().getString(R.string.connected));
            refreshUnlockStatus();
        } else {
            connectStatusText.setText(getContext().getString(R.string.disconnected));
            unlockedStatusText.setText(getContext().getString(R.string.message_mode_unknown));
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the EventBus registration made in initViews and clears the current-fragment
        // marker so AppUtil no longer points at this destroyed view.
        super.onDestroyView();
        LogUtils.INSTANCE.test("cxc-onDestroyView- ");
        AppUtil.currentFragment = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.INSTANCE.test("cxc-onDestroy- ");
        // Removes a pending timeout so the runnable, which needs the activity, does not run after
        // the fragment is gone.
        handler.removeCallbacks(overtimeRunnable);
    }

    /**
     * Connection, first-heartbeat and restored-link events refresh the status texts and pass false
     * to setRIDIsStateUasID; disconnect and heartbeat-timeout events only set the disconnected and
     * unknown texts.
     */
    public final BroadcastReceiver heartbeatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the five actions in RECEIVER_FILTER are expected; any other action matches no
            // case and is ignored.
            switch (intent.getAction()) {
                case "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED":
                    LogUtils.INSTANCE.test("cxc-已连接-"+"1111");
                    refreshConnectStatus();
                    appPrefs.setRIDIsStateUasID(false);
                    break;
                case "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED":
                    LogUtils.INSTANCE.test("cxc-已断开-"+"0000");
                    connectStatusText.setText(getContext().getString(R.string.disconnected));
                    unlockedStatusText.setText(getContext().getString(R.string.message_mode_unknown));
                    break;
                case "com.raltatix.services.android.lib.attribute.event.HEARTBEAT_FIRST":
                    LogUtils.INSTANCE.test("cxc-已连接-"+"2222");
                    refreshConnectStatus();
                    appPrefs.setRIDIsStateUasID(false);
                    break;
                case "com.raltatix.services.android.lib.attribute.event.HEARTBEAT_TIMEOUT":
                    LogUtils.INSTANCE.test("cxc-数据链丢失-"+"3333");
                    connectStatusText.setText(getContext().getString(R.string.disconnected));
                    unlockedStatusText.setText(getContext().getString(R.string.message_mode_unknown));
                    break;
                case "com.raltatix.services.android.lib.attribute.event.HEARTBEAT_RESTORED":
                    LogUtils.INSTANCE.test("cxc-数据链恢复-"+"4444");
                    refreshConnectStatus();
                    appPrefs.setRIDIsStateUasID(false);
                    break;
            }
        }
    };

    /**
     * Shared by every instance because it is static; it lists the same five actions that
     * heartbeatReceiver handles and is used by the register call in onApiConnected.
     */
    public static final IntentFilter RECEIVER_FILTER = new IntentFilter();

    static {
        RECEIVER_FILTER.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED");
        RECEIVER_FILTER.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED");
        RECEIVER_FILTER.addAction("com.raltatix.services.android.lib.attribute.event.HEARTBEAT_FIRST");
        RECEIVER_FILTER.addAction("com.raltatix.services.android.lib.attribute.event.HEARTBEAT_TIMEOUT");
        RECEIVER_FILTER.addAction("com.raltatix.services.android.lib.attribute.event.HEARTBEAT_RESTORED");
    }

}
