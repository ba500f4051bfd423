package com.milerio.API.protocol.rrp;

/**
 * Represents the Gen2 parameters of the RRP standard protocol class
 */
public class Gen2Param {
    /**
     * The fields hold raw protocol values as they are. This class performs no range checks.
     */
    public byte Select_Target;
    public byte Select_Action;
    public boolean Select_IsTruncate;
    public boolean IsAutoQ;
    /**
     * 初始Q。
     */
    public byte StartQ;
    /**
     * 最小Q。
     */
    public byte MinQ;
    /**
     * 最大Q。
     */
    public byte MaxQ;
    public byte Query_DR;
    /**
     * 模块编码格式。
     */
    public byte Query_M;
    /**
     * 标签导频。
     */
    public byte Query_TRext;
    public byte Query_Sel;
    public byte Query_Session;
    public byte Query_Target;
    /**
     * 链路频率。
     */
    public byte LinkFrequency;
}
