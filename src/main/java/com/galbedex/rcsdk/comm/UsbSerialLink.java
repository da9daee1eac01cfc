/*
 * Talks to one USB serial device using a polled, fixed-size frame protocol and splits its traffic
 * into four logical channels. connect picks the first attached device with a matching vendor and
 * product id, asks for USB permission if needed, and opens the port, which starts UsbReadThread.
 * sendData only cuts payloads into tagged chunks on sendQueue. On each cycle the read thread
 * writes either the next chunk or a bare poll frame and then reads a 512-byte reply, whose tag
 * byte chooses the callback that forwards the payload through callOnReadData. running, serialPort
 * and sendQueue are shared between caller threads and the read thread.
 */
package com.galbedex.rcsdk.comm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Process;

import com.galbedex.rcsdk.async.FrameBuffer;
import com.galbedex.rcsdk.serial.SerialPort2;
import com.galbedex.rcsdk.serial.SerialPortFactory;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.NoPermissionException;
import com.galbedex.rcsdk.common.error.NotFoundException;
import com.galbedex.rcsdk.common.error.SDKNotInitException;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;
import com.galbedex.rcsdk.util.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class UsbSerialLink extends CommChannel {

    public interface DataListener {

        void onVideoData(byte[] data, int length);

        void onDebugData(byte[] data);

        void onGpsData(byte[] data);

        void onDataFrame(byte[] data);
    }

    public static final String VIDEO_CHANNEL = "video";

    public static final String DEBUG_CHANNEL = "debug";

    public static final String GPS_CHANNEL = "gps";

    public static final String DATA_CHANNEL = "data";

    /**
     * Reply buffer for the read thread; a full reply fills only its first 512 bytes.
     */
    public final byte[] readBuffer = new byte[2048];

    /**
     * A plain LinkedList, so every access to it is wrapped in synchronized on the queue itself.
     */
    public final Queue<byte[]> sendQueue = new LinkedList<>();

    /**
     * Maps each reply tag to a channel name; the length argument of onVideoData is not forwarded.
     */
    public final DataListener listener = new DataListener() {
        @Override
        public void onVideoData(byte[] data, int len) {
            callOnReadData(new String[]{VIDEO_CHANNEL}, data);
        }

        @Override
        public void onDebugData(byte[] data) {
            callOnReadData(new String[]{DEBUG_CHANNEL}, data);
        }

        @Override
        public void onGpsData(byte[] data) {
            callOnReadData(new String[]{GPS_CHANNEL}, data);
        }

        @Override
        public void onDataFrame(byte[] data) {
            callOnReadData(new String[]{DATA_CHANNEL}, data);
        }
    };

    /**
     * Splits data into chunks of at most 250 payload bytes, each prefixed with the channel tag.
     * For example, a 600-byte payload is queued as entries of 251, 251 and 101 bytes, provided
     * FrameBuffer.read returns the count it copied.
     */
    public final void writeFrame(byte channel, byte[] data) {
        FrameBuffer buffer = new FrameBuffer(Math.max(data.length, 256));

        buffer.write(data);

        byte[] realData = new byte[251];
        while (true) {
            int len = buffer.read(realData, 1, 250);
            if (len <= 0) {
                break;
            }
            realData[0] = channel;
            synchronized (sendQueue) {
                // Arrays.copyOf trims the reused buffer to the tag plus the bytes read, so later
                // chunks cannot overwrite chunks already queued.
                sendQueue.offer(Arrays.copyOf(realData, len + 1));
            }
        }
    }

    public SerialPort2 serialPort;
    public Context context;

    public UsbSerialLink(Context context) {
        // Keeps the application context, which outlives any single activity and is used for system
        // services and receiver registration.
        this.context = context.getApplicationContext();
    }

    public boolean running;

    /**
     * Throws if the port cannot be opened, before any field changes. running is set before the
     * thread starts so the loop condition holds from the first check.
     */
    public final void open(int baudRate, UsbDevice usbDevice) throws IOException {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        SerialPort2 port = SerialPortFactory.create(usbManager, usbDevice);
        port.open();
        port.setParameters(baudRate, 8, 1, 0);

        serialPort = port;
        running = true;
        readThread = new UsbReadThread();
        readThread.start();
    }

    public final void close() {
        // Cleared first so the read loop stops at its next check; the nulled serialPort makes
        // readFrame do nothing in the meantime.
        this.running = false;
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    public String portName;
    public int baudRate;

    /**
     * Base action; connect appends the device id, so each device gets its own broadcast and its
     * own entry in pendingPermissions.
     */
    public static final String ACTION_USB_PERMISSION = "com.galbedex.rcsdk.USB_PERMISSION";
    //Prevent repeated requests for permissions
    public static final Set<String> pendingPermissions = Collections.synchronizedSet(new HashSet<>());
    /**
     * Registered only while a permission request is pending. On any broadcast it receives, it
     * drops the pending entry, logs the result and unregisters itself. A granted permission
     * therefore takes effect only on the next connect call.
     */
    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // startsWith accepts the action for any device id, not just the one that was requested
            // last.
            if (action != null && action.startsWith(ACTION_USB_PERMISSION)) {
                pendingPermissions.remove(action);
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            Logger2.getInstance().logDebug(device.getDeviceName() + "已获取USB权限(T10T12)");
                        }
                    } else {
                        if (device != null) {
                            Logger2.getInstance().logError("T10T12 USB权限已被拒绝，Permission denied for device" + device.getDeviceName());
                        }
                    }
                }
            }
            if (context != null) {
                context.unregisterReceiver(this);
            }
        }
    };

    public synchronized void connect(String[] args) {
        // args[1] is parsed as the baud rate, which throws on a non-number before any callback;
        // portName is stored but not used to choose the device.
        portName = args[0];
        baudRate = Integer.parseInt(args[1]);

        Context context = this.context;
        if (context == null) {
            callOnConnectFail(new SDKNotInitException());
            return;
        }

        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            callOnConnectFail(new NotFoundException());
            return;
        }
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

        ArrayList<UsbDevice> devices = new ArrayList<>();
        if (deviceList != null) {
            int count = 0;
            Logger2.getInstance().logDebug("DeviceList count:" + deviceList.size());
            for (UsbDevice device : deviceList.values()) {
                if (device == null) {
                    continue;
                }
                Logger2.getInstance().logDebug("T10T12 USB设备(" + count++ + "):" + device.getDeviceName() + ",VendorId:" + device.getVendorId() + ",ProductId:" + device.getProductId());

                // Only devices with this exact vendor and product id pair are kept.
                if (device.getVendorId() == 0x10C4 && device.getProductId() == 0xEA60) {
                    devices.add(device);
                    Logger2.getInstance().logDebug("T10T12 USB find OK");
                }

            }
        }


        if (devices.isEmpty()) {
            callOnConnectFail(new NotFoundException());
            return;
        }

        // When several devices match, the iteration order of the device map decides which one
        // comes first.
        UsbDevice usbDevice = devices.get(0);
        this.usbDevice = usbDevice;
        if (!usbManager.hasPermission(usbDevice)) {
            // For example, device id 1003 gives ACTION_USB_PERMISSION plus ".1003", which is both
            // the key in pendingPermissions and the action the receiver filters on.
            String permissionAction = ACTION_USB_PERMISSION + "." + usbDevice.getDeviceId();
            // A request for this device is still pending, so the call fails without asking again.
            if (pendingPermissions.contains(permissionAction)) {
                callOnConnectFail(new NoPermissionException());
                return;
            }

            IntentFilter filter = new IntentFilter(permissionAction);
            Intent intent = new Intent(permissionAction);
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            }
            pendingPermissions.add(permissionAction);
            context.registerReceiver(permissionReceiver, filter);
            usbManager.requestPermission(usbDevice, pendingIntent);

            // Fails even after asking, so the caller must call connect again once the user has
            // answered.
            callOnConnectFail(new NoPermissionException());
            return;
        }

        try {
            open(baudRate, usbDevice);
            callOnConnectSuccess();
        } catch (Exception err) {
            Logger2.getInstance().logException(err);
            callOnConnectFail(new ErrorException(err));
        }
    }


    @Override
    public synchronized void disconnect() {
        // Uses -1 when no device was ever chosen, so the removal then matches no real entry.
        int deviceId = usbDevice != null ? usbDevice.getDeviceId() : -1;
        // Clearing the entry lets a later connect ask for permission again.
        pendingPermissions.remove(ACTION_USB_PERMISSION + "." + deviceId);

        // Read before close, which clears running, so listeners hear of the disconnect only if the
        // link was up.
        boolean connect = isConnect();
        try {
            close();
        } catch (Exception err) {
            Logger2.getInstance().logException(err);
        } finally {
            if (connect) {
                this.callOnDisconnect();
            }
        }
    }

    @Override
    public String getName() {
        return "T10T12USBSerialPort";
    }

    @Override
    public boolean isConnect() {
        return running;
    }

    @Override
    public void sendData(String[] channels, byte[] data) {
        // Each listed channel queues its own copy, so naming two channels sends the payload twice.
        // An unknown name, or no channel at all, uses the data tag 0xA3.
        if (channels != null && channels.length > 0) {
            for (String channel : channels) {
                if (VIDEO_CHANNEL.equals(channel)) {
                    this.writeFrame((byte) 0xA5, data);
                } else if (DATA_CHANNEL.equals(channel)) {
                    this.writeFrame((byte) 0xA3, data);
                } else if (GPS_CHANNEL.equals(channel)) {
                    this.writeFrame((byte) 0xA7, data);
                } else if (DEBUG_CHANNEL.equals(channel)) {
                    this.writeFrame((byte) 0xA1, data);
                } else {
                    this.writeFrame((byte) 0xA3, data);
                }
            }
        } else {
            this.writeFrame((byte) 0xA3, data);
        }
    }

    public UsbDevice usbDevice;
    public UsbReadThread readThread;

    public class UsbReadThread extends Thread {

        /**
         * Reused for every cycle; only byte 4 changes between frames.
         */
        public final byte[] frameHeader = new byte[5];

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {
                // Any exception from readFrame ends the loop, and through disconnect it ends the
                // link.
                while (!this.isInterrupted() && running) {
                    readFrame();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A thread left over from a closed session must not tear down a newer one.
                if (readThread == this) {
                    disconnect();
                }
            }

        }

        public final void readFrame() {
            if (serialPort != null) {
                frameHeader[0] = (byte) 0xFF;
                frameHeader[1] = (byte) 2;
                // The cast keeps the low 8 bits of 512, which are 0, so the fixed header is FF 02
                // 00 55 followed by the length byte.
                frameHeader[2] = (byte) 512;

                frameHeader[3] = (byte) 0x55;
                frameHeader[4] = (byte) 0x00;

                byte[] data;
                byte[] bytes;

                synchronized (sendQueue) {
                    data = sendQueue.poll();
                }

                // With nothing queued, a 6-byte poll frame is sent: the header with length 0, then
                // tag 0xA5. Each cycle therefore still writes a frame before reading a reply.
                if (data == null) {
                    byte[] bytes1 = new byte[frameHeader.length + 1];
                    System.arraycopy(frameHeader, 0, bytes1, 0, frameHeader.length);

                    byte data1 = (byte) 0xA5;
                    bytes1[5] = data1;
                    serialPort.write(bytes1, 1000);
                    bytes = bytes1;
                    Logger2.getInstance().logDebug("T10T12 send a5" + String2ByteArrayUtils.INSTANCE.bytes2Hex(bytes));
                } else {
                    // Byte 4 holds the payload length without the tag, e.g. a 101-byte queued
                    // chunk sets it to 100; the chunk follows the header, tag first.
                    frameHeader[4] = (byte) (data.length - 1);
                    bytes = new byte[frameHeader.length + data.length];
                    System.arraycopy(frameHeader, 0, bytes, 0, frameHeader.length);
                    System.arraycopy(data, 0, bytes, frameHeader.length, data.length);
                    serialPort.write(bytes, 1000);
                    Logger2.getInstance().logDebug("T10T12 send payload" + String2ByteArrayUtils.INSTANCE.bytes2Hex(bytes));
                }

                byte[] byte1;
                byte[] byte2;

                long startTime = System.currentTimeMillis();
                int len = serialPort.read(readBuffer, 20);

                // A good reply is exactly 512 bytes and starts with 0xFF; anything else goes to
                // the recovery path below.
                if (len != 512 || UsbSerialLink.this.readBuffer[0] != (byte) 0xFF) {
                    long totalTime = System.currentTimeMillis() - startTime;
                    // Pads the first read to at least 20 ms before reading again.
                    if (totalTime < 20) {
                        try {
                            Thread.sleep(20 - totalTime);
                        } catch (Exception e) {
                        }
                    }
                    // A result of -1 ends this cycle with no callback.
                    if (len == -1) {
                        return;
                    }
                    // Holds the first part while readBuffer is reused for the second read.
                    byte1 = new byte[readBuffer.length];
                    System.arraycopy(readBuffer, 0, byte1, 0, len);
                    int len2 = serialPort.read(readBuffer, 40);
                    len += len2;
                    // Unless both reads together make exactly 512 bytes, the cycle is dropped. For
                    // example, 300 then 212 is accepted, while 300 then 100 is not.
                    if (len != 512) {
                        return;
                    }

                    // Places the second part after the first, e.g. at offset 300, then copies the
                    // joined 512 bytes back into readBuffer.
                    System.arraycopy(readBuffer, 0, byte1, len - len2, len2);
                    System.arraycopy(byte1, 0, readBuffer, 0, len);
                }
                // Bytes 1 and 2 give the payload length in big-endian order, e.g. 0x01 0x00 means
                // 256.
                len = ((readBuffer[1] & 0xff) << 8) | (readBuffer[2] & 0xff);
                // Capped at 508 because the payload starts at byte 4 of a 512-byte reply.
                if (len > 508) {
                    len = 508;
                }

                byte2 = new byte[len];
                System.arraycopy(readBuffer, 4, byte2, 0, len);

                // Byte 3 is the tag, and a payload with a tag not listed here is dropped.
                switch (readBuffer[3]) {
                    case (byte) 0xA3:
                        listener.onDataFrame(byte2);
                        break;
                    case (byte) 0xA5:
                        listener.onVideoData(byte2, len);
                        break;
                    case (byte) 0xA7:
                        listener.onGpsData(byte2);
                        break;
                    case (byte) 0xA1:
                        listener.onDebugData(byte2);
                        break;
                }
            }

        }
    }
}
