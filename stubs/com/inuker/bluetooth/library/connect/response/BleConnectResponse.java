/* Stand-in for BluetoothKit (com.inuker.bluetooth.library): a small working replacement of the members this app calls; not the library. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
