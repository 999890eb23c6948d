/* Stand-in for BluetoothKit (com.inuker.bluetooth.library): a small working replacement of the members this app calls; not the library. */
package com.inuker.bluetooth.library.model;

/** The services found on connect; the app only receives it. */
public class BleGattProfile {
}
