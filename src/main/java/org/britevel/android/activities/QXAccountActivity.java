/*
 * Edits and stores a four-field account record (key, secret, device ID, device type), and doubles
 * as a hidden command console keyed on the first field. onCreate binds the four EditText views
 * into editTexts in the order given by getListItemId; initData and save then address the fields
 * purely by index 0 to 3. save reads and trims each field and first offers the key and secret to
 * handleInputCommand. If a command matches, it uses the remaining fields as prompts and output and
 * nothing is saved. Only when no command matches and all fields are non-empty is a QXInfo saved
 * through AppSettings.
 */
package org.britevel.android.activities;

import app.core.AppController;
import app.core.Drone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.rtk.NoFlyZoneManager;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAHome;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.DialogBgWithColor;
import com.galbedex.tower.basekit.model.SysidConfig;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import app.click.ActionClickListener;
import ui.clicks.NameClickListener;
import app.click2.ClickHandler;

import java.util.ArrayList;
import java.util.BitSet;

import app.support.AppFileUtils;
import tasks.FileImportTask;
import link.LinkManager2;
import org.greenrobot.eventbus.EventBus;
import settings.AppSettings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.model.QXInfo;
import org.britevel.android.utils.AppUtil;

/**
 * The screen's fields are reached only through editTexts by position, so the view ids and their
 * order in getListItemId define what each index means everywhere else.
 */
public class QXAccountActivity extends AppCompatActivity implements DialogBgWithColor {

    /**
     * Settings store obtained once at construction; initData reads the saved QXInfo from it and
     * save writes the new one back.
     */
    public final AppSettings accountManager;
    /**
     * Filled in onCreate in the same order as getListItemId. Index 0 is the key, 1 the secret, 2
     * the device ID and 3 the device type. Entries may be null when a view id is not found in the
     * layout, hence the null checks at every use.
     */
    public final ArrayList<EditText> editTexts = new ArrayList<>();

    public QXAccountActivity() {
        AppSettings appSettings = AppSettings.getInstance();
        accountManager = appSettings;
    }

    public static final int DEFAULT_INDEX = 0;

    public int getContentViewId() {
        return R.layout.activity_account_qx;
    }

    /**
     * The order of these ids fixes the index of each field in editTexts, so reordering them
     * silently changes what save and the commands read.
     */
    public int[] getListItemId() {
        return new int[]{R.id.etAK, R.id.etAS, R.id.etID, R.id.etType};
    }

    /**
     * Copies the stored QXInfo into the four fields by index. It must run after onCreate has
     * filled editTexts, since get on an empty list throws. When nothing is stored, the fields are
     * left as the layout defines them.
     */
    public void initData() {
        QXInfo accountInfo = accountManager != null ? accountManager.getQXInfo() : null;
        if (accountInfo != null) {
            EditText etAK = editTexts.get(0);
            if (etAK != null) {
                etAK.setText(accountInfo.appkey);
            }
            EditText etAS = editTexts.get(1);
            if (etAS != null) {
                etAS.setText(accountInfo.appSecret);
            }
            EditText deviceID = editTexts.get(2);
            if (deviceID != null) {
                deviceID.setText(accountInfo.deviceID);
            }
            EditText deviceType = editTexts.get(3);
            if (deviceType != null) {
                deviceType.setText(accountInfo.deviceType);
            }
        }
    }

    /**
     * Each field is read the same way: null view or null text yields null, otherwise the trimmed
     * string. Only the key is checked before commands, so commands work with an empty secret,
     * device ID or type.
     */
    public void save() {

        String appKey = null;
        EditText eText = editTexts.get(0);
        if (eText != null) {
            Editable editable = eText.getText();
            if (editable != null) {
                String originAppKey = editable.toString();
                if (originAppKey != null) {
                    appKey = StringsKt.trim(originAppKey).toString();
                }
            }
        }
        // A null or whitespace-only key ends here with a prompt, so handleInputCommand never
        // receives an empty appKey and its switch cannot see null.
        if (TextUtils.isEmpty(appKey)) {
            ToastShow.INSTANCE.showMsg(getString(R.string.please_enter)+"AppKey");
            return;
        }
        String appSecret = null;
        eText = editTexts.get(1);
        if (eText != null) {
            Editable editable = eText.getText();
            if (editable != null) {
                String originAppSecret = editable.toString();
                if (originAppSecret != null) {
                    appSecret = StringsKt.trim(originAppSecret).toString();
                }
            }
        }
        // A true result means the input was a command, or the secret was missing and
        // handleInputCommand already showed a prompt. Either way nothing is stored, so the device
        // fields below are read only for a real save.
        if (handleInputCommand(appKey,appSecret)) {
            return;
        }

        String deviceID = null;
        eText = editTexts.get(2);
        if (eText != null) {
            Editable editable = eText.getText();
            if (editable != null) {
                String originDeviceID = editable.toString();
                if (originDeviceID != null) {
                    deviceID = StringsKt.trim(originDeviceID).toString();
                }
            }
        }
        // The device ID and type must be non-empty after trimming; each missing one stops the save
        // with its own prompt before any state is written.
        if (TextUtils.isEmpty(deviceID)) {
            ToastShow.INSTANCE.showMsg(getString(R.string.please_enter)+"DeviceID");
            return;
        }

        String deviceType = null;
        eText = editTexts.get(3);
        if (eText != null) {
            Editable editable = eText.getText();
            if (editable != null) {
                String originDeviceType = editable.toString();
                if (originDeviceType != null) {
                    deviceType = StringsKt.trim(originDeviceType).toString();
                }
            }
        }
        if (TextUtils.isEmpty(deviceType)) {
            ToastShow.INSTANCE.showMsg(getString(R.string.please_enter)+"DeviceType");
            return;
        }

        // A fresh QXInfo replaces the stored one as a whole; only after saving does the success
        // toast and the LinkManager2 update run.
        QXInfo accountInfo = new QXInfo();
        accountInfo.appkey = appKey;
        accountInfo.appSecret = appSecret;
        accountInfo.deviceID = deviceID;
        accountInfo.deviceType = deviceType;
        accountManager.saveQxInfo(accountInfo);
        ToastShow.INSTANCE.showMsg(getString(R.string.save_successful));
        LinkManager2.update(true, EventBus.getDefault());
    }

    /**
     * Returns true when appKey was consumed as a command, or when the secret is missing; false
     * means save may go on. Most commands follow one convention: an empty secret means "show
     * current state in fields 1 and 2", while a non-empty secret sets a value, where "on" enables
     * and anything else disables.
     */
    @SuppressLint("SetTextI18n")
    public final boolean handleInputCommand(String appKey, String appSecret) {
        String secret = CacheHelper.INSTANCE.getAppCode();
        // The serial-number write path runs only when the cached app code is longer than five
        // characters and equals the key exactly. A short or absent cached code leaves this path
        // unreachable.
        if (secret != null && secret.length() > 5 && Intrinsics.areEqual(secret,appKey)) {
            // Index 3 is the device-type field; here it only displays an instruction asking for
            // the key in the second field and the SN in the third.
            EditText etID = editTexts.get(3);
            if (etID != null) {
                etID.setText("提示:请在第2格输入要秘钥，第三格输入SN\n(请连接飞机)");
            }
            if (TextUtils.isEmpty(appSecret)) {
                ToastShow.INSTANCE.showMsg("请在第2格输入秘钥");
                return true;
            }
            // Index 2 is the device-ID field, read here as the SN; the key comes from the secret
            // field passed in.
            EditText etAS = editTexts.get(2);
            String sn = null;
            if (etAS != null) {
                Editable editable = etAS.getText();
                if (editable != null) {
                    String originSN = editable.toString();
                    if (originSN != null) {
                        sn = StringsKt.trim(originSN).toString();
                    }
                }
            }
            // The SN must be exactly 20 characters after trimming, because the slicing below takes
            // fixed ranges up to offset 20.
            if (sn == null || sn.length() != 20) {
                ToastShow.INSTANCE.showMsg("请在第3格输入合法的SN");
                return true;
            }
            // The key and SN must also pass AppUtil's pairing check, and a drone must be
            // connected, before the progress dialog opens; each failure returns true so save
            // stores nothing.
            if (!AppUtil.INSTANCE.checkKeyAndSn(appSecret, sn)) {
                ToastShow.INSTANCE.showMsg("请输入合法的秘钥和SN");
                return true;
            }
            Drone drone = AppController.getInstance().drone;
            if (!drone.isConnected()) {
                ToastShow.INSTANCE.showMsg(R.string.message_tip_connect_drone_before_proceeding);
                return true;
            }
            // The progress dialog opened here is dismissed on the parse failure path below; on
            // success it stays up while AppUtil.write runs.
            ProgressHelper.showProgress(this, false,"开始写入...");
            SysidConfig sysidConfig = CacheHelper.INSTANCE.getSysidConfig();
            try {
                // Fixed slices of the 20-character SN: 0–5 sales, 5–7 two model characters, 7–10
                // model1, 10–14 date, 14–20 sn. Every numeric slice goes through
                // Double.parseDouble, so a non-numeric slice throws into the catch below.
                String A = sn.substring(5, 7);
                char code1 = A.toCharArray()[0];
                char code2 = A.toCharArray()[1];
                String B = sn.substring(0, 5);
                String C = sn.substring(7, 10);
                String D = sn.substring(10, 14);
                String E = sn.substring(14, 20);

                sysidConfig.sales = Double.parseDouble(B);
                // The two model characters are packed high byte first. For example "AB" gives (65
                // << 8) | 66 = 16706.
                int model = (code1 << 8) | code2;
                sysidConfig.model0 = model;
                sysidConfig.model1 = Double.parseDouble(C);
                sysidConfig.date = Double.parseDouble(D);
                sysidConfig.sn = Double.parseDouble(E);
                sysidConfig.enable = true;
                // The cached SysidConfig is modified in place, enable is set and its parameter
                // list emptied, before AppUtil.write runs. A null config also throws inside this
                // try and lands in the catch.
                sysidConfig.paraList.clear();
            } catch (Exception e) {
                ProgressHelper.dismissOnMainThread();
                ToastShow.INSTANCE.showMsg("写入异常:"+e.getMessage());
                return true;
            }
            AppUtil.INSTANCE.write();
            return true;
        }
        // Several keys map to the same developer bit. For example, "131313", "图传" and "数传" all
        // toggle bit 1, and the H12, H16, H30 and "信号" keys all toggle bit 5. Keys that match no
        // case fall through to the secret check at the end.
        switch (appKey) {
            case "000000": {
                toggleDeveloperTest(3,"Test 姿态_速度_电池_GPS_高度",appSecret);
                return true;
            }
            case "120087": {
                toggleDeveloperTest(6,"Test APM内存",appSecret);
                return true;
            }
            case "300000": {
                toggleDeveloperTest(4,"Test 地图_坐标",appSecret);
                return true;
            }
            case "880087": {
                toggleDeveloperTest(5,"Test 信号强度",appSecret);
                return true;
            }
            case "131313": {
                toggleDeveloperTest(1,"显示 数传图传速度",appSecret);
                return true;
            }
            case "013164": {
                toggleDeveloperTest(0,"支持所有类型可转换",appSecret);
                return true;
            }
            case "054639": {
                toggleDeveloperTest(2,"返航至操控人处使用百度定位",appSecret);
                return true;
            }
            case "返航至操控人处": {
                toggleDeveloperTest(2,"返航至操控人处使用百度定位",appSecret);
                return true;
            }
            case "MP3": {
                toggleDeveloperTest(8,"Test H12Pro不发送MP3源文件",appSecret);
                return true;
            }
            // This flag is stored as its own cached boolean, not as a bit in the developer BitSet,
            // but follows the same show/set convention.
            case "重置默认":
            case "恢复出厂": {
                if (TextUtils.isEmpty(appSecret)) {
                    CacheHelper cache = CacheHelper.INSTANCE;
                    boolean show = cache.getShowResetDefault();
                    String on = show ? "on":"off";
                    EditText et = editTexts.get(1);
                    if (et != null) {
                        et.setText(on);
                    }
                    et = editTexts.get(2);
                    if (et != null) {
                        et.setText(getString(R.string.developer_test_set_desc,appKey,on));
                    }
                } else {
                    if (Intrinsics.areEqual(appSecret,"on")) {
                        CacheHelper.INSTANCE.setShowResetDefault(true);
                        ToastShow.INSTANCE.showLongMsg("Test 重置默认/恢复出厂 on");
                    } else {
                        CacheHelper.INSTANCE.setShowResetDefault(false);
                        ToastShow.INSTANCE.showMsg("Test 重置默认/恢复出厂 off");
                    }
                }
                return true;
            }
            case "H12": {
                toggleDeveloperTest(5,"Test 信号强度",appSecret);
                return true;
            }
            case "H16": {
                toggleDeveloperTest(5,"Test 信号强度",appSecret);
                return true;
            }
            case "H30": {
                toggleDeveloperTest(5,"Test 信号强度",appSecret);
                return true;
            }
            case "信号": {
                toggleDeveloperTest(5,"Test 信号强度",appSecret);
                return true;
            }
            case "内存": {
                toggleDeveloperTest(6,"Test APM内存",appSecret);
                return true;
            }
            case "图传" :
            case "数传": {
                toggleDeveloperTest(1,"显示 数传图传速度",appSecret);
                return true;
            }
            case "坐标": {
                toggleDeveloperTest(4,"Test 地图_坐标",appSecret);
                return true;
            }
            case "姿态":
            case "速度":
            case "电池":
            case "窗口":
            case "高度": {
                toggleDeveloperTest(3,"Test 姿态_速度_电池_GPS_高度",appSecret);
                return true;
            }
            case "测试地图": {
                toggleDeveloperTest(4,"Test 地图_坐标",appSecret);
                return true;
            }
            case "航线任务":
            case "航线规划":{
                toggleDeveloperTest(0,"支持所有类型可转换",appSecret);
                return true;
            }
            case "使用百度位置": {
                toggleDeveloperTest(2,"返航至操控人处使用百度定位",appSecret);
                return true;
            }
            // No-fly-zone lookup. With an empty secret it fills fields 1 and 2 with the home
            // latitude and longitude when home is valid, and writes usage tips to field 3. With a
            // secret it treats field 1 as latitude and field 2 as longitude and queries
            // NoFlyZoneManager.
            case "禁飞区查询":
            case "查询禁飞区": {
                Drone drone = AppController.getInstance().drone;
                DAHome home = drone != null ? (DAHome) drone.getAttribute("com.raltatix.services.android.lib.attribute.HOME") : null;
                // Home comes from the drone's HOME attribute and is null when there is no drone or
                // no such attribute; buildTipText handles both null and invalid home.
                if (TextUtils.isEmpty(appSecret)) {

                    if (home != null && home.isValid()) {
                        EditText et = editTexts.get(1);
                        if (et != null) {
                            et.setText(new StringBuilder("").append(home.getCoordinate().getLatitude()).toString());
                        }
                        et = editTexts.get(2);
                        if (et != null) {
                            et.setText(new StringBuilder("").append(home.getCoordinate().getLongitude()).toString());
                        }

                    }
                    EditText et = editTexts.get(3);
                    if (et != null) {
                        et.setText(buildTipText(home,null));
                    }
                } else {
                    // The longitude is re-read from field 2 because the caller only passes the key
                    // and secret.
                    String longitude = null;
                    EditText et = editTexts.get(2);
                    if (et != null) {
                        Editable editable = et.getText();
                        if (editable != null) {
                            String originLongitude = editable.toString();
                            if (originLongitude != null) {
                                longitude = StringsKt.trim(originLongitude).toString();
                            }
                        }
                    }
                    if (TextUtils.isEmpty(longitude)) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_content_is_empty_longitude));
                        return true;
                    }
                    // Both values are parsed inside one try, so a bad latitude or longitude ends
                    // with a single failure toast and no query.
                    double lat = 0;
                    double lng = 0;
                    try {
                        lat = appSecret != null ? Double.parseDouble(appSecret) : 0;
                        lng = longitude != null ? Double.parseDouble(longitude) : 0;
                    } catch (Exception e) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_failed));
                        return true;
                    }
                    // The callback runs later, possibly after home has changed in this method's
                    // scope, so the home value is held in a separate final local for the result
                    // text.
                    DAHome tipHome = home;
                    // The result toast and the tip text in field 3 are produced only in the
                    // callback. This method returns true at once, without waiting for it.
                    NoFlyZoneManager.INSTANCE.searchNfz(new LatLong(lat, lng), new NoFlyZoneManager.ResultCallback() {
                        @Override
                        public void onResult(boolean isNoFly, String msg, int code) {
                            if (isNoFly) {
                                ToastShow.INSTANCE.showMsg(msg);
                            } else {
                                ToastShow.INSTANCE.showMsg(getString(R.string.remid_nofly_out_and_can_fly));
                            }
                            EditText et = editTexts.get(3);
                            if (et != null) {
                                et.setText(buildTipText(tipHome,msg));
                            }
                        }
                    });
                }

                return true;
            }
            // Enable-fly-area entry. Fields 2 and 3 are overwritten with instructions first in
            // every branch, so anything typed in the device ID or type fields is lost.
            case "禁飞区解除1":
            case "解除禁飞区1": {
                EditText et = editTexts.get(2);
                if (et != null) {
                    et.setText("提示:请在第2格输入要解除的禁飞区区域\n(解除后，请重新连接飞机)");
                }
                et = editTexts.get(3);
                if (et != null) {
                    et.setText(R.string.setup_vehicle_no_fly_zone_set_warn_content);
                }
                // With an empty secret, the currently cached area id is shown in field 1.
                if (TextUtils.isEmpty(appSecret)) {
                    et = editTexts.get(1);
                    if (et != null) {
                        CacheHelper helper = CacheHelper.INSTANCE;
                        et.setText(new StringBuilder("").append(helper.getEnableFlyAreaId()).toString());
                    }
                } else {
                    try {
                        int id = appSecret != null ? Integer.parseInt(appSecret) : 0;
                        // Only a positive integer id is stored, followed by a non-cancelable
                        // warning dialog. Zero, a negative id or unparsable text produce the
                        // failure toast and leave the cached id unchanged.
                        if (id > 0) {
                            CacheHelper helper = CacheHelper.INSTANCE;
                            helper.setEnableFlyAreaId(id);
                            SupportYesNoDialog.show(getSupportFragmentManager(), "Enable_Fly_Lock_No_Canceled_Title_Color_FF0000",
                                    getString(R.string.setup_vehicle_no_fly_zone_set_warn_title),
                                    getString(R.string.setup_vehicle_no_fly_zone_set_warn_content), false, false, null);
                        } else {
                            ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
                        }
                    } catch (Exception e) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_failed));
                    }
                }
                return true;
            }
            // Same on/off convention as the reset entry, backed by its own cached boolean for
            // showing parameter names.
            case "参数名":{
                if (TextUtils.isEmpty(appSecret)) {
                    CacheHelper cache = CacheHelper.INSTANCE;
                    boolean showParaName = cache.getShowParaName();
                    String on = showParaName ? "on":"off";
                    EditText et = editTexts.get(1);
                    if (et != null) {
                        et.setText(on);
                    }
                    et = editTexts.get(2);
                    if (et != null) {
                        et.setText(getString(R.string.developer_test_set_desc,"参数名",on));
                    }
                } else {
                    if (Intrinsics.areEqual(appSecret,"on")) {
                        CacheHelper.INSTANCE.setShowParaName(true);
                        ToastShow.INSTANCE.showLongMsg("Test 参数名 on");
                    } else {
                        CacheHelper.INSTANCE.setShowParaName(false);
                        ToastShow.INSTANCE.showMsg("Test 参数名 off");
                    }
                }
                return true;
            }
        }
        // Reached only for keys that are not commands. A missing secret is reported here and true
        // is returned so save stops, while false lets save carry on and check the device fields.
        if (TextUtils.isEmpty(appSecret)) {
            ToastShow.INSTANCE.showMsg(getString(R.string.please_enter) + "AppSecret");
            return true;
        }
        return false;
    }

    /**
     * Builds the multi-line tip for field 3. With a query result it appends NoFlyZoneManager's
     * description, the result message and a labelled home string or "home2:null". Without one, the
     * example coordinates come from a valid home, or else from fixed sample values.
     */
    public final String buildTipText(DAHome home, String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append("提示:1.请在第2格输入「纬度」,第3格输入「经度」");
        String secondTip = null;
        if (msg != null) {
            StringBuilder builder1 = new StringBuilder("\n2.");
            secondTip = builder1.append(NoFlyZoneManager.INSTANCE.describe()).
                    append("\n3.查询结果:").
                    append(msg).toString();
            // home.toLabelledString is called only when home is non-null, so this branch tolerates
            // a missing home but not an invalid one being skipped.
            secondTip += (home == null ? ",home2:null" : ","+ home.toLabelledString("home2"));
        } else {
            if (home != null && home.isValid()){
                StringBuilder builder1 = new StringBuilder("\n2.如:「纬度」 ");
                secondTip = builder1.append(home.getCoordinate().getLatitude()).
                        append(",「经度」 ").
                        append(home.getCoordinate().getLongitude()).
                        append("\n3.").
                        append(NoFlyZoneManager.INSTANCE.describe()).toString();
            } else {
                StringBuilder builder1 = new StringBuilder("\n2.如:「纬度」 24.500,「经度」 118.140\n3.");
                secondTip = builder1.append(NoFlyZoneManager.INSTANCE.describe()).toString();
            }
        }
        builder.append(secondTip);
        return builder.toString();
    }

    /**
     * Only an OK result with request code 10003 and a non-empty selected path starts a
     * FileImportTask. The import runs on a new plain thread, so this activity method returns
     * without waiting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10003:
                String absolutePath = AppFileUtils.getSelectedFilePath(data);
                if (!TextUtils.isEmpty(absolutePath)) {
                    new Thread(new FileImportTask(absolutePath, this, 6)).start();
                }
                break;
        }
    }

    /**
     * Reads or updates one bit of the cached developer-test BitSet. An empty secret displays the
     * bit as "on"/"off" in field 1 with a description in field 2. Any non-empty secret sets the
     * bit only when it equals "on" and clears it otherwise.
     */
    @SuppressLint("SetTextI18n")
    public final void toggleDeveloperTest(int bit, String name, String appSecret) {
        if (TextUtils.isEmpty(appSecret)) {
            CacheHelper cache = CacheHelper.INSTANCE;
            BitSet bitSet = cache.getDeveloperTestBit();
            String on = bitSet.get(bit) ? "on":"off";
            EditText et = editTexts.get(1);
            if (et != null) {
                et.setText(on);
            }
            et = editTexts.get(2);
            if (et != null) {
                et.setText(getString(R.string.developer_test_set_desc,name,on));
            }
        } else {
            // The cached set is copied into a new BitSet with or() before changing it, so the
            // object returned by getDeveloperTestBit is not modified before setDeveloperTestBit
            // stores the new one. For example, cached {3} with bit 5 "on" stores {3, 5}.
            BitSet bitSet = new BitSet();
            CacheHelper cache = CacheHelper.INSTANCE;
            bitSet.or(cache.getDeveloperTestBit());
            if (Intrinsics.areEqual(appSecret,"on")) {
                bitSet.set(bit,true);
                cache.setDeveloperTestBit(bitSet);
                ToastShow.INSTANCE.showLongMsg(name+" on");
            } else {
                bitSet.set(bit,false);
                cache.setDeveloperTestBit(bitSet);
                ToastShow.INSTANCE.showMsg(name+" off");
            }
        }
        // Logs the resulting bit set after both the read and the write branch, so a read also
        // produces a log line.
        LogUtils.INSTANCE.test("开发者测试999："+ CacheHelper.INSTANCE.getDeveloperTestBit());

    }

    /**
     * Layout, then field binding, then button listeners, then initData. initData indexes
     * editTexts, so it has to come after the loop that fills the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        int[] ids = getListItemId();
        // Clearing first keeps the list exactly four entries long and aligned with getListItemId,
        // even if this list already held views.
        editTexts.clear();
        for (int id : ids) {
            EditText eText = findViewById(id);
            editTexts.add(eText);
        }

        // The input, save and clear buttons each get a listener bound to this activity and a
        // distinct integer. A button missing from the layout is simply left without a listener.
        View view = findViewById(R.id.btnInput);
        if (view != null) {
            view.setOnClickListener(new ActionClickListener(this,5));
        }
        view = findViewById(R.id.btnSave);
        if (view != null) {
            view.setOnClickListener(new NameClickListener(this,2));
        }
        view = findViewById(R.id.btnClear);
        if (view != null) {
            view.setOnClickListener(new ClickHandler(this,4));
        }

        initData();
    }

}
