/*
 * Maps integer codes 1 to 4 to baseband parameter kinds; each constant adds itself to a shared map
 * as it is constructed, so forValue can turn a received code back into a constant.
 */
package com.milerio.API.protocol.gxp;

import java.util.HashMap;

public enum EpcBasebandParam {
	/**
	 *  基带速率
	 */
	BasebandRate(1),
	/**
	 *  Q值
	 */
	Q(2),
	/**
	 *  Session
	 */
	Session(3),
	/**
	 *  Flag
	 */
	Flag(4);
	private int intValue;
    private static HashMap<Integer, EpcBasebandParam> mappings;
    /**
     * The map is created lazily because enum constants are built before other static fields are
     * initialized, so it must already exist when the first constructor calls put.
     */
    private synchronized static HashMap<Integer, EpcBasebandParam> getMappings()
    {
    	if (mappings == null)
    	{
        	mappings = new HashMap<Integer, EpcBasebandParam>();
    	}
        return mappings;
    }
    private EpcBasebandParam(int value)
    {
    	intValue = value;
        getMappings().put(value, this);
    }
    public int getValue()
    {
    	return intValue;
    }
    /**
     * Returns null for any code without a constant, such as 0 or 5.
     */
    public static EpcBasebandParam forValue(int value)
    {
        return getMappings().get(value);
    }
}
