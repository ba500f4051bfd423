/*
 * Holds frequency settings: region (CN1 by default), auto flag, channel list, start, spacing,
 * count and switch interval.
 */
package com.milerio.API.entityclass;

public class FrequencyParameter{
    public FrequencyArea frequencyBand = FrequencyArea.values()[0];
    public boolean isAutoSet;
    public byte[] frequencyList;
    public int startFreq;
    public int freqSpace;
    public byte freqNum;
    public byte switchInterval;
}
