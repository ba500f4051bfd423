/*
 * Decodes a tag reply into EPC bytes, an antenna index and a signal value; the last two are both
 * read from the reply's final byte.
 */
package com.milerio.API.protocol.ywg;

public class SelectTag extends BaseMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
        
  

        public final byte[] getEPC()

        {
            byte[] epc = null;
            if (buff.length > 4)
            {

                // A 10-byte reply yields the 6 bytes at indexes 3 to 8, and a reply of 4 bytes or
                // fewer gives null.
                int len = buff.length - 4;
                epc = new byte[len];
                System.arraycopy( buff, 3, epc, 0, len);
            }
            return epc;
        }     
        
        

        /*
        * <summary>天线端口</summary> <采用bit表示天线端口， 最多支持8个天线端口><返回>端口，0,1,2.......</返回>
        */
        public final int getAntenna()
        {
            byte antenna = 0;
            if (buff.length >= 1)
            {
                // The first byte gives 0 to 3, plus 4 when the last byte's top bit is set, so 0x02
                // with 0x85 gives 6. The reply needs at least one byte.
                antenna = (byte)(buff[0] & 0x03);
            }
            byte lastByte = buff[buff.length-1];
            if ((lastByte & 0x80) > 0)
            {
                antenna += 4;
            }
            return antenna;
        }

        /*
        * <summary>最后一个字节表示：能量</summary>
        * <returns>RSSI能量</returns>
        */
        public final int getRSSI()
        {
            byte lastByte = buff[buff.length-1];
            if ((lastByte & 0x80) > 0)
            {
                // For example, 0xE2 becomes 98, which maps to -31. A key outside 31 to 98 makes
                // the unboxing throw NullPointerException.
                lastByte &= 0x7f;
            }
            return RSSIDictionary.List.get(lastByte);
        }
    }
    
    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
        {
            return null;
        }
        return new ReceivedInfo(data);
    }
}
