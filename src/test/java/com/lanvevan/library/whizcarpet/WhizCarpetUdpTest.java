/*
 * Parses and builds UDP carpet packets with one shared WhizCarpetUdp. parse() turns int literals
 * into bytes, appends the checksum and passes the whole array to parsePacket, which picks the
 * response class from the second byte (0x02, 0x07, 0x08). Each malformed packet must throw
 * PacketFormatException. The command builders must write serials and ports high byte first and
 * reject bad arguments with WhizCarpetUdp's own IllegalArgumentException.
 */
package com.lanvevan.library.whizcarpet;

import static org.junit.Assert.*;

import org.junit.Test;

public class WhizCarpetUdpTest {

    private final WhizCarpetUdp udp = new WhizCarpetUdp(null);

    private WhizCarpetUdp.CarpetPacket parse(int... body) throws Exception {
        byte[] bytes = new byte[body.length];
        for (int i = 0; i < body.length; i++) bytes[i] = (byte) body[i];
        byte[] packet = Checksum.generate(bytes);
        return udp.parsePacket(packet, packet.length);
    }

    @Test
    public void pairResponseNamesTheDevice() throws Exception {
        // 0x04 0xD2 read high byte first is 1234, which appears as the id WC1234; 0x90 is returned
        // as the response code.
        WhizCarpetUdp.CarpetPacket packet = parse(0x80, 0x02, 0x04, 0xD2, 0x90);
        assertTrue(packet instanceof WhizCarpetUdp.PairResponse);
        assertEquals("WC1234", packet.getDeviceId());
        assertEquals((byte) 0x90, ((WhizCarpetUdp.PairResponse) packet).getResponseCode());
    }

    @Test
    public void layoutAndSensorResponses() throws Exception {
        // 0x11: 2 rows, 2 cols, one bit per cell, columns first
        WhizCarpetUdp.LayoutResponse layout = (WhizCarpetUdp.LayoutResponse) parse(0x80, 0x07, 0, 1, 0x11, 0b10110000);
        assertEquals(2, layout.getLayout().getRow());
        assertEquals(WhizCarpet.PressureStatus.NORMAL, layout.getLayout().getLayoutArray()[0][0]);
        assertEquals(WhizCarpet.PressureStatus.EMPTY, layout.getLayout().getLayoutArray()[1][0]);
        assertEquals(WhizCarpet.PressureStatus.NORMAL, layout.getLayout().getLayoutArray()[1][1]);

        WhizCarpetUdp.SensorResponse sensors = (WhizCarpetUdp.SensorResponse) parse(0x80, 0x08, 0, 1, 0x12, 0x01);
        assertEquals(1, sensors.getSensors().length);
        assertTrue(sensors.getSensors()[0].isSensorPressed());
    }

    @Test
    public void malformedPacketsAreRefused() {
        // The first row XORs to 0x83, so its final 0x00 fails the checksum; the other rows carry
        // valid checksums and fail on their content.
        byte[][] bad = {
                {(byte) 0x80, 0x02, 0, 1, 0, 0x00},                      // wrong checksum
                Checksum.generate(new byte[]{0x70, 0x02, 0, 1, 0}),       // wrong start byte
                Checksum.generate(new byte[]{(byte) 0x80, 0x08, 0, 1, 0x12}), // odd sensor bytes
                Checksum.generate(new byte[]{(byte) 0x80, 0x09, 0, 1, 0}),    // unknown type
        };
        for (byte[] packet : bad) {
            try {
                udp.parsePacket(packet, packet.length);
                // fail() throws an AssertionError, which the catch below does not take, so an
                // accepted packet fails the test.
                fail("accepted " + java.util.Arrays.toString(packet));
            } catch (WhizCarpetUdp.PacketFormatException expected) {
            }
        }
    }

    @Test
    public void commandPacketsCarryTheSerialAndChecksum() throws Exception {
        // The int 0x1F90 lands in bytes 14 and 15 high byte first, and the serial 1234 lands in
        // bytes 2 and 3, as in the pair response above.
        byte[] pair = udp.getPairPacket("WC1234", new byte[6], new byte[]{127, 0, 0, 1}, 0x1F90);
        assertEquals(17, pair.length);
        assertEquals(0x04, pair[2]);
        assertEquals((byte) 0xD2, pair[3]);
        assertEquals(0x1F, pair[14]);
        assertEquals((byte) 0x90, pair[15]);
        assertTrue(Checksum.check(pair, pair.length));
        assertEquals(5, udp.getHeartBeatPacket("WC0001").length);
        try {
            // A three-byte address is refused, while the four-byte one above was accepted.
            udp.getPairPacket("WC1234", new byte[6], new byte[3], 1);
            fail();
        } catch (WhizCarpetUdp.IllegalArgumentException expected) {
        }
        try {
            udp.getHeartBeatPacket("XX0001");
            fail();
        } catch (WhizCarpetUdp.IllegalArgumentException expected) {
        }
    }
}
