/*
 * Shows live status of an RTK link: the survey-in state, the stored records, how many messages of
 * each protocol name have been seen, and which satellite constellations have sent RTCM data
 * recently. onCreate binds views and listeners, fills the filter's type lists and seeds five
 * constellation expiry times. It then calls initData, which registers the activity as
 * CuavRTKDriver's static dataListener so the driver's onRTKConnect, onRTKReceive and onRTKStatus
 * callbacks reach it; onDestroy clears that registration. Each received frame is named by
 * BitUtils.detectProtocol and counted in msgCounts, and known RTCM types push a constellation's
 * expiry forward. The satellite line then reports which expiries still lie in the future.
 */
package org.britevel.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.DialogBgWithColor;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.ui.clicks.ClickListener;
import buttons.IndexedClickListener;
import app.click.ViewClickListener;
import app.dialog2.AutoConfigCheckedListener;
import dialog.FilterClickListener;
import app.dialog2.MultiCheckedListener;
import app.dialog2.RtkCheckedListener;
import app.dialog2.SaveBtnCheckedListener;
import app.media.listeners.DispatchClickListener;
import app.rtk2.RtkListener;
import codec.BitUtils;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.utils.rtk.CuavRTKDriver;

/**
 * Receives the driver's callbacks through RtkListener and the filter dialog's answer through
 * DialogCallback.
 */
public class CuavActivity extends AppCompatActivity implements RtkListener, DialogBgWithColor, BaseDialogFragment.DialogCallback {

    /**
     * Any of these views may be null if the layout lacks its id, so every later use is
     * null-checked.
     */
    public TextView surveyInView, recordInfoView, msgSeenView, rtcmSatelliteView;
    public TextView lookFilterView;
    /**
     * Filled together in onCreate from gnss_type_names and gnss_type_values and keyed by array
     * index, so index i in one list matches index i in the other.
     */
    public final SparseArray<String> typeNames = new SparseArray<>();
    public final SparseArray<String> typeValues = new SparseArray<>();

    /**
     * Read only in onRTKStatus; while it is false, a status of 2 returns early once the record
     * view has been refreshed.
     */
    public boolean ready = true;
    public static final int NONE = 0;
    /** The message filter's selected type index; NONE shows all data. */
    public int currentIndex = NONE;

    public int getContentViewId() {
        return R.layout.activity_account_cuav;
    }

    /**
     * Must run after the views are bound, which is why onCreate calls it last. The driver's
     * dataListener field is static, so from here until onDestroy every driver callback goes to
     * this instance.
     */
    public void initData() {
        CuavRTKDriver.dataListener = this;
        if (surveyInView != null)
            surveyInView.setText(CuavRTKDriver.surveyDataStore.describe());

        if (recordInfoView != null) {
            recordInfoView.setText(CuavRTKDriver.surveyDataStore.dumpRecords());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(getContentViewId());

        surveyInView = findViewById(R.id.tvSurveyIn);
        recordInfoView = findViewById(R.id.tvRecordInfo);
        msgSeenView = findViewById(R.id.tvMsgSeen);
        rtcmSatelliteView = findViewById(R.id.tvRtcmSatellite);

        View openBtn = findViewById(R.id.btnOpen);
        if (openBtn != null) {
            // Each button gets a listener built from this activity and an integer code; a button
            // missing from the layout is skipped rather than failing.
            openBtn.setOnClickListener(new DispatchClickListener(this, 6));
        }
        View surveyInBtn = findViewById(R.id.btnSurveyIn);
        if (surveyInBtn != null) {
            surveyInBtn.setOnClickListener(new ClickListener(this, 6));
        }

        View saveBtn = findViewById(R.id.btnSave);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new ViewClickListener(this, 5));
        }
        View rightClearBtn = findViewById(R.id.btnRightClear);
        if (rightClearBtn != null) {
            rightClearBtn.setOnClickListener(new IndexedClickListener(this, 2));
        }

        CheckBox checkboxAutoConfig = findViewById(R.id.checkbox_auto_config);
        if (checkboxAutoConfig != null) {
            // The stored value is applied before the listener is attached, so restoring the
            // initial state does not fire the change listener.
            checkboxAutoConfig.setChecked(CacheHelper.INSTANCE.getUbx_auto_config());
            checkboxAutoConfig.setOnCheckedChangeListener(AutoConfigCheckedListener.autoConfigCuav);
        }
        CheckBox checkboxM8p130p = findViewById(R.id.checkbox_m8p_130p);
        if (checkboxM8p130p != null) {
            checkboxM8p130p.setChecked(CacheHelper.INSTANCE.getUbx_m8p_130plus());
            checkboxM8p130p.setOnCheckedChangeListener(new RtkCheckedListener(this, 0));
        }
        CheckBox checkboxShowSaveBtn = findViewById(R.id.checkbox_show_save_btn);
        if (checkboxShowSaveBtn != null) {
            checkboxShowSaveBtn.setChecked(CacheHelper.INSTANCE.getUbx_show_save_btn());
            checkboxShowSaveBtn.setOnCheckedChangeListener(SaveBtnCheckedListener.cuavInstance);
        }
        ((CheckBox) findViewById(R.id.checkbox_show_receive)).setOnCheckedChangeListener(new MultiCheckedListener(this, 0));

        // The loop runs over the names' length and indexes the values array with the same i, so
        // the values array must be at least as long as the names array or an
        // ArrayIndexOutOfBoundsException is thrown.
        String[] gnssTypeNames = getResources().getStringArray(R.array.gnss_type_names);
        String[] gnssTypeValues = getResources().getStringArray(R.array.gnss_type_values);
        int length = gnssTypeNames.length;
        for (int i = 0; i < length; i++) {
            this.typeNames.append(i, gnssTypeNames[i]);
            this.typeValues.append(i, gnssTypeValues[i]);
        }

        // Each constellation starts at -1, a time already past, so the satellite line shows false
        // for it until a matching RTCM message arrives. These keys must match the strings
        // onRTKReceive writes exactly, or a separate entry is created.
        expiries.put("Gall", -1L);
        expiries.put("Beidou", -1L);
        expiries.put("glonass", -1L);
        expiries.put("gps", -1L);
        expiries.put("base", -1L);

        lookFilterView = findViewById(R.id.tlog_header_look_filter_tv);
        if (lookFilterView != null) {
            // The filter starts at NONE, index 0, which onDialogYes treats as showing all data.
            lookFilterView.setOnClickListener(new FilterClickListener(this, gnssTypeNames, NONE));
        }
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops the driver from calling into a destroyed activity and
        // releases the reference it held to this instance.
        CuavRTKDriver.dataListener = null;
    }

    @Override
    public void onRTKConnect(int rid, boolean b, int res, String des) {
        // The record text is refreshed only when the description is non-empty; TextUtils.isEmpty
        // treats both null and "" as empty.
        if (TextUtils.isEmpty(des)) {
        } else if (recordInfoView != null) {
            recordInfoView.setText(CuavRTKDriver.surveyDataStore.dumpRecords());
        }
    }

    @Override
    public void onDialogNo(String s, boolean b) {
    }

    @Override
    public void onDialogYes(BaseDialogFragment baseDialogFragment, String s, Object o, int position) {
        // Index 0 and any index at or past the size of typeValues take the else branch and show
        // the all-data label. For example, with 5 types, position 3 shows typeNames[3], while 0, 5
        // or -1 show the all-data label.
        if (position < this.typeValues.size() && position > NONE) {
            this.typeValues.get(position);
            if (this.lookFilterView != null)
                this.lookFilterView.setText(this.typeNames.get(position));
        } else {
            if (this.lookFilterView != null)
                this.lookFilterView.setText(getResources().getString(R.string.look_tlog_data_all));
        }
    }

    /**
     * Counts per protocol name returned by detectProtocol, such as a name starting with "Rtcm"
     * followed by the message number. HashMap iteration order is unspecified, so the Msg Seen line
     * may list the names in any order.
     */
    public final HashMap<String, Integer> msgCounts = new HashMap<>();
    /**
     * Holds, for each constellation key, the wall-clock time in milliseconds up to which it counts
     * as seen. The capacity of 5 matches the five keys seeded in onCreate.
     */
    public final HashMap<String, Long> expiries = new HashMap<>(5);

    public int counter = 0;

    /**
     * Every frame refreshes the satellite and survey-in lines. The message count and the Msg Seen
     * line change only for frames whose protocol name starts with "Ubx" or "Rtcm".
     */
    @Override
    public void onRTKReceive(int rid, String s, boolean b, byte[] bytes, int len) {
        boolean trigger = false;
        String name = "";

        // The startsWith calls pass false for ignoreCase, so the match is case-sensitive. Names
        // with any other prefix leave trigger false and are not counted.
        name= BitUtils.detectProtocol(bytes);
        if (StringsKt.startsWith(name, "Ubx", false)) {
            trigger = true;
        } else if (StringsKt.startsWith(name, "Rtcm", false)) {
            // Drops the four-letter "Rtcm" prefix, so a name of "Rtcm1077" gives the type "1077".
            String type = name.substring(4);

            // Read once so that every expiry set by this frame uses the same base time.
            long endMs = System.currentTimeMillis();

            // Each case label is the String.hashCode of one type string, and the equals check
            // inside guards against other strings with the same hash. 1001–1004 and 1071–1077 map
            // to gps; 1009–1012 and 1081–1087 to glonass; 1094–1097 to Gall; 1121–1127 to Beidou,
            // each valid 5000 ms. 1005, 1006 and 4072 map to base, valid 20000 ms. Any other type
            // leaves expiries unchanged.
            switch (type.hashCode()) {
                case 1507424:
                    if (type.equals("1001")) {
                        trigger = true;
                        // For example, a 1001 frame at time T ms keeps gps shown as seen until
                        // T+5000, and each later GPS frame pushes that time further out.
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507425:
                    if (type.equals("1002")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507426:
                    if (type.equals("1003")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507427:
                    if (type.equals("1004")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507428:
                    if (type.equals("1005")) {
                        trigger = true;
                        // Base messages keep "base" true for 20000 ms, four times the window used
                        // for the constellation keys.
                        expiries.put("base", Long.valueOf(20000 + endMs));
                        break;
                    }
                    break;
                case 1507429:
                    if (type.equals("1006")) {
                        trigger = true;
                        expiries.put("base", Long.valueOf(20000 + endMs));
                        break;
                    }
                    break;
                case 1507454:
                    if (type.equals("1010")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507455:
                    if (type.equals("1011")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507456:
                    if (type.equals("1012")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507641:
                    if (type.equals("1071")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507642:
                    if (type.equals("1072")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507643:
                    if (type.equals("1073")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507644:
                    if (type.equals("1074")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507645:
                    if (type.equals("1075")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507646:
                    if (type.equals("1076")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507647:
                    if (type.equals("1077")) {
                        trigger = true;
                        expiries.put("gps", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507672:
                    if (type.equals("1081")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507673:
                    if (type.equals("1082")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507674:
                    if (type.equals("1083")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507675:
                    if (type.equals("1084")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507676:
                    if (type.equals("1085")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507677:
                    if (type.equals("1086")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507678:
                    if (type.equals("1087")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507706:
                    if (type.equals("1094")) {
                        trigger = true;
                        expiries.put("Gall", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507707:
                    if (type.equals("1095")) {
                        trigger = true;
                        expiries.put("Gall", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507708:
                    if (type.equals("1096")) {
                        trigger = true;
                        expiries.put("Gall", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507709:
                    if (type.equals("1097")) {
                        trigger = true;
                        expiries.put("Gall", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1507432:
                    if (type.equals("1009")) {
                        trigger = true;
                        expiries.put("glonass", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1597015:
                    if (type.equals("4072")) {
                        trigger = true;
                        expiries.put("base", Long.valueOf(20000 + endMs));
                        break;
                    }
                    break;
                case 1508447:
                    if (type.equals("1121")) {
                        trigger = true;
                        expiries.put("Beidou", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1508448:
                    if (type.equals("1122")) {
                        trigger = true;
                        expiries.put("Beidou", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1508449:
                    if (type.equals("1123")) {
                        trigger = true;
                        expiries.put("Beidou", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1508450:
                    if (type.equals("1124")) {
                        trigger = true;
                        expiries.put("Beidou", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1508451:
                    if (type.equals("1125")) {
                        trigger = true;
                        expiries.put("Beidou", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1508452:
                    if (type.equals("1126")) {
                        trigger = true;
                        expiries.put("Beidou", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
                case 1508453:
                    if (type.equals("1127")) {
                        trigger = true;
                        expiries.put("Beidou", Long.valueOf(5000 + endMs));
                        break;
                    }
                    break;
            }
            // every RTCM message is counted, known type or not
            trigger = true;

        }


        if (trigger) {
            // The first sighting of a name stores 1, and each later sighting raises the stored
            // count by one.
            if (this.msgCounts.containsKey(name)) {
                msgCounts.put(name, msgCounts.get(name) != null ? msgCounts.get(name) + 1 : 0);

            } else {
                msgCounts.put(name, 1);
            }

            // The whole map is rebuilt into text as "name=count " pairs on every counted frame.
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Msg  Seen >>> ");
            for (Map.Entry item : msgCounts.entrySet()) {
                stringBuilder2.append(item.getKey() + "=" + item.getValue() + " ");
            }

            if (msgSeenView != null)
                msgSeenView.setText(stringBuilder2.toString());


        }
        // This line is rebuilt on every frame, counted or not, and each key shows true while its
        // expiry is later than now. For example, a gps expiry of 1005000 shows "gps true," at
        // now=1004999 and "gps false," at now=1005001. Because the line refreshes only here, a
        // constellation that stops sending stays shown as true until some later frame arrives.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Satellite >>> ");
        long now = System.currentTimeMillis();

        for (Map.Entry<String, Long> item : expiries.entrySet()) {
            stringBuilder.append(item.getKey() + " " + (item.getValue() > now) + ',');
        }

        if (rtcmSatelliteView != null)
            rtcmSatelliteView.setText(stringBuilder.toString());
        if (surveyInView != null)
            surveyInView.setText(CuavRTKDriver.surveyDataStore.describe());
    }

    /**
     * The record list is refreshed before the ready/status check, so even the early return at
     * status 2 leaves the records current.
     */
    @Override
    public void onRTKStatus(int rid, int status, String des) {
        if (recordInfoView != null) {
            recordInfoView.setText(CuavRTKDriver.surveyDataStore.dumpRecords());
        }

        if (!ready && status == 2) {
            return;
        }

        TextUtils.isEmpty(des);
    }

}
