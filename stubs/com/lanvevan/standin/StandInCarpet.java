/* Stand-in carpet: a floor carpet of rows x cols tiles, 2x2 pressure sensors each, as a BLE device (service fee0, settings fed0); not the product. */
package com.lanvevan.standin;

import com.inuker.bluetooth.library.BleDevices;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Layout (fee1): a header byte (rows in the high nibble, columns in the low one), then 2 bits per
 * sensor, row by row (01 = a sensor in place), then the XOR of all bytes before. Sensors (fee2):
 * each change is notified as a tile's position byte (row high nibble, column low) and its four
 * sensor bits (0x08 0x04 0x02 0x01). Settings (fed0): sample rate fed1 (float LE), threshold fed2.
 */
public class StandInCarpet extends StandInToy {
    static final UUID SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    static final UUID LAYOUT = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    static final UUID SENSORS = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
    static final UUID SETTINGS = UUID.fromString("0000fed0-0000-1000-8000-00805f9b34fb");
    static final UUID SAMPLE_RATE = UUID.fromString("0000fed1-0000-1000-8000-00805f9b34fb");
    static final UUID THRESHOLD = UUID.fromString("0000fed2-0000-1000-8000-00805f9b34fb");

    private final int rows;
    private final int cols;
    public volatile float sampleRate;
    public volatile int threshold;

    public StandInCarpet(String mac, int rows, int cols) {
        super(mac, "WTS1", 1.5f);
        this.rows = rows;
        this.cols = cols;
    }

    @Override
    public byte[] read(UUID service, UUID character) {
        if (!SERVICE.equals(service) || !LAYOUT.equals(character)) return null;
        byte[] packet = new byte[rows * cols + 2];
        packet[0] = (byte) (rows << 4 | cols);
        for (int i = 1; i <= rows * cols; i++) packet[i] = 0x55;
        for (int i = 0; i < packet.length - 1; i++) packet[packet.length - 1] ^= packet[i];
        return packet;
    }

    @Override
    public boolean write(UUID service, UUID character, byte[] value) {
        if (!SETTINGS.equals(service)) return false;
        if (SAMPLE_RATE.equals(character) && value.length == 4) sampleRate = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        else if (THRESHOLD.equals(character) && value.length == 1) threshold = value[0];
        else return false;
        return true;
    }

    /** Steps on the whole tile. */
    public void press(int row, int col) {
        sensors(row, col, 0x0F);
    }

    public void release(int row, int col) {
        sensors(row, col, 0);
    }

    /** Sets which of the tile's four sensors are pressed (bits 0x08, 0x04, 0x02, 0x01) and notifies it. */
    public void sensors(int row, int col, int bits) {
        if (row < 0 || row >= rows || col < 0 || col >= cols) throw new IllegalArgumentException("no tile " + row + "," + col);
        BleDevices.notify(mac, SERVICE, SENSORS, new byte[]{(byte) (row << 4 | col), (byte) bits});
    }
}
