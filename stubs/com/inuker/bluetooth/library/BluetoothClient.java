/* Stand-in for BluetoothKit (com.inuker.bluetooth.library): a small working replacement of the members this app calls; not the library. */
package com.inuker.bluetooth.library;

import static com.inuker.bluetooth.library.Constants.REQUEST_FAILED;
import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;

import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Routes each call by MAC address to the device registered in BleDevices. */
public class BluetoothClient {

    /**
     * The context is not used: no platform Bluetooth is reached, and every device comes from
     * BleDevices.
     */
    public BluetoothClient(Context context) {
    }

    /**
     * The options are ignored. With no device registered at the address, this fails at once rather
     * than after BluetoothKit's retries and timeouts, and on success the profile handed back is
     * empty.
     */
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        BleDevices.Link link = BleDevices.link(mac);
        boolean ok;
        synchronized (BleDevices.class) {
            ok = link.device != null;
            if (ok && !link.connected) {
                link.connected = true;
                BleDevices.status(mac, link, Constants.STATUS_CONNECTED);
            }
        }
        int code = ok ? REQUEST_SUCCESS : REQUEST_FAILED;
        BleDevices.post(() -> response.onResponse(code, ok ? new BleGattProfile() : null));
    }

    public void disconnect(String mac) {
        BleDevices.drop(mac, BleDevices.link(mac));
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        BleDevices.Link link = BleDevices.link(mac);
        if (!link.listeners.contains(listener)) {
            link.listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        BleDevices.link(mac).listeners.remove(listener);
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        BleDevices.Link link = BleDevices.link(mac);
        BleDevices.Device device = link.device;
        byte[] value = link.connected && device != null ? device.read(service, character) : null;
        byte[] copy = value != null ? value.clone() : null;
        BleDevices.post(() -> response.onResponse(copy != null ? REQUEST_SUCCESS : REQUEST_FAILED, copy));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        BleDevices.Link link = BleDevices.link(mac);
        BleDevices.Device device = link.device;
        boolean ok = link.connected && device != null && device.write(service, character, value.clone());
        BleDevices.post(() -> response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED));
    }

    /** Subscribes to a characteristic's notifications until the link drops. */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        BleDevices.Link link = BleDevices.link(mac);
        boolean ok;
        synchronized (BleDevices.class) {
            ok = link.connected && link.device != null;
            if (ok) {
                link.subscribers.computeIfAbsent(BleDevices.key(service, character), k -> new CopyOnWriteArrayList<>()).addIfAbsent(response);
            }
        }
        BleDevices.post(() -> response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED));
    }
}
