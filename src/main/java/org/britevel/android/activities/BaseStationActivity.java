/*
 * Drives a screen for a Bluetooth RTK base station, showing the saved device name and address, the
 * station's firmware version, its live fix status and position, and a cached backup position.
 * Button clicks reach onClick, which either calls the BaseStationHelper directly or opens a yes/no
 * or list dialog whose answer comes back through onDialogYes, keyed by tag. Station replies arrive
 * through the RtkListener and update rtkInfo, firmwareVersion and the views. The backup position
 * is stored in CacheHelper as JSON and read back on each refresh. The address receiver is
 * registered only between onStart and onStop, and the helper is stopped in onDestroy and by the
 * clear button.
 */
package org.britevel.android.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog2.LongClickDispatcher;
import app.model.RtkListener;
import app.rtk.BaseStationHelper;
import app.ui.dialog.ProgressHelper;
import settings.AppSettings;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.DialogBgWithColor;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.GsonUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.Objects;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SpinnerListDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.model.RTKInfo;

/**
 * Serves as its own click listener and dialog callback, so every button and every dialog opened
 * here reports back to this instance.
 */
public final class BaseStationActivity extends AppCompatActivity implements View.OnClickListener, BaseDialogFragment.DialogCallback, DialogBgWithColor {
    public static final Companion Companion = new Companion();
    private Button clearButton;
    private TextView fixStatusView;
    private TextView versionView;
    private TextView positionView;
    private TextView backupPositionView;
    private TextView nameView;
    private TextView addressView;

    /**
     * Created in onCreate; each later use checks it for null before calling it.
     */
    private BaseStationHelper connector;

    /**
     * Holds the latest position reply from the station; backup needs it non-null with hasGps set,
     * and the clear button resets it to null.
     */
    private RTKInfo rtkInfo;
    /**
     * Holds the last version string received; the send action requires it to contain "M6D", so
     * sending is refused until a version reply has arrived.
     */
    private String firmwareVersion;
    private LocalBroadcastManager broadcastManager;
    /**
     * Uses the same string as the preference key for the saved address, so the receiver below
     * matches broadcasts sent under that name.
     */
    private final IntentFilter addressFilter = new IntentFilter("pref_bt_rtk_base_station_device_address");

    /**
     * On a matching broadcast, reconnects the helper and redraws the saved name, address and
     * backup position.
     */
    private final BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("pref_bt_rtk_base_station_device_address".equals(action)) {
                BaseStationHelper aHelper = connector;
                if (aHelper != null) {
                    aHelper.connect(BaseStationActivity.this);
                }
                refreshDisplay();
            }
        }
    };
    /**
     * Tags the Bluetooth enable request so that onActivityResult can pick its result out from
     * others.
     */
    private final int requestCode = 2222;
    private final RtkListener connectionListener = new RtkListener() {
        @Override
        public void onRtkClosed() {
            // The helper reports Bluetooth as off, so the system prompt to enable it opens; the
            // user's answer returns to onActivityResult under requestCode.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }

        @Override
        public void onRtkReset() {
            // Dismisses the pending progress dialog and shows a timeout toast.
            ProgressHelper.dismissOnMainThread();
            ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_timeout);
        }

        @Override
        public void onRtkStatus(boolean toast, int toastMsgRes, boolean isWarn) {
            // A positive resource id takes priority over the flag: (true, 0, x) shows the generic
            // failure message, while (false, 0, x) only dismisses progress; isWarn is not read.
            ProgressHelper.dismissOnMainThread();
            if (toastMsgRes > 0)
                ToastShow.INSTANCE.showMsg(toastMsgRes);
            else if (toast)
                ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
        }

        @Override
        public void onRtkInfo(RTKInfo info) {
            // Only replies with workStatus 0 are used; a reply with any other status changes
            // nothing.
            if (info.workStatus == 0) {
                // An info carrying a version string is a version reply, not a position fix
                boolean isVersionInfo = !TextUtils.isEmpty(info.ver);
                if (isVersionInfo) {
                    TextView textView = versionView;
                    if (textView != null)
                        textView.setText(info.ver);
                    firmwareVersion = info.ver;
                } else {
                    // The whole reply is kept so that the backup action can later check hasGps and
                    // save it as JSON.
                    rtkInfo = info;

                    TextView textView = fixStatusView;
                    if (textView != null)
                        textView.setText(getString(R.string.menu_map_type_satellite) + " " + info.getFixStatus());

                    textView = positionView;
                    if (textView != null)
                        textView.setText(info.getPositionStr());
                }
            }
        }
    };

    public BaseStationActivity() {

    }

    /**
     * Finds the views, routes every button to onClick and creates the helper with the listener; no
     * connection starts until the connect button or an address broadcast asks for one.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_station_calibration);
        broadcastManager = LocalBroadcastManager.getInstance(this);

        //<editor-fold defaultstate="collapsed" desc="===== setting up views =====">
        clearButton = findViewById(R.id.buttonClear);
        clearButton.setOnClickListener(this);

        View connButton = findViewById(R.id.buttonConnect);
        connButton.setOnClickListener(this);
        connButton.setOnLongClickListener(new LongClickDispatcher(connButton, 0));
        findViewById(R.id.buttonRTKTest).setOnClickListener(this);
        findViewById(R.id.buttonNavMode).setOnClickListener(this);
        findViewById(R.id.buttonBackup).setOnClickListener(this);
        findViewById(R.id.buttonSend).setOnClickListener(this);

        fixStatusView = findViewById(R.id.rtk_fix_status_tv);
        versionView = findViewById(R.id.tvBaseStationVersion);
        positionView = findViewById(R.id.tvBaseStationPosition);
        backupPositionView = findViewById(R.id.tvBaseStationPositionBackup);
        nameView = findViewById(R.id.tvBaseStationName);
        addressView = findViewById(R.id.tvBaseStationAddress);

        //</editor-fold>

        connector = new BaseStationHelper();
        connector.setListener(connectionListener);
    }

    /**
     * Handles only the result of the Bluetooth enable prompt; results with any other request code
     * pass through to the superclass alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            switch (resultCode) {
                // Bluetooth was turned on, so the connection is retried.
                case RESULT_OK:
                    if (connector != null)
                        connector.connect(this);
                    break;
                // The user refused, so the pending progress is dismissed without a toast, since
                // toast is false and the resource id is 0.
                case RESULT_CANCELED:
                    connectionListener.onRtkStatus(false, 0, false);
                    break;
            }
        }
    }

    public void onClick(View v) {
        // A null view gives a null id, which fails every branch test, so the click does nothing.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.buttonClear) {
            if (connector != null)
                connector.stop();

            // Blanking both preference keys makes refreshDisplay show the no-device title and hide
            // the address and the clear button.
            AppSettings.getInstance().editor.putString("pref_bt_rtk_base_station_device_name", "")
                    .putString("pref_bt_rtk_base_station_device_address", "")
                    .apply();

            TextView textView = versionView;
            if (textView != null)
                textView.setText(R.string.empty_content);

            textView = fixStatusView;
            if (textView != null)
                textView.setText(R.string.empty_content);

            textView = positionView;
            if (textView != null)
                textView.setText(R.string.empty_content);

            // With both fields cleared, send is refused until a new version reply arrives, and
            // backup until a new position reply with hasGps.
            rtkInfo = null;
            firmwareVersion = null;

            refreshDisplay();
        } else if (id != null && id == R.id.buttonConnect) {
            if (connector != null)
                connector.connect(this);
        } else if (id != null && id == R.id.buttonBackup) {

            // Backup needs a connection and a last reply with hasGps; if either check fails, a
            // toast names which one failed. The cache is written only when the user answers yes in
            // the dialog.
            BaseStationHelper aHelper = connector;
            boolean isConnected = aHelper != null && aHelper.isConnected();
            boolean hasGps = false;
            if (isConnected) {
                RTKInfo aInfo = rtkInfo;
                if (aInfo != null && aInfo.hasGps)
                    hasGps = true;
                if (hasGps) {
                    SupportYesNoDialog.showDialog(getSupportFragmentManager(),
                            "base_station_backup_dialog_tag", getString(R.string.app_public_tips),
                            getString(R.string.base_station_calibration_position_backup_tip), true, false, this);
                } else
                    ToastShow.INSTANCE.showMsg(R.string.base_station_calibration_save_err);
            } else
                ToastShow.INSTANCE.showMsg(R.string.device_not_connected);

        } else if (id != null && id == R.id.buttonSend) {
            BaseStationHelper aHelper = connector;
            boolean isConnected = aHelper != null && aHelper.isConnected();
            // A null firmwareVersion, as before any version reply, counts as unsupported.
            boolean isMode6DType = (firmwareVersion != null) && firmwareVersion.contains("M6D");

            if (!isConnected) {
                ToastShow.INSTANCE.showMsg(R.string.device_not_connected);
            } else if (!isMode6DType) {
                ToastShow.INSTANCE.showMsg(R.string.app_public_version_not_support);
            } else if (GsonUtils.INSTANCE.covertTypeResultByInterface(CacheHelper.INSTANCE.getBaseStationInfoStr(), RTKInfo.class, BaseStationActivity.class.getName()) == null) {
                ToastShow.INSTANCE.showMsg(R.string.base_station_calibration_set_err);
            } else {
                SupportYesNoDialog.showDialog(getSupportFragmentManager(), "base_station_write_dialog_tag",
                        getString(R.string.app_public_tips),
                        getString(R.string.base_station_calibration_position_write_tip), true, false, this);
            }
        } else if (id != null && id == R.id.buttonNavMode) {
            // Real-time mode is requested only on a live connection; otherwise a not-connected
            // toast is shown.
            BaseStationHelper aHelper = connector;
            if (aHelper != null && aHelper.isConnected())
                aHelper.setRealTimeMode(this);
            else
                ToastShow.INSTANCE.showMsg(R.string.device_not_connected);

        } else if (id != null && id == R.id.buttonRTKTest) {
            // Items are handled by position in onDialogYes under the list dialog tag: 0 asks for
            // the version, 1 reboots, and 2 and 3 write fixed coordinates into the backup cache.
            SpinnerListDialog.showStringDialog(this, new String[]{
                    "读取版本",
                    "模块重启",
                    "定位24.111",
                    "定位24.888"}, this);
        }
    }

    /**
     * Dispatches on the dialog tag; a null tag or any tag not listed here is ignored.
     */
    public void onDialogYes(BaseDialogFragment dialogFragment, String tag,
                            Object object, int position) {
        if (tag != null) {
            switch (tag) {
                case "list_string_dialog_tag":
                    // The position cases run only when the chosen item comes back as a String.
                    if (object instanceof String) {
                        switch (position) {
                            case 0:
                                BaseStationHelper aHelper = connector;
                                boolean isConnected = aHelper != null && aHelper.isConnected();
                                if (isConnected)
                                    aHelper.requestVersion();
                                else
                                    ToastShow.INSTANCE.showMsg(R.string.device_not_connected);

                                break;
                            case 1:
                                BaseStationHelper bHelper = connector;
                                boolean isConnected1 = bHelper != null && bHelper.isConnected();
                                if (isConnected1)
                                    bHelper.reboot(this);
                                else
                                    ToastShow.INSTANCE.showMsg(R.string.device_not_connected);
                                break;

                            case 2:
                                // Overwrites the cached backup with a fixed JSON record and
                                // redraws, so the send branch then finds a parseable cache without
                                // a real backup having been taken.
                                CacheHelper.INSTANCE.setBaseStationInfoStr("{\"hasGps\":true,\"time\":\"11:11:11\",\"mAltitude\":11.110,\"latitude\":24.111112467447917,\"longitude\":118.11111653645834}");
                                refreshDisplay();
                                break;

                            case 3:
                                CacheHelper.INSTANCE.setBaseStationInfoStr("{\"hasGps\":true,\"time\":\"22:22:22\",\"mAltitude\":22.221,\"latitude\":24.88887939453125,\"longitude\":118.99998372395834}");
                                refreshDisplay();
                                break;
                        }
                    }
                    break;
                case "base_station_backup_dialog_tag":
                    RTKInfo aInfo = rtkInfo;
                    if (aInfo != null) {
                        // Serialises the last reply into the cache; requireNonNull throws instead
                        // of storing null if serialisation returns null.
                        CacheHelper.INSTANCE.setBaseStationInfoStr(Objects.requireNonNull(GsonUtils.INSTANCE.object2Json(aInfo)));
                        TextView textView = backupPositionView;
                        if (textView != null) textView.setText(aInfo.getPositionStr());
                        ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_succeed);
                    }
                    break;

                case "base_station_write_dialog_tag":
                    // The cache is parsed again when the user confirms instead of reusing the
                    // check from onClick; a failed parse shows the same error toast as that check.
                    RTKInfo bInfo = (RTKInfo) GsonUtils.INSTANCE.covertTypeResultByInterface(CacheHelper.INSTANCE.getBaseStationInfoStr(), RTKInfo.class, BaseStationActivity.class.getName());
                    if (bInfo == null) {
                        ToastShow.INSTANCE.showMsg(R.string.base_station_calibration_set_err);
                    } else {
                        BaseStationHelper aHelper = connector;
                        if (aHelper != null) aHelper.sendCoordinate(this, bInfo);
                    }
                    break;

            }
        }
    }

    /**
     * Declining any of these dialogs takes no action.
     */
    public void onDialogNo(String tag, boolean manualDismiss) {

    }

    /**
     * Registers the address receiver and redraws, so changes made while the screen was stopped
     * show up on return.
     */
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager localBroadcastManager = broadcastManager;
        if (localBroadcastManager != null)
            localBroadcastManager.registerReceiver(addressReceiver, addressFilter);
        refreshDisplay();
    }

    /**
     * Unregisters the address receiver, pairing with the registration in onStart.
     */
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager localBroadcastManager = broadcastManager;
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(addressReceiver);
    }

    /**
     * Stops the helper so its connection does not outlive the screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        BaseStationHelper aHelper = connector;
        if (aHelper != null) aHelper.stop();
    }

    /**
     * Reads the saved device from settings and the backup from the cache on every call rather than
     * keeping copies, so it can safely be called after any change.
     */
    public void refreshDisplay() {
        String name = AppSettings.getInstance().preferences.getString("pref_bt_rtk_base_station_device_name", null);
        String address = AppSettings.getInstance().getBaseStationAddress();
        // The saved name decides the branch: if the name is empty or missing, the address and the
        // clear button are hidden even when an address is stored.
        if (!TextUtils.isEmpty(name)) {
            TextView textView = nameView;
            if (textView != null)
                textView.setText(name);

            textView = addressView;
            if (textView != null)
                textView.setText(address);

            textView = addressView;
            if (textView != null)
                textView.setVisibility(View.VISIBLE);

            if (clearButton != null)
                clearButton.setVisibility(View.VISIBLE);
        } else {
            TextView textView = nameView;
            if (textView != null) {
                String content = getString(R.string.pref_no_saved_bluetooth_device_title);
                // Removes both ASCII and full-width full stops from the title text before it is
                // shown as a label.
                content = content.replace(".", "");
                content = content.replace("。", "");
                textView.setText(content);
            }
            textView = addressView;
            if (textView != null)
                textView.setText("");

            textView = addressView;
            if (textView != null)
                textView.setVisibility(View.GONE);

            if (clearButton != null)
                clearButton.setVisibility(View.GONE);
        }

        String json = CacheHelper.INSTANCE.getBaseStationInfoStr();
        // A missing or unparseable cache yields null, and the backup view then shows the empty
        // placeholder.
        RTKInfo aInfo = (RTKInfo) GsonUtils.INSTANCE.covertTypeResultByInterface(json, RTKInfo.class, BaseStationActivity.class.getName());

        if (aInfo == null) {
            TextView textView = backupPositionView;
            if (textView != null)
                textView.setText(getString(R.string.empty_content));
        } else {
            TextView textView = backupPositionView;
            if (textView != null)
                textView.setText(aInfo.getPositionStr());
        }
    }

    /**
     * Has no members beyond its private constructor.
     */
    public static final class Companion {
        private Companion() {

        }
    }
}
