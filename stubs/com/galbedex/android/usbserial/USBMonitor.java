// Stand-in for the USB library's device monitor: watches the USB attach/detach broadcasts and the
// devices already attached (those the filters accept), asks the user's permission through
// UsbManager and reports connect once it is granted. No USB device exists here, so nothing arrives.
package com.galbedex.android.usbserial;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class USBMonitor {
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel();
    }

    /** The opened device. */
    public static class UsbControlBlock {
        public final UsbDevice device;

        public UsbControlBlock(UsbDevice device) {
            this.device = device;
        }
    }

    private static final String ACTION_PERMISSION = "com.galbedex.android.usbserial.USB_PERMISSION";

    private final Context context;
    private final OnDeviceConnectListener listener;
    private final UsbManager usbManager;
    private final List<DeviceFilter> filters = new ArrayList<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null || !accepts(device)) return;
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                listener.onDisconnect(device, new UsbControlBlock(device));
                listener.onDettach(device);
            } else if (ACTION_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    listener.onConnect(device, new UsbControlBlock(device), true);
                } else {
                    listener.onCancel();
                }
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.listener = listener;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void setDeviceFilter(List<DeviceFilter> deviceFilters) {
        filters.clear();
        filters.addAll(deviceFilters);
    }

    private boolean accepts(UsbDevice device) {
        if (filters.isEmpty()) return true;
        for (DeviceFilter filter : filters) {
            if (filter.matches(device)) return true;
        }
        return false;
    }

    /** Starts watching; the accepted devices already attached are reported at once. */
    public synchronized void register() {
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_PERMISSION);
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        registered = true;
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (accepts(device)) listener.onAttach(device);
            }
        }
    }

    public synchronized void unregister() {
        if (!registered) return;
        context.unregisterReceiver(receiver);
        registered = false;
    }

    public void destroy() {
        unregister();
    }

    /** Connects at once when permission is held, else asks the user. */
    public void requestPermission(UsbDevice device) {
        if (usbManager == null || device == null) {
            listener.onCancel();
        } else if (usbManager.hasPermission(device)) {
            listener.onConnect(device, new UsbControlBlock(device), true);
        } else {
            Intent intent = new Intent(ACTION_PERMISSION).setPackage(context.getPackageName());
            usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        }
    }
}
