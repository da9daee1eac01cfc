/*
 * Shows live diagnostics for an RTK receiver connection: which message types have arrived, which
 * satellite systems were seen recently, and the driver's stored position records. The activity
 * registers itself in the static BtRTKDriver.listener2 field and clears it in onDestroy, so the
 * driver's callbacks update the text views while the screen exists. Each received message is
 * classified by protocol name, counted in msgSeenCounts, and may refresh a per-system expiry time
 * in satelliteExpiry. A dialog callback picks a filter index into the GNSS type arrays loaded from
 * resources, and the header label shows the chosen name.
 */
package org.britevel.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.text.StringsKt;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.DialogBgWithColor;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.media.listeners.CheckedChangeListener;
import app.media.listeners.DispatchClickListener;
import listeners.Ubx130PlusListener;

import app.click.ViewClickListener;

import java.util.HashMap;
import java.util.Map;

import app.support.CommonUtils;

import app.ui.clicks.ClickListener;

import app.rtk2.RtkListener;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.utils.rtk.BtRTKDriver;

import app.dialog2.ShowSaveBtnListener;
import app.dialog2.SwitchSettingListener;
import app.dialog2.ToolbarClickListener;

import app.click2.ClickHandler;

public class BtActivity extends AppCompatActivity implements RtkListener, DialogBgWithColor, BaseDialogFragment.DialogCallback {

    /**
     * Filter value used when the dialog returns an index outside the usable range; it equals index
     * 0, so choosing the first entry and choosing nothing give the same state.
     */
    public static final int NO_FILTER = 0;
    /**
     * Index-keyed copies of the gnss_type_names and gnss_type_values resource arrays, filled in
     * onCreate with keys 0..n-1 in array order.
     */
    public final SparseArray<String> gnssTypeNames = new SparseArray<>();
    public final SparseArray<String> gnssTypeValues = new SparseArray<>();
    /**
     * Last filter index set by onDialogYes; it is either NO_FILTER or an index from 1 to
     * gnssTypeValues.size() - 1.
     */
    public int selectedFilter;
    public TextView surveyInText;
    public TextView recordInfoText;
    /**
     * Starts true and nothing in this class changes it; onRTKStatus returns early only when it is
     * false and the status type is 2.
     */
    public boolean receiveEnabled = true;
    public TextView msgSeenText;
    /**
     * Count of received messages per protocol name returned by CommonUtils.detectProtocol, shown
     * in msgSeenText on each counted message.
     */
    public final HashMap<String, Integer> msgSeenCounts = new HashMap<>();
    public TextView satelliteText;
    /**
     * Maps a system key to the time in milliseconds until which it counts as seen. The keys are
     * seeded with -1 in onCreate, so every system shows false until a matching message sets a
     * future time.
     */
    public final HashMap<String, Long> satelliteExpiry = new HashMap<>(5);
    public TextView lookFilterText;

    public int getContentViewId() {
        return R.layout.activity_account_bt;
    }

    /**
     * Registers this activity for driver callbacks and fills the two position views from the
     * driver's shared positionStore. It relies on onCreate having looked up the views first,
     * because otherwise the null checks skip the text.
     */
    public void initData() {
        BtRTKDriver.listener2 = this;
        if (surveyInText != null) {
            surveyInText.setText(BtRTKDriver.positionStore.describe());
        }
        if (recordInfoText != null) {
            recordInfoText.setText(BtRTKDriver.positionStore.dumpRecords());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(getContentViewId());
        surveyInText = findViewById(R.id.tvSurveyIn);
        recordInfoText = findViewById(R.id.tvRecordInfo);
        msgSeenText = findViewById(R.id.tvMsgSeen);
        satelliteText = findViewById(R.id.tvRtcmSatellite);
        // Each optional button is looked up and wired only if the layout contains it; the integer
        // passed to each listener is handed through unchanged.
        View btnOpen = findViewById(R.id.btnOpen);
        if (btnOpen != null) {
            btnOpen.setOnClickListener(new ClickHandler(this, 2));
        }
        View btnSurveyIn = findViewById(R.id.btnSurveyIn);
        if (btnSurveyIn != null) {
            btnSurveyIn.setOnClickListener(new DispatchClickListener(this, 5));
        }
        View btnSave = findViewById(R.id.btnSave);
        if (btnSave != null) {
            btnSave.setOnClickListener(new ClickListener(this, 5));
        }
        View btnRightClear = findViewById(R.id.btnRightClear);
        if (btnRightClear != null) {
            btnRightClear.setOnClickListener(new ViewClickListener(this, 4));
        }
        CheckBox auto_config = (CheckBox) findViewById(R.id.checkbox_auto_config);
        if (auto_config != null) {
            // Each checkbox is set from the cached setting before its listener is attached, so
            // restoring the saved state does not trigger the change listener.
            auto_config.setChecked(CacheHelper.INSTANCE.getUbx_auto_config());
            auto_config.setOnCheckedChangeListener(SwitchSettingListener.autoConfig);
        }
        CheckBox m8p_130Plus = (CheckBox) findViewById(R.id.checkbox_m8p_130p);
        if (m8p_130Plus != null) {
            m8p_130Plus.setChecked(CacheHelper.INSTANCE.getUbx_m8p_130plus());
            m8p_130Plus.setOnCheckedChangeListener(new Ubx130PlusListener(this, 1));
        }
        CheckBox show_save_btn = (CheckBox) findViewById(R.id.checkbox_show_save_btn);
        if (show_save_btn != null) {
            show_save_btn.setChecked(CacheHelper.INSTANCE.getUbx_show_save_btn());
            show_save_btn.setOnCheckedChangeListener(ShowSaveBtnListener.INSTANCE);
        }
        CheckBox show_receive = (CheckBox) findViewById(R.id.checkbox_show_receive);
        // Unlike the other checkboxes this one is used without a null check, so the layout must
        // contain checkbox_show_receive.
        show_receive.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        String[] typeNames = getResources().getStringArray(R.array.gnss_type_names);
        String[] typeValues = getResources().getStringArray(R.array.gnss_type_values);
        // The loop length comes from the names array and indexes the values array at the same
        // position, so gnss_type_values must have at least as many entries as gnss_type_names.
        for (int i = 0, size = typeNames.length; i < size; ++i) {
            gnssTypeNames.append(i, typeNames[i]);
            gnssTypeValues.append(i, typeValues[i]);
        }
        // 初始化所有系统
        satelliteExpiry.put("Gall", -1L);
        // These five keys are the only ones onRTKReceive ever writes, so the Satellite line always
        // lists exactly these systems, in HashMap order rather than insertion order.
        satelliteExpiry.put("Beidou", -1L);
        satelliteExpiry.put("glonass", -1L);
        satelliteExpiry.put("gps", -1L);
        satelliteExpiry.put("base", -1L);

        lookFilterText = findViewById(R.id.tlog_header_look_filter_tv);
        if (lookFilterText != null) {
            // The filter picker receives the raw names array; its choice comes back through
            // onDialogYes as a position into the same order.
            lookFilterText.setOnClickListener(new ToolbarClickListener(this, typeNames, 0));
        }
        // Called last so the views found above already exist when the position text is filled.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static driver reference so the driver no longer holds or calls this activity
        // after it is gone.
        BtRTKDriver.listener2 = null;
    }

    @Override
    public void onRTKConnect(int status, boolean connected, int batLevel, String msg) {
        if (!TextUtils.isEmpty(msg) && recordInfoText != null) {
            recordInfoText.setText(BtRTKDriver.positionStore.dumpRecords());
        }
    }

    @Override
    public void onRTKReceive(int status, @NonNull String msgName, boolean isVerified, byte[] msg, int appendLen) {
        String name2 = CommonUtils.detectProtocol(msg);
        // flag decides whether the frame is counted: any name starting with "Ubx" or "Rtcm"
        // (case-sensitive) keeps 1, including Rtcm codes with no case below, and every other name
        // sets 0.
        int flag = 1;
        if (!StringsKt.startsWith(name2, "Ubx", false)) {
            if (!StringsKt.startsWith(name2, "Rtcm", false)) {
                flag = 0;
            } else {
                // Drops the four-character "Rtcm" prefix, so a name such as "Rtcm1074" yields code
                // "1074".
                String code = name2.substring(4);
                long currentTime = System.currentTimeMillis();
                flag = 1;
                // A switch on strings: each case label is the hashCode of the code string it then
                // confirms with equals, so a hash collision with a different code falls through to
                // break without updating anything.
                switch (code.hashCode()) {
                    case 1507424:
                        if (!code.equals("1001")) {
                            break;
                        }
                        // Navigation-system codes push that system's expiry 5000 ms ahead; with
                        // currentTime = 100000 the key gets 105000 and shows true until the clock
                        // passes it.
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507425:
                        if (!code.equals("1002")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507426:
                        if (!code.equals("1003")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507427:
                        if (!code.equals("1004")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507428:
                        if (!code.equals("1005")) {
                            break;
                        }
                        // Codes 1005, 1006 and 4072 mark "base" as seen for 20000 ms instead of
                        // 5000 ms, so the base stays true four times longer after its last
                        // message.
                        satelliteExpiry.put("base", currentTime + 20000);
                        flag = 1;
                        break;
                    case 1507429:
                        if (!code.equals("1006")) {
                            break;
                        }
                        satelliteExpiry.put("base", currentTime + 20000);
                        flag = 1;
                        break;
                    case 1507432:
                        if (!code.equals("1009")) {
                            break;
                        }
                        // 1009 to 1012 and 1081 to 1087 refresh "glonass" for 5000 ms.
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507454:
                        if (!code.equals("1010")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507455:
                        if (!code.equals("1011")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507456:
                        if (!code.equals("1012")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    // 1071 to 1077 share the "gps" key with 1001 to 1004.
                    case 1507641:
                        if (!code.equals("1071")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507642:
                        if (!code.equals("1072")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507643:
                        if (!code.equals("1073")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507644:
                        if (!code.equals("1074")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507645:
                        if (!code.equals("1075")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507646:
                        if (!code.equals("1076")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507647:
                        if (!code.equals("1077")) {
                            break;
                        }
                        satelliteExpiry.put("gps", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507672:
                        if (!code.equals("1081")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507673:
                        if (!code.equals("1082")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507674:
                        if (!code.equals("1083")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507675:
                        if (!code.equals("1084")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507676:
                        if (!code.equals("1085")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507677:
                        if (!code.equals("1086")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507678:
                        if (!code.equals("1087")) {
                            break;
                        }
                        satelliteExpiry.put("glonass", currentTime + 5000);
                        flag = 1;
                        break;
                    // 1094 to 1097 refresh the "Gall" key.
                    case 1507706:
                        if (!code.equals("1094")) {
                            break;
                        }
                        satelliteExpiry.put("Gall", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507707:
                        if (!code.equals("1095")) {
                            break;
                        }
                        satelliteExpiry.put("Gall", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507708:
                        if (!code.equals("1096")) {
                            break;
                        }
                        satelliteExpiry.put("Gall", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1507709:
                        if (!code.equals("1097")) {
                            break;
                        }
                        satelliteExpiry.put("Gall", currentTime + 5000);
                        flag = 1;
                        break;
                    // 1121 to 1127 refresh the "Beidou" key.
                    case 1508447:
                        if (!code.equals("1121")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1508448:
                        if (!code.equals("1122")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1508449:
                        if (!code.equals("1123")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1508450:
                        if (!code.equals("1124")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1508451:
                        if (!code.equals("1125")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1508452:
                        if (!code.equals("1126")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", currentTime + 5000);
                        flag = 1;
                        break;
                    case 1508453:
                        if (!code.equals("1127")) {
                            break;
                        }
                        satelliteExpiry.put("Beidou", currentTime + 5000);
                        flag = 1;
                        break;
                    // Its case label is far from the others because its code string starts with
                    // '4', which gives a different hash.
                    case 1597015:
                        if (!code.equals("4072")) {
                            break;
                        }
                        satelliteExpiry.put("base", currentTime + 20000);
                        flag = 1;
                        break;
                }
            }
        }
        // A name already present is incremented and a new one starts at 1, so three frames named
        // "Ubx01" show Ubx01=3. The whole map is then rebuilt into one line in HashMap iteration
        // order.
        if (flag != 0) {
            if (this.msgSeenCounts.containsKey(name2)) {
                HashMap<String, Integer> hashMap = this.msgSeenCounts;
                Integer num = hashMap.get(name2);
                hashMap.put(name2, num != null ? num.intValue() + 1 : 0);
            } else {
                this.msgSeenCounts.put(name2, 1);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Msg  Seen >>> ");
            for (Map.Entry<String, Integer> entry : msgSeenCounts.entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue() + " ");
            }
            if (msgSeenText != null) {
                msgSeenText.setText(sb.toString());
            }
        }
        // Builds "key true/false," for every system by comparing its stored expiry with the
        // current time. The view only changes when a frame arrives, so a system whose window has
        // run out still shows true until the next frame of any kind.
        StringBuilder sb = new StringBuilder("Satellite >>> ");
        long currentTime = System.currentTimeMillis();
        for (Map.Entry<String, Long> entry : satelliteExpiry.entrySet()) {
            sb.append(entry.getKey() + " " + (entry.getValue() > currentTime) + ",");
        }
        if (satelliteText != null) {
            satelliteText.setText(sb.toString());
        }

        // Survey-in text is refreshed on every received frame, whether or not the frame was
        // counted.
        if (surveyInText != null) {
            surveyInText.setText(BtRTKDriver.positionStore.describe());
        }
    }

    @Override
    public void onRTKStatus(int status, int type, String msg) {
        if (recordInfoText != null) {
            recordInfoText.setText(BtRTKDriver.positionStore.dumpRecords());
        }
        if (!receiveEnabled && type == 2) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {

        }
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, Object data, int position) {
        TextView textView;
        CharSequence string;
        if (position >= gnssTypeValues.size() || position <= 0) {
            selectedFilter = NO_FILTER;
            textView = lookFilterText;
            if (textView == null) {
                // When the header view is missing, selectedFilter is still updated before
                // returning; only the label is skipped.
                return;
            }
            string = getResources().getString(R.string.look_tlog_data_all);
        } else {
            selectedFilter = position;
            textView = lookFilterText;
            if (textView == null) {
                return;
            }
            string = gnssTypeNames.get(position);
        }
        textView.setText(string);
    }

    @Override
    public void onDialogNo(@NonNull String tag, boolean checked) {
    }
}
