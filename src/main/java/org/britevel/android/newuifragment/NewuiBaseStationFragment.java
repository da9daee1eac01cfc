/*
 * Drives a screen for an RTK base station reached over Bluetooth. onViewCreated binds the buttons
 * and builds a fresh BaseStationHelper whose events come back through connectionListener, and
 * updateDisplay refreshes the name, address and backup position from AppSettings and CacheHelper.
 * Button clicks check the connection and cached state, then either act at once or open a yes/no or
 * list dialog whose choice returns through onDialogYes, keyed by tag. Fixes and the firmware
 * version arrive in onRtkInfo and are kept in rtkInfo and firmwareVersion, which gate Backup and
 * Send. A local broadcast registered between onStart and onStop reconnects when the saved device
 * address changes, and onViewCreated must run before any path that reads context.
 */
package org.britevel.android.newuifragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import kotlin.text.StringsKt;

import app.rtk.BaseStationHelper;
import app.rtk.ConnectDelegateAdapter;
import app.rtk.RtkListenerForwarder;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.GsonUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.britevel.android.activities.BaseStationActivity;
import org.britevel.android.activities.helpers.BluetoothDevicesActivity;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SpinnerListDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.model.RTKInfo;
import org.britevel.android.newuibase.NewUIBaseFragment;

import app.model.RtkListener;

import kotlin.jvm.internal.Intrinsics;

import settings.AppSettings;

/**
 * Acts as its own click, long-click and dialog callback, so every button press and every dialog
 * result is routed by view id or dialog tag inside this class.
 */
public final class NewuiBaseStationFragment extends NewUIBaseFragment implements BaseDialogFragment.DialogCallback,
        View.OnClickListener, View.OnLongClickListener {

    public TextView clearButton;
    public TextView rtkTestButton;
    public TextView connectButton;
    public TextView navModeButton;
    public TextView backupButton;
    public TextView sendButton;

    public TextView fixStatusView;
    public TextView versionView;

    public TextView positionView;
    public TextView backupPositionView;

    public TextView nameView;
    public TextView addressView;

    /**
     * Replaced on every onViewCreated, and the old one is stopped first; it is null only before
     * the first view is created, which is why each use checks it.
     */
    public BaseStationHelper stationHelper;
    /**
     * Set from the view's context in onViewCreated; paths that need it throw an
     * uninitialized-property exception named mContext if they run earlier.
     */
    public Context context;
    /**
     * Last fix report (one with an empty ver) from onRtkInfo; Backup requires it with hasGps true,
     * and Clear resets it to null.
     */
    public RTKInfo rtkInfo;
    /**
     * Firmware version from onRtkInfo; Send proceeds only when it contains M6D, compared
     * case-sensitively.
     */
    public String firmwareVersion;

    public static final int DEFAULT_INDEX = 0;
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    /**
     * Matches only the action named after the saved base-station address preference; registered in
     * onStart and removed in onStop.
     */
    public final IntentFilter addressFilter = new IntentFilter("pref_bt_rtk_base_station_device_address");
    public final BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // Each case value is paired with an equals check on the full action, so an
                // unrelated action that lands in this case is still ignored.
                switch (action.hashCode()) {
                    case -572200579:
                        if (action.equals("pref_bt_rtk_base_station_device_address")) {
                            BaseStationHelper helper = stationHelper;
                            if (helper != null) {
                                Context ctx = NewuiBaseStationFragment.this.context;
                                if (ctx == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                    throw null;
                                }
                                // Reconnects to the newly saved device before the labels refresh,
                                // so the connection and the shown name and address change
                                // together.
                                helper.connect(ctx);
                            }

                            updateDisplay();
                        }
                    default:
                }
            }
        }

    };
    public LocalBroadcastManager broadcastManager;

    /**
     * Reads the saved device name and address and the cached backup position on every call, so it
     * can run after any change to those stores without keeping extra state.
     */
    public final void updateDisplay() {
        String name = AppSettings.getInstance().prefs.getString("pref_bt_rtk_base_station_device_name", null);
        String address = AppSettings.getInstance().getDeviceAddress();

        // An empty or missing name counts as no saved device, even if an address is stored; Clear
        // writes empty strings, which lands here.
        if (!TextUtils.isEmpty(name)) {
            if (nameView != null) {
                nameView.setText(name);
            }
            if (addressView != null) {
                addressView.setText(address);
            }

            if (addressView != null) {
                addressView.setVisibility(View.VISIBLE);
            }

            if (clearButton != null) {
                clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (nameView != null) {
                String title = getString(R.string.pref_no_saved_bluetooth_device_title);
                // Strips ASCII and full-width periods from the title, so a resource ending in
                // either shows as a bare label; for example, 'No device.' becomes 'No device'.
                nameView.setText(StringsKt.replace(StringsKt.replace(title, ".", "", false), "。", "", false));
            }

            if (addressView != null) {
                addressView.setText("");
            }

            if (addressView != null) {
                addressView.setVisibility(View.GONE);
            }

            if (clearButton != null) {
                clearButton.setVisibility(View.GONE);
            }
        }

        // The backup position comes from JSON in CacheHelper, written by Backup or the test menu;
        // a null result shows the empty placeholder.
        String jsonString = CacheHelper.INSTANCE.getBaseStationInfoStr();
        RTKInfo item = (RTKInfo) GsonUtils.INSTANCE.covertTypeResultByInterface(jsonString, RTKInfo.class, BaseStationActivity.class.getName());
        if (item == null) {
            if (backupPositionView != null) {
                backupPositionView.setText(getString(R.string.empty_content));
            }
        } else {
            if (backupPositionView != null) {
                backupPositionView.setText(item.getPositionStr());
            }
        }

    }

    @Override
    public View createContentView() {
        // findView lookups in onViewCreated depend on the ids in this layout.
        View inflate = inflateLayout(R.layout.newui_activity_base_station_calibration);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflateLayout(R.layout.newui_\u2026ase_station_calibration )");
        return inflate;
    }

    @Override
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();

        } else {
            viewId = null;
        }

        if (viewId == null || viewId != R.id.tv_buttonConnect) {
            if (viewId == null || viewId != R.id.tv_buttonClear) {
                if (viewId == null || viewId != R.id.tv_buttonRTKTest) {
                    int notConnectedMsg = R.string.device_not_connected;
                    if (viewId == null || viewId != R.id.tv_buttonNavMode) {
                        if (viewId == null || viewId != R.id.tv_buttonBackup) {
                            // Send needs, in order, a live connection, a firmware version
                            // containing M6D and a parsable cached backup; each failed check shows
                            // its own toast and stops before the confirmation dialog.
                            if (viewId != null && viewId == R.id.tv_buttonSend) {
                                BaseStationHelper helper = this.stationHelper;
                                boolean connected;
                                if (helper != null) {
                                    connected = helper.isConnected();
                                } else {
                                    connected = false;
                                }

                                if (!connected) {
                                    ToastShow.INSTANCE.showMsg(notConnectedMsg);
                                    return;
                                }

                                String versionStr = firmwareVersion;
                                boolean isM6D;
                                if (versionStr != null) {
                                    isM6D = StringsKt.contains(versionStr, "M6D", false);
                                } else {
                                    isM6D = false;
                                }

                                if (!isM6D) {
                                    ToastShow.INSTANCE.showMsg(R.string.app_public_version_not_support);
                                    return;
                                }

                                String jsonString = CacheHelper.INSTANCE.getBaseStationInfoStr();
                                RTKInfo item = (RTKInfo) GsonUtils.INSTANCE.covertTypeResultByInterface(jsonString, RTKInfo.class, BaseStationActivity.class.getName());
                                if (item == null) {
                                    ToastShow.INSTANCE.showMsg(R.string.base_station_calibration_set_err);
                                    return;
                                }

                                // Only the dialog is shown here; the coordinate is sent from
                                // onDialogYes under this tag, which reads the cache again.
                                SupportYesNoDialog.showDialog(this.requireActivity().getSupportFragmentManager(), "base_station_write_dialog_tag", this.getString(R.string.app_public_tips), this.getString(R.string.base_station_calibration_position_write_tip), true, false, this);
                            }
                        } else {
                            // Backup needs a connection and a fix report with hasGps; the
                            // confirmation is handled in onDialogYes under the backup tag.
                            BaseStationHelper helper = this.stationHelper;
                            boolean connected;
                            if (helper != null) {
                                connected = helper.isConnected();
                            } else {
                                connected = false;
                            }

                            if (!connected) {
                                ToastShow.INSTANCE.showMsg(notConnectedMsg);
                                return;
                            }

                            RTKInfo info = this.rtkInfo;
                            boolean hasGps = info != null && info.hasGps;

                            if (!hasGps) {
                                ToastShow.INSTANCE.showMsg(R.string.base_station_calibration_save_err);
                                return;
                            }

                            SupportYesNoDialog.showDialog(this.requireActivity().getSupportFragmentManager(), "base_station_backup_dialog_tag", this.getString(R.string.app_public_tips), this.getString(R.string.base_station_calibration_position_backup_tip), true, false, this);
                        }
                    } else {
                        // Nav mode: after the connection check, the helper is read again before
                        // setRealTimeMode, and a missing context throws.
                        BaseStationHelper helper = this.stationHelper;
                        boolean connected;
                        if (helper != null) {
                            connected = helper.isConnected();
                        } else {
                            connected = false;
                        }

                        if (!connected) {
                            ToastShow.INSTANCE.showMsg(R.string.device_not_connected);
                            return;
                        }

                        helper = this.stationHelper;
                        if (helper != null) {
                            Context ctx = this.context;
                            if (ctx == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                throw null;
                            }

                            helper.setRealTimeMode(ctx);
                            return;
                        }
                    }
                } else {
                    // List positions 0 to 3 map to the cases in onDialogYes under the list tag, so
                    // reordering these labels changes which action runs.
                    String[] options = new String[]{"读取版本", "模块重启", "定位24.111", "定位24.888"};
                    SpinnerListDialog.showStringDialog(this.requireActivity(), options, this);
                }
            } else {
                // Clear stops the link, erases the saved name and address, blanks the live fields
                // and drops the fix and version, so Backup and Send are refused until new data
                // arrives; the cached backup position is kept.
                BaseStationHelper helper = this.stationHelper;
                if (helper != null) {
                    helper.stop();
                }

                AppSettings.getInstance().editor.putString("pref_bt_rtk_base_station_device_name", "").putString("pref_bt_rtk_base_station_device_address", "").apply();

                if (this.versionView != null) {
                    this.versionView.setText(R.string.empty_content);
                }

                if (this.fixStatusView != null) {
                    this.fixStatusView.setText(R.string.empty_content);
                }

                if (this.positionView != null) {
                    this.positionView.setText(R.string.empty_content);
                }

                this.rtkInfo = null;
                this.firmwareVersion = null;
                this.updateDisplay();
            }
        } else {
            // A tap connects to the saved device; a long press is the path for choosing a device.
            BaseStationHelper helper = this.stationHelper;
            if (helper != null) {
                Context ctx = context;
                if (ctx == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }

                helper.connect(ctx);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    @Override
    public boolean onLongClick(View view) {
        // Only a long press on Connect is consumed; any other view returns false, so default
        // handling continues.
        boolean handled = false;
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        if (viewId != null && viewId == R.id.tv_buttonConnect) {
            BluetoothDevicesActivity.start(this.getContext(), 2);
            handled = true;
        }

        return handled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context ctx = view.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "view.context");
        // Stored first so that click handlers and helper calls that read context do not throw.
        context = ctx;
        broadcastManager = LocalBroadcastManager.getInstance(ctx);
        clearButton = (TextView) findView(R.id.tv_buttonClear);
        connectButton = (TextView) findView(R.id.tv_buttonConnect);
        rtkTestButton = (TextView) findView(R.id.tv_buttonRTKTest);
        navModeButton = (TextView) findView(R.id.tv_buttonNavMode);
        backupButton = (TextView) findView(R.id.tv_buttonBackup);
        sendButton = (TextView) findView(R.id.tv_buttonSend);

        fixStatusView = (TextView) findView(R.id.rtk_fix_status_tv);
        versionView = (TextView) findView(R.id.tvBaseStationVersion);
        positionView = (TextView) findView(R.id.tvBaseStationPosition);
        backupPositionView = (TextView) findView(R.id.tvBaseStationPositionBackup);
        nameView = (TextView) findView(R.id.tvBaseStationName);
        addressView = (TextView) findView(R.id.tvBaseStationAddress);
        // Stopping the old helper first keeps a recreated view from leaving the earlier connection
        // open alongside the new one.
        BaseStationHelper previous = stationHelper;
        if (previous != null) {
            previous.stop();
        }
        BaseStationHelper helper = new BaseStationHelper();
        stationHelper = helper;
        // Helper events are forwarded to connectionListener, which updates this fragment's views;
        // the serial link's delegate wraps the same helper.
        helper.setListener(new RtkListenerForwarder(helper, connectionListener));
        helper.getSerialLink().delegate = new ConnectDelegateAdapter(helper);
        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }

        if (connectButton != null) {
            connectButton.setOnClickListener(this);
        }

        if (rtkTestButton != null) {
            rtkTestButton.setOnClickListener(this);
        }

        if (navModeButton != null) {
            navModeButton.setOnClickListener(this);
        }

        if (backupButton != null) {
            backupButton.setOnClickListener(this);
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }

        // Connect has both listeners: a tap connects and a long press opens the device list.
        if (connectButton != null) {
            connectButton.setOnLongClickListener(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.INSTANCE.test("cxc-requestCode= " + requestCode + " resultCode= " + resultCode);
        // Only answers to the enable-Bluetooth request started in onRtkClosed are handled; any
        // other request code goes to super only.
        if (requestCode == enableBluetoothRequestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    BaseStationHelper helper = stationHelper;
                    if (helper != null) {
                        Context ctx = context;
                        if (ctx == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mContext");
                            throw null;
                        }
                        // Bluetooth is now on, so the connection attempt is retried.
                        helper.connect(ctx);
                    }
                    return;
                case Activity.RESULT_CANCELED:
                    // Reports (false, 0, false) to the listener: messageRes 0 and isDebug false
                    // mean the progress dialog is dismissed and no toast is shown.
                    connectionListener.onRtkStatus(false, 0, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper outlives onDestroyView and is stopped here, by Clear, or when a recreated view
        // replaces it, so a connection can stay open until the view is recreated.
        BaseStationHelper helper = stationHelper;
        if (helper != null) {
            helper.stop();
        }
    }

    @Override
    public void onDialogNo(String tag, boolean hide) {

    }

    @Override
    public void onDialogYes(BaseDialogFragment fragment, String tag, Object data, int position) {
        if (tag != null) {
            switch (tag.hashCode()) {
                case -1184766032:
                    // Test menu: read version, reboot module, or store a fixed test position
                    if (tag.equals("list_string_dialog_tag") && data instanceof String) {
                        BaseStationHelper helper = this.stationHelper;
                        switch (position) {
                            case 0:
                                // Positions 0 and 1 need a live connection; 2 and 3 only touch the
                                // cache and work without one.
                                if (helper == null || !helper.isConnected()) {
                                    ToastShow.INSTANCE.showMsg(R.string.device_not_connected);
                                    return;
                                }

                                helper = this.stationHelper;
                                if (helper != null) {
                                    // The version reply arrives later through onRtkInfo with a
                                    // non-empty ver, which fills versionView and firmwareVersion.
                                    helper.requestVersion();
                                }
                                return;
                            case 1:
                                if (helper == null || !helper.isConnected()) {
                                    ToastShow.INSTANCE.showMsg(R.string.device_not_connected);
                                    return;
                                }

                                helper = this.stationHelper;
                                if (helper != null) {
                                    Context ctx = this.context;
                                    if (ctx == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                        throw null;
                                    }

                                    helper.reboot(ctx);
                                }
                                return;
                            case 2:
                                // Overwrites the cached backup with a fixed position, and
                                // updateDisplay then shows it in backupPositionView; Send writes
                                // this position if confirmed.
                                CacheHelper.INSTANCE.setBaseStationInfoStr("{\"hasGps\":true,\"time\":\"11:11:11\",\"mAltitude\":11.110,\"latitude\":24.111112467447917,\"longitude\":118.11111653645834}");
                                this.updateDisplay();
                                return;
                            case 3:
                                CacheHelper.INSTANCE.setBaseStationInfoStr("{\"hasGps\":true,\"time\":\"22:22:22\",\"mAltitude\":22.221,\"latitude\":24.88887939453125,\"longitude\":118.99998372395834}");
                                this.updateDisplay();
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                case -1044599673:
                    if (tag.equals("base_station_backup_dialog_tag")) {
                        // Saves the latest fix as JSON in the cache and shows it as the backup
                        // position; a null rtkInfo at confirm time does nothing and shows no
                        // toast.
                        RTKInfo mRtkInfo = rtkInfo;
                        if (mRtkInfo != null) {

                            CacheHelper helper = CacheHelper.INSTANCE;
                            String jsonStr = GsonUtils.INSTANCE.object2Json(mRtkInfo);
                            Intrinsics.checkNotNull(jsonStr);
                            helper.setBaseStationInfoStr(jsonStr);
                            if (backupPositionView != null) {
                                backupPositionView.setText(mRtkInfo.getPositionStr());
                            }
                            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_succeed);
                            return;
                        }
                        return;
                    }
                    return;
                case 977620444:
                    if (tag.equals("base_station_write_dialog_tag")) {
                        // Parses the cache again rather than reusing the value checked in onClick,
                        // so what gets sent is whatever is stored at confirm time.
                        String jsonString = CacheHelper.INSTANCE.getBaseStationInfoStr();
                        RTKInfo info = (RTKInfo) GsonUtils.INSTANCE.covertTypeResultByInterface(jsonString, RTKInfo.class, BaseStationActivity.class.getName());
                        if (info == null) {
                            ToastShow.INSTANCE.showMsg(R.string.base_station_calibration_set_err);
                            return;
                        }

                        // A null helper skips the send with no message.
                        BaseStationHelper helper = stationHelper;
                        if (helper != null) {
                            Context ctx = context;
                            if (ctx == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                throw null;
                            }

                            helper.sendCoordinate(ctx, info);
                        }
                    }

            }
        }
    }

    /**
     * Shared by the enable request in onRtkClosed and the match in onActivityResult, so both use
     * the same value.
     */
    public final int enableBluetoothRequestCode = 2222;

    /**
     * Receives events forwarded from the helper set up in onViewCreated and writes them into this
     * fragment's views and fields.
     */
    public final RtkListener connectionListener = new RtkListener() {

        @Override
        public void onRtkInfo(RTKInfo info) {
            // Reports with a non-zero workStatus are ignored. A report with an empty ver is a fix
            // and replaces rtkInfo; a non-empty ver is a version reply and leaves rtkInfo as it
            // was.
            if (info.workStatus == 0) {
                NewuiBaseStationFragment fragment = NewuiBaseStationFragment.this;
                Objects.requireNonNull(fragment);
                if (TextUtils.isEmpty(info.ver)) {
                    fragment.rtkInfo = info;
                    if (fragment.fixStatusView != null) {
                        // Shows the label, a space, and then the fix status text from the report.
                        fragment.fixStatusView.setText(fragment.getString(R.string.menu_map_type_satellite) + ' ' + info.getFixStatus());
                    }

                    if (fragment.positionView != null) {
                        fragment.positionView.setText(info.getPositionStr());
                    }
                } else {
                    if (fragment.versionView != null) {
                        fragment.versionView.setText(info.ver);
                    }

                    fragment.firmwareVersion = info.ver;
                }
            }

        }

        @Override
        public void onRtkClosed() {
            // Asks the user to enable Bluetooth; the answer comes back in onActivityResult under
            // enableBluetoothRequestCode.
            startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), enableBluetoothRequestCode);
        }

        @Override
        public void onRtkReset() {
            // A reset is reported as a timeout after the progress dialog closes.
            ProgressHelper.dismissOnMainThread();
            ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_timeout);
        }

        @Override
        public void onRtkStatus(boolean isDebug, int messageRes, boolean isProgress) {
            // Always dismisses any progress dialog first. A positive messageRes is shown as is;
            // otherwise isDebug true shows a generic failure. For example, (true, 0, x) shows the
            // failure toast and (false, 0, x) shows nothing. isProgress is not read.
            ProgressHelper.dismissOnMainThread();
            if (messageRes > 0) {
                ToastShow.INSTANCE.showMsg(messageRes);
            } else if (isDebug) {
                ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
            }
        }

    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // broadcastManager is null if onViewCreated has not run; then no receiver is registered
        // here, and onStop skips unregistering as well.
        LocalBroadcastManager manager = broadcastManager;
        if (manager != null) {
            manager.registerReceiver(addressReceiver, addressFilter);
        }

        // Refreshes on every start so that changes made while the screen was stopped appear.
        updateDisplay();
    }


    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager manager = broadcastManager;
        if (manager != null) {
            // Pairs with the registration in onStart; address changes made while stopped are
            // picked up by the updateDisplay call in the next onStart.
            manager.unregisterReceiver(addressReceiver);
        }

    }

}
