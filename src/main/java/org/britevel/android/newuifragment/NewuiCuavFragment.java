/*
 * Shows live diagnostics for an RTK link run by CuavRTKDriver and sends open, survey-in and save
 * commands to it. onViewCreated binds the text views, seeds the satellite table, loads the GNSS
 * type lists and sets this fragment as CuavRTKDriver.dataListener; onDestroy clears that static
 * slot again. Each onRTKReceive call counts the detected message type, stamps an expiry time per
 * source for RTCM messages, and redraws the counter, satellite and survey-in texts. onRTKConnect
 * and onRTKStatus only refresh the survey record dump. Button taps show a progress dialog before
 * calling into the driver or LinkManager2.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.DialogBgWithColor;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.ui.dialog.ProgressHelper;

import dialog.FilterClickListener;
import listeners.ReceiveCheckListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.support.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import link.LinkManager2;

import app.rtk2.RtkListener;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.utils.rtk.CuavRTKDriver;

import adapter.CheckedChangeListener;

import app.ui.UbxAutoConfigListener;

import app.dialog2.SwitchSettingListener;

public final class NewuiCuavFragment extends NewUIBaseFragment implements RtkListener, DialogBgWithColor, BaseDialogFragment.DialogCallback, View.OnClickListener {
    public Context mContext;
    /**
     * Filled together with gnssTypeValues from two string arrays, so index i in both describes the
     * same GNSS type; the dialog's which argument indexes both.
     */
    public final SparseArray<String> gnssTypeNames = new SparseArray<>();
    public final SparseArray<String> gnssTypeValues = new SparseArray<>();
    /**
     * Always 0. onDialogYes treats this index and anything below it as the "all types" entry, and
     * the open and clear buttons reset logFilterIndex to it.
     */
    public static final int initialFilterIndex;
    public int logFilterIndex;
    /**
     * Only read by onRTKStatus, where false together with status 2 makes it return early.
     */
    public boolean receiveEnabled = true;
    public TextView surveyInInfo;
    public TextView recordInfo;
    public TextView msgSeenInfo;
    public TextView satelliteInfo;
    public TextView logFilterView;
    public TextView openButton;
    public TextView surveyInButton;
    public TextView saveButton;
    public TextView clearButton;
    public Map<Integer, View> viewCache;
    /**
     * Keyed by the name CommonUtils.detectProtocol returns; only names starting with "Ubx" or
     * "Rtcm" are ever counted.
     */
    public final HashMap<String, Integer> msgCounts = new HashMap<>();
    /**
     * Maps each source key to the millisecond time until which it counts as seen. onViewCreated
     * seeds all five keys with -1, so each shows false until its first message.
     */
    public final HashMap<String, Long> satelliteExpiry = new HashMap<>(5);

    public NewuiCuavFragment() {
        this.viewCache = new LinkedHashMap<>();
    }

    @Override
    public View createContentView() {
        return this.inflateLayout(R.layout.newui_activity_account_cuav);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onViewCreated points this static field at the fragment; clearing it here drops that
        // static reference once the fragment is destroyed, while onDestroyView leaves it set.
        CuavRTKDriver.dataListener = null;
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    /**
     * Refreshes the survey record dump only when the driver passes a non-empty message; the other
     * arguments are ignored.
     */
    public void onRTKConnect(int index, boolean bool, int status, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            TextView recordView = this.recordInfo;
            if (recordView != null) {
                recordView.setText(CuavRTKDriver.surveyDataStore.dumpRecords());
            }
        }

    }

    public void onRTKReceive(int index, String msg, boolean flag, byte[] data, int length) {
        boolean receiver;
        // Matching is case-sensitive. A name starting with neither prefix leaves receiver false,
        // so it is neither counted nor shown, though the satellite and survey texts below still
        // refresh.
        String msgName = CommonUtils.detectProtocol(data);
        if (StringsKt.startsWith(msgName, "Ubx", false)) {
            receiver = true;
        } else if (StringsKt.startsWith(msgName, "Rtcm", false)) {
            receiver = true;
            // Drops the four-character "Rtcm" prefix so the rest can be compared with the message
            // type numbers below.
            String msgId = msgName.substring(4);
            long now = System.currentTimeMillis();
            // Each RTCM message type marks its source as seen until the given expiry time
            switch (msgId) {
                case "1001":
                case "1002":
                case "1003":
                case "1004":
                case "1071":
                case "1072":
                case "1073":
                case "1074":
                case "1075":
                case "1076":
                case "1077":
                    this.satelliteExpiry.put("gps", now + 5000L);
                    break;
                // Station messages get a 20 s window instead of 5 s: a 1005 arriving at time t
                // keeps base true until t + 20000 ms, while a 1077 at t keeps gps true only until
                // t + 5000 ms. Types in no case, such as 1019, are counted but change no expiry.
                case "1005":
                case "1006":
                case "4072":
                    this.satelliteExpiry.put("base", now + 20000L);
                    break;
                case "1009":
                case "1010":
                case "1011":
                case "1012":
                case "1081":
                case "1082":
                case "1083":
                case "1084":
                case "1085":
                case "1086":
                case "1087":
                    this.satelliteExpiry.put("glonass", now + 5000L);
                    break;
                case "1094":
                case "1095":
                case "1096":
                case "1097":
                    this.satelliteExpiry.put("Gall", now + 5000L);
                    break;
                case "1121":
                case "1122":
                case "1123":
                case "1124":
                case "1125":
                case "1126":
                case "1127":
                    this.satelliteExpiry.put("Beidou", now + 5000L);
                    break;
                default:
                    break;
            }
        } else {
            receiver = false;
        }

        if (receiver) {
            // A name seen for the first time starts at 1 and each later message adds 1; a null
            // stored value restarts the count at 0.
            if (this.msgCounts.containsKey(msgName)) {
                HashMap<String, Integer> counts = this.msgCounts;
                Integer count = this.msgCounts.get(msgName);
                int next;
                if (count != null) {
                    next = count.intValue() + 1;
                } else {
                    next = 0;
                }

                counts.put(msgName, next);
            } else {
                this.msgCounts.put(msgName, 1);
            }

            // The whole line is rebuilt from every counter on each message; entry order follows
            // HashMap iteration and is not fixed.
            StringBuilder msgSeen = new StringBuilder();
            msgSeen.append("Msg  Seen >>> ");

            for (Map.Entry<String, Integer> entry : this.msgCounts.entrySet()) {
                msgSeen.append(entry.getKey() + "=" + entry.getValue().intValue() + " ");
            }

            TextView msgSeenView = this.msgSeenInfo;
            if (msgSeenView != null) {
                msgSeenView.setText(msgSeen.toString());
            }
        }

        // Each key is printed with whether its expiry lies in the future, e.g. "gps true," within
        // 5 s of the last GPS message and "gps false," before any arrives (expiry -1). The line is
        // only rebuilt here, so it stays unchanged until the next message.
        StringBuilder satellites = new StringBuilder("Satellite >>> ");
        long currentTime = System.currentTimeMillis();

        for (Map.Entry<String, Long> entry : this.satelliteExpiry.entrySet()) {
            satellites.append(entry.getKey() + ' ' + String.valueOf(entry.getValue().longValue() > currentTime) + ',');
        }

        TextView infoView = this.satelliteInfo;
        if (infoView != null) {
            infoView.setText(satellites.toString());
        }

        infoView = surveyInInfo;
        if (infoView != null) {
            infoView.setText(CuavRTKDriver.surveyDataStore.describe());
        }

    }

    public void onRTKStatus(int index, int status, String msg) {
        // The record dump is refreshed on every status callback, before the receive-enabled check.
        TextView recordView = this.recordInfo;
        if (recordView != null) {
            recordView.setText(CuavRTKDriver.surveyDataStore.dumpRecords());
        }

        if (!this.receiveEnabled && status == 2) {
            return;
        }

        boolean show = !TextUtils.isEmpty(msg);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        this.mContext = context;
        surveyInInfo = (TextView) this.findView(R.id.tvSurveyIn);
        this.recordInfo = (TextView) this.findView(R.id.tvRecordInfo);
        this.msgSeenInfo = (TextView) this.findView(R.id.tvMsgSeen);
        this.satelliteInfo = (TextView) this.findView(R.id.tvRtcmSatellite);
        CheckBox box = (CheckBox) this.findView(R.id.checkbox_auto_config);
        if (box != null) {
            // Each checkbox gets its cached value before its listener is attached, so the initial
            // setChecked does not fire the listener.
            box.setChecked(CacheHelper.INSTANCE.getUbx_auto_config());
            box.setOnCheckedChangeListener(UbxAutoConfigListener.instance);
        }

        box = (CheckBox) this.findView(R.id.checkbox_m8p_130p);
        if (box != null) {
            box.setChecked(CacheHelper.INSTANCE.getUbx_m8p_130plus());
            box.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        }

        box = (CheckBox) this.findView(R.id.checkbox_show_save_btn);
        if (box != null) {
            box.setChecked(CacheHelper.INSTANCE.getUbx_show_save_btn());
            box.setOnCheckedChangeListener(SwitchSettingListener.showSaveBtn);
        }

        ((CheckBox) this.findView(R.id.checkbox_show_receive)).setOnCheckedChangeListener(new ReceiveCheckListener(this, 2));
        String[] typeNames = this.getResources().getStringArray(R.array.gnss_type_names);
        String[] typeValues = this.getResources().getStringArray(R.array.gnss_type_values);
        int i = 0;

        // The loop length comes from typeNames, so gnss_type_values must hold at least as many
        // entries or the lookup throws ArrayIndexOutOfBoundsException.
        for (int count = typeNames.length; i < count; ++i) {
            this.gnssTypeNames.append(i, typeNames[i]);
            this.gnssTypeValues.append(i, typeValues[i]);
        }

        // Seeding all five keys here lists every source as false before any RTCM arrives;
        // re-creating the view resets them.
        this.satelliteExpiry.put("Gall", -1L);
        this.satelliteExpiry.put("Beidou", -1L);
        this.satelliteExpiry.put("glonass", -1L);
        this.satelliteExpiry.put("gps", -1L);
        this.satelliteExpiry.put("base", -1L);
        this.logFilterView = (TextView) this.findView(R.id.tlog_header_look_filter_tv);
        TextView textView = this.logFilterView;
        if (textView != null) {
            textView.setOnClickListener(new FilterClickListener(this, typeNames, 2));
        }

        this.openButton = (TextView) this.findView(R.id.tv_btnOpen);
        this.surveyInButton = (TextView) this.findView(R.id.tv_btnSurveyIn);
        this.saveButton = (TextView) this.findView(R.id.tv_btnSave);
        this.clearButton = (TextView) this.findView(R.id.tv_btnRightClear);
        textView = this.openButton;
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        textView = this.surveyInButton;
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        textView = this.saveButton;
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        textView = this.clearButton;
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        // Registered only after the text views are bound; both survey texts are then filled once
        // so the screen is current before the first callback.
        CuavRTKDriver.dataListener = this;
        textView = surveyInInfo;
        if (textView != null) {
            textView.setText(CuavRTKDriver.surveyDataStore.describe());
        }

        textView = this.recordInfo;
        if (textView != null) {
            textView.setText(CuavRTKDriver.surveyDataStore.dumpRecords());
        }

    }

    public void onClick(View v) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.tv_btnOpen) {
            // Open, survey-in and save each show a progress dialog with the same loading message
            // before starting their command; clear only resets the filter index and shows none.
            ProgressHelper.showProgress(this.mContext, true, this.getString(R.string.message_tip_operation_loading));
            LinkManager2.update(true, EventBus.getDefault());
            this.logFilterIndex = initialFilterIndex;
        } else if (id != null && id == R.id.tv_btnSurveyIn) {
            ProgressHelper.showProgress(this.mContext, true, this.getString(R.string.message_tip_operation_loading));
            CuavRTKDriver.instance.startSurvey();
        } else if (id != null && id == R.id.tv_btnSave) {
            ProgressHelper.showProgress(this.mContext, true, this.getString(R.string.message_tip_operation_loading));
            CuavRTKDriver.instance.saveSurveyPosition();
        } else if (id != null && id == R.id.tv_btnRightClear) {
            this.logFilterIndex = initialFilterIndex;
        }

    }

    public void onDialogYes(BaseDialogFragment fragment, String tag, Object data, int which) {
        String variable;
        TextView filterView;
        // Only indexes strictly between 0 and the list size pick a type name; 0, negatives or an
        // index past the end show the look_tlog_data_all string. With five types, which 3 shows
        // gnssTypeNames[3], and which 0 or 5 shows the all label.
        if (which < this.gnssTypeValues.size() && which > initialFilterIndex) {
            variable = this.gnssTypeValues.get(which);
            filterView = this.logFilterView;
            // With no filter label bound, nothing is shown and the method returns.
            if (filterView == null) {
                return;
            }

            CharSequence name = this.gnssTypeNames.get(which);
            filterView.setText(name);
        } else {
            filterView = this.logFilterView;
            if (filterView == null) {
                return;
            }

            variable = this.getResources().getString(R.string.look_tlog_data_all);
            filterView.setText(variable);
        }

    }

    @Override
    public void onDialogNo(String tag, boolean flag) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    static {
        initialFilterIndex = 0;
    }
}
