/*
 * Shows live RTK status from BtRTKDriver and lets the user open the link, start a survey-in or
 * send base info. onViewCreated binds the views and restores checkbox states from CacheHelper. It
 * also seeds the constellation expiry table and registers the fragment as BtRTKDriver.listener2,
 * which onDestroy clears again. From then on the driver's callbacks redraw the screen.
 * onRTKReceive counts every detected message name and moves per-constellation expiry times
 * forward. It and the status and connect callbacks also re-read BtRTKDriver.positionStore for the
 * survey-in and record texts.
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import codec.BitUtils;

import org.greenrobot.eventbus.EventBus;

import app.rtk2.RtkListener;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.utils.rtk.BtRTKDriver;

import app.dialog2.ActionClickListener;
import app.dialog2.AutoConfigCheckedListener;
import app.dialog2.MultiCheckedListener;
import app.dialog2.RtkCheckedListener;
import app.dialog2.SaveBtnCheckedListener;

import link.LinkManager2;

/**
 * Serves three roles: RtkListener receives driver callbacks, DialogCallback receives the filter
 * choice in onDialogYes, and OnClickListener handles the four buttons wired in onViewCreated.
 */
public final class NewuiBtFragment extends NewUIBaseFragment implements RtkListener, DialogBgWithColor, BaseDialogFragment.DialogCallback, View.OnClickListener {
    public static final int INITIAL_STATE = 0;
    /**
     * Only cleared in onDestroyView; nothing shown here adds entries.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public TextView surveyInText;
    public TextView recordInfoText;
    public TextView msgSeenText;
    public TextView satelliteText;
    public Context context;
    /**
     * Filled in parallel with gnssTypeValues from two string arrays, so the same index names and
     * values one filter entry.
     */
    public final SparseArray<String> gnssTypeNames = new SparseArray<>();
    public final SparseArray<String> gnssTypeValues = new SparseArray<>();
    /**
     * Reset to 0 by both the open button and the right-clear button.
     */
    public int filterIndex = 0;
    /**
     * Read only by onRTKStatus.
     */
    public boolean receiving = true;
    /**
     * Maps each detected message name to how many times it has arrived; it lives as long as the
     * fragment, so counts keep growing across reconnects.
     */
    public final HashMap<String, Integer> msgCounts = new HashMap<>();
    /**
     * Maps a constellation key to the epoch millis until which it counts as seen; -1 means never
     * seen. The capacity of 5 matches the five keys seeded in onViewCreated.
     */
    public final HashMap<String, Long> satelliteExpiry = new HashMap<>(5);
    public TextView saveButton;
    public TextView rightClearButton;

    @Override
    public View createContentView() {
        return inflateLayout(R.layout.newui_activity_account_bt);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the ProgressHelper calls in onClick.
        Context viewContext = view.getContext();
        this.context = viewContext;

        this.surveyInText = (TextView) findView(R.id.tvSurveyIn);
        this.recordInfoText = (TextView) findView(R.id.tvRecordInfo);
        this.msgSeenText = (TextView) findView(R.id.tvMsgSeen);
        this.satelliteText = (TextView) findView(R.id.tvRtcmSatellite);
        CheckBox autoCheckBox = (CheckBox) findView(R.id.checkbox_auto_config);
        if (autoCheckBox != null) {
            // The stored state is applied before the listener is attached, so restoring it does
            // not fire the listener.
            autoCheckBox.setChecked(CacheHelper.INSTANCE.getUbx_auto_config());
            autoCheckBox.setOnCheckedChangeListener(AutoConfigCheckedListener.autoConfigBt);
        }
        CheckBox m8pBg130pCheckBox = (CheckBox) findView(R.id.checkbox_m8p_130p);
        if (m8pBg130pCheckBox != null) {
            m8pBg130pCheckBox.setChecked(CacheHelper.INSTANCE.getUbx_m8p_130plus());
            m8pBg130pCheckBox.setOnCheckedChangeListener(new RtkCheckedListener(this, 1));
        }

        CheckBox showSaveCheckBox = (CheckBox) findView(R.id.checkbox_show_save_btn);
        if (showSaveCheckBox != null) {
            showSaveCheckBox.setChecked(CacheHelper.INSTANCE.getUbx_show_save_btn());
            showSaveCheckBox.setOnCheckedChangeListener(SaveBtnCheckedListener.btInstance);
        }
        ((CheckBox) findView(R.id.checkbox_show_receive)).setOnCheckedChangeListener(new MultiCheckedListener(this, 2));

        String[] gnssTypeNameStrings = getResources().getStringArray(R.array.gnss_type_names);
        String[] gnssTypeValueStrings = getResources().getStringArray(R.array.gnss_type_values);
        // The loop is bounded by the names array, so the values array must have at least as many
        // entries or indexing it throws.
        int length = gnssTypeNameStrings.length;
        for (int index = 0; index < length; index++) {
            gnssTypeNames.append(index, gnssTypeNameStrings[index]);
            gnssTypeValues.append(index, gnssTypeValueStrings[index]);
        }
        // Every key starts at -1, which is below any current time. All five keys therefore print
        // false until a matching RTCM message arrives, and they all appear in the satellite line
        // from the first redraw.
        satelliteExpiry.put("Gall", -1L);
        satelliteExpiry.put("Beidou", -1L);
        satelliteExpiry.put("glonass", -1L);
        satelliteExpiry.put("gps", -1L);
        satelliteExpiry.put("base", -1L);
        tlogFilterText = (TextView) findView(R.id.tlog_header_look_filter_tv);
        if (tlogFilterText != null) {
            tlogFilterText.setOnClickListener(new ActionClickListener(this, gnssTypeNameStrings, 2));
        }


        openButton = (TextView) findView(R.id.tv_btnOpen);
        surveyInButton = (TextView) findView(R.id.tv_btnSurveyIn);
        saveButton = (TextView) findView(R.id.tv_btnSave);
        rightClearButton = (TextView) findView(R.id.tv_btnRightClear);
        if (openButton != null) {
            openButton.setOnClickListener(this);
        }
        if (surveyInButton != null) {
            surveyInButton.setOnClickListener(this);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(this);
        }
        if (rightClearButton != null) {
            rightClearButton.setOnClickListener(this);
        }
        // From here until onDestroy, driver callbacks land in this fragment; the views they write
        // to are already bound above.
        BtRTKDriver.listener2 = this;
        if (surveyInText != null) {
            TextView textView = surveyInText;
            // Fills the survey-in and record texts at once instead of waiting for the first driver
            // callback.
            textView.setText(BtRTKDriver.positionStore.describe());
        }
        if (recordInfoText != null) {
            TextView textView2 = recordInfoText;
            textView2.setText(BtRTKDriver.positionStore.dumpRecords());
        }
    }

    public TextView tlogFilterText;
    public TextView openButton;
    public TextView surveyInButton;
    @Override
    public void onClick(View view) {
        // A null view yields a null id, which fails every branch below, so nothing happens.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // The nested checks dispatch on the id: open, then survey-in, then save, then right-clear;
        // any other id does nothing.
        if (viewId == null || viewId.intValue() != R.id.tv_btnOpen) {
            if (viewId == null || viewId.intValue() != R.id.tv_btnSurveyIn) {
                if (viewId == null || viewId.intValue() != R.id.tv_btnSave) {
                    if (viewId != null) {
                        if (viewId.intValue() == R.id.tv_btnRightClear) {
                            filterIndex = 0;
                        }
                    }
                } else {
                    // Each driver action first shows a blocking progress dialog, then issues the
                    // request.
                    ProgressHelper.showProgress(context, true, getString(R.string.message_tip_operation_loading));
                    BtRTKDriver.instance.sendBaseInfo();
                }
            } else {
                ProgressHelper.showProgress(context, true, getString(R.string.message_tip_operation_loading));
                BtRTKDriver.instance.startSurvey();
            }
        } else {
            // Open triggers a LinkManager2 update through the default EventBus and resets the
            // filter index.
            ProgressHelper.showProgress(context, true, getString(R.string.message_tip_operation_loading));
            LinkManager2.update(true, EventBus.getDefault());
            filterIndex = 0;

        }
    }


    @Override
    public void onDialogNo(String tag, boolean isClickMultiButton) {

    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, Object data, int index) {
        // Only indexes 1 to size-1 select a named filter. For example, with four entries, index 3
        // shows the fourth name. Index 0, a negative index or index 4 shows the all-data string.
        if( index <gnssTypeValues.size() && index > 0) {
            String tag_name = gnssTypeValues.get(index);
            if (tlogFilterText == null) {
                return;
            }
            tlogFilterText.setText(gnssTypeNames.get(index));
        }else {
            if (tlogFilterText == null) {
                return;
            }
            tlogFilterText.setText(getResources().getString(R.string.look_tlog_data_all));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the driver stops calling into a destroyed fragment.
        BtRTKDriver.listener2 = null;
    }


    @Override
    public void onRTKStatus(int driverType, int status, String message) {
        // Record info is refreshed on every status event, whatever the status or message.
        if (this.recordInfoText != null) {
            TextView textView = this.recordInfoText;
            textView.setText(BtRTKDriver.positionStore.dumpRecords());
        }
        if (receiving || status != 2) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
        }
    }

    @Override
    public void onRTKConnect(int driverType, boolean connected, int state, String message) {
        // Record info is refreshed only when the connect event carries a non-empty message.
        if (!TextUtils.isEmpty(message) && this.recordInfoText != null) {
            TextView textView = this.recordInfoText;
            textView.setText(BtRTKDriver.positionStore.dumpRecords());
        }
    }

    @Override
    public void onRTKReceive(int driverType, String message, boolean flag, byte[] data, int size) {
        // The detected protocol name drives both the message counts and the constellation expiry
        // times.
        String msgName = BitUtils.detectProtocol(data);
        boolean isKnownProtocol = false;
        // The prefix test is case-sensitive. Names without a Ubx or Rtcm prefix are neither
        // counted nor shown, but the satellite and survey-in texts below are still redrawn.
        if (StringsKt.startsWith(msgName, "Ubx", false) || StringsKt.startsWith(msgName, "Rtcm", false)) {
            isKnownProtocol = true;
        }
        if (isKnownProtocol) {
            if (msgName.startsWith("Rtcm")) {
                // Strips the prefix, e.g. "Rtcm1074" becomes "1074".
                int length = "Rtcm".length();
                String substring = msgName.substring(length);
                long currentTimeMillis = System.currentTimeMillis();
                // A string switch. Each case label is the String.hashCode of the code that its
                // equals check then confirms; for example, "1001" hashes to 1507424. Codes not
                // listed change nothing. Constellation keys get a 5000 ms window and "base" a
                // 20000 ms window. For example, RTCM 1074 at now=1000000 sets gps to 1005000.
                switch (substring.hashCode()) {
                    case 1507424:
                        if (!substring.equals("1001")) {
                            break;
                        }
                        // Codes 1001–1004 and 1071–1077 refresh the "gps" key.
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507425:
                        if (!substring.equals("1002")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507426:
                        if (!substring.equals("1003")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507427:
                        if (!substring.equals("1004")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507428:
                        if (!substring.equals("1005")) {
                            break;
                        }
                        // Codes 1005, 1006 and 4072 refresh the "base" key, with the longer 20 s
                        // window.
                        satelliteExpiry.put("base", Long.valueOf(20000 + currentTimeMillis));
                        break;
                    case 1507429:
                        if (!substring.equals("1006")) {
                            break;
                        }
                        satelliteExpiry.put("base", Long.valueOf(20000 + currentTimeMillis));
                        break;
                    case 1507432:
                        if (!substring.equals("1009")) {
                            break;
                        }
                        // Codes 1009–1012 and 1081–1087 refresh the "glonass" key.
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507454:
                        if (!substring.equals("1010")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507455:
                        if (!substring.equals("1011")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507456:
                        if (!substring.equals("1012")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507641:
                        if (!substring.equals("1071")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507642:
                        if (!substring.equals("1072")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507643:
                        if (!substring.equals("1073")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507644:
                        if (!substring.equals("1074")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507645:
                        if (!substring.equals("1075")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507646:
                        if (!substring.equals("1076")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507647:
                        if (!substring.equals("1077")) {
                            break;
                        }
                        satelliteExpiry.put("gps", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507672:
                        if (!substring.equals("1081")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507673:
                        if (!substring.equals("1082")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507674:
                        if (!substring.equals("1083")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507675:
                        if (!substring.equals("1084")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507676:
                        if (!substring.equals("1085")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507677:
                        if (!substring.equals("1086")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507678:
                        if (!substring.equals("1087")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507706:
                        if (!substring.equals("1094")) {
                            break;
                        }
                        // Codes 1094–1097 refresh the "Gall" key.
                        satelliteExpiry.put("Gall", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507707:
                        if (!substring.equals("1095")) {
                            break;
                        }
                        satelliteExpiry.put("Gall", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507708:
                        if (!substring.equals("1096")) {
                            break;
                        }
                        satelliteExpiry.put("Gall", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1507709:
                        if (!substring.equals("1097")) {
                            break;
                        }
                        satelliteExpiry.put("Gall", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1508447:
                        if (!substring.equals("1121")) {
                            break;
                        }
                        // Codes 1121–1127 refresh the "Beidou" key.
                        satelliteExpiry.put("Beidou", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1508448:
                        if (!substring.equals("1122")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1508449:
                        if (!substring.equals("1123")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1508450:
                        if (!substring.equals("1124")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1508451:
                        if (!substring.equals("1125")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1508452:
                        if (!substring.equals("1126")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1508453:
                        if (!substring.equals("1127")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", Long.valueOf(currentTimeMillis + 5000));
                        break;
                    case 1597015:
                        if (!substring.equals("4072")) {
                            break;
                        }
                        satelliteExpiry.put("base", Long.valueOf(20000 + currentTimeMillis));
                        break;
                }
            }
            if (msgCounts.containsKey(msgName)) {
                if (msgCounts.get(msgName) != null) {
                    Integer num = msgCounts.get(msgName);
                    msgCounts.put(msgName, Integer.valueOf(num.intValue() + 1));
                } else {
                    msgCounts.put(msgName, 0);
                }
            } else {
                // The first sighting of a name stores 1, and each later sighting adds one, so a
                // name received three times shows 3.
                msgCounts.put(msgName, 1);
            }
            // The whole line is rebuilt from the map on every message. Entries come in HashMap
            // iteration order, not arrival order, e.g. "Msg  Seen >>> Rtcm1074=3 UbxNavPvt=1 ".
            StringBuilder sb = new StringBuilder();
            sb.append("Msg  Seen >>> ");
            for (Map.Entry<String, Integer> entry : msgCounts.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue().intValue());
                sb.append(" ");
            }
            if (this.msgSeenText != null) {
                TextView textView = this.msgSeenText;
                textView.setText(sb.toString());
            }
        }

        // This runs on every received packet. A key that has expired only shows false once some
        // later packet triggers a redraw.
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Satellite >>> ");
        long currentTimeMillis2 = System.currentTimeMillis();

        for (Map.Entry<String, Long> satelliteEntry : satelliteExpiry.entrySet()) {
            // Adding a char to a String appends it, giving e.g. "gps ".
            sb2.append(satelliteEntry.getKey() + ' ');
            Object value = satelliteEntry.getValue();
            // Prints whether the expiry is still in the future. For example, gps=1005000 at
            // now=1006000 appends "false,".
            sb2.append(((Number) value).longValue() > currentTimeMillis2).append(',');
        }
        if (this.satelliteText != null) {
            TextView textView2 = this.satelliteText;
            textView2.setText(sb2.toString());
        }

        if (this.surveyInText != null) {
            TextView textView3 = this.surveyInText;
            // Re-reads the position store so the survey-in text follows every received packet.
            textView3.setText(BtRTKDriver.positionStore.describe());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so no entries survive into a recreated view.
        viewCache.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    public NewuiBtFragment() {
        super();
    }
}
