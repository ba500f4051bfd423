package com.milerio.API.protocol.gxp;

/** IP参数. */
public class IpParameter {
	
	/** IP地址. */
	public String IP;
	/** 子网掩码. */
	public String Subnet;
	/** 网关. */
	public String Gateway;
	
	/**
	 * 设置IP参数的数据data, 当前不做任何处理.
	 * @param data the new data
	 */
	public final void setData(byte[] data)
	{
	}
	
	/** 获取IP参数byte[]数据.
	 * @return the data
	 */
	public final byte[] getData()
	{
		// Layout is 0x01, tag 0x01, four IP bytes, tag 0x02, four subnet bytes, tag 0x03, four
		// gateway bytes: 16 bytes for dotted quads. A null string, bad number or extra part throws
		// an IllegalArgumentException. 192 is stored as byte -64.
		byte[] data = new byte[16];
		try
		{
			data[0] = 0x01;
			int p = 1;
			data[p] = 0x01;
			p++;
			String[] ips = IP.split("\\.");
			for (String s : ips) {
				data[p] = (byte) Integer.parseInt(s);
				p++;
			}
			data[p] = 0x02;
			p++;
			String[] subnets = Subnet.split("\\.");
			for (String s : subnets) {
				data[p] = (byte) Integer.parseInt(s);
				p++;
			}
			data[p] = 0x03;
			p++;
			String[] gateways = Gateway.split("\\.");
			for (String s : gateways) {
				data[p] = (byte) Integer.parseInt(s);
				p++;
			}
		}catch (Exception e) {
			throw new IllegalArgumentException("Invalid IP parameter", e);
		}
		return data;
	}
}
