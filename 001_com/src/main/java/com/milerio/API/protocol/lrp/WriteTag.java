/*
 * Builds a tag memory write request and checks its reply. The body is the optional access
 * password, then bank, pointer and word count, then the data in whole 2-byte words. Under LRP the
 * executing hook sends WorkAntennaConfig and, given an EPC, EpcMatchConfig mode 0 and then
 * EpcMatchQuery; the executed hook sends EpcMatchConfig mode 1. The result byte comes from a
 * one-byte reply or from three bytes before the end of a longer one.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.core.BaseReader;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.WriteTagParameter;

import java.util.ArrayList;

public class WriteTag extends BaseMessage 
{
	public WriteTagParameter writeParam;
	
	public WriteTag() {	}
	
	public WriteTag(WriteTagParameter writeParam) 
	{
		this.writeParam = writeParam;
		onExecuting = this::WriteTag_OnExecuting;
		onExecuted = this::WriteTag_OnExecuted;
		// Example: a 4-byte password and 6 data bytes give 3 + 4 + 6 = 13 bytes; with no writeData
		// the last byte stays 0.
		int len = 3;		
		if (writeParam.accessPassword != null)
		{
			len += writeParam.accessPassword.length;
		}		
		if (writeParam.writeData != null)
		{					
			len += writeParam.writeData.length;
		}
		int p = 0;
		msgBody = new byte[len];
		if (writeParam.accessPassword != null)
		{
			System.arraycopy(writeParam.accessPassword, 0, msgBody, p, writeParam.accessPassword.length);
			p += writeParam.accessPassword.length;
		}
		msgBody[p] = (byte)writeParam.memoryBank.getValue();
		p++;
		msgBody[p] = (byte)writeParam.memoryBankPtr;
		if(writeParam.memoryBank == MemoryBank.EPCMemory )
		{
			// For the EPC bank the pointer goes out two higher, wrapping within the byte, so 0
			// becomes 2.
			msgBody[p] += 2;
		}
		p++;
		if (writeParam.writeData != null)
		{
			// Word count: 6 bytes give 3; a 5-byte write gives 2 and copies 4 bytes, leaving the
			// body's last byte 0.
			msgBody[p] = (byte)(writeParam.writeData.length / 2);
			p++;			
			int wdLen = writeParam.writeData.length;
			if (wdLen % 2 == 1)
			{
				wdLen--;
			}
			System.arraycopy(writeParam.writeData, 0, msgBody, p, wdLen);
		}
	}
	
	private void WriteTag_OnExecuting(Object sender) {
		BaseReader r = (BaseReader)sender;
		byte antenna = 0x00;
		// Bits are tested low to high and later matches overwrite earlier ones, so the highest set
		// bit wins: mask 0x05 gives 2 and mask 0 gives 0.
		if((writeParam.antenna & 0x01) > 0)
			antenna = 0x00;
		if((writeParam.antenna & 0x02) > 0)
			antenna = 0x01;
		if((writeParam.antenna & 0x04) > 0)
			antenna = 0x02;
		if((writeParam.antenna & 0x08) > 0)
			antenna = 0x03;
		if((writeParam.antenna & 0x10) > 0)
			antenna = 0x04;
		if((writeParam.antenna & 0x20) > 0)
			antenna = 0x05;
		if((writeParam.antenna & 0x40) > 0)
			antenna = 0x06;
		if((writeParam.antenna & 0x80) > 0)
			antenna = 0x07;
		
		// Other protocol versions skip antenna and EPC setup entirely.
		if(r.protocolVer == ProtocolVersion.LRP)
		{
			WorkAntennaConfig msg = new WorkAntennaConfig(antenna);		
			
			if(r.send(msg))
			{
				// Each step runs only if the previous send returned true. The EPC is
				// selectTagParameter after its first 4 bytes (none when it is null).
				byte[] epc = new byte[writeParam.selectTagParameter == null ? 0 : writeParam.selectTagParameter.length - 4];
				if(epc.length > 0)
				{
					System.arraycopy(writeParam.selectTagParameter, 4, epc, 0, epc.length);	
					EpcMatchConfig msg1 = new EpcMatchConfig((byte)0, epc);						
					if(r.send(msg1))
					{
						EpcMatchQuery msg2 = new EpcMatchQuery();
						if(r.send(msg2))
						{
						}
					}						
				}
			}
		}
	}
	
	private void WriteTag_OnExecuted(Object sender) {
		BaseReader r = (BaseReader)sender;
		if(r.protocolVer == ProtocolVersion.LRP)
		{
			// Clears the match set after the write, and only under LRP.
			EpcMatchConfig msg = new EpcMatchConfig((byte)1, null);
			r.send(msg);
		}
	}
	
	@Override
	public MsgStatusCode getStatusCode()
	{							
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;	
		}
		ReceivedInfo info = getReceivedMessage();
		if (info != null && info.getConfigResult() == 0x10)
		{
			statusCode = MsgStatusCode.Success;			
		}else
		{
			statusCode = MsgStatusCode.Failed;
		}
		return statusCode;
	}
	
	@Override
	public void setStatusCode(MsgStatusCode value)
	{
		statusCode = value;
	}	
	
	@Override
	public final ReceivedInfo getReceivedMessage() {
		byte[] data = Decode.getRxMessageData(rxData);
		if (data == null) {
			return null;			
		} else {
			return new ReceivedInfo(data);
		}
	}
	
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {		
		private MemoryBank memoryBank = MemoryBank.forValue(0);
		private int tagCount = 0;
		private int readCount = 0;
		private ArrayList<RxdTagData> lst = new ArrayList<RxdTagData>();
		public RxdTagData TagData;

		public ReceivedInfo(byte[] buff) {
			super(buff);		
		}
		
		
		public final byte getConfigResult() {
			// Replies of two or three bytes count as 0x10; a 10-byte reply takes its result from
			// index 7.
			byte res = 0x10;
			if (buff.length == 1) {
				res = buff[0];
			}else if (buff.length > 3) {
				res = buff[buff.length - 3];
			}			
			return res;
		}
	}	
}
