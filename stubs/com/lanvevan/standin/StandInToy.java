/* Stand-in toy: what the carpet and the board share as BLE devices reached through the BluetoothKit replacement (BleDevices); not the product. */
package com.lanvevan.standin;

import com.inuker.bluetooth.library.BleDevices;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** A toy at a MAC address that advertises its name, the maker's data and its firmware version. */
public abstract class StandInToy implements BleDevices.Device {
    public final String mac;
    public final String name;
    private final float version;

    protected StandInToy(String mac, String name, float version) {
        this.mac = mac;
        this.name = name;
        this.version = version;
    }

    /** Puts the toy in range of the BLE client. */
    public void switchOn() {
        BleDevices.register(mac, this);
    }

    /** Takes it away: a link to it drops. */
    public void switchOff() {
        BleDevices.unregister(mac);
    }

    /** The advertising data: flags, manufacturer data (id 9012, "G-Tech"), version (type 0x89, float LE), local name. */
    public byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entry(out, 0x01, new byte[]{0x06});
        entry(out, 0xFF, new byte[]{0x34, 0x23, 0x47, 0x2D, 0x54, 0x65, 0x63, 0x68});
        entry(out, 0x89, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(version).array());
        entry(out, 0x09, name.getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private static void entry(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }
}
