/*
 * Presents a spinner of hand options and exchanges hex-string frames with the device through the
 * inherited send callback and onDataReceived. Both buttons build frames of the same shape: the
 * header from getPACKAGE_HEADER_A9, a byte 02, two data bytes, then a checksum appended by
 * FrameChecksum. Save encodes the selected spinner position as the two data bytes, while Read
 * sends the byte of "R" followed by 01. Replies are located by searching their hex dump for the
 * package header. The byte after the header must be A9, and the two data bytes after it either
 * move the spinner or report the result of a save.
 */
package org.britevel.android.activities.hand;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galbedex.tower.basekit.constant.Constants;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import helpers.FrameChecksum;

import org.britevel.android.activities.base.BaseSocketSerialActivity;
import org.britevel.android.utils.common.AppBusinessUtils;

public final class H16HandOptionsActivity extends BaseSocketSerialActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Null until onCreate runs, and stays null if the spinnerHands view is not a Spinner; every
     * use in this class checks for null first.
     */
    public Spinner spinner;
    /**
     * Set to the activity itself in onCreate and used only as the context of the spinner adapter.
     */
    public Context context;

    /**
     * Sets the inherited bindPath and connectPath fields to the uart3 names at construction, so
     * they already hold these values when onCreate runs.
     */
    public H16HandOptionsActivity() {
        this.bindPath = "uart3app";
        this.connectPath = "uart3endpoint";
    }

    @Override
    public void onClick(View v) {
        // A null view yields a null id, which matches neither button, so the click is ignored.
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        if (id != null && id == com.galbedex.fly.R.id.buttonSave) {
            StringBuilder sb = new StringBuilder();
            sb.append(Constants.INSTANCE.getPACKAGE_HEADER_A9());
            String2ByteArrayUtils utils = String2ByteArrayUtils.INSTANCE;
            sb.append(utils.byte2Hex((byte) 2));
            Spinner spinner = this.spinner;
            Integer position = spinner != null ? Integer.valueOf(spinner.getSelectedItemPosition()) : null;
            // nothing is sent for position 0
            if (position == null || position.intValue() != 0) {
                // Positions map to the (first, second) data bytes: 1 gives 01 00, 2 gives 00 01, 4
                // gives 01 01, and 3 keeps both at 00. A null position (no spinner) also passes
                // the check above, and it sends 00 00.
                int firstByte = 0;
                int secondByte = 0;
                if (position != null && position.intValue() == 1) {
                    firstByte = 1;
                } else if (position != null && position.intValue() == 2) {
                    secondByte = 1;
                } else if (position != null && position.intValue() == 4) {
                    firstByte = 1;
                    secondByte = 1;
                }
                sb.append(utils.byte2Hex((byte) firstByte));
                sb.append(utils.byte2Hex((byte) secondByte));
                // AppBusinessUtils.CHECKSUM_TYPE selects the checksum kind; the checksum is
                // appended after both data bytes, and only then is the hex string handed to the
                // send callback.
                FrameChecksum.appendChecksum(sb, "sb.toString()", AppBusinessUtils.CHECKSUM_TYPE, utils);
                getSendCallback().invoke(sb.toString());
            }
        } else if (id != null && id == com.galbedex.fly.R.id.buttonRead) {
            StringBuilder sb = new StringBuilder();
            sb.append(Constants.INSTANCE.getPACKAGE_HEADER_A9());
            String2ByteArrayUtils utils = String2ByteArrayUtils.INSTANCE;
            sb.append(utils.byte2Hex((byte) 2));
            // UTF-8 encodes "R" as one byte, so the read request carries that byte and 01 as its
            // two data bytes.
            byte[] bytes = "R".getBytes(Charsets.UTF_8);
            sb.append(utils.bytes2Hex(bytes));
            sb.append(utils.byte2Hex((byte) 1));
            FrameChecksum.appendChecksum(sb, "sb.toString()", AppBusinessUtils.CHECKSUM_TYPE, utils);
            getSendCallback().invoke(sb.toString());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.galbedex.fly.R.layout.activity_h16_hand_options);
        this.context = this;
        String[] stringArray = getResources().getStringArray(com.galbedex.fly.R.array.hand_list);
        Context adapterContext = this.context;
        // The entries come from the hand_list array, so the positions used in onClick and
        // onDataReceived follow the order of that array.
        ArrayAdapter arrayAdapter = new ArrayAdapter(adapterContext, com.galbedex.fly.R.layout.spinner_drop_down_mission_item, stringArray);
        View spinnerView = findViewById(com.galbedex.fly.R.id.spinnerHands);
        Spinner spinner = spinnerView instanceof Spinner ? (Spinner) spinnerView : null;
        this.spinner = spinner;
        if (spinner != null) {
            spinner.setAdapter(arrayAdapter);
        }
        findViewById(com.galbedex.fly.R.id.buttonSave).setOnClickListener(this);
        findViewById(com.galbedex.fly.R.id.buttonRead).setOnClickListener(this);
    }

    @Override
    public void onDataReceived(byte[] data) {
        if (data != null) {
            String2ByteArrayUtils utils = String2ByteArrayUtils.INSTANCE;
            // The raw bytes are turned into a hex string so that the header can be searched as
            // text; a null buffer is ignored entirely.
            String hex = utils.bytes2Hex(data);
            LogUtils.INSTANCE.test("读到的数据" + hex);
            if (!TextUtils.isEmpty(hex)) {
                Constants constants = Constants.INSTANCE;
                // ignoreCase is false, so the header must match the letter case that bytes2Hex
                // produces.
                if (StringsKt.contains(hex, constants.getPACKAGE_HEADER(), false)) {
                    // headerIndex counts hex characters, two per byte
                    int headerIndex = StringsKt.indexOf(hex, constants.getPACKAGE_HEADER(), 0, false);
                    // The command byte is the first byte after the header. A buffer too short to
                    // hold the command, length and payload bytes is ignored.
                    if (data.length < constants.getPACKAGE_HEADER().length() / 2 + headerIndex / 2 + 4) {
                        return;
                    }
                    // Example: with a header of 4 hex characters found at index 0, the command is
                    // byte 2 and the data bytes are 4 and 5, so the length check above requires at
                    // least 6 bytes.
                    String command = utils.byte2Hex(data[constants.getPACKAGE_HEADER().length() / 2 + headerIndex / 2]);
                    // A reply with any other command byte is dropped without a message.
                    if ("A9".equals(command)) {
                        byte[] payload = new byte[2];
                        System.arraycopy(data, (constants.getPACKAGE_HEADER().length() / 2) + headerIndex / 2 + 2, payload, 0, 2);
                        String payloadHex = utils.bytes2Hex(payload);
                        if (payloadHex != null) {
                            // Read replies map back to the positions that Save uses: 0100 selects
                            // 1, 0001 selects 2, 0000 selects 3 and 0101 selects 4, and each one
                            // shows a read-successful toast.
                            if (payloadHex.equals("0001")) {
                                Spinner spinner = this.spinner;
                                if (spinner != null) {
                                    spinner.setSelection(2);
                                }
                                ToastShow show = ToastShow.INSTANCE;
                                String message = getString(com.galbedex.fly.R.string.read_successful);
                                show.showMsg(message);
                            } else if (payloadHex.equals("0000")) {
                                Spinner spinner = this.spinner;
                                if (spinner != null) {
                                    spinner.setSelection(3);
                                }
                                ToastShow show = ToastShow.INSTANCE;
                                String message = getString(com.galbedex.fly.R.string.read_successful);
                                show.showMsg(message);
                            } else if (payloadHex.equals("0100")) {
                                Spinner spinner = this.spinner;
                                if (spinner != null) {
                                    spinner.setSelection(1);
                                }
                                ToastShow show = ToastShow.INSTANCE;
                                String message = getString(com.galbedex.fly.R.string.read_successful);
                                show.showMsg(message);
                            } else if (payloadHex.equals("0101")) {
                                Spinner spinner = this.spinner;
                                if (spinner != null) {
                                    spinner.setSelection(4);
                                }
                                ToastShow show = ToastShow.INSTANCE;
                                String message = getString(com.galbedex.fly.R.string.read_successful);
                                show.showMsg(message);
                            } else if (payloadHex.equals("4F4B")) {
                                ToastShow show = ToastShow.INSTANCE;
                                String message = getString(com.galbedex.fly.R.string.save_successful);
                                show.showMsg(message);
                            } else if (payloadHex.equals("4E4F")) {
                                ToastShow show = ToastShow.INSTANCE;
                                String message = getString(com.galbedex.fly.R.string.save_failed);
                                show.showMsg(message);
                            }
                        }
                    }
                }
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
