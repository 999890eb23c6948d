/* Stand-in for BluetoothKit (com.inuker.bluetooth.library): a small working replacement of the members this app calls; not the library. */
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices that BluetoothClient reaches, by MAC address, in this process. A device answers
 * reads and writes of its GATT characteristics and pushes values to subscribers with notify.
 * Every callback to the app is posted to the main looper.
 */
public final class BleDevices {

    public interface Device {
        /** The characteristic's value, or null when there is none (the read fails). */
        byte[] read(UUID service, UUID character);

        /** Takes a written value; false when the characteristic takes no writes. */
        boolean write(UUID service, UUID character, byte[] value);
    }

    /** What one MAC address has: the device there, the link state, listeners and subscribers. */
    static final class Link {
        Device device;
        boolean connected;
        final List<BleConnectStatusListener> listeners = new CopyOnWriteArrayList<>();
        final Map<String, CopyOnWriteArrayList<BleNotifyResponse>> subscribers = new ConcurrentHashMap<>();
    }

    private static final Map<String, Link> LINKS = new ConcurrentHashMap<>();

    private BleDevices() {
    }

    /** Puts a device in range at this address. */
    public static void register(String mac, Device device) {
        link(mac).device = device;
    }

    /** Takes the device away; a link to it drops as a device switched off does. */
    public static void unregister(String mac) {
        Link link = link(mac);
        link.device = null;
        drop(mac, link);
    }

    /** Sends a value to the app's subscribers of that characteristic, if it is connected. */
    public static void notify(String mac, UUID service, UUID character, byte[] value) {
        Link link = link(mac);
        List<BleNotifyResponse> subs = link.subscribers.get(key(service, character));
        if (!link.connected || subs == null) {
            return;
        }
        byte[] copy = value.clone();
        for (BleNotifyResponse sub : subs) {
            post(() -> sub.onNotify(service, character, copy));
        }
    }

    static Link link(String mac) {
        return LINKS.computeIfAbsent(mac, m -> new Link());
    }

    static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void status(String mac, Link link, int status) {
        for (BleConnectStatusListener l : new ArrayList<>(link.listeners)) {
            post(() -> l.onConnectStatusChanged(mac, status));
        }
    }

    static synchronized void drop(String mac, Link link) {
        if (link.connected) {
            link.connected = false;
            link.subscribers.clear();
            status(mac, link, Constants.STATUS_DISCONNECTED);
        }
    }
}
