/*
 * Holds the reported power range, antenna count, frequency list and protocol list.
 */
package com.milerio.API.entityclass;

public class RfidCapabilityQueryResponse {
    public byte minPower;
    public byte maxPower;
    public byte antennaCount;
    public byte[] freqList;
    public byte[] rfidProtocolList;
}
