/*
 * Keeps two lookup tables between message class names and numeric message types. BaseMessage uses
 * msgClass to set its type, and Decode uses the reverse msgType map to choose which class to
 * instantiate.
 */
package com.milerio.API.protocol.prp;

import java.util.HashMap;

/// <summary>
/// 消息定义
/// </summary>
public class MessageType
{
	  public static HashMap<String, Integer> msgClass = null;
	    public static HashMap<Integer, String> msgType = null;

	    static
	    {
	        msgClass = new HashMap<String, Integer>();

	        msgClass.put("MsgTagInventory", 0x003F);//盘点标签(934B)
	        msgClass.put("PassMessage", 0x002F);//透传



	        msgClass.put("Buzzer", 0x00F4);//蜂鸣器


            msgClass.put("WriteUserData", 0x0041);//写用户区数据
            msgClass.put("ReadUID",0x0011);// 读UID(用于写卡选卡)
            msgClass.put("ReadUserDatas", 0x0022);//读用户数据
            msgClass.put("RFControll", 0x00F0);//打开或关闭RF

	        msgType = new HashMap<Integer, String>();

	        
	        // The reverse map is derived from msgClass, so type values must stay unique. A shared
	        // value would keep only the name iterated last.
	        for (String s : msgClass.keySet())
	        {
	            msgType.put(msgClass.get(s), s);
	        }

	    }
}
