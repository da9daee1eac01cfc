/*
 * Reads and sets a radio's relay mode and source over UDP using text AT commands. onCreate binds
 * two pairs of radio buttons, SBUS/AT for mode and relay/receiver for source. It registers
 * connectionListener on a UDP key built from the radio IP in AppPreferences, then sends the
 * AT+RELAY query. Replies arrive in onReadData, which parses the -a and -e digits and posts UI
 * updates to the main thread. setMode reads the radio buttons back and sends a set command through
 * setRealy, while setSBusRealy sends the SBUS command.
 */
package org.britevel.android.activities;

import app.tower.support.AppPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import buttons.IndexedClickListener;
import app.dispatch.callbacks.MultiSwitchTask;
import app.click.ActionClickListener;
import app.click.ViewClickListener;
import app.dispatch.DispatchRunnable;
import ui.listener.ClickDispatcher;
import app.serial.link.ConnectionListener;
import app.serial.link.ConnectionManager;
import app.serial.link.InfoPollThread;
import app.ui.popup.SwitchRunnable;
import app.click2.ClickHandler;
import app.ui.dispatch.SecondaryActionRunnable;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import ui.clicks.NameClickListener;

import connection.ConnectionParams;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public class G401DSwitchModeControlActivity extends AppCompatActivity {

    public RadioButton sbusRadio, atRadio;
    public Button saveButton;
    public RadioButton relayRadio, receiverRadio;
    /**
     * setMode sets the mode to 0 for the SBUS radio and 1 for AT, and the source to 0 for relay
     * and 1 for receiver.
     */
    public int modeIndex;
    public int sourceIndex;
    /**
     * Identifies the connection for every send and for adding and removing the listener. It is
     * assigned in onCreate, so no send method may run before then.
     */
    public ConnectionParams udpKey;

    public static final int NONE = 0;
    public InfoPollThread infoPollThread;

    public final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFail(Throwable th) {
            ToastShow toastShow = ToastShow.INSTANCE;
            if (th != null) {
                String response = th.getMessage();
                if (response != null) {
                    toastShow.showMsg(response);
                }
            }
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onReadData(byte[] buffer) {
            // The reply is decoded as UTF-8 and trimmed before any matching.
            if (buffer == null) {
                return;
            }
            String response = new String(buffer, StandardCharsets.UTF_8);
            String s = StringsKt.trim(response).toString();
            // The checks run in order and ignore case, so a reply containing "AT+OK" is taken as a
            // save acknowledgement even if it also contains "AT+RELAY".
            if (StringsKt.contains(s, "AT+OK", true)) {
                ToastShow.INSTANCE.showMsg(R.string.save_successful);
            } else if (StringsKt.contains(s, "AT+RELAY", true)) {
                // For example, "AT+RELAY -a1 -e0" gives a mode digit of 1 and a source digit of 0;
                // digits other than 0 or 1 are ignored. runOnUiThread posts each update to the
                // main thread, or runs it at once if already there.
                Matcher modeMatcher = Pattern.compile("-a(\\d+)").matcher(s);
                if (modeMatcher.find()) {
                    String modeDigit = modeMatcher.group(1);
                    if ("0".equals(modeDigit)) {
                        G401DSwitchModeControlActivity.this.runOnUiThread(new DispatchRunnable(G401DSwitchModeControlActivity.this, 11));
                    } else if ("1".equals(modeDigit)) {
                        G401DSwitchModeControlActivity.this.runOnUiThread(new MultiSwitchTask(G401DSwitchModeControlActivity.this, 11));
                    }
                }
                Matcher sourceMatcher = Pattern.compile("-e(\\d+)").matcher(s);
                if (sourceMatcher.find()) {
                    String sourceDigit = sourceMatcher.group(1);
                    if ("0".equals(sourceDigit)) {
                        G401DSwitchModeControlActivity.this.runOnUiThread(new SwitchRunnable(G401DSwitchModeControlActivity.this, 10));
                        // The read-success toast shows only when the -e digit is 0 or 1, so a
                        // reply carrying only -a shows no toast.
                        ToastShow.INSTANCE.showMsg(R.string.read_successful);
                    } else if ("1".equals(sourceDigit)) {
                        G401DSwitchModeControlActivity.this.runOnUiThread(new SecondaryActionRunnable(G401DSwitchModeControlActivity.this, 8));
                        ToastShow.INSTANCE.showMsg(R.string.read_successful);
                    }
                }
            } else if (s.contains("{") && s.contains("}")) {
                // indexOf('}', start) looks for a closing brace after the first opening one. If
                // none follows, end is -1 and the text from '{' to the end is used. The parsed
                // object is not kept, and parse errors are ignored.
                int start = s.indexOf('{');
                int end = s.indexOf('}', start);
                String jsonString = end < 0 ? s.substring(start) : s.substring(start, end + 1);
                try {
                    new JSONObject(jsonString);
                } catch (Exception unused) {
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_401d_switch_mode_control);

        CheckBox cb_401d_float_window = findViewById(R.id.cb_401d_float_window);

        Button readBtn = findViewById(R.id.buttonRead);
        saveButton = findViewById(R.id.buttonSave);

        relayRadio = findViewById(R.id.rbtn_relay);
        receiverRadio = findViewById(R.id.rbtn_receiver);
        sbusRadio = findViewById(R.id.rbtn_sbus);
        atRadio = findViewById(R.id.rbtn_at);

        // These are the starting values until a reply from the device updates them.
        modeIndex = NONE;
        sourceIndex = NONE;

        if (sbusRadio != null) {
            sbusRadio.setChecked(false);
        }
        if (atRadio != null) {
            atRadio.setChecked(false);
        }

        if (sbusRadio != null) {
            sbusRadio.setOnClickListener(new ViewClickListener(this, 6));
        }

        if (atRadio != null) {
            atRadio.setOnClickListener(new IndexedClickListener(this, 3));
        }

        if (relayRadio != null) {
            // Relay is checked as the default source until a reply arrives.
            relayRadio.setChecked(true);
        }
        if (receiverRadio != null) {
            receiverRadio.setChecked(false);
        }

        if (relayRadio != null) {
            relayRadio.setOnClickListener(new ClickDispatcher(this, 2));
        }
        if (receiverRadio != null) {
            receiverRadio.setOnClickListener(new ActionClickListener(this, 4));
        }
        findViewById(R.id.buttonSave).setOnClickListener(new NameClickListener(this, 1));
        findViewById(R.id.buttonRead).setOnClickListener(new ClickHandler(this, 3));

        ConnectionManager connectionManager = ConnectionManager.INSTANCE;
        // The key is built from ports 12582 and 12580 and the radio IP. The listener is added
        // before getRealy sends its query so the reply can reach it.
        udpKey = connectionManager.createUdpKey(12582, AppPreferences.getInstance().getRadioIp(), 12580);
        connectionManager.addListener(udpKey, connectionListener);

        infoPollThread = new InfoPollThread(udpKey);
        getRealy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectionManager con = ConnectionManager.INSTANCE;
        // Removal uses the same key and listener instance that onCreate registered.
        con.removeListener(udpKey, connectionListener);
        if (infoPollThread != null) {
            // The poll thread is interrupted here but is not set to null.
            infoPollThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If both radios in a pair were checked, the later check wins: AT over SBUS and receiver over
     * relay. With neither checked, both indices stay 0. For example, AT and receiver checked give
     * modeIndex 1, sourceIndex 1 and a call to setRealy(1, 1).
     */
    public final void setMode() {
        modeIndex = NONE;
        int sbusSelect = NONE;
        if (sbusRadio != null) {
            sbusSelect = sbusRadio.isChecked() ? 1 : 0;
        }
        if (sbusSelect != 0) {
            modeIndex = NONE;
        }
        int atSelect = NONE;
        if (atRadio != null) {
            atSelect = atRadio.isChecked() ? 1 : NONE;
        }
        if (atSelect != 0) {
            modeIndex = 1;
        }

        sourceIndex = NONE;
        int selectRelay = NONE;
        if (relayRadio != null) {
            selectRelay = relayRadio.isChecked() ? 1 : NONE;
        }
        if (selectRelay != 0) {
            sourceIndex = NONE;
        }
        int selectReceiver = NONE;
        if (receiverRadio != null) {
            selectReceiver = receiverRadio.isChecked() ? 1 : NONE;
        }
        if (selectReceiver != 0) {
            sourceIndex = 1;
        }

        setRealy(modeIndex, sourceIndex);
    }

    /**
     * A mode of 0 selects SBUS, hides Save and disables the source radios. A mode of 1 selects AT,
     * shows Save and enables them. Any other value changes nothing.
     */
    public final void setSBUSAT(int mode) {
        if (mode != NONE) {
            if (mode == 1) {
                if (sbusRadio != null) {
                    sbusRadio.setChecked(false);
                }
                if (atRadio != null) {
                    atRadio.setChecked(true);
                }
                if (saveButton != null) {
                    saveButton.setVisibility(View.VISIBLE);
                }
                if (relayRadio != null) {
                    relayRadio.setEnabled(true);
                }
                if (receiverRadio != null) {
                    receiverRadio.setEnabled(true);
                }

            }
        } else {
            if (sbusRadio != null) {
                sbusRadio.setChecked(true);
            }
            if (atRadio != null) {
                atRadio.setChecked(false);
            }
            if (saveButton != null) {
                saveButton.setVisibility(View.GONE);
            }
            if (relayRadio != null) {
                relayRadio.setEnabled(false);
            }
            if (receiverRadio != null) {
                receiverRadio.setEnabled(false);
            }
        }
    }

    /**
     * Sends the query "AT+RELAY -?" with CRLF; the answer is handled by the AT+RELAY branch of
     * onReadData.
     */
    public final void getRealy() {
        ConnectionManager con = ConnectionManager.INSTANCE;
        ConnectionParams conparms = udpKey;
        String command = "AT+RELAY -?\r\n";
        byte[] data = command.getBytes(StandardCharsets.UTF_8);
        con.sendData(conparms, data);
    }

    /**
     * The command always carries -a1 and takes its -e value from position, so a position of 1
     * gives "AT+RELAY -a1 -e1\r\n".
     */
    public final void setRealy(int modeIndex, int position) {
        String command = "AT+RELAY -a1 -e" + position + "\r\n";
        ConnectionManager con = ConnectionManager.INSTANCE;
        ConnectionParams conparms = udpKey;
        byte[] data = command.getBytes(StandardCharsets.UTF_8);
        con.sendData(conparms, data);
    }

    /**
     * Sends -a0 with no -e part, the counterpart of the -a1 command that setRealy builds.
     */
    public final void setSBusRealy() {
        ConnectionManager con = ConnectionManager.INSTANCE;
        ConnectionParams conparms = udpKey;
        String command = "AT+RELAY -a0\r\n";
        byte[] data = command.getBytes(StandardCharsets.UTF_8);
        con.sendData(conparms, data);
    }
}
