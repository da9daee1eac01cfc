/*
 * A fragment that edits stored NTRIP connection settings through five text fields. The same save
 * button also works as a hidden command entry. The trimmed host text decides what a save does:
 * store the settings, toggle a developer test bit or boolean, write a SysidConfig built from an SN
 * to a connected vehicle, or query or unlock a no-fly zone. onViewCreated binds the fields into
 * editTexts by index and preloads them from appSettings, and onClick reads and writes those same
 * indices. Results come back through toasts or as text written into the other fields.
 */
package org.britevel.android.newuifragment;

import app.ui.DialogYesHandler;
import app.ui.HuaCeNoFlyCallback;

import app.ui.dialog.ProgressHelper;

import app.core.AppController;
import app.core.Drone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAHome;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.SysidConfig;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import link.LinkManager2;

import app.rtk.NoFlyZoneManager;

import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.model.NtripInfo;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.utils.AppUtil;

public final class NewuiHuaCeAccountFragment extends NewUIBaseFragment implements View.OnClickListener {

    public static final int DEFAULT_INDEX;
    /**
     * The five input fields in fixed order: host, port, node, account, password. Every read and
     * write in this class uses these indices. An entry can be null when findView finds nothing,
     * which is why each access checks for null.
     */
    public final ArrayList<EditText> editTexts = new ArrayList<>();
    public TextView saveButton;
    public TextView clearButton;
    /**
     * Taken from the view in onViewCreated and used only as the context of the progress dialog
     * during the SN write, so it is null until the view exists.
     */
    public Context mContext;

    
    /**
     * Binds the fields and buttons, then fills the fields from the saved NtripInfo. When
     * appSettings or its NtripInfo is null, the fields keep their layout defaults.
     */
    @Override   
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context t = view.getContext();
        mContext = t;
        
        // The order of this array defines the indices in editTexts. Reordering it would silently
        // swap which value lands in which NtripInfo property on save.
        int[] resArray = {
                R.id.etHost,
                R.id.etPort,
                R.id.etNode,
                R.id.etAccount,
                R.id.etPwd
        };
        // onViewCreated can run again after onDestroyView. Without clearing, the list would grow
        // to ten entries and indices 0–4 would still point at the old, detached views.
        editTexts.clear();
        for (int resId : resArray) {
            editTexts.add(findView(resId));
        }

        saveButton = (TextView) findView( R.id.tv_btnSave );
        clearButton = (TextView) findView( R.id.tv_btnClear );


        if (saveButton != null)
            saveButton.setOnClickListener( this );

        if (clearButton != null)
            clearButton.setOnClickListener( this );

        NtripInfo ntripInfo = appSettings == null ? null : appSettings.getNtripInfo();

        if (ntripInfo != null) {
            EditText editText = editTexts.get( 0 );
            if (editText != null)
                editText.setText(ntripInfo.getHost());

            editText = editTexts.get( 1 );
            if (editText != null)
                editText.setText(ntripInfo.getPort());

            editText = editTexts.get( 2 );
            if (editText != null)
                editText.setText(ntripInfo.getNode());


            editText = editTexts.get( 3 );
            if (editText != null)
                editText.setText(ntripInfo.getAccount());

            editText = editTexts.get( 4 );
            if (editText != null)
                editText.setText(ntripInfo.getPasswd());
        }

    }

    /** 对父类对方法进行覆写 */
    @Override
    public View createContentView() {
        return inflateLayout(R.layout.newui_activity_account_huace );
    }

    public NewuiHuaCeAccountFragment() {
        super();
    }


    @Override
    public void onClick(View view) {
        // Boxed so that a null view gives a null id, and then neither the save nor the clear
        // branch runs.
        Integer id = view == null ? null : view.getId();

        if (id != null && id == R.id.tv_btnSave) {
            EditText editText = editTexts.get( 0 );
            String host, port, node, account, pwd;
            // Every field is read the same way: trimmed text, or null when the field or its text
            // is missing. An empty host stops the save before any command or setting is touched.
            host = editText == null || editText.getText() == null ? null
                    : StringsKt.trim(editText.getText().toString()).toString();
            
            if (TextUtils.isEmpty(host)) {
                ToastShow.INSTANCE.showMsg(R.string.hua_ce_server_host_hint);
                return;
            }
            editText = editTexts.get( 1 );
            // The port field doubles as the argument of every host command below: the key, an
            // on/off value, a latitude or an area id.
            port = editText == null || editText.getText() == null ? null
                    : StringsKt.trim(editText.getText().toString()).toString();

            // Entering the app code as host switches to writing the SN to the vehicle
            if (host.length() > 5 && TextUtils.equals(CacheHelper.INSTANCE.getAppCode(), host)) {
                editText = editTexts.get( 3 );
                if (editText != null)
                    editText.setText("提示:请在第2格输入要秘钥，第三格输入SN\n(请连接飞机)");
                if (TextUtils.isEmpty(port)) {
                    ToastShow.INSTANCE.showMsg("请在第2格输入秘钥");
                    return;
                }
                editText = editTexts.get( 2 );
                String sn = editText == null || editText.getText() == null ? null
                        : StringsKt.trim(editText.getText().toString()).toString();
                // Three gates, in order: the SN is exactly 20 characters, checkKeyAndSn accepts
                // the key and SN pair, and the drone is connected. Each failure gives its own
                // toast, and no config is changed.
                if (sn != null && sn.length() == 20) {
                    if (AppUtil.INSTANCE.checkKeyAndSn(port, sn)) {
                        Drone drone = AppController.getInstance().drone;
                        if (drone.isConnected()) {
                            ProgressHelper.showProgress(mContext, false, "开始写入...");
                            SysidConfig config = CacheHelper.INSTANCE.getSysidConfig();
                            try {
                                // SN layout: sales(0-5), model0 as two chars(5-7), model1(7-10), date(10-14), sn(14-20)
                                char[] chars = sn.substring(5,7).toCharArray();
                                // The two model characters are packed into one int, high byte
                                // first; for example "AB" gives 65<<8 | 66 = 16706. The other
                                // slices are parsed as doubles. A non-numeric slice throws, the
                                // catch below dismisses the progress dialog and returns, and
                                // write() is never reached. Fields set before the failing slice
                                // stay set on the cached config.
                                int model0 = (chars[0] << 8) | chars[1];
                                config.sales = Double.parseDouble(sn.substring(0,5));
                                config.model0 = model0;
                                config.model1 = Double.parseDouble(sn.substring(7,10));
                                config.date = Double.parseDouble(sn.substring(10,14));
                                config.sn = Double.parseDouble(sn.substring(14,20));
                                config.enable = true;
                                config.paraList.clear();
                            }catch (Exception ex){
                                ProgressHelper.dismissOnMainThread();
                                ToastShow.INSTANCE.showMsg("写入异常:"+ ex.getMessage());
                                return;
                            }
                            // Reached only when every slice parsed, after enable was set and
                            // paraList was emptied.
                            AppUtil.INSTANCE.write();
                        }else
                            ToastShow.INSTANCE.showMsg(R.string.message_tip_connect_drone_before_proceeding);
                    }else
                        ToastShow.INSTANCE.showMsg("请输入合法的秘钥和SN");
                }else {
                    ToastShow.INSTANCE.showMsg("请在第3格输入合法的SN");
                }
                return;
            }

            // Developer switches are entered as host; anything else is saved as NTRIP account
            switch (host) {
                case "测试地图":
                case "300000":
                    setDeveloperTestFlag(4,"Test 地图_坐标", port);
                    break;
                case "坐标":
                    setDeveloperTestFlag(4,"Test 地图_坐标", port);
                    break;
                case "重置默认":
                case "恢复出厂": {
                    // Same pattern as setDeveloperTestFlag, but stored as a separate boolean in
                    // CacheHelper rather than a bit. An empty port shows the current state, "on"
                    // enables it, and any other text disables it.
                    if (TextUtils.isEmpty(port)){
                        boolean reset = CacheHelper.INSTANCE.getShowResetDefault();
                        String status = reset ? "on" : "off";
                        editText = editTexts.get( 1 );
                        if (editText != null)
                            editText.setText(status);

                        editText = editTexts.get( 2 );
                        if (editText != null)
                            editText.setText(getString(R.string.developer_test_set_desc, host, status));
                    } else if (TextUtils.equals(port, "on")) {
                        CacheHelper.INSTANCE.setShowResetDefault(true);
                        ToastShow.INSTANCE.showLongMsg("Test 重置默认/恢复出厂 on");
                    }else {
                        CacheHelper.INSTANCE.setShowResetDefault(false);
                        ToastShow.INSTANCE.showMsg("Test 重置默认/恢复出厂 off");
                    }
                    break;
                }
                case "120087":
                case "内存":
                    setDeveloperTestFlag(6,"Test APM内存", port);
                    break;
                case "880087":
                case "信号":
                case "H12":
                case "H16":
                case "H30":
                    setDeveloperTestFlag(5,"Test 信号强度", port);
                    break;
                case "MP3":
                    setDeveloperTestFlag(8,"Test H12Pro不发送MP3源文件", port);
                    break;
                case "000000":
                case "窗口":
                case "速度":
                case "电池":
                case "高度":
                case "姿态":
                    setDeveloperTestFlag(3,"Test 姿态_速度_电池_GPS_高度", port);
                    break;
                case "131313":
                case "数传":
                case "图传":
                    setDeveloperTestFlag(1,"显示 数传图传速度", port);
                    break;
                case "航线规划":
                case "航线任务":
                case "013164":
                    setDeveloperTestFlag(0,"支持所有类型可转换", port);
                    break;
                case "返航至操控人处":
                case "使用百度位置":
                case "054639":
                    setDeveloperTestFlag(2,"返航至操控人处使用百度定位", port);
                    break;
                case "参数名":
                    if (TextUtils.isEmpty(port)) {
                        // The same query, on and off pattern as above, applied to the
                        // parameter-name boolean.
                        boolean b = CacheHelper.INSTANCE.getShowParaName();
                        String status = b ? "on" : "off";
                        editText = editTexts.get( 1 );
                        if (editText != null)
                            editText.setText(status);

                        editText = editTexts.get( 2 );
                        if (editText != null)
                            editText.setText(getString(R.string.developer_test_set_desc, host, status));
                    }else if (TextUtils.equals(port, "on")) {
                        CacheHelper.INSTANCE.setShowParaName(true);
                        ToastShow.INSTANCE.showLongMsg("Test 参数名 on");
                    }else {
                        CacheHelper.INSTANCE.setShowParaName(false);
                        ToastShow.INSTANCE.showMsg("Test 参数名 off");
                    }
                    break;
                case "查询禁飞区":
                case "禁飞区查询":{
                    // Home comes from a drone attribute and is null when there is no drone. It is
                    // passed on as-is, so the tips and the callback must both handle null.
                    Drone drone = AppController.getInstance().drone;
                    DAHome home = drone == null ? null
                            : (DAHome) drone.getAttribute("com.raltatix.services.android.lib.attribute.HOME");
                    // With an empty port this is a query only. Fields 1 and 2 get the latitude and
                    // longitude of a valid home, field 3 gets the tips, and the method returns
                    // without searching.
                    if (TextUtils.isEmpty( port )) {
                        if (home != null && home.isValid()) {
                            editText = editTexts.get( 1 );
                            if (editText != null)
                                editText.setText("" + home.coordinate.getLatitude());

                            editText = editTexts.get( 2 );
                            if (editText != null)
                                editText.setText("" + home.coordinate.getLongitude());
                        }
                        editText = editTexts.get( 3 );
                        if (editText != null)
                            editText.setText(buildTips(home, null));
                        return;
                    }
                    editText = editTexts.get( 2 );
                    String lon = editText == null || editText.getText() == null ? null
                            : StringsKt.trim(editText.getText().toString()).toString();
                    if (TextUtils.isEmpty( lon )) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_content_is_empty_longitude));
                        return;
                    }
                    double latitude;
                    double longitude;
                    try {
                        // Port is the latitude and field 2 the longitude. For example, "24.5" and
                        // "118.14" search at LatLong(24.5, 118.14). A parse failure shows an
                        // operation-failed toast and skips the search. The result is handled by
                        // HuaCeNoFlyCallback, which gets this fragment and the home.
                        latitude = port == null ? 0.0 : Double.parseDouble( port );
                        longitude = lon == null ? 0.0 : Double.parseDouble( lon );
                    } catch (Exception ignored) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_failed));
                        return;
                    }
                    NoFlyZoneManager.INSTANCE
                            .searchNfz( new LatLong( latitude, longitude ), new HuaCeNoFlyCallback( this,home ) );
                    break;
                }
                case "解除禁飞区1":
                case "禁飞区解除1":{
                    // The instructions are written into fields 2 and 3 first, so they show even
                    // when the port is empty or invalid.
                    editText = editTexts.get( 2 );
                    if (editText != null)
                        editText.setText("提示:请在第2格输入要解除的禁飞区区域\n(解除后，请重新连接飞机)");
                    editText = editTexts.get( 3 );
                    if (editText != null)
                        editText.setText(R.string.setup_vehicle_no_fly_zone_set_warn_content);
                    try {
                        if (!TextUtils.isEmpty( port )) {
                            // A positive id is stored in CacheHelper and then a warning dialog is
                            // shown. Zero or a negative number gives a failed toast. Non-integer
                            // text throws and is caught below with the same toast.
                            int areaId = port == null ? 0 :Integer.parseInt( port );
                            if (areaId > 0) {
                                CacheHelper.INSTANCE.setEnableFlyAreaId( areaId );
                                SupportYesNoDialog.showDialog(
                                        requireActivity().getSupportFragmentManager(),
                                        "Enable_Fly_Lock_No_Canceled_Title_Color_FF0000",
                                        getString(R.string.setup_vehicle_no_fly_zone_set_warn_title),
                                        getString(R.string.setup_vehicle_no_fly_zone_set_warn_content),
                                        false,
                                        false,
                                        null);
                            } else  ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
                        } else {
                            // With no id entered, the currently stored area id is shown instead.
                            editText = editTexts.get( 1 );
                            if (editText != null)
                                editText.setText(CacheHelper.INSTANCE.getEnableFlyAreaId() + "");
                        }
                    } catch (Exception ignored) {
                        ToastShow.INSTANCE.showMsg(getString(R.string.message_tip_operation_failed));
                    }
                    break;
                }
                default:
                    // The plain NTRIP save. Port, node, account and password are checked in that
                    // order, and the first empty one stops the save with its own hint; an empty
                    // port asks for "AppSecret".
                    if (TextUtils.isEmpty( port ))
                        ToastShow.INSTANCE.showMsg(getString(R.string.please_enter) + "AppSecret");
                    else {
                        editText = editTexts.get( 2 );
                        node = editText == null || editText.getText() == null ? null
                                : StringsKt.trim(editText.getText().toString()).toString();
                        if (TextUtils.isEmpty( node ))
                            ToastShow.INSTANCE.showMsg(R.string.hua_ce_server_node_hint);
                        else {
                            editText = editTexts.get( 3 );
                            account = editText == null || editText.getText() == null ? null
                                    : StringsKt.trim(editText.getText().toString()).toString();
                            if (TextUtils.isEmpty( account ))
                                ToastShow.INSTANCE.showMsg(R.string.hua_ce_server_account_hint);
                            else {
                                editText = editTexts.get( 4 );
                                pwd = editText == null || editText.getText() == null ? null
                                        : StringsKt.trim(editText.getText().toString()).toString();
                                if (TextUtils.isEmpty( pwd ))
                                    ToastShow.INSTANCE.showMsg(R.string.hua_ce_server_pwd_hint);
                                else {
                                    // A fresh NtripInfo replaces the stored one as a whole.
                                    // Nothing is stored unless all five values are non-empty.
                                    NtripInfo ntripInfo = new NtripInfo();
                                    ntripInfo.setHost(host);
                                    ntripInfo.setPort(port);
                                    ntripInfo.setNode(node);
                                    ntripInfo.setAccount( account );
                                    ntripInfo.setPasswd( pwd );

                                    if (appSettings != null)
                                        appSettings.setNtripInfo(ntripInfo);

                                    ToastShow.INSTANCE.showMsg(getString(R.string.save_successful));

                                    // Called only on the successful save path, after the new
                                    // settings have been handed to appSettings.
                                    LinkManager2.update(true, EventBus.getDefault());
                                }
                            }
                        }
                    }
                    break;
            }
        } else if (id != null && id == R.id.tv_btnClear) {
            // Clearing does not happen here. This only asks for confirmation, and a yes goes to
            // DialogYesHandler with this fragment and code 0.
            SupportYesNoDialog.showYesNo(
                    this,
                    "clear_cache",
                    getString(R.string.message_tip_clear_cache_tip),
                    null,
                    new DialogYesHandler(this, 0));
        }
    }



    /**
     * Shows or changes one developer test bit. An empty status copies the current bit into fields
     * 1 and 2; "on" sets the bit; any other non-empty text clears it. For example, index 4 with
     * "off" stores a set equal to the old one minus bit 4.
     */
    @SuppressLint("SetTextI18n")
    public final void setDeveloperTestFlag(int index, String name, String status) {
        EditText editText;
        if (TextUtils.isEmpty(status)) {
            BitSet bitSet = CacheHelper.INSTANCE.getDeveloperTestBit();
            status = bitSet.get(index) ? "on" : "off";
            editText = editTexts.get( 1 );
            if (editText != null)
                editText.setText(status);

            editText = editTexts.get( 2 );
            if (editText != null)
                editText.setText(getString(R.string.developer_test_set_desc, name, status));
        } else if (TextUtils.equals(status, "on")) {
            // The change is made on a new BitSet OR-ed from the cached one, so the object returned
            // by the getter is never changed in place. Only setDeveloperTestBit makes the change
            // take effect.
            BitSet bitSet = new BitSet();
            bitSet.or(CacheHelper.INSTANCE.getDeveloperTestBit());
            bitSet.set(index,true);

            CacheHelper.INSTANCE.setDeveloperTestBit(bitSet);
            ToastShow.INSTANCE.showLongMsg(name +" on");
        } else {
            BitSet bitSet = new BitSet();
            bitSet.or(CacheHelper.INSTANCE.getDeveloperTestBit());
            bitSet.set(index,false);

            CacheHelper.INSTANCE.setDeveloperTestBit(bitSet);
            ToastShow.INSTANCE.showMsg(name +" off");
        }
        // Logs the stored bits after every call, including plain queries.
        LogUtils.INSTANCE.test("开发者测试999：" + CacheHelper.INSTANCE.getDeveloperTestBit());
    }

    /**
     * Builds the instruction text for the no-fly-zone fields. With a result, it appends the
     * manager description, the result and the labelled home, or ",home2:null". Without one, it
     * gives a valid home's coordinates as the input example, or fixed sample coordinates when home
     * is missing or invalid.
     */
    public final String buildTips(DAHome home, String result) {
        StringBuilder stringBuilder = new StringBuilder("提示:1.请在第2格输入「纬度」,第3格输入「经度」");
        if (result != null) {
            stringBuilder.append("\n2.").append(NoFlyZoneManager.INSTANCE.describe())
                    .append("\n3.查询结果:").append(result);
            if (home == null)
                stringBuilder.append(",home2:null");
            else
                stringBuilder.append(',').append(home.toLabelledString("home2"));
        }else if (home != null && home.isValid()){
            stringBuilder.append("\n2.如:「纬度」 ").append(home.coordinate.getLatitude())
                    .append(",「经度」 ").append(home.coordinate.getLongitude())
                    .append("\n3.").append(NoFlyZoneManager.INSTANCE.describe());
        }else
            stringBuilder.append("\n2.如:「纬度」 24.500,「经度」 118.140")
                    .append("\n3.").append(NoFlyZoneManager.INSTANCE.describe());
        return stringBuilder.toString();
    }

    /**
     * Empties viewCache when the view hierarchy is torn down, so its entries do not outlive the
     * views they refer to.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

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


    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * A view map keyed by Integer with insertion order kept. Within this class it is only cleared,
     * in onDestroyView.
     */
    public Map<Integer,View> viewCache = new LinkedHashMap<>();
}
