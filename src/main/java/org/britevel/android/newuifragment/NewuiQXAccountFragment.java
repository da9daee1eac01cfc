/*
 * Lets the user enter, import, save or clear QX account credentials (AppKey, AppSecret, DeviceID,
 * DeviceType), and turns the AppKey field into a command line for developer and factory actions.
 * onViewCreated binds four EditTexts into a fixed-order list and fills them from the saved QXInfo.
 * The Save handler either runs a keyword command, using the second field as its argument and the
 * later fields for output, or validates all four fields and persists them. Keyword commands write
 * flags and ids through CacheHelper, and one path writes a serial-derived SysidConfig to the
 * connected drone. buildTips and setDeveloperTestBit are shared helpers for those commands.
 */
package org.britevel.android.newuifragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.camera.DialogYesHandler;

import app.core.AppController;
import app.core.Drone;

import org.greenrobot.eventbus.EventBus;

import link.LinkManager2;

import app.rtk.NoFlyZoneManager;

import app.support.AppFileUtils;

import app.tasks.UiTaskRunnable;

import app.ui.QXNoFlyCallback;

import app.ui.dialog.ProgressHelper;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAHome;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.SysidConfig;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.model.QXInfo;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.utils.AppUtil;

/**
 * QX account settings. The AppKey field also accepts developer test keywords.
 */
public final class NewuiQXAccountFragment extends NewUIBaseFragment implements View.OnClickListener {

    /**
     * Lower bound for the area id in the unlock command: only ids strictly greater than this are
     * stored.
     */
    public static final int ZERO = 0;
    /**
     * Indices are positional: 0 AppKey, 1 AppSecret, 2 DeviceID, 3 DeviceType, in the order of the
     * id array built in onViewCreated. Every handler reads and writes fields by these indices, and
     * entries may be null when findView finds no view.
     */
    public final ArrayList<EditText> editTexts = new ArrayList<>();
    public TextView btnInput;
    public TextView btnSave;
    public TextView btnClear;
    /**
     * Emptied in onDestroyView so it does not outlive the fragment's view.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Taken from the created view; used as the context for the progress dialog in the serial-write
     * path.
     */
    public Context mContext;

    @Override
    public View createContentView() {
        return inflateLayout(R.layout.newui_activity_account_qx);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        // The order of these ids sets the list indices that every other method relies on, so
        // reordering them changes which field each command reads.
        @SuppressLint("ResourceType") int[] intArray = new int[]{
                R.id.etAK,
                R.id.etAS,
                R.id.etID,
                R.id.etType
        };
        // onViewCreated can run again on the same fragment instance after its view is destroyed,
        // so the list is cleared first; otherwise new views would be appended after stale ones and
        // index 0–3 would point to the old views.
        editTexts.clear();
        for (int id : intArray) {
            editTexts.add(findView(id));
        }
        btnInput = findView(R.id.tv_btnInput);
        btnSave = findView(R.id.tv_btnSave);
        btnClear = findView(R.id.tv_btnClear);
        if (btnInput != null) btnInput.setOnClickListener(this);
        if (btnSave != null) btnSave.setOnClickListener(this);
        if (btnClear != null) btnClear.setOnClickListener(this);
        // Prefills only when both the settings object and a saved QXInfo exist; otherwise the
        // fields keep their layout defaults.
        QXInfo qxInfo = appSettings == null ? null : appSettings.getQXInfo();
        if (qxInfo != null) {
            EditText editText = editTexts.get(0);
            if (editText != null) editText.setText(qxInfo.appkey);
            editText = editTexts.get(1);
            if (editText != null) editText.setText(qxInfo.appSecret);
            editText = editTexts.get(2);
            if (editText != null) editText.setText(qxInfo.deviceID);
            editText = editTexts.get(3);
            if (editText != null) editText.setText(qxInfo.deviceType);
        }
    }

    @Override
    public void onClick(View v) {
        // Boxed so a null view yields a null id, which matches none of the three buttons and makes
        // the click a no-op.
        Integer id = v == null ? null : v.getId();
        if (id != null && id == R.id.tv_btnInput) {
            // The request code 10003 must match the check in onActivityResult, which picks up the
            // chosen file.
            AppFileUtils.openFileSelector(this, "txt", 10003);
        } else if (id != null && id == R.id.tv_btnSave) {
            // The AppKey is trimmed and required on every Save, because it decides whether Save
            // stores credentials or runs a keyword command.
            EditText strings = editTexts.get(0);
            Editable akText = strings == null ? null : strings.getText();
            String ak = akText == null ? null : akText.toString();
            ak = ak == null ? null : StringsKt.trim(ak).toString();
            if (TextUtils.isEmpty(ak)) {
                ToastShow.INSTANCE.showMsg(new StringBuilder()
                        .append(getString(R.string.please_enter))
                        .append("AppKey")
                        .toString());
                return;
            }
            strings = editTexts.get(1);
            Editable asText = strings == null ? null : strings.getText();
            String as = asText == null ? null : asText.toString();
            as = as == null ? null : StringsKt.trim(as).toString();
            // Serial-write mode is entered only when the cached app code is longer than 5
            // characters and the typed AppKey equals it exactly. A null or short app code never
            // enables it.
            String appCode = CacheHelper.INSTANCE.getAppCode();
            boolean isTest = appCode != null && appCode.length() > 5 && TextUtils.equals(appCode, ak);
            if (isTest) {
                EditText editText = editTexts.get(3);
                if (editText != null) editText.setText("提示:请在第2格输入要秘钥，第三格输入SN\n(请连接飞机)");
                if (TextUtils.isEmpty(as)) {
                    ToastShow.INSTANCE.showMsg("请在第2格输入秘钥");
                    return;
                }
                EditText snEdit = editTexts.get(2);
                Editable snText = snEdit == null ? null : snEdit.getText();
                String sn = snText == null ? null : snText.toString();
                sn = sn == null ? null : StringsKt.trim(sn).toString();
                // The serial must be exactly 20 characters after trimming, because the fixed
                // substring offsets below read up to index 20.
                if (sn == null || sn.length() != 20) {
                    ToastShow.INSTANCE.showMsg("请在第3格输入合法的SN");
                    return;
                }
                // AppUtil.checkKeyAndSn must accept the key/serial pair before anything is
                // written.
                if (TextUtils.isEmpty(as) || !(AppUtil.INSTANCE.checkKeyAndSn(as, sn))) {
                    ToastShow.INSTANCE.showMsg("请输入合法的秘钥和SN");
                    return;
                }
                // The write goes to the drone, so a connected link is checked before the progress
                // dialog appears.
                if (!AppController.getInstance().drone.isConnected()) {
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_connect_drone_before_proceeding);
                    return;
                }
                ProgressHelper.showProgress(mContext, false, "开始写入...");
                SysidConfig config = CacheHelper.INSTANCE.getSysidConfig();
                try {
                    // SN layout: sales(5) | model0 as two chars(2) | model1(3) | date(4) | serial(6)
                    String substring = sn.substring(5, 7);
                    char[] chars = substring.toCharArray();
                    int s = chars[0];
                    int temp = chars[1];
                    // Shift binds tighter than bitwise OR, so the first char fills the high byte
                    // and the second the low byte.
                    int mode = temp | s << 8;
                    substring = sn.substring(0, 5);
                    config.sales = Double.parseDouble(substring);
                    config.model0 = mode;
                    substring = sn.substring(7, 10);
                    config.model1 = Double.parseDouble(substring);
                    substring = sn.substring(10, 14);
                    config.date = Double.parseDouble(substring);
                    substring = sn.substring(14, 20);
                    config.sn = Double.parseDouble(substring);
                    config.enable = true;
                    config.paraList.clear();
                } catch (Exception e) {
                    ProgressHelper.dismissOnMainThread();
                    ToastShow.INSTANCE.showMsg("写入异常:" + e.getMessage());
                    return;
                }
                // Runs only after every config field has been set and paraList emptied; a parse
                // failure returns before this point.
                AppUtil.INSTANCE.write();
                return;
            } else {
                // Keyword commands share one convention: an empty second field shows the current
                // state, "on" enables, and any other value disables. This pair toggles the
                // reset-default flag directly in CacheHelper.
                if ("重置默认".equals(ak) || "恢复出厂".equals(ak)) isTest = true;
                if (isTest) {
                    if (TextUtils.isEmpty(as)) {
                        boolean b = CacheHelper.INSTANCE.getShowResetDefault();
                        EditText edit = editTexts.get(1);
                        if (edit != null) edit.setText(b ? "on" : "off");
                        edit = editTexts.get(2);
                        if (edit == null) return;
                        edit.setText(getString(R.string.developer_test_set_desc, ak, b ? "on" : "off"));
                        return;
                    }
                    if (!TextUtils.equals(as, "on")) {
                        CacheHelper.INSTANCE.setShowResetDefault(false);
                        ToastShow.INSTANCE.showMsg("Test 重置默认/恢复出厂 off");
                        return;
                    }
                    CacheHelper.INSTANCE.setShowResetDefault(true);
                    ToastShow.INSTANCE.showLongMsg("Test 重置默认/恢复出厂 on");
                    return;
                }
                // No-fly-zone lookup: the second field is latitude and the third is longitude. The
                // drone's HOME attribute is passed to the tips and the callback, and may be null
                // when no drone exists.
                if ("禁飞区查询".equals(ak) || "查询禁飞区".equals(ak)) {
                    Drone drone = AppController.getInstance().drone;
                    DAHome home = drone == null ? null
                            : (DAHome) drone.getAttribute("com.raltatix.services.android.lib.attribute.HOME");
                    // With no latitude typed, a valid home position is copied into the latitude
                    // and longitude fields as a ready example, and the fourth field shows
                    // buildTips with no result.
                    if (TextUtils.isEmpty(as)) {
                        if (home != null && home.isValid()) {
                            EditText ltd = editTexts.get(1);
                            if (ltd != null) ltd.setText(new StringBuilder().append("").append(home.coordinate.getLatitude()).toString());
                            ltd = editTexts.get(2);
                            if (ltd != null) ltd.setText(new StringBuilder().append("").append(home.coordinate.getLongitude()).toString());
                        }
                        EditText tip = editTexts.get(3);
                        if (tip != null) tip.setText(buildTips(home, null));
                        return;
                    }
                    EditText longitudeEdit = editTexts.get(2);
                    Editable longitudeText = longitudeEdit == null ? null : longitudeEdit.getText();
                    String c = longitudeText == null ? null : longitudeText.toString();
                    c = c == null ? null : StringsKt.trim(c).toString();
                    if (TextUtils.isEmpty(c)) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_content_is_empty_longitude));
                        return;
                    }
                    double latitude;
                    double longitude;
                    try {
                        // The null fallbacks cannot trigger here, because empty inputs returned
                        // earlier. A malformed number lands in the catch and shows a failure
                        // toast.
                        latitude = as == null ? 0.0 : Double.parseDouble(as);
                        longitude = c == null ? 0.0 : Double.parseDouble(c);
                    } catch (Exception e) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_failed));
                        return;
                    }
                    LatLong latLong = new LatLong(latitude, longitude);
                    // The search result is delivered through QXNoFlyCallback, which holds this
                    // fragment and the home position.
                    NoFlyZoneManager.INSTANCE.searchNfz(latLong, new QXNoFlyCallback(this, home));
                    return;
                } else if ("使用百度位置".equals(ak) || "返航至操控人处".equals(ak) || "054639".equals(ak)) {
                    setDeveloperTestBit(2, "返航至操控人处使用百度定位", as);
                    return;
                } else if ("航线任务".equals(ak) || "航线规划".equals(ak) || "013164".equals(ak)) {
                    setDeveloperTestBit(0, "支持所有类型可转换", as);
                    return;
                } else if ("参数名".equals(ak)) {
                    if (TextUtils.isEmpty(as)) {
                        boolean b = CacheHelper.INSTANCE.getShowParaName();
                        EditText edit = editTexts.get(1);
                        if (edit != null) edit.setText(b ? "on" : "off");
                        edit = editTexts.get(2);
                        if (edit == null) return;
                        edit.setText(getString(R.string.developer_test_set_desc, ak, b ? "on" : "off"));
                        return;
                    }
                    if (!TextUtils.equals(as, "on")) {
                        CacheHelper.INSTANCE.setShowParaName(false);
                        ToastShow.INSTANCE.showMsg("Test 参数名 off");
                        return;
                    }
                    CacheHelper.INSTANCE.setShowParaName(true);
                    ToastShow.INSTANCE.showLongMsg("Test 参数名 on");
                    return;
                } else if ("内存".equals(ak) || "120087".equals(ak)) {
                    setDeveloperTestBit(6, "Test APM内存", as);
                    return;
                } else if ("姿态".equals(ak)
                        || "速度".equals(ak)
                        || "高度".equals(ak)
                        || "000000".equals(ak)
                        || "电池".equals(ak)
                        || "窗口".equals(ak)) {
                    setDeveloperTestBit(3, "Test 姿态_速度_电池_GPS_高度", as);
                    return;
                } else if ("测试地图".equals(ak) || "坐标".equals(ak) || "300000".equals(ak)) {
                    setDeveloperTestBit(4, "Test 地图_坐标", as);
                    return;
                } else if ("数传".equals(ak) || "图传".equals(ak) || "131313".equals(ak)) {
                    setDeveloperTestBit(1, "显示 数传图传速度", as);
                    return;
                } else if ("信号".equals(ak) || "H30".equals(ak) || "H16".equals(ak) || "H12".equals(ak) || "880087".equals(ak)) {
                    setDeveloperTestBit(5, "Test 信号强度", as);
                    return;
                } else if ("MP3".equals(ak)) {
                    setDeveloperTestBit(8, "Test H12Pro不发送MP3源文件", as);
                    return;
                } else {
                    // Area unlock: the third and fourth fields are first overwritten with a hint
                    // and a warning text, whatever the second field holds.
                    if ("解除禁飞区1".equals(ak) || "禁飞区解除1".equals(ak)) {
                        String showEnableLockNoCanceledTitle = "Enable_Fly_Lock_No_Canceled_Title_Color_FF0000";
                        String showEnableLockNoCanceledTitle2 = getString(R.string.setup_vehicle_no_fly_zone_set_warn_title);
                        String showEnableLockNoCanceledContent = getString(R.string.setup_vehicle_no_fly_zone_set_warn_content);
                        EditText edit = editTexts.get(2);
                        if (edit != null) edit.setText("提示:请在第2格输入要解除的禁飞区区域\n(解除后，请重新连接飞机)");

                        edit = editTexts.get(3);
                        if (edit != null) edit.setText(R.string.setup_vehicle_no_fly_zone_set_warn_content);

                        if (!TextUtils.isEmpty(as)) {
                            try {
                                // Only a positive integer is stored as the enabled area id,
                                // followed by a warning dialog. Zero, negatives and non-integers
                                // only show the failure toast.
                                int fenceID = as == null ? 0 : Integer.parseInt(as);
                                if (fenceID > ZERO) {
                                    CacheHelper.INSTANCE.setEnableFlyAreaId(fenceID);
                                    SupportYesNoDialog.showMessageDialog(requireActivity().getSupportFragmentManager(), showEnableLockNoCanceledTitle,
                                            showEnableLockNoCanceledTitle2, showEnableLockNoCanceledContent,
                                            false, false, null);
                                } else {
                                    ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
                                }
                            } catch (Exception e) {
                                ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_failed));
                            }
                        } else {
                            // With no id typed, the currently stored area id is shown in the
                            // second field.
                            EditText editText = editTexts.get(1);
                            if (editText == null) return;
                            editText.setText(new StringBuilder().append("").append(CacheHelper.INSTANCE.getEnableFlyAreaId()).toString());
                        }
                        return;
                    } else if (TextUtils.isEmpty(as)) {
                        ToastShow.INSTANCE.showMsg(new StringBuilder().append(getString(R.string.please_enter)).append("AppSecret").toString());
                        return;
                    }
                }
            }
            // DeviceID and DeviceType are trimmed and required; the first empty one stops the save
            // with a prompt naming that field.
            EditText idEdit = editTexts.get(2);
            Editable idText = idEdit == null ? null : idEdit.getText();
            String ID = idText == null ? null : idText.toString();
            ID = ID == null ? null : StringsKt.trim(ID).toString();
            if (TextUtils.isEmpty(ID)) {
                ToastShow.INSTANCE.showMsg(new StringBuilder()
                        .append(getString(R.string.please_enter))
                        .append("DeviceID")
                        .toString());
                return;
            }
            EditText typeEdit = editTexts.get(3);
            Editable typeText = typeEdit == null ? null : typeEdit.getText();
            String str = typeText == null ? null : typeText.toString();
            String deviceType = str == null ? null : StringsKt.trim(str).toString();
            if (TextUtils.isEmpty(deviceType)) {
                ToastShow.INSTANCE.showMsg(new StringBuilder()
                        .append(getString(R.string.please_enter))
                        .append("DeviceType")
                        .toString());
                return;
            }
            // All four values are stored already trimmed. saveQxInfo runs before the link update,
            // so the update sees the new credentials.
            QXInfo qxInfo = new QXInfo();
            qxInfo.appkey = ak;
            qxInfo.appSecret = as;
            qxInfo.deviceID = ID;
            qxInfo.deviceType = deviceType;
            appSettings.saveQxInfo(qxInfo);
            ToastShow.INSTANCE.showMsg(getString(R.string.save_successful));
            // Asks LinkManager2 to refresh with the default EventBus after the credentials change.
            LinkManager2.update(true, EventBus.getDefault());
        } else if (id != null && id == R.id.tv_btnClear) {
            // Clearing only opens a confirmation dialog; the work happens in DialogYesHandler when
            // the user says yes.
            SupportYesNoDialog.showConfirmDialog(this, "clear_cache",
                    getString(R.string.message_tip_clear_cache_tip), null, new DialogYesHandler(this, 1));
        }
    }

    public final String buildTips(DAHome home, String resultTips) {
        StringBuilder tips = new StringBuilder("提示:1.请在第2格输入「纬度」,第3格输入「经度」");
        // With a result, it appends the NoFlyZoneManager description, the result and a labelled
        // home, or ",home2:null" when home is absent.
        if (resultTips != null) {
            tips.append("\n2.")
                    .append(NoFlyZoneManager.INSTANCE.describe())
                    .append("\n3.查询结果:")
                    .append(resultTips);
            if (home == null) tips.append(",home2:null");
            else tips.append(',').append(home.toLabelledString("home2"));
        } else if (home == null || !home.isValid()) {
            tips.append("\n2.如:「纬度」 24.500,「经度」 118.140")
                    .append("\n3.")
                    .append(NoFlyZoneManager.INSTANCE.describe());
        } else {
            tips.append("\n2.如:「纬度」 ").append(home.coordinate.getLatitude())
                    .append(",「经度」 ").append(home.coordinate.getLongitude())
                    .append("\n3.").append(NoFlyZoneManager.INSTANCE.describe());
        }
        return tips.toString();
    }

    @SuppressLint("SetTextI18n")
    public final void setDeveloperTestBit(int bit, String ID, String as) {
        if (TextUtils.isEmpty(as)) {
            // Query mode writes "on" or "off" into the second field and a formatted description
            // into the third, without changing the cache.
            String description = CacheHelper.INSTANCE.getDeveloperTestBit()
                    .get(bit) ? "on" : "off";

            EditText edit = editTexts.get(1);
            if (edit != null) {
                edit.setText(description);
            }

            edit = editTexts.get(2);
            if (edit != null) {
                String message = NewuiQXAccountFragment.this.getString(R.string.developer_test_set_desc, ID, description);
                edit.setText(message);
            }

        } else if (TextUtils.equals(as, "on")) {
            // The cached bits are ORed into a new BitSet and only that copy is changed, so the
            // object returned by the getter is never changed in place; the copy is then stored as
            // a whole.
            BitSet bitSet = new BitSet();
            bitSet.or(CacheHelper.INSTANCE.getDeveloperTestBit());
            bitSet.set(bit, true);
            CacheHelper.INSTANCE.setDeveloperTestBit(bitSet);
            ToastShow.INSTANCE.showLongMsg(ID + " on");
        } else {
            BitSet bitSet = new BitSet();
            bitSet.or(CacheHelper.INSTANCE.getDeveloperTestBit());
            bitSet.set(bit, false);
            CacheHelper.INSTANCE.setDeveloperTestBit(bitSet);
            ToastShow.INSTANCE.showMsg(ID + " off");
        }
        // Logs the resulting bit set after every call, including pure queries.
        LogUtils.INSTANCE.test("开发者测试999：" + CacheHelper.INSTANCE.getDeveloperTestBit());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the file picker started from the Input button is handled. Cancelled or empty
        // selections give an empty path and are ignored.
        if (requestCode == 10003) {
            String nonNullFilePath = AppFileUtils.getSelectedFilePath(intent);
            if (!TextUtils.isEmpty(nonNullFilePath)) {
                // The selected file is processed on a new background thread by UiTaskRunnable,
                // which receives the path, this fragment and the value 10.
                new Thread(new UiTaskRunnable(nonNullFilePath, this, 10)).start();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the cached views are dropped together with the destroyed view
        // hierarchy.
        viewCache.clear();
    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour of their own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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
}
