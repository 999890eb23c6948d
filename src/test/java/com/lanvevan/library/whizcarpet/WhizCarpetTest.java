/*
 * Checks the carpet packet helpers: the XOR checksum, two-bit layout cells and two-byte sensor
 * entries, where short or corrupt packets give an empty layout or null.
 */
package com.lanvevan.library.whizcarpet;

import static org.junit.Assert.*;

import com.lanvevan.library.whizcarpet.WhizCarpet.PressureStatus;

import org.junit.Test;

public class WhizCarpetTest {

    @Test
    public void checksumAppendsXorAndChecksIt() {
        byte[] packet = Checksum.generate(new byte[]{(byte) 0x80, 0x03});
        // 0x80 XOR 0x03 is 0x83, which becomes the appended last byte.
        assertArrayEquals(new byte[]{(byte) 0x80, 0x03, (byte) 0x83}, packet);
        assertTrue(Checksum.check(packet, packet.length));
        packet[1] = 0x04;
        assertFalse(Checksum.check(packet, packet.length));
    }

    @Test
    public void layoutHeaderGivesSizeAndTwoBitCells() {
        // 0x11: 2 columns, 2 rows; cells 2,0,1,3 -> NORMAL, EMPTY, NORMAL, NORMAL
        WhizCarpet.Layout layout = WhizCarpet.parseLayout(Checksum.generate(new byte[]{0x11, (byte) 0b10000111}));
        assertEquals(2, layout.getRow());
        assertEquals(2, layout.getCol());
        PressureStatus[][] cells = layout.getLayoutArray();
        // The first index changes fastest, [0][0], [1][0], [0][1], [1][1], so the second cell,
        // value 0, is the EMPTY one.
        assertEquals(PressureStatus.NORMAL, cells[0][0]);
        assertEquals(PressureStatus.EMPTY, cells[1][0]);
        assertEquals(PressureStatus.NORMAL, cells[0][1]);
        assertEquals(PressureStatus.NORMAL, cells[1][1]);
        // Raw cells 1,0,3,3 differ from 2,0,1,3 yet compare equal, because only statuses are
        // compared; 0,0,3,3 empties the first cell and does not match.
        assertTrue(WhizCarpet.layoutEqual(layout, WhizCarpet.parseLayout(Checksum.generate(new byte[]{0x11, (byte) 0b01001111}))));
        assertFalse(WhizCarpet.layoutEqual(layout, WhizCarpet.parseLayout(Checksum.generate(new byte[]{0x11, (byte) 0b00001111}))));
    }

    @Test
    public void badLayoutPacketsGiveEmptyLayout() {
        assertEquals(0, WhizCarpet.parseLayout(new byte[]{0x11}).getRow());
        // 0x11 XOR 0x0F is 0x1E, so the trailing 0x00 is not the byte Checksum.generate would
        // append.
        WhizCarpet.Layout broken = WhizCarpet.parseLayout(new byte[]{0x11, 0x0F, 0x00});
        assertEquals(0, broken.getRow());
        assertEquals(0, broken.getCol());
    }

    @Test
    public void sensorPacketsGivePositionsAndPresses() {
        // Four bytes give two sensors and three give null, so each entry takes two bytes and a
        // left-over byte refuses the whole packet.
        WhizCarpet.Sensor[] sensors = WhizCarpet.parseSensor(new byte[]{0x12, 0x08, 0x21, 0x00});
        assertEquals(2, sensors.length);
        assertEquals(1, sensors[0].getRow());
        assertEquals(2, sensors[0].getCol());
        assertTrue(sensors[0].isSensorPressed());
        assertEquals(PressureStatus.NORMAL, sensors[0].getSensorValues()[1]);
        assertFalse(sensors[1].isSensorPressed());
        assertNull(WhizCarpet.parseSensor(new byte[]{0x12, 0x08, 0x21}));
    }
}
