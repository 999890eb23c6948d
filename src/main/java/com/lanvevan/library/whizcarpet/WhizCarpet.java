/*
 * Decodes layout and sensor frames into Layout, Sensor and PressureStatus values, and compares two
 * layouts. parseLayout verifies the trailing XOR byte with Checksum, sizes the grid from the first
 * byte and unpacks two-bit cells; parseSensor turns byte pairs into sensors with four readings
 * each. Both parsers pick statuses by PressureStatus position, so the enum order is part of the
 * byte format. Every method is static and no state is kept.
 */
package com.lanvevan.library.whizcarpet;

import java.util.Arrays;
import java.util.Locale;

/**
 * The library to parse package in UDP transaction
 */

@SuppressWarnings("unused, WeakerAccess")
public class WhizCarpet {

    public static Layout parseLayout(byte[] packet){

        // Frames shorter than header plus checksum, or whose last byte is not the XOR of the rest,
        // give an empty 0 by 0 layout instead of an exception.
        if(packet.length < 2) return new Layout(0,0,new PressureStatus[0][0]);

        if(!Checksum.check(packet,packet.length)) return new Layout(0,0,new PressureStatus[0][0]);

        // Both nibbles are doubled: 0x32 gives col 6 and row 4, so 24 cells fit in the six payload
        // bytes between header and checksum.
        int col = (packet[0] & 0xFF)>>4 & 0x0F;
        col *=2;
        int row = packet[0] & 0xFF & 0x0F;
        row *=2;
        byte[] layoutPacket = Arrays.copyOfRange(packet,1,packet.length-1);
        PressureStatus[][] layout = new PressureStatus[row][col];
        String debugBufStr="";
        int tempSensorValue;
        int xStep=0,yStep=0;

        for (byte singleByte : layoutPacket) {

            // Each byte holds four two-bit cells, most significant pair first; xStep fills the
            // first index up to row, then wraps and advances yStep, and bits beyond the grid are
            // skipped.
            for (int index=0; index<8; index+=2) {
                if(xStep==row){
                    debugBufStr="";
                    xStep=0;
                    yStep++;
                }
                if(yStep>=col || xStep>=row)
                    break;

                // Joins the bit pair into 0 to 3: byte 0x40 gives 1, 0, 0, 0, so its first cell is
                // NORMAL and the next three are EMPTY.
                tempSensorValue = (((singleByte & 0xFF)>>(7-(index))) & 0x01)*2+(((singleByte & 0xFF)>>(7-(index+1))) & 0x01);
                debugBufStr+= String.format(Locale.getDefault(),"%02X  ",tempSensorValue);
                layout[xStep][yStep]=tempSensorValue>0?PressureStatus.NORMAL:PressureStatus.EMPTY;
                xStep++;
            }
        }

        for (int i=0; i<layout.length; i++){
        }

        return new Layout(col,row,layout);
    }

    /**
     * Each byte pair is one sensor, with row in the first byte's high nibble, col in its low
     * nibble and readings in bits 3 down to 0 of the second byte. An odd length returns null.
     */
    public static Sensor[] parseSensor(byte[] packet){

        if (packet.length%2!=0)
            return null;

        Sensor[] sensors = new Sensor[packet.length/2];
        for (int i=0;i<packet.length/2;i++){
            int row = (packet[i*2]&0xFF)>>4 & 0x0F;
            int col = (packet[i*2]&0xFF) & 0x0F;
            // Bit plus one indexes values(), so 0 is NORMAL and 1 is P1: the pair 0x23, 0x05 gives
            // row 2, col 3 and NORMAL, P1, NORMAL, P1.
            sensors[i] = new Sensor(row,
                    col,
                    PressureStatus.values()[((packet[i*2+1]&0xFF&0x08)>>3)+1],
                    PressureStatus.values()[((packet[i*2+1]&0xFF&0x04)>>2)+1],
                    PressureStatus.values()[((packet[i*2+1]&0xFF&0x02)>>1)+1],
                    PressureStatus.values()[(packet[i*2+1]&0xFF&0x01)+1]);
        }
        return sensors;
    }

    public static boolean layoutEqual(Layout layout1, Layout layout2){

        boolean result = true;

        // A null layout1 or differing sizes give false; otherwise cells are compared by enum
        // identity over layout1's array shape.
        if (layout1 == null ||
                layout1.getCol()!=layout2.getCol() ||
                layout1.getRow()!=layout2.getRow())
        {
            return false;
        }

        for (int y=0;y<layout1.getLayoutArray().length;y++){
            for (int x=0;x<layout1.getLayoutArray()[y].length;x++){
                if (layout1.getLayoutArray()[y][x]!=layout2.getLayoutArray()[y][x]){
                    result=false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Carpet layout built from a layout packet.
     * Stores the size and the pressure status of each cell.
     */
    public static class Layout{

        int row;
        int col;
        PressureStatus[][] layoutArray;

        public Layout(int row,int col,PressureStatus[][] layoutArray){
            this.row = row;
            this.col = col;
            this.layoutArray = layoutArray;
        }

        public int getRow() {
            return row;
        }

        public int getCol() {
            return col;
        }

        public PressureStatus[][] getLayoutArray() {
            return layoutArray;
        }
    }

    /**
     * Sensor information built from a sensor packet.
     * Stores the sensor position and its pressure status data.
     */
    public static class Sensor{

        int row;
        int col;
        PressureStatus[] sensorValues;

        public Sensor(int row, int col, PressureStatus value_1, PressureStatus value_2, PressureStatus value_3, PressureStatus value_4){
            this.row = row;
            this.col = col;
            this.sensorValues = new PressureStatus[]{value_1,value_2,value_3,value_4};
        }

        public Sensor(int row, int col, PressureStatus[] sensorValues){
            this.row = row;
            this.col = col;
            this.sensorValues = sensorValues;
        }

        public int getRow() {
            return row;
        }

        public int getCol() {
            return col;
        }

        public PressureStatus[] getSensorValues() {
            return sensorValues;
        }

        /**
         * Only P1 to P9 count as pressed, because NORMAL is 0 and EMPTY is -1.
         */
        public boolean isSensorPressed(){
            for (PressureStatus pressure : sensorValues){
                if (pressure.value>0){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The parsers read values() at bit plus one and expect NORMAL at 1 and P1 at 2, so reordering
     * entries changes decoding.
     */
    public enum PressureStatus{
        EMPTY(-1),
        NORMAL(0),
        P1(1),
        P2(2),
        P3(3),
        P4(4),
        P5(5),
        P6(6),
        P7(7),
        P8(8),
        P9(9);

        private int value;
        private PressureStatus(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
