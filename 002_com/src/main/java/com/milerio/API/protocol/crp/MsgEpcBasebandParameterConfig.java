/*
 * Serializes EPC baseband settings as pairs of parameter code and value bytes, then reads a single
 * result byte back: 0 maps to Success, other values to Failed, and no received data to Timeout.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.EpcBasebandParam;

import java.util.HashMap;

/**
 * 功    能:EPC G2基带配置消息组包及解析
 */
public class MsgEpcBasebandParameterConfig extends BaseMessage
{
    public MsgEpcBasebandParameterConfig(HashMap<EpcBasebandParam, Byte> paramList)
    {
        // Two bytes per entry, so two settings give a four-byte body. Pairs follow HashMap
        // iteration order, which is not tied to insertion order, and a null value throws
        // NullPointerException when unboxed.
        this.msgBody = new byte[paramList.size() * 2];
        int i = 0;
        for (EpcBasebandParam key : paramList.keySet())
        {
            // The parameter's numeric value is narrowed to a byte, keeping only its low 8 bits.
            this.msgBody[i++] = (byte) key.getValue();
            this.msgBody[i++] = (byte) paramList.get(key);
        }
    }

    @Override
    public MsgStatusCode getStatusCode()
    {
        if (this.rxData == null)
            return MsgStatusCode.Timeout;
        else
        {
            MsgEpcBasebandParameterConfig.ReceivedInfo rm = this.getReceivedMessage();
            if (rm.getConfigResult() == 0x00)
                return (this.statusCode = MsgStatusCode.Success);
            else
                return (this.statusCode = MsgStatusCode.Failed);
        }
    }

    @Override
    public void setStatusCode(MsgStatusCode value)
    {
        this.statusCode = value;
    }

    // 检查接收帧
    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        if (this.msgBody == null)
            return null;
        else
            return new MsgEpcBasebandParameterConfig.ReceivedInfo(this.msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] msgBody)
        {
            super(msgBody);
        }

        public final byte getConfigResult()
        {
            byte result = (byte) 0;
            if (this.buff.length >= 1)
            {
                result = this.buff[0];
            }
            return result;
        }
    }
}
