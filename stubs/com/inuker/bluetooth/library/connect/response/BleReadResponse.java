/* Stand-in for BluetoothKit (com.inuker.bluetooth.library): a small working replacement of the members this app calls; not the library. */
package com.inuker.bluetooth.library.connect.response;

public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
