/*
 * Holds a trigger frame's protocol byte and its raw configuration data.
 */
package com.milerio.API.entityclass;

public class Gate_TriggerFrameParameter {
    public byte protocol;
    public byte[] configData;
}
