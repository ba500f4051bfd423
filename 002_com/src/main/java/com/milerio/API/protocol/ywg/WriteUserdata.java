/*
 * Interprets a reader's reply to a write-user-data command. getStatusCode reports Timeout when
 * nothing was received. Otherwise it decodes the payload into a ReceivedInfo and treats a config
 * result of 0x10 as success. ReceivedInfo reads a big-endian tag count, a read count and, when the
 * length byte matches, one tag holding the antenna, EPC and the data read back. That data is filed
 * as TID or user data according to readParam's memory bank.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RxdTagData;

import java.util.ArrayList;

public class WriteUserdata extends BaseMessage
{
   
    @Override
    public MsgStatusCode getStatusCode()
    {
        // A null rxData means no reply arrived, so Timeout is returned without touching
        // statusCode.
        if (rxData == null)
        {
            return MsgStatusCode.Timeout;
        }
        else
        {
            // A one-byte payload {0x10} passes and {0x01} fails; any longer payload reports 0x10
            // from getConfigResult and so counts as success.
            if (this.getReceivedMessage() != null && this.getReceivedMessage().getConfigResult() == 0x10)
            {
                statusCode = MsgStatusCode.Success;
            }
            else
            {
                statusCode = MsgStatusCode.Failed;
            }
            return statusCode;
        }
    }

    @Override
    public void setStatusCode(MsgStatusCode value)
    {
        statusCode = value;
    }
    

    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
        {
            return null;
        }
        else
        {
            // readParam must be assigned before this is called, since its memory bank is read
            // here; each call decodes and parses again.
            return new ReceivedInfo(data,readParam.memoryBank);
        }
    }
  

  

  

    public ReadTagParameter readParam;  

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {

        public ReceivedInfo(byte[] buff, MemoryBank MemoryBank)  
        {
            super(buff); 
            if (buff.length > 1)
            {
                memoryBank = MemoryBank;
                // First two bytes form the count big-endian, e.g. 0x01, 0x02 gives 258.
                tagCount = ((buff[0] & 0xff) << 8) + (buff[1] & 0xff);  
                // Only the low 7 bits are the read count; the top bit of the same byte shifts the
                // antenna number below.
                readCount = (byte)(buff[buff.length - 1]  & 0x7f);
                // The length byte is signed, and -1 marks a payload too short to hold it, so the
                // check below fails.
                int datalen = buff.length > 2 ? buff[2] : -1;
                // A full tag record is the length byte plus 6, e.g. a 20-byte payload needs
                // buff[2] == 14.
                if (datalen +6 == buff.length) 
                {
                	byte readLen = buff[buff.length-3]; 
                	// On a negative length or too few bytes for the 10 fixed bytes, parsing stops
                	// with an empty list and a null TagData.
                	if (readLen < 0 || buff.length - 10 - readLen < 0)
                	{
                		return;
                	}
                	byte[] data = new byte[readLen];
                	// The data ends just before the length byte: with 20 bytes and readLen 4 it is
                	// copied from offset 13.
                	System.arraycopy(buff, buff.length-3-readLen, data, 0, readLen);
                	
                	   RxdTagData td = new RxdTagData() ;
                       // Low 2 bits give antennas 1 to 4, and the last byte's top bit adds 4 for
                       // antennas 5 to 8.
                       td.setAntenna((byte) ((buff[buff.length-2]&3)+1)); 
                       if((buff[buff.length-1]&0x80)>0)
                    	   td.setAntenna((byte) (td.getAntenna()+4));
                       // EPC fills what the fixed 10 bytes and the data leave, from offset 5: with
                       // 20 bytes and readLen 4 that is 6 bytes.
                       td.setEPC(new byte[buff.length-10-readLen ]); 
                       System.arraycopy(buff, 5, td.getEPC(), 0, td.getEPC().length);
                       
                       // For any other bank the data read back is not attached to the tag.
                       switch (memoryBank)
                       {
                           case TIDMemory:
                               td.setTID(data);                        
                               break;                           
                           case UserMemory:
                               td.setUserData(data);
                               break;                          
                           default:
                               break;
                       }
                       lst.add(td);
                       TagData=td;
				}
            }
        }

      

        private MemoryBank memoryBank = MemoryBank.forValue(0); 
        private int tagCount = 0; 
        private int readCount = 0;      
        private ArrayList<RxdTagData> lst = new ArrayList<RxdTagData>();      
        public RxdTagData TagData;
        
        public final int getTagCount()
        {
            return tagCount;
        }
        
        public final int getReadCount()
        {
            return readCount;
        }

     
        public final ArrayList<RxdTagData> getTagDataList()
        {
            return lst;
        }

        /**
         * Appends to the same list the constructor fills, without changing TagData.
         */
        public final void SetTagData(RxdTagData tagData)
        {
            lst.add(tagData);
        }

        public final byte getConfigResult()
        {
            byte res = 0x10;
            // Only a one-byte payload carries a result code.
            if (buff.length == 1)
                res = buff[0];
            return res;
        }

    }
}
