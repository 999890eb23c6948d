/*
 * Builds request frames for a device and decodes its replies. Every frame is 0x80, a command byte,
 * a two-byte serial, a body and a trailing XOR byte from the private Checksum. getPairPacket,
 * getHeartBeatPacket, getUnpairPacket and getLayoutPacket each check a "WC" plus four-character id
 * and return bytes ready to send. parsePacket validates a received frame, dispatches on its
 * command byte and returns a CarpetPacket subclass carrying the decoded id and a response code, a
 * WhizCarpet.Layout or WhizCarpet.Sensor array. Instances share the static LOG flag.
 */
package com.lanvevan.library.whizcarpet;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

/**
 * The library to parse package in UDP transaction
 */

@SuppressWarnings("unused, WeakerAccess")
public class WhizCarpetUdp {

    private static final String TAG = WhizCarpetUdp.class.getSimpleName();
    /**
     * LOG is static, so setLog or the two-argument constructor changes it for every instance.
     */
    private static boolean LOG = false;

    private Context context;

    public WhizCarpetUdp(Context context) {
        this.context = context;
    }

    public WhizCarpetUdp(Context context, boolean isLog) {
        this.context = context;
        LOG = isLog;
    }

    public boolean isLog() {
        return LOG;
    }

    public void setLog(boolean isLog) {
        LOG = isLog;
    }

    public CarpetPacket parsePacket(byte[] packet, int length) throws PacketFormatException {

        // The null, minimum-length and bounds checks run before Checksum.check, so it never reads
        // outside the array. Only the first length bytes are used, so a larger receive buffer can
        // be passed directly.
        if (packet==null || length<6 || length>packet.length || packet[0]!=(byte)0x80 || !Checksum.check(packet,length))
            throw new PacketFormatException("Invalid packet");

        String deviceId;

        // Commands 0x02 and 0x05 match only six-byte frames: header, command, serial high, serial
        // low, code and checksum; other lengths fall through to Undefined packet. The code byte is
        // sign-widened, so values above 0x7F come out negative.
        if (length==6 && packet[1]==(byte)0x02){
            // The serial is read big-endian, and the mask drops sign extension from the shifted
            // byte: 0x04, 0xD2 gives 1234 and the id WC1234; values above 9999 print five digits.
            deviceId = String.format(Locale.getDefault(),"WC%04d",(0xFF00&(packet[2]<<8))|(packet[3]&0xFF));
            return new PairResponse(deviceId,packet[4]);
        }else if(length==6 && packet[1]==(byte)0x05) {
            deviceId = String.format(Locale.getDefault(),"WC%04d",(0xFF00&(packet[2]<<8))|(packet[3]&0xFF));
            return new UnpairResponse(deviceId,packet[4]);
        }else if(packet[1]==(byte)0x07){
            deviceId = String.format(Locale.getDefault(),"WC%04d",(0xFF00&(packet[2]<<8))|(packet[3]&0xFF));

            // Unlike WhizCarpet.parseLayout, the high nibble here is row and the low nibble is
            // col, each doubled: 0x12 gives row 2 and col 4.
            int row = (packet[4]>>4) & 0x0F;
            row *= 2;
            int col = (packet[4]) & 0x0F;
            col *= 2;

            byte[] layoutPacket = Arrays.copyOfRange(packet,5,length-1);
            // The array is indexed [x][y], with x below col and y below row.
            WhizCarpet.PressureStatus[][] layout = new WhizCarpet.PressureStatus[col][row];
            int xStep=0,yStep=0;

            // Bits are read most significant first, with x running across before y advances. With
            // col 4 and row 2, byte 0xA5 gives NORMAL, EMPTY, NORMAL, EMPTY, then EMPTY, NORMAL,
            // EMPTY, NORMAL. Surplus bytes are ignored, and cells with no bit stay null.
            for (byte singleByte : layoutPacket)
                for (int index=0; index<8; index++){
                    if(xStep==col){
                        xStep=0;
                        yStep++;
                    }
                    if(yStep>=row || xStep>=col)
                        break;

                    // Shifting the signed byte copies its sign into the high bits, but the mask
                    // keeps only the bit moved to position zero, so each cell reads its own bit.
                    layout[xStep][yStep]=((singleByte>>(7-(index)) & 0x01) > 0)?WhizCarpet.PressureStatus.NORMAL:WhizCarpet.PressureStatus.EMPTY;
                    xStep++;
                }

            return new LayoutResponse(deviceId,new WhizCarpet.Layout(row,col,layout));
        }else if (packet[1]==(byte)0x08){
            deviceId = String.format(Locale.getDefault(),"WC%04d",(0xFF00&(packet[2]<<8))|(packet[3]&0xFF));
            // Sensor pairs follow the serial; a six-byte frame leaves one body byte and is
            // rejected as odd.
            byte[] sensorArray = Arrays.copyOfRange(packet,4,length-1);
            if (sensorArray.length%2!=0)
                throw new PacketFormatException("sensor packet format invalid -> length error");
            WhizCarpet.Sensor[] sensors = new WhizCarpet.Sensor[sensorArray.length/2];
            // Uses the same pair encoding as WhizCarpet.parseSensor, with bit plus one picking
            // NORMAL or P1; masking after each shift keeps sign extension out of the values.
            for (int i=0; i<sensorArray.length/2; i++){
                int row = (sensorArray[i*2]>>4)&0x0F;
                int col = (sensorArray[i*2]) & 0x0F;

                sensors[i] = new WhizCarpet.Sensor(row,
                        col,
                        WhizCarpet.PressureStatus.values()[((sensorArray[i*2+1]>>3)&0x01)+1],
                        WhizCarpet.PressureStatus.values()[((sensorArray[i*2+1]>>2)&0x01)+1],
                        WhizCarpet.PressureStatus.values()[((sensorArray[i*2+1]>>1)&0x01)+1],
                        WhizCarpet.PressureStatus.values()[(sensorArray[i*2+1]&0x01)+1]);
            }

            return new SensorResponse(deviceId,sensors);
        }else {
            throw new PacketFormatException("Undefined packet");
        }
    }

    /**
     * Gives 17 bytes: 0x80, command 0x01, serial, six MAC bytes, four IP bytes, port high and low,
     * and the XOR byte. Error codes name the bad argument: 0 for id, 1 for MAC, 2 for IP, 3 for
     * port.
     */
    public byte[] getPairPacket(String deviceId, byte[] macAddr, byte[] ip, int port) throws IllegalArgumentException {

        if (deviceId.length()!=6)
            throw new IllegalArgumentException("Format error",0);
        if ((deviceId.charAt(0)!='W')||(deviceId.charAt(1)!='C'))
            throw new IllegalArgumentException("Device ID error",0);
        int sn;
        try{
            // Integer.valueOf parses the four characters after WC; WC1234 gives 1234, stored as
            // 0x04, 0xD2, which parsePacket formats back into the same id.
            sn = Integer.valueOf(deviceId.substring(2,6));
        }catch (NumberFormatException e){
            throw new IllegalArgumentException("Serial number error",0);
        }
        if (macAddr.length!=6)
            throw new IllegalArgumentException("Mac address size error",1);
        if (ip.length!=4)
            throw new IllegalArgumentException("IP size error",2);
        if (port<0||port>65535)
            throw new IllegalArgumentException("Port out of range",3);

        byte[] cmd = new byte[]{
                (byte)0x80,
                (byte)0x01,
                (byte)((sn>>8)&0xFF),
                (byte)((sn)&0xFF),
                macAddr[0],
                macAddr[1],
                macAddr[2],
                macAddr[3],
                macAddr[4],
                macAddr[5],
                ip[0],
                ip[1],
                ip[2],
                ip[3],
                (byte)((port>>8)&0xFF),
                (byte)((port)&0xFF)
        };

        return Checksum.generate(cmd);
    }

    /**
     * Gives 5 bytes: 0x80, command 0x03, serial and checksum; for WC1234 the XOR of 80 03 04 D2 is
     * 0x55.
     */
    public byte[] getHeartBeatPacket(String deviceId) throws IllegalArgumentException {
        if (deviceId.length()!=6)
            throw new IllegalArgumentException("Format error",0);
        if ((deviceId.charAt(0)!='W')||(deviceId.charAt(1)!='C'))
            throw new IllegalArgumentException("Device ID error",0);
        int sn;
        try{
            sn = Integer.valueOf(deviceId.substring(2,6));
        }catch (NumberFormatException e){
            throw new IllegalArgumentException("Serial number error",0);
        }

        byte[] cmd = new byte[]{
                (byte)0x80,
                (byte)0x03,
                (byte)((sn>>8)&0xFF),
                (byte)((sn)&0xFF)
        };

        return Checksum.generate(cmd);
    }

    /**
     * Gives 11 bytes: 0x80, command 0x04, serial, six MAC bytes and the XOR byte.
     */
    public byte[] getUnpairPacket(String deviceId, byte[] macAddr) throws IllegalArgumentException {

        if (deviceId.length()!=6)
            throw new IllegalArgumentException("Format error",0);
        if ((deviceId.charAt(0)!='W')||(deviceId.charAt(1)!='C'))
            throw new IllegalArgumentException("Device ID error",0);
        int sn;
        try{
            sn = Integer.valueOf(deviceId.substring(2,6));
        }catch (NumberFormatException e){
            throw new IllegalArgumentException("Serial number error",0);
        }
        if (macAddr.length!=6)
            throw new IllegalArgumentException("Mac address size error",1);

        byte[] cmd = new byte[]{
                (byte)0x80,
                (byte)0x04,
                (byte)((sn>>8)&0xFF),
                (byte)((sn)&0xFF),
                macAddr[0],
                macAddr[1],
                macAddr[2],
                macAddr[3],
                macAddr[4],
                macAddr[5]
        };

        return Checksum.generate(cmd);
    }

    /**
     * Gives 5 bytes: 0x80, command 0x06, serial and the XOR byte.
     */
    public byte[] getLayoutPacket(String deviceId) throws IllegalArgumentException {

        if (deviceId.length()!=6)
            throw new IllegalArgumentException("Format error",0);
        if ((deviceId.charAt(0)!='W')||(deviceId.charAt(1)!='C'))
            throw new IllegalArgumentException("Device ID error",0);
        int sn;
        try{
            sn = Integer.valueOf(deviceId.substring(2,6));
        }catch (NumberFormatException e){
            throw new IllegalArgumentException("Serial number error",0);
        }

        byte[] cmd = new byte[]{
                (byte)0x80,
                (byte)0x06,
                (byte)((sn>>8)&0xFF),
                (byte)((sn)&0xFF)
        };

        return Checksum.generate(cmd);
    }

    /**
     * Uses the same XOR scheme as the package-level Checksum, which this private class hides for
     * every call inside WhizCarpetUdp.
     */
    private static class Checksum{

        static byte[] generate(byte[] data){
            byte[] result = new byte[data.length+1];
            byte xor=(byte)0x00;
            for (int i=0;i<data.length;i++){
                result[i] = data[i];
                xor ^= data[i];
            }
            result[data.length] = xor;
            return result;
        }

        static boolean check(byte[] packet,int length){
            byte xor=(byte)0x00;
            for (int i=0;i<length-1;i++){
                xor ^= packet[i];
            }
            return xor == packet[length-1];
        }

    }

    /**
     * Base result of parsePacket; callers tell the kinds apart with instanceof. As inner classes,
     * these results hold a reference to the WhizCarpetUdp that made them, and their constructors
     * are package-private.
     */
    public class CarpetPacket{

        private String deviceId;

        CarpetPacket(String deviceId){
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    public class PairResponse extends CarpetPacket{

        private int responseCode;

        PairResponse(String deviceId, int responseCode) {
            super(deviceId);
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    public class UnpairResponse extends CarpetPacket{

        private int responseCode;

        UnpairResponse(String deviceId, int responseCode) {
            super(deviceId);
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    public class LayoutResponse extends CarpetPacket{

        private WhizCarpet.Layout layout;

        LayoutResponse(String deviceId, WhizCarpet.Layout layout) {
            super(deviceId);
            this.layout = layout;
        }

        public WhizCarpet.Layout getLayout() {
            return layout;
        }
    }

    public class SensorResponse extends CarpetPacket{

        private WhizCarpet.Sensor[] sensors;

        public WhizCarpet.Sensor[] getSensors() {
            return sensors;
        }

        SensorResponse(String deviceId, WhizCarpet.Sensor[] sensors) {
            super(deviceId);
            this.sensors = sensors;
        }
    }

    /**
     * A checked exception that hides java.lang.IllegalArgumentException inside this class;
     * errorCode holds 0 to 3 as set by the packet builders.
     */
    public class IllegalArgumentException extends Exception{
        private int errorCode=0;

        public IllegalArgumentException(String s, int error) {
            super(s);
            errorCode = error;
        }
    }

    /**
     * Thrown by parsePacket for bad framing or checksum, an unknown or wrong-length command, or an
     * odd sensor body.
     */
    public class PacketFormatException extends Exception{
        public PacketFormatException(String s) {
            super(s);
        }
    }
}
