/*
 * Holds constant values: a manufacturer ID with its byte payload, and the type codes for custom
 * data and version records.
 */
package com.lanvevan.whiztoys.ble;

public class WhizToysBle {

    public static class Manufacture {
        public static final int ID = 9012;
        public static final byte[] DATA = new byte[]{0x47, 0x2D, 0x54, 0x65, 0x63, 0x68};
    }

    public static class CustomData {
        public static final int TYPE = 0x88;
    }

    public static class Version {
        public static final int TYPE = 0x89;
    }
}
