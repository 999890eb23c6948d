/* Stand-in for BluetoothKit (com.inuker.bluetooth.library): a small working replacement of the members this app calls; not the library. */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
