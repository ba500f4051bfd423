/*
 * Holds one antenna's raw read and write power values, as filled in by MsgPowerQuery.getPowerList.
 */
package com.milerio.API.protocol.rrp;

public class PowerInfo {
    public short ReadPower;
    public short WritePower;
}
