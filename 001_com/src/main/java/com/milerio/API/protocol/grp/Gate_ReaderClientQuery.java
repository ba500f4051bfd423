/*
 * Decodes the reply into a Gate_ReaderClientParameter: either the enable flag alone, or the flag
 * with a dotted IPv4 address and port.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_ReaderClientParameter;

public class Gate_ReaderClientQuery extends BaseMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final Gate_ReaderClientParameter getGate_ReaderClientParam()
        {
            Gate_ReaderClientParameter param = null;

            // A 2-byte payload carries only the flag, and 8 or more bytes add address and port;
            // other lengths give null. isEnable is true only for buff[1] == 1, so a 2 reads as
            // false.
            if (buff.length == 2)
            {
                param = new Gate_ReaderClientParameter();
                param.isEnable = buff[1] == 1;
            }
            else if (buff.length >= 8)
            {
                param = new Gate_ReaderClientParameter();
                param.isEnable = buff[1] == 1;

                // address octets and port bytes are unsigned
                param.iP = (buff[2] & 0xff) + "." + (buff[3] & 0xff) + "." + (buff[4] & 0xff) + "." + (buff[5] & 0xff);
                // Bytes 0x1F 0x90 give port 8080.
                param.port = ((buff[6] & 0xff) << 8) + (buff[7] & 0xff);
            }

            return param;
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
