/*
 * Appends and verifies a one-byte XOR checksum: generate copies data and adds the XOR of every
 * byte; check compares the XOR of the bytes before length-1 with byte length-1.
 */
package com.lanvevan.library.whizcarpet;

public class Checksum {

    public static byte[] generate(byte[] data){
        byte[] result = new byte[data.length+1];
        byte xor=(byte)0x00;
        for (int i=0;i<data.length;i++){
            result[i] = data[i];
            xor ^= data[i];
        }
        result[data.length] = xor;
        return result;
    }

    public static boolean check(byte[] packet,int length){
        byte xor=(byte)0x00;
        for (int i=0;i<length-1;i++){
            xor ^= packet[i];
        }
        return xor == packet[length-1];
    }

}
