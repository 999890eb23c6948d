/*
 * inRange makes one toy known on both paths. switchOn readies it for the app's BLE client, and a
 * ScanResult built from its advertisement is registered on Robolectric's shadow LE scanner for
 * scans still to come. The same result is also delivered at once to each running scan whose
 * filters accept it.
 */
package com.lanvevan.whiztoys.start;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import com.lanvevan.standin.StandInToy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/** Brings stand-in toys into range: switched on for the BLE client, and advertising to the platform LE scan. */
public final class Toys {
    private Toys() {
    }

    /** The toy is found by scans that start from now on, and by those running now. */
    public static <T extends StandInToy> T inRange(T toy) {
        toy.switchOn();
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        BluetoothDevice device = adapter.getRemoteDevice(toy.mac);
        // The device name is copied from the parsed advertisement, so BluetoothDevice.getName()
        // agrees with the scan record.
        ScanRecord record = ScanRecord.parseFromBytes(toy.advertisement());
        shadowOf(device).setName(record.getDeviceName());
        // Every toy reports the same signal strength, -60, stamped with the current
        // elapsed-realtime clock.
        ScanResult result = new ScanResult(device, record, -60, SystemClock.elapsedRealtimeNanos());
        shadowOf(scanner).addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(scanner).getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            // A scan with no filters takes every result; otherwise one matching filter is enough,
            // and a scan without a callback is passed over.
            if (callback != null && (scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        return toy;
    }
}
