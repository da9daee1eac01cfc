package org.britevel.android.newuifragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callbacks2.ModeChangeListener;
import app.dispatch.DispatchRunnable;
import app.dispatch.callbacks.MultiSwitchTask;
import app.support.BluetoothConnection;
import app.ui.actions.ActionTask;
import app.ui.dispatch.UiTaskRunnable;
import app.ui.popup.SwitchRunnable;
import kotlin.jvm.internal.Ref;

import org.britevel.android.newuiadapter.SelectSetHandShapAdapter;
import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuidialogs.BaseNewUIDialogFragment;
import org.britevel.android.newuidialogs.ReconnectBluetoothDialog;
import org.britevel.android.newuigriditemdata.SetHandShapItemData;

/**
 * Stick mode page of the T10/T12 remote controller, which is reached over Bluetooth. It lists the
 * four stick modes, reads the controller's mode and writes the chosen one back. Each frame is the
 * header, 0xA9, a length byte of 2, two data bytes and an XOR check byte; the data bytes (1,0),
 * (0,1), (0,0) and (1,1) are the modes USA, JP, USA_R and JP_R (list positions 0 to 3).
 * <p>uiHandler messages: 1 write confirmed (arg1 the position written), 2 I/O failure, 4 read ok
 * (arg1 the mode 1 to 4), 255 connect finished.
 */
public final class HandsT10T12Fragment extends NewUIBaseFragment
        implements ModeChangeListener, View.OnClickListener, BaseNewUIDialogFragment.DialogCallback {

    /**
     * Every frame starts with these bytes. frame() writes them and readResponse() scans the input
     * for them, so changing them changes both what is sent and what is accepted.
     */
    public static final byte[] header = "fengyingdianzi:".getBytes();
    /** The read request: header, 0xA9, 2, 0x52, 0x01 and the check byte. */
    public static final byte[] DATA = frame((byte) 0x52, (byte) 0x01);

    public Context mContext;
    public RecyclerView recyclerView;
    /**
     * List position i is the mode position that selectedIndex, selectItem() and the save table in
     * onClick() use.
     */
    public final ArrayList<SetHandShapItemData> handShapItems = new ArrayList<>();
    public SelectSetHandShapAdapter adapter;
    /** -1 until a mode is chosen or read; save sends nothing while it holds -1. */
    public int selectedIndex = -1;
    public TextView readButton, saveButton;

    public final BluetoothConnection serialHelper = new BluetoothConnection();
    /** One thread connects and then runs each exchange, so none starts before the connect ends. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Handler uiHandler;
    public ProgressDialog progressDialog;
    public ReconnectBluetoothDialog reconnectDialog;

    @Override
    public View createContentView() {
        return inflateLayout(R.layout.newui_activity_hands_hgseries_fragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        recyclerView = (RecyclerView) findView(R.id.newui_activity_hands_hgseries_fragment_rv_list);
        readButton = (TextView) findView(R.id.newui_activity_hands_hgseries_fragment_tv_read);
        saveButton = (TextView) findView(R.id.newui_activity_hands_hgseries_fragment_tv_save);
        if (readButton != null) {
            readButton.setOnClickListener(this);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(this);
        }
        handShapItems.clear();
        selectedIndex = -1;
        CacheHelper cacheHelper = CacheHelper.INSTANCE;
        Context context = LibKit.INSTANCE.getContext();
        // Positions run from 0 to getIDSetHandShapCounts() - 1. A position that matches none of
        // the four cached ids gets ControlMode.UNKNOWN and an empty name.
        for (int i = 0, count = cacheHelper.getIDSetHandShapCounts() - 1; i <= count; i++) {
            int iconRes = i == cacheHelper.getIDUSA() ? cacheHelper.getIDUSA() :
                    i == cacheHelper.getIDJP() ? cacheHelper.getIDJP() :
                            i == cacheHelper.getIDUSA_R() ? cacheHelper.getIDUSA_R() :
                                    i == cacheHelper.getIDJP_R() ? cacheHelper.getIDJP_R() : cacheHelper.getIDUnknownSettings();
            ControlMode controlMode = i == cacheHelper.getIDUSA() ? ControlMode.USA :
                    i == cacheHelper.getIDJP() ? ControlMode.JP :
                            i == cacheHelper.getIDUSA_R() ? ControlMode.USA_R :
                                    i == cacheHelper.getIDJP_R() ? ControlMode.JP_R : ControlMode.UNKNOWN;
            String name = i == cacheHelper.getIDUSA() ? context.getString(R.string.hand_usa) :
                    i == cacheHelper.getIDJP() ? context.getString(R.string.hand_jpn) :
                            i == cacheHelper.getIDUSA_R() ? context.getString(R.string.hand_usa_r) :
                                    i == cacheHelper.getIDJP_R() ? context.getString(R.string.hand_jpn_r) : "";
            // Every item starts unselected. A selection comes only from a read reply, a write
            // confirmation or the adapter's callback.
            handShapItems.add(new SetHandShapItemData(i, i, false, name, iconRes, controlMode));
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        adapter = new SelectSetHandShapAdapter(mContext, handShapItems, this);
        // The handler runs on the main looper, so messages posted from the executor thread reach
        // handleMessage() on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
        requireActivity().runOnUiThread(new DispatchRunnable(this, 22));
        connect();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Messages still queued for the view are dropped with it.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            // write() checks uiHandler for null, so a failure after the view is gone posts
            // nothing.
            uiHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serialHelper.disconnect();
        // The executor belongs to the fragment rather than to its view, so it is stopped only
        // here. After shutdownNow(), a later execute() throws RejectedExecutionException.
        executor.shutdownNow();
    }

    /** Shows the connecting dialog and connects to the controller's Bluetooth address. */
    public void connect() {
        requireActivity().runOnUiThread(new SwitchRunnable(this, 21));
        // The address is read on the calling thread before the task is queued.
        Ref.ObjectRef<String> address = new Ref.ObjectRef<>();
        address.element = appSettings.getBluetoothAddress();
        // Work queued after this waits behind the connect on the single executor thread.
        executor.execute(new ActionTask(this, address, 9));
    }

    /**
     * Returning false for other codes hands the message on to the Handler's own handleMessage().
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastShow.INSTANCE.showMsg(R.string.write_succeed);
                selectItem(msg.arg1);
                break;
            case 2:
                ToastShow.INSTANCE.showMsg(R.string.connection_failed);
                break;
            case 4:
                ToastShow.INSTANCE.showMsg(R.string.read_succeed);
                // Modes 1 to 4 are list positions 0 to 3; 0 (unknown) selects nothing.
                selectItem(msg.arg1 - 1);
                break;
            case 255:
                // The dialog closes on every connect outcome, success or failure.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (serialHelper.isConnected()) {
                    ToastShow.INSTANCE.showMsg(R.string.connected);
                    // The list shows the controller's mode as soon as the link is up.
                    sendRead();
                } else {
                    ToastShow.INSTANCE.showMsg(R.string.connection_failed);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onModeChanged(boolean isActive, int position, int mode) {
        if (isActive) {
            selectItem(position);
        }
    }

    /**
     * Out-of-range positions, such as -1 from an unknown mode, leave the selection as it is.
     * Otherwise exactly one item ends up selected.
     */
    public void selectItem(int position) {
        if (position < 0 || position >= handShapItems.size()) {
            return;
        }
        for (int i = 0; i < handShapItems.size(); i++) {
            handShapItems.get(i).setIsselect(i == position);
        }
        selectedIndex = position;
        requireActivity().runOnUiThread(new DispatchRunnable(this, 22));
    }

    @Override
    public void onClick(View view) {
        // Both buttons need a live link. Without one, nothing is written.
        if (!serialHelper.isConnected()) {
            ToastShow.INSTANCE.showMsg(R.string.connection_failed);
            return;
        }
        int id = view.getId();
        if (id == R.id.newui_activity_hands_hgseries_fragment_tv_read) {
            sendRead();
        } else if (id == R.id.newui_activity_hands_hgseries_fragment_tv_save) {
            // Only positions 0 to 3 have a data pair in the table below. Any other position is
            // refused.
            if (selectedIndex < 0 || selectedIndex > 3) {
                ToastShow.INSTANCE.showMsg(R.string.hand_select_prompt);
                return;
            }
            // The table is indexed by list position. For example, position 1 (JP) sends the data
            // bytes 0 and 1.
            byte[][] modes = {{1, 0}, {0, 1}, {0, 0}, {1, 1}};
            // A reply is awaited only when the whole frame was written.
            if (write(frame(modes[selectedIndex][0], modes[selectedIndex][1]))) {
                // The controller echoes the frame it stored.
                executor.execute(new UiTaskRunnable(this, 22));
            }
        }
    }

    public void sendRead() {
        // The reply is awaited on the executor only after the request has gone out whole.
        if (write(DATA)) {
            executor.execute(new MultiSwitchTask(this, 22));
        }
    }

    public boolean write(byte[] bytes) {
        try {
            // A short write counts as a failure but posts no message. Only an exception posts code
            // 2.
            return serialHelper.write(bytes) == bytes.length;
        } catch (Exception e) {
            e.printStackTrace();
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(2);
            }
            return false;
        }
    }

    public static byte[] frame(byte data1, byte data2) {
        // The frame is the header plus five bytes: command, length, two data bytes and the check
        // byte. For example, a 15-byte header gives a 20-byte frame with the check byte at index
        // 19.
        byte[] bytes = new byte[header.length + 5];
        System.arraycopy(header, 0, bytes, 0, header.length);
        bytes[header.length] = (byte) 0xA9;
        bytes[header.length + 1] = 0x02;
        bytes[header.length + 2] = data1;
        bytes[header.length + 3] = data2;
        // The check byte is filled in last, after every byte it covers. It covers the header too.
        bytes[bytes.length - 1] = computeChecksum(bytes);
        return bytes;
    }

    /** XOR of every byte but the last (the check byte's own slot). */
    public static byte computeChecksum(byte[] bytes) {
        int bcc = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            // Bytes are sign-extended into the int. The final cast keeps only the low 8 bits, so
            // the sign extension does not change the result.
            bcc ^= bytes[i];
        }
        return (byte) bcc;
    }

    /**
     * Reads one frame into buf: skips input until the header, then reads the command and length
     * bytes and as much of the rest as the length byte names (capped to buf). Returns the bytes
     * read; the frame is whole when that equals buf.length.
     */
    public int readResponse(byte[] buf) throws IOException {
        DataInputStream in = serialHelper.inputStream;
        // With no stream there is no link, and -1 is returned without reading.
        if (in == null) {
            return -1;
        }
        int matched = 0;
        // This blocks until the header is seen. End of stream makes readByte() throw EOFException.
        while (matched < header.length) {
            byte b = in.readByte();
            // A mismatching byte restarts the match, counting itself as the first match when it
            // equals header[0].
            matched = b == header[matched] ? matched + 1 : (b == header[0] ? 1 : 0);
        }
        System.arraycopy(header, 0, buf, 0, header.length);
        in.readFully(buf, header.length, 2);
        // The length byte counts the data bytes, and the +1 adds the check byte. For example, a
        // length of 2 reads 3 bytes, for a 20-byte frame. Any part that does not fit in buf is
        // left unread in the stream.
        int dataLen = Math.min((buf[header.length + 1] & 0xFF) + 1, buf.length - header.length - 2);
        in.readFully(buf, header.length + 2, dataLen);
        return header.length + 2 + dataLen;
    }

    /** Whether the first len1 bytes of a equal the first len2 bytes of b. */
    public boolean startsWithPrefix(byte[] a, int len1, byte[] b, int len2) {
        // Different lengths give false even when the shorter prefix matches, as does a length
        // beyond either array.
        if (a == null || b == null || len1 != len2 || a.length < len1 || b.length < len2) {
            return false;
        }
        for (int i = 0; i < len1; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /** The reconnect dialog's confirm connects again. */
    @Override
    public void onDialogConfirm(BaseNewUIDialogFragment dialog, String dialogTag, @Nullable Object dialogLabelData, int dialogType) {
        reconnectDialog = null;
        connect();
    }

    @Override
    public void onDialogNo(String dialogTag, boolean isOutsideTouchCancel) {
        reconnectDialog = null;
    }
}
