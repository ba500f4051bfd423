/*
 * Builds a tag memory read request and turns the reader's reply into RxdTagData. The constructor
 * writes bank, pointer, length and an optional password into msgBody and registers two hooks. The
 * executing hook sends WorkAntennaConfig and, when an EPC is given, EpcMatchConfig mode 0; the
 * executed hook sends EpcMatchConfig mode 1 with no EPC. readParam is static, so every ReadTag
 * instance, its hooks and its parser use the parameter of the most recently constructed one.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RxdTagData;

import java.util.ArrayList;

public class ReadTag extends BaseMessage 
{
	public static ReadTagParameter readParam = null;
	
	public ReadTag() {	}
	
	public ReadTag(ReadTagParameter readParam) 
	{
		this.readParam = readParam;
		this.readParam.memoryBank = readParam.memoryBank;
		// Three fixed bytes (bank, pointer, length) come first and the password follows them, so a
		// 4-byte password gives a 7-byte body.
		int len = 3;		
		if (readParam.accessPassword != null)
		{
			len += readParam.accessPassword.length;
		}

		msgBody = new byte[len];
		msgBody[0] = (byte)readParam.memoryBank.getValue();
		// The cast keeps only the low 8 bits of memoryBankPtr.
		msgBody[1] = (byte)readParam.memoryBankPtr;
		msgBody[2] = readParam.memoryBankLen;
		onExecuting = this::ReadTag_OnExecuting;
		onExecuted = this::ReadTag_OnExecuted;
		if (readParam.accessPassword != null)
		{
			System.arraycopy(readParam.accessPassword, 0, msgBody, 3, readParam.accessPassword.length);
		}
	}
	
	private void ReadTag_OnExecuted(Object sender) 
	{
		// Unlike WriteTag there is no protocol check here, so mode 1 is sent whenever this hook
		// runs.
		Reader r = (Reader)sender;
		EpcMatchConfig msg = new EpcMatchConfig((byte)1, null);
		r.send(msg);
	}

	private void ReadTag_OnExecuting(Object sender) {
		Reader r = (Reader)sender;
		// readParam.antenna counts from 1 while the config takes a 0-based index, so antenna 1
		// sends 0.
		WorkAntennaConfig msg = new WorkAntennaConfig((byte)(readParam.antenna - 1));
		if(r.send(msg))
		{
			// The first 4 bytes of selectTagParameter are skipped and the rest is the EPC to
			// match. None or exactly 4 bytes sends no match; fewer than 4 throws
			// NegativeArraySizeException.
			byte[] epc = new byte[readParam.selectTagParameter == null ? 0 : readParam.selectTagParameter.length - 4];
			if(epc.length > 0)
			{
				System.arraycopy(readParam.selectTagParameter, 4, epc, 0, epc.length);
				EpcMatchConfig msg1 = new EpcMatchConfig((byte)0, epc);
				r.send(msg1);
			}
		}
	}
	
	@Override
	public MsgStatusCode getStatusCode()
	{							
		// Timeout is returned without updating statusCode.
		if (rxData == null)
		{
			return MsgStatusCode.Timeout;	
		}
		
		// Each getReceivedMessage call builds a new ReceivedInfo; success needs result 0x10, which
		// any reply longer than one byte reports.
		if (getReceivedMessage() != null && getReceivedMessage().getConfigResult() == 0x10)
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
			return new ReceivedInfo(data, readParam.memoryBank);
		}
	}
	
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {		
		private MemoryBank memoryBank = MemoryBank.forValue(0);
		private int tagCount = 0;// 询查到的标签数量高字节在前低字节在后。
		private int readCount = 0;
		private ArrayList<RxdTagData> lst = new ArrayList<RxdTagData>();
		public RxdTagData TagData;

		/**
		 * Layout traced from the indexes: bytes 0-1 tag count, byte 2 datalen, read data ending
		 * just before the length byte at length-3, antenna bits at length-2 and read count last;
		 * the tag is parsed only when datalen + 6 equals the buffer length.
		 */
		public ReceivedInfo(byte[] buff, MemoryBank memoryBank) {
			super(buff);
			if(buff.length > 1)
			{				
				this.memoryBank = memoryBank;
				tagCount = ((buff[0] & 0xFF) << 8) + (buff[1] & 0xFF);
				readCount = buff[buff.length - 1] & 0xFF;
				int datalen = buff[2] & 0xFF;
				
				if (datalen + 6 == buff.length) {					
					int readLen = buff[buff.length - 3] & 0xFF;
					byte[] data = new byte[readLen];
					// Example: a 26-byte reply with readLen 12 copies bytes 11 to 22; for the TID
					// or User bank the EPC is then 26 - 10 - 12 = 4 bytes from index 5.
					System.arraycopy(buff, buff.length - 3 - readLen, data, 0, readLen);
					RxdTagData td = new RxdTagData();
					// The low two bits give antennas 1 to 4.
					td.setAntenna((byte)((buff[buff.length - 2] & 0x03) + 1));
					switch (memoryBank) {
					case EPCMemory:
						td.setEPC(data);
						break;
					case TIDMemory:
						td.setTID(data);
						td.setEPC(new byte[buff.length - 10 - readLen]);
						System.arraycopy(buff, 5, td.getEPC(), 0, td.getEPC().length);
						break;
					case UserMemory:
						td.setUserData(data);
						td.setEPC(new byte[buff.length - 10 - readLen]);
						System.arraycopy(buff, 5, td.getEPC(), 0, td.getEPC().length);	
						break;
					}
					lst.add(td);
					this.TagData = td;
				}
			}			
		}
		
		public final int getTagCount() {
			return tagCount;
		}
		
		public final int getReadCount() {
			return readCount;
		}
		
		public final ArrayList<RxdTagData> getTagDataList() {
			return lst;
		}
		
		/**
		 * Appends to the list, while setTagData only replaces TagData.
		 */
		public final void SetTagData(RxdTagData tagData) {
			lst.add(tagData);
		}
		
		public RxdTagData getTagData() { return TagData; }

		public void setTagData(RxdTagData value) { TagData = value; }
		
		public final byte getConfigResult() {
			// Only a one-byte reply carries a result code; longer replies count as 0x10.
			byte res = 0x10;
			if (buff.length == 1) {
				res = buff[0];
			}			
			return res;
		}
	}	
}
