/* Stand-in board: a table board of rows x cols press keys as a BLE device (service 342300f0-...); not the product. */
package com.lanvevan.standin;

import com.inuker.bluetooth.library.BleDevices;

import java.util.UUID;

/** Size (f1): rows, columns. Sensors (f2): one bit a key, row by row, most significant bit first, notified on each change. */
public class StandInBoard extends StandInToy {
    static final UUID SERVICE = UUID.fromString("342300f0-4A54-0315-0082-472D54656368");
    static final UUID SIZE = UUID.fromString("342300f1-4A54-0315-0082-472D54656368");
    static final UUID SENSORS = UUID.fromString("342300f2-4A54-0315-0082-472D54656368");

    private final int rows;
    private final int cols;
    private final byte[] keys;

    public StandInBoard(String mac, int rows, int cols) {
        super(mac, "WTS-B1", 1.2f);
        this.rows = rows;
        this.cols = cols;
        keys = new byte[(rows * cols + 7) / 8];
    }

    @Override
    public byte[] read(UUID service, UUID character) {
        return SERVICE.equals(service) && SIZE.equals(character) ? new byte[]{(byte) rows, (byte) cols} : null;
    }

    @Override
    public boolean write(UUID service, UUID character, byte[] value) {
        return false;
    }

    public void press(int row, int col) {
        key(row, col, true);
    }

    public void release(int row, int col) {
        key(row, col, false);
    }

    private synchronized void key(int row, int col, boolean down) {
        if (row < 0 || row >= rows || col < 0 || col >= cols) throw new IllegalArgumentException("no key " + row + "," + col);
        int pos = row * cols + col;
        int bit = 0x80 >> (pos % 8);
        keys[pos / 8] = (byte) (down ? keys[pos / 8] | bit : keys[pos / 8] & ~bit);
        BleDevices.notify(mac, SERVICE, SENSORS, keys);
    }
}
