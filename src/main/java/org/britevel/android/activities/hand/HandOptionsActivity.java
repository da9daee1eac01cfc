/*
 * Sets the hand mode of a Bluetooth device with raw byte frames. onCreate shows a blocking
 * progress dialog and queues a BluetoothConnectTask on a single-thread executor; a handler message
 * with what 255 ends the connection attempt. Save and Read each write a frame made of the header
 * bytes, A9, 02, two data bytes and an XOR checksum from getBCC. Read then queues a task on the
 * same executor, which waits for the reply with readFrame and validates it. Results travel back as
 * handler messages, so toasts and spinner updates run on the thread that created the handler.
 */
package org.britevel.android.activities.hand;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppController;
import app.support.BluetoothConnection;
import hand.bluetooth.BluetoothConnectTask;
import settings.AppSettings;

import org.britevel.android.activities.DrawerNavigationUI;

public class HandOptionsActivity extends DrawerNavigationUI implements View.OnClickListener{
    public Spinner spinner;
    /**
     * Frame prefix, encoded with the platform default charset. It is written before every command
     * and matched byte by byte in readFrame, and its length sets every offset used below.
     */
    public static final byte[] header = "fengyingdianzi:".getBytes();
    /**
     * Shared by the UI thread, which writes frames, and the executor thread, which reads replies
     * from its inputStream.
     */
    public final BluetoothConnection link = new BluetoothConnection();
    /**
     * One worker thread, so the connect task queued in onCreate finishes before any read task
     * queued later can start.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Shown while connecting, then dismissed and set back to null by the handler on what 255.
     */
    public ProgressDialog progressDialog;
    public ActivityMessageHandler messageHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_options);
        getIntent().getBooleanExtra("isReConnect", false);
        // Created on the UI thread in onCreate, so its messages are handled there even when they
        // are sent from the executor thread.
        messageHandler = new ActivityMessageHandler(this);
        String[] handsArr = this.getResources().getStringArray(R.array.hand_list);
        ArrayAdapter<String>  spinnerAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_drop_down_mission_item, handsArr);
        spinner = findViewById(R.id.spinnerHands);
        spinner.setAdapter(spinnerAdapter);
        findViewById(R.id.buttonSave).setOnClickListener(this);
        findViewById(R.id.buttonRead).setOnClickListener(this);
        // The stored Bluetooth address, which is passed to the connect task.
        String info = AppSettings.getInstance().getBluetoothAddress();
        AppController.getInstance().prepare();
        // 连接手柄
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.bt_connecting));
        // The dialog cannot be cancelled, so it stays up until the handler receives what 255 and
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        executor.execute(new BluetoothConnectTask(this,info));
    }

    @Override
    public void onNavigationInit() {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public int getNavigationItemId() {
        return R.id.navigation_change_mode;
    }
    @Override
    public int getActionbarContainerId() {
        return R.id.actionbar_container;
    }
    @Override
    public void onClick(View v) {
        // Every button press first checks the link; when it is disconnected, only a
        // connection-failed toast is shown.
        if (link.isConnected()) {// 连接成功
            if(v.getId() == R.id.buttonSave){
                int id = spinner.getSelectedItemPosition();
                // Position 0 is the prompt entry, so it sends nothing.
                if(id==0){
                    ToastShow.INSTANCE.showMsg(R.string.hand_select_prompt);
                    return;
                }
                // The frame is the header plus five bytes: A9, 02, two data bytes and the checksum
                // slot.
                byte[] bytes = new byte[header.length+5];
                int i = 0;
                System.arraycopy(header, 0, bytes, 0, header.length);
                i += header.length;
                bytes[i++] = (byte)0xA9;
                //还有2个字节
                bytes[i++] = (byte)0x02;
                // Positions map to data bytes: 1 gives 01 00, 2 gives 00 01 and 3 gives 00 00. The
                // default case covers 4 and any higher position with 01 01.
                switch (id){
                    case 1:
                        bytes[i++] = 0x01;
                        bytes[i++] = 0x00;
                        break;
                    case 2:
                        bytes[i++] = 0x00;
                        bytes[i++] = 0x01;
                        break;
                    case 3:
                        bytes[i++] = 0x00;
                        bytes[i++] = 0x00;
                        break;
                    default:
                        bytes[i++] = 0x01;
                        bytes[i++] = 0x01;
                        break;
                }
                //最后一位校验
                byte checkByte = getBCC(bytes);
                // i is now header.length + 4, the last index, which is the slot getBCC zeroed
                // before computing the checksum.
                bytes[i++] = checkByte;
                try {
                    // Success is reported only when the write result equals the frame length; any
                    // other count produces no message.
                    if(link.write(bytes) == bytes.length){
                        // The button is disabled for one second to prevent repeated sends, and the
                        // new Handler posts the re-enable on the UI thread's looper.
                        v.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 1000L);
                        //写入成功
                        Message message = new Message();
                        message.what = 1;
                        if(messageHandler != null)
                        messageHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // what 2 makes the handler show the connection-failed toast.
                    Message message = new Message();
                    message.what = 2;
                    if(messageHandler != null)
                        messageHandler.sendMessage(message);
                }
            }else if(v.getId() == R.id.buttonRead){
                byte[] bytes = new byte[header.length+5];
                int i = 0;
                System.arraycopy(header, 0, bytes, 0, header.length);
                i += header.length;
                bytes[i++] = (byte)0xA9;
                //还有2个字节
                bytes[i++] = (byte)0x02;
                // The read request uses the data bytes 52 and 01 in place of a hand choice.
                bytes[i++] = 0x52;
                bytes[i++] = (byte)0x01;
                byte checkByte = getBCC(bytes);
                bytes[i++] = checkByte;
                try {
                    if(link.write(bytes) == bytes.length){
                        v.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 1000L);
                        //写入成功
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    // The reply must have the same size as the request: header,
                                    // A9, 02, two data bytes and checksum.
                                    byte[] bs=new byte[header.length+5];
                                    int len=readFrame(bs);
                                    // readFrame returns the full buffer length only when the
                                    // reply's length byte is at least 2; shorter or failed reads
                                    // are dropped without sending any message.
                                    if (len == bs.length &&
                                            arrayEquals(header, header.length, bs, header.length))
                                    {
                                        // Java evaluates the left operand first, so the received
                                        // checksum byte is read before getBCC zeroes that slot and
                                        // recomputes the checksum over the rest.
                                        if (bs[bs.length - 1] == getBCC(bs) &&
                                                bs[header.length] == (byte)0xA9 &&
                                                bs[header.length+1] == 0x02)
                                        {
                                            // The data bytes map back to positions: 01 00 gives 1,
                                            // 00 01 gives 2, 00 00 gives 3 and 01 01 gives 4. Any
                                            // other pair leaves 0, which selects the first spinner
                                            // entry.
                                            int progress = 0;
                                            if (bs[header.length + 2] == (byte) 1
                                                    && bs[header.length + 3] == 0) {
                                                progress = 1;
                                            } else if (bs[header.length + 2] == (byte) 0
                                                    && bs[header.length + 3] == 1) {
                                                progress = 2;
                                            } else if (bs[header.length + 2] == (byte) 0
                                                    && bs[header.length + 3] == 0) {
                                                progress = 3;
                                            } else if (bs[header.length + 2] == (byte) 1
                                                    && bs[header.length + 3] == 1) {
                                                progress = 4;
                                            }
                                            Message message = new Message();
                                            message.arg1 = progress;
                                            message.what = 4;
                                            if(messageHandler != null)
                                                messageHandler.sendMessage(message);
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Any failure while reading, including an EOFException from
                                    // readFully, is reported as what 2.
                                    e.printStackTrace();
                                    Message message = new Message();
                                    message.what = 2;
                                    if(messageHandler != null)
                                        messageHandler.sendMessage(message);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 2;
                    if(messageHandler != null)
                        messageHandler.sendMessage(message);
                }
            }
        } else {
            ToastShow.INSTANCE.showMsg(R.string.connection_failed);
        }
    }
    /**
     * Clears the last byte in place, then XORs every byte, so the result is the XOR of all bytes
     * before the last and can be stored in that slot. Example: bytes 01, 02, 04 and a slot give
     * 07. The last byte of the caller's buffer is overwritten.
     */
    public byte getBCC(byte[] bytes) {
        int bcc = 0;
        bytes[bytes.length-1] = 0;
        for (byte oneByte : bytes) {
            bcc ^= oneByte;
        }
        return (byte)bcc;
    }
    /**
     * 读取一帧数据（先匹配帧头，再按长度字段读取余下数据）
     * @param buf 存储一帧数据
     * @return 读取到的 buf 数据长度
     * @throws IOException 流中断、读失败时抛出异常
     */
    public int readFrame(byte[] buf) throws IOException
    {
        int matchIdx = 0; // 帧头匹配
        byte[] one = new byte[1]; // 单字节接收
        while (true)
        {
            DataInputStream oneIn = link.inputStream;
            int len1;
            // With no input stream, the method returns -1 at once.
            if (oneIn == null) {
                len1 = -1;
            } else {
                // readFully blocks until one byte arrives and throws EOFException if the stream
                // ends first.
                oneIn.readFully(one);
                len1 = 1;
            }
            if (len1 < 0) return len1;
            // A byte that matches the next header byte advances the match, and any other byte
            // resets it to the start; the loop exits once every header byte has matched in a row.
            if (len1 == 1 && one[0] == header[matchIdx])
            {
                matchIdx++;
                if (matchIdx >= header.length) break;
            }
            else
                matchIdx = 0;
        }
        // 匹配头，复制头到 buf
        System.arraycopy(header, 0, buf, 0, header.length);
        // 读取2字节到 buf（第2字节为数据长度）
        byte[] head = new byte[2];
        DataInputStream headIn = link.inputStream;
        if (headIn != null) {
            headIn.readFully(head);
        }
        System.arraycopy(head, 0, buf, header.length, head.length);
        // 读后续数据(自动计算需要读取的字节数)
        int dataLen = (head[1] & 0xFF) + 1; // 负载字段长度（第2字节即数据长度位）
        // The count is capped to the space left in buf. Example: a buffer of header plus 5 leaves
        // 3 bytes, so a length byte of 02 gives 3 and is read in full, while 09 is also cut to 3,
        // which leaves the later bytes in the stream.
        dataLen = Math.min(dataLen, buf.length-header.length-head.length);
        byte[] data = new byte[dataLen];
        int readLen = -1;
        DataInputStream dataIn = link.inputStream;
        if (dataIn != null) {
            dataIn.readFully(data);
            readLen = dataLen;
        }
        System.arraycopy(data, 0, buf, header.length + head.length, data.length);
        // Normally returns the header length plus 2 plus the bytes read. If the stream is gone
        // before the data read, readLen stays -1 and the result is one less than the header length
        // plus 2.
        return readLen + header.length + head.length;
    }
    /**
     * Compares the first len1 bytes of both arrays; unequal lengths, a null array or an array
     * shorter than its given length all give false.
     */
    public static boolean arrayEquals(byte[] arr1, int len1, byte[] arr2, int len2)
    {
        if (len1 != len2) return false;
        if (arr1 == null || arr2 == null) return false;
        if (arr1.length < len1 || arr2.length < len2) return false;
        for (int i = 0; i < len1; i++)
            if (arr1[i] != arr2[i]) return false;
        return true;
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity alive; a
     * message that arrives after the activity has been collected is dropped.
     */
    public static class ActivityMessageHandler extends Handler {
        public final WeakReference<HandOptionsActivity> activityRef;
        public ActivityMessageHandler(HandOptionsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            HandOptionsActivity activity = activityRef.get();
            if (activity != null) {
                // The what codes are: 1 write succeeded, 2 connection failed, 3 write failed, 4
                // read result with the position in arg1, and 255 end of the connection attempt.
                if (msg.what == 1) {
                    ToastShow.INSTANCE.showMsg(R.string.write_succeed);
                } else if (msg.what == 2) {
                    ToastShow.INSTANCE.showMsg(R.string.connection_failed);
                } else if (msg.what == 3) {
                    ToastShow.INSTANCE.showMsg(R.string.write_failed_recv);
                } else if (msg.what == 4) {
                    ToastShow.INSTANCE.showMsg(R.string.read_succeed);
                    activity.spinner.setSelection(msg.arg1);
                } else if (msg.what == 255) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    // 连接成功
                    if (activity.link.isConnected()) {
                        ToastShow.INSTANCE.showMsg(R.string.connected);
                    } else {
                        ToastShow.INSTANCE.showMsg( R.string.connection_failed);
                        activity.finish();
                    }
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Bluetooth link when the activity is destroyed.
        link.disconnect();
    }
}
