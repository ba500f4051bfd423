/*
 * Keeps two static maps between drp message class names and their one-byte type codes. BaseMessage
 * uses them to find its type, and Decode uses them to find the class for a received code.
 */
package com.milerio.API.protocol.drp;

import java.util.HashMap;

/**   
 * com.milerio.API.protocol.drp.MessageType
 */
public class MessageType
{
	//region 命名空间的消息集合  
	public static HashMap<String, Integer> msgClass = null;
	public static HashMap<Integer, String> msgType = null;
	//endregion

	static
	{
		msgClass = new HashMap<String, Integer>();
		msgClass.put("ReadTag", 0x91);
		msgClass.put("TagMsg", 1);

		msgType = new HashMap<Integer, String>();
		for (String s : msgClass.keySet())
		{
			// The reverse map is built from msgClass, so 0x91 maps back to ReadTag. The codes are
			// distinct, so no entry is overwritten.
			msgType.put(msgClass.get(s), s);
		}
	}

}
