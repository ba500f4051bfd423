package com.milerio.API.protocol.rrp;

/**
 * Represents the parameters of the tag's Kill RRP standard protocol class
 */
public class KillTagParameter extends com.milerio.API.entityclass.KillTagParameter {
    /**
     * The array is sized for a four-byte kill password.
     */
    public byte[] KillPassword = new byte[4];
    /**
     * Tag filter parameters.
     */
    public TagFilterParameter TagFilterParame = null;
}
