/*
 * Controls the G401D link's relay/receiver mode and its SBUS/AT setting over a connection managed
 * by ConnectionManager. onCreateDialog binds the radios, resets the state flags and resolves the
 * connection. It registers readListener and then sends an "AT+RELAY -?" query. readListener
 * handles replies. An "AT+OK" reply confirms a save and dismisses the dialog. An "AT+RELAY" reply
 * is parsed once for its -a and -e digits, which set the radios and AppUtil's switch mode on the
 * UI thread. Each packet re-arms a one-second timeout. dismiss unregisters the listener and
 * cancels any pending runnables.
 */
package org.britevel.android.dialogs;

import app.tower.support.AppPreferences;
import app.core.DroneApi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import connection.ConnectionParams;
import app.serial.link.ConnectionListener;
import app.serial.link.ConnectionManager;
import app.ui.dialog.InfoPollRunnable;
import app.ui.dialog.RateClickListener;
import app.ui.dialog.RelayOffClickListener;
import app.ui.dialog.DeviceModeOnClickListener;
import app.ui.dialog.CheckPairOnClickListener;
import app.ui.dialog.CheckPairOffClickListener;
import app.ui.dialog.SwitchModeCancelListener;
import app.ui.dialog.SwitchModeConfirmListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.britevel.android.enums.SwitchMode;
import org.britevel.android.utils.AppUtil;

public class G401DSwitchModeControlDialog extends BaseDialogFragment {
    public static G401DSwitchModeControlDialog showDialog(FragmentActivity fragmentActivity, DialogCallback listener) {
        G401DSwitchModeControlDialog autoChangeDialog = new G401DSwitchModeControlDialog("Dialog_G401D_Switch_Mode_Control", listener);
        autoChangeDialog.show(fragmentActivity.getSupportFragmentManager(), "Dialog_G401D_Switch_Mode_Control");
        return autoChangeDialog;
    }

    /**
     * The handler may be null, and every use checks for that.
     */
    public Handler handler = LibKit.INSTANCE.getHandler();



    public static final int INITIAL_STATE = 0;

    /**
     * Both modes are reset to 0 each time the dialog is created.
     */
    public Integer selectedMode = INITIAL_STATE;
    public Integer currentMode = INITIAL_STATE;
    public TextView testView = null;
    public TextView cancelView = null;
    public TextView confirmView = null;
    public RadioButton atRadio = null;
    public RadioButton sbusRadio = null;
    public RadioButton relayRadio = null;
    public RadioButton receiverRadio = null;
    public ConnectionParams connectionParams = null;



    /**
     * The timeout and finish runnables dismiss the dialog only while waitingForReply is true, and
     * this file only ever clears it.
     */
    public Boolean busy = Boolean.FALSE;
    public Boolean waitingForReply = Boolean.FALSE;
    /**
     * Acts as a latch so that only the first "AT+RELAY" reply after each onCreateDialog is parsed.
     */
    public Boolean responseReceived= Boolean.FALSE;
    /**
     * Created at most once per instance, with InfoPollRunnable bound to this dialog.
     */
    public Thread thread = null;
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.INSTANCE.test("dev-checkTimeoutRunnable-");
            // Runs one second after the last received packet. It clears the relay/receiver
            // mode to none only when no reply was parsed.
            if (!responseReceived)
                applySwitchMode(G401DSwitchModeControlDialog.this, -1);
            // Both runnables check this flag and then clear it, so only the first of them to run
            // dismisses the dialog.
            if (waitingForReply) {
                waitingForReply = false;
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    };
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (waitingForReply) {
                waitingForReply = false;
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    };
    /**
     * Only onReadData does anything. The connect, fail and disconnect callbacks are empty.
     */
    public ConnectionListener readListener = new ConnectionListener() {
        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onConnectFail(@Nullable Throwable throwable) {

        }

        @Override
        public void onDisconnect() {

        }

        @Override
        public void onReadData(@Nullable final byte[] buffer) {

            // The timeout is re-armed on every read, before the null check, so it fires one second
            // after the last packet of any kind. It is armed only here, so it starts counting from
            // the first packet, not from the query.
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, 1000);
            }
            if (buffer == null)
                return;
            // Bytes are decoded with the platform default charset and matched by substring.
            final String response = new String(buffer);

            // 判断回复数据如果包含"AT+OK"，说明设置命令执行完成
            if (response.contains("AT+OK")) {
                ToastShow.INSTANCE.showMsg(R.string.save_successful);
                if (handler != null) {
                    // Removing before posting leaves at most one finishRunnable pending.
                    handler.removeCallbacks(finishRunnable);
                    handler.post(finishRunnable);
                }
                return;
            }
            if (!response.contains("AT+RELAY"))
                return;
            if (!responseReceived) {
                responseReceived = true; // 确保这个操作只执行一次
                // Only the first "-a" digits count: "0" selects SBUS, with relay/receiver
                // disabled, and "1" selects AT, with them enabled. Any other value changes
                // nothing.
                Pattern pattern = Pattern.compile("-a(\\d+)");
                Matcher matcher = pattern.matcher(response);
                if (matcher.find()) {
                    String group = matcher.group(1);
                    if (group != null) {
                        if ("0".equals(group))
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateSbusMode(0);
                                    if (sbusRadio != null)
                                        sbusRadio.setChecked(true);
                                    if (atRadio != null)
                                        atRadio.setChecked(false);
                                }
                            });
                        else if ("1".equals(group))
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateSbusMode(1);
                                    if (sbusRadio != null)
                                        sbusRadio.setChecked(false);
                                    if (atRadio != null)
                                        atRadio.setChecked(true);
                                }
                            });
                    }
                }

                // "-e0" applies receiver mode and "-e1" relay mode, each followed by a success
                // toast. If "-e" is absent or holds another value, the radios stay as initialised,
                // and since responseReceived is now true, the timeout will not reset the mode to
                // none.
                pattern = Pattern.compile("-e(\\d+)");
                matcher = pattern.matcher(response);
                if (matcher.find()) {
                    String group = matcher.group(1);
                    if (group != null) {
                        if ("0".equals(group)) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applySwitchMode(G401DSwitchModeControlDialog.this, 0);
                                }
                            });
                            ToastShow.INSTANCE.showMsg(R.string.read_successful);
                        } else if ("1".equals(group)) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    applySwitchMode(G401DSwitchModeControlDialog.this, 1);
                                }
                            });
                            ToastShow.INSTANCE.showMsg(R.string.read_successful);
                        }
                    }
                }
            }

        }
    };
    /**
     * Applies the cached data-stream rate through DroneApi.
     */
    public Runnable rateRunnable = new Runnable() {
        @Override
        public void run() {
            DroneApi.getInstance().setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(), null);
        }
    };
    /**
     * The switch unboxes currentMode, so it must not be null. Cases 0 and 1 call requireActivity,
     * so the dialog must be attached. Both send the same broadcast before setting the mode.
     */
    public static void applySwitchMode(G401DSwitchModeControlDialog g401ddialog, Integer currentMode ) {
        switch (currentMode) {
            case 0:
                g401ddialog.requireActivity().sendBroadcast(new Intent("com.galbedex.rcservice.reboot_ar_net0"));
                AppUtil.INSTANCE.setSwitchMode(SwitchMode.RECEIVERSMODE);
                if (g401ddialog.receiverRadio != null)
                    g401ddialog.receiverRadio.setChecked(true);
                if (g401ddialog.relayRadio != null)
                    g401ddialog.relayRadio.setChecked(false);
                break;

            case 1:
                g401ddialog.requireActivity().sendBroadcast(new Intent("com.galbedex.rcservice.reboot_ar_net0"));
                AppUtil.INSTANCE.setSwitchMode(SwitchMode.RELAYSMODE);
                if (g401ddialog.relayRadio != null)
                    g401ddialog.relayRadio.setChecked(true);
                if (g401ddialog.receiverRadio != null)
                    g401ddialog.receiverRadio.setChecked(false);
                break;
            // The none case only clears the mode and both radios, without sending a broadcast.
            case -1:
                AppUtil.INSTANCE.setSwitchMode(SwitchMode.NONESMODE);
                if (g401ddialog.receiverRadio != null)
                    g401ddialog.receiverRadio.setChecked(false);
                if (g401ddialog.relayRadio != null)
                    g401ddialog.relayRadio.setChecked(false);
                break;

            default:
                return;
        }
    }
    /**
     * The radio fields are used without null checks, so this may run only after onCreateDialog has
     * bound them. Values other than 0 and 1 are ignored.
     */
    public void updateSbusMode(int currentMode) {
        switch (currentMode) {
            case 0:
                sbusRadio.setChecked(true);
                atRadio.setChecked(false);
                relayRadio.setEnabled(false);
                receiverRadio.setEnabled(false);
                break;

            case 1:
                sbusRadio.setChecked(false);
                atRadio.setChecked(true);
                relayRadio.setEnabled(true);
                receiverRadio.setEnabled(true);
                break;

            default:
                break;
        }
    }
    public G401DSwitchModeControlDialog() {
    }

    public G401DSwitchModeControlDialog(@NonNull String tag, @Nullable DialogCallback listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public int getBackgroundResId() {
        return R.color.dialog_bg_transparent;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_401d_switch_mode_control, null);
        if (contentView != null) {
            CheckBox cb401dFloatWindow = contentView.findViewById(R.id.cb_401d_float_window);
            cancelView = contentView.findViewById(R.id.tvCancel);
            testView = contentView.findViewById(R.id.tvTest);
            confirmView = contentView.findViewById(R.id.tvConfirm);
            relayRadio = contentView.findViewById(R.id.rbtn_relay);
            receiverRadio = contentView.findViewById(R.id.rbtn_receiver);
            sbusRadio = contentView.findViewById(R.id.rbtn_sbus);
            atRadio = contentView.findViewById(R.id.rbtn_at);


            testView.setVisibility(View.GONE);

            // Resetting here gives a re-shown instance fresh parse and dismiss state.
            selectedMode = 0;
            currentMode = 0;
            responseReceived =false;
            waitingForReply =false;

            // A shared AppUtil connection is used when present. Otherwise a UDP key is built from
            // the radio IP in preferences and two fixed ports.
            connectionParams = AppUtil.connectionParams;
            if ( connectionParams == null )
                connectionParams = ConnectionManager.INSTANCE.createUdpKey(12581, AppPreferences.getInstance().getRadioIp(), 12580);
            // The listener is registered before the query below is sent, so the first reply
            // reaches it.
            if ( connectionParams != null )
                ConnectionManager.INSTANCE.addListener( connectionParams,readListener);

           if ( thread == null )
                thread = new Thread(new InfoPollRunnable(this));
            // Leftover runnables from an earlier showing are cleared so they cannot dismiss this
            // new one.
            if (handler != null) {
                handler.removeCallbacks(finishRunnable);
                handler.removeCallbacks(timeoutRunnable);
            }


           // Until a reply arrives, the radios show neither SBUS nor AT, with relay selected.
           sbusRadio.setChecked(false);
           atRadio.setChecked(false);

           testView.setOnClickListener(new RateClickListener(this));
           sbusRadio.setOnClickListener(new RelayOffClickListener(this));
           atRadio.setOnClickListener(new DeviceModeOnClickListener(this));


            relayRadio.setChecked(true);
            receiverRadio.setChecked(false);

           relayRadio.setOnClickListener(new CheckPairOnClickListener(this));

           receiverRadio.setOnClickListener(new CheckPairOffClickListener(this));

           cancelView.setOnClickListener(new SwitchModeCancelListener(this));

           confirmView.setOnClickListener(new SwitchModeConfirmListener(this));

           // The query goes out last, after the listener and every view it touches are ready.
           ConnectionManager.INSTANCE.sendData(connectionParams, "AT+RELAY -?\r\n".getBytes());

        }
        builder.setView(contentView);
        return builder.create();
    }


    @Override
   public void dismiss() {
        waitingForReply = false;
        ConnectionManager.INSTANCE.removeListener(connectionParams,readListener);
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacks(timeoutRunnable);
        }
        super.dismiss();
    }




}
