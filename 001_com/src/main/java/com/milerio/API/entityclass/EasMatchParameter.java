/*
 * Holds an EAS match entry: number, enable flag, and a 12-byte EPC with its mask.
 */
package com.milerio.API.entityclass;

public class EasMatchParameter{
    public byte nO = 0;
    public boolean enabled = false;
    public byte[] ePC = new byte[12];
    public byte[] mask = new byte[12];
}
