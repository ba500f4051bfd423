/*
 * Holds EAS settings: enable flag, time, mode, and a 12-byte EPC with its mask.
 */
package com.milerio.API.entityclass;

public class EasParameter{
    public boolean Enable = false;
    public byte Time = 0;
    public byte[] EPC = new byte[12];
    public byte[] Mask = new byte[12];
    public byte mode;
}
