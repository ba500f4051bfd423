/*
 * Decodes the reply to an EAS query: getReceivedMessage pulls the payload out of rxData through
 * Decode, and getEasParam maps that payload to an EasParameter.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.EasParameter;

public class Gate_EasQuery extends BaseMessage
{
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }

        public final EasParameter getEasParam()
        {
            EasParameter easParam = null;

            if (buff.length >= 2)
            {
                easParam = new EasParameter();

                // A value of 2, or any value other than 1, keeps a default EasParameter; 1 fills
                // it only for a 27-byte payload, with EPC at 3–14 and Mask at 15–26. Under 2 bytes
                // the result is null.
                if (buff[1] == 2)
                {

                }
                else if (buff[1] == 1 && buff.length == 27)
                {
                    easParam.Enable = true;
                    easParam.Time = buff[2];
                    System.arraycopy(buff, 3, easParam.EPC, 0, 12);
                    System.arraycopy(buff, 15, easParam.Mask, 0, 12);
                }
            }

            return easParam;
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
