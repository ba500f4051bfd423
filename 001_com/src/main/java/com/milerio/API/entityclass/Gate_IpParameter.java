/*
 * Converts between a 14-byte network block and four fields. The first twelve bytes are the IP,
 * subnet mask and gateway, four octets each, and the last two are the port, high byte first.
 * setData fills the fields from a block, and getData rebuilds a block from them, so for
 * well-formed dotted addresses each undoes the other.
 */
package com.milerio.API.entityclass;

/*功能 : 网络信息*/
public class Gate_IpParameter {
	//ip地址
	public String iP;
	
	//子网掩码
	public String subnet;
	
	//默认网关
	public String gateway;
	
	//通讯端口
	public int port;

	/*功能 : 设置IP地址信息
	参数 : 网络参数值*/
	public final void setData(byte[] value)
	{
		// Java bytes are signed, so adding 256 lifts negatives: -64 becomes 192. A block shorter
		// than 14 bytes throws ArrayIndexOutOfBoundsException.
		int Address1 = value[0] >= 0 ? value[0] : value[0] + 256;
		int Address2 = value[1] >= 0 ? value[1] : value[1] + 256;
		int Address3 = value[2] >= 0 ? value[2] : value[2] + 256;
		int Address4 = value[3] >= 0 ? value[3] : value[3] + 256;
		int Address5 = value[4] >= 0 ? value[4] : value[4] + 256;
		int Address6 = value[5] >= 0 ? value[5] : value[5] + 256;
		int Address7 = value[6] >= 0 ? value[6] : value[6] + 256;
		int Address8 = value[7] >= 0 ? value[7] : value[7] + 256;
		int Address9 = value[8] >= 0 ? value[8] : value[8] + 256;
		int Address10 = value[9] >= 0 ? value[9] : value[9] + 256;
		int Address11 = value[10] >= 0 ? value[10] : value[10] + 256;
		int Address12 = value[11] >= 0 ? value[11] : value[11] + 256;
		
		iP = Address1 + "." + Address2 + "." + Address3 + "." + Address4;
		subnet = Address5 + "." + Address6 + "." + Address7 + "." + Address8;
		gateway = Address9 + "." + Address10 + "." + Address11 + "." + Address12;
		int High = (value[12]&0xFF) << 8;
		int Low = value[13] >= 0 ? value[13] : value[13] + 256;
		// Big-endian port: 0x1F, 0x90 gives 8080; 0xC3, 0x50 gives 50000.
		port = High + Low;
	}

	/*功能 : 获取IP地址信息
	参数 : 无
	返回 : 网络信息值*/
	public final byte[] getData()
	{
		// Missing or non-numeric address text raises IllegalStateException.
		byte[] value = new byte[14];
		try
		{
			int i = 0;
			
			//IP
			{
				// Each dotted part is cast to a byte, so 192 is stored as -64, which setData turns
				// back into 192.
				String[] ipPart = iP.split("\\.");
				for(String str : ipPart)
				{
					value[i] = (byte)Integer.parseInt(str);
					++i;
				}
			}
			
			//子网掩码
			{
				String[] ipPart = subnet.split("\\.");
				for(String str : ipPart)
				{
					value[i] = (byte)Integer.parseInt(str);
					++i;
				}
			}
			
			//网关
			{
				String[] ipPart = gateway.split("\\.");
				for(String str : ipPart)
				{
					value[i] = (byte)Integer.parseInt(str);
					++i;
				}
			}
			
			// The port's high byte goes first, in the order setData reads.
			value[i] = (byte)( port >>> 8 );
			++i;
			value[i] = (byte)(port & 0x00FF);
			++i;
		}
		catch(Exception ex)
		{
			throw new IllegalStateException(ex);
		}
		return value;
	}
}
