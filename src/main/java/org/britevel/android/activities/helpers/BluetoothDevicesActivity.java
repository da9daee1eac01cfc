package org.britevel.android.activities.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

/**
 * A plain list of the Bluetooth devices in reach (bonded ones first, then those discovery finds).
 * The picked device is saved under the preference keys its caller reads, chosen by the type passed
 * to {@link #start}: 0 the drone link (AppConnectCfg), 1 the RTK receiver (RtkBluetoothManager),
 * 2 the RTK base station (BaseStationHelper); the key is then broadcast locally so open screens
 * reload it, and the list closes.
 */
public class BluetoothDevicesActivity extends AppCompatActivity {

    public static final String EXTRA_SELECT_TYPE = "extra_select_type";

    /** Address and name preference keys per type; the address key is also the broadcast action. */
    static final String[][] KEYS = {
            {"pref_bluetooth_device_address", "pref_bluetooth_device_name"},
            {"pref_bluetooth_rtk_device_address", "pref_bluetooth_rtk_device_name"},
            {"pref_bt_rtk_base_station_device_address", "pref_bt_rtk_base_station_device_name"},
    };

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, BluetoothDevicesActivity.class);
        intent.putExtra(EXTRA_SELECT_TYPE, type);
        // An activity can only be started from a non-activity context as a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private BluetoothAdapter bluetoothAdapter;
    private int type;

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clamped into the KEYS range, so KEYS[type] cannot go out of bounds. For example, 5 gives
        // 2, -1 gives 0, and a missing extra gives 0 (the drone link).
        type = Math.max(0, Math.min(KEYS.length - 1, getIntent().getIntExtra(EXTRA_SELECT_TYPE, 0)));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The list position matches the devices index because addDevice appends to both in step.
        listView.setOnItemClickListener((parent, view, position, id) -> onDevicePicked(devices.get(position)));
        setContentView(listView);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter, the list stays empty and no receiver is registered; onDestroy
        // checks the same field.
        if (bluetoothAdapter == null) {
            return;
        }
        try {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                addDevice(device);
            }
            // The receiver is registered before discovery starts, so no ACTION_FOUND result
            // arrives unheard.
            registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            bluetoothAdapter.startDiscovery();
        } catch (SecurityException e) {
            // Without the Bluetooth permissions the list stays as far as it got.
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private void addDevice(BluetoothDevice device) {
        // Bonded devices found again by discovery are listed once. BluetoothDevice equality goes
        // by address.
        if (device == null || devices.contains(device)) {
            return;
        }
        devices.add(device);
        String name = device.getName();
        // A device without a name shows only its address; otherwise it shows the name, with the
        // address on a second line.
        adapter.add(name == null ? device.getAddress() : name + "\n" + device.getAddress());
    }

    @SuppressLint("MissingPermission")
    void onDevicePicked(BluetoothDevice device) {
        String[] keys = KEYS[type];
        AppSettings.getInstance().editor
                .putString(keys[0], device.getAddress())
                .putString(keys[1], device.getName())
                .apply();
        // Sent after the values are put, so a receiver that reloads the key on this action reads
        // the new device.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(keys[0]));
        finish();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null) {
            try {
                unregisterReceiver(foundReceiver);
                bluetoothAdapter.cancelDiscovery();
            } catch (RuntimeException e) {
                // Not registered (no adapter permission): nothing to undo.
            }
        }
    }
}
