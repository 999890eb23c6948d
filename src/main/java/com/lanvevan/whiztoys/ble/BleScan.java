/*
 * Keeps a single lazily created wrapper around the device's Bluetooth adapter, built from the
 * application context. scan and stopScan ask the adapter for its LE scanner on every call. They do
 * nothing when there is no Bluetooth service, no adapter or no scanner. A scan is stopped by
 * passing the same ScanCallback that started it.
 */
package com.lanvevan.whiztoys.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.List;

/**
 * Starts and stops the platform BLE scan; found devices go to the caller's ScanCallback.
 * While Bluetooth is off there is no scanner, and nothing is scanned.
 */
public class BleScan {
    private static BleScan bleScan;
    private final BluetoothAdapter adapter;

    public static BleScan getInstance(Context context) {
        if (bleScan == null) bleScan = new BleScan(context.getApplicationContext());
        return bleScan;
    }

    private BleScan(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // adapter stays null on a device with no Bluetooth service, which makes both scan calls
        // no-ops for the life of the singleton.
        adapter = manager == null ? null : manager.getAdapter();
    }

    public void scan(Context context, ScanSettings settings, List<ScanFilter> filters, ScanCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) scanner.startScan(filters, settings, callback);
    }

    public void stopScan(ScanCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) scanner.stopScan(callback);
    }

    /**
     * Fetched on every call rather than cached, so a scan started after Bluetooth is switched on
     * still finds a scanner.
     */
    private BluetoothLeScanner scanner() {
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }
}
