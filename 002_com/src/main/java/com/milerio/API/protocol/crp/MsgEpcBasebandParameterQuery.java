/*
 * Decodes the reply to an EPC baseband query into a map of four settings read from fixed positions
 * in the body.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.entityclass.EpcBasebandParam;

import java.util.HashMap;

/**
 * 功    能:EPC G2基带配置查询消息组包及解析
 */
public class MsgEpcBasebandParameterQuery extends BaseMessage
{


    // 检查接收帧
    @Override
    public final ReceivedInfo getReceivedMessage()
    {
        if (this.msgBody == null)
            return null;
        else
            return new MsgEpcBasebandParameterQuery.ReceivedInfo(this.msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] msgBody)
        {
            super(msgBody);
        }

        public final HashMap<EpcBasebandParam, Byte> getParamList()
        {
            HashMap<EpcBasebandParam, Byte> paramList = new HashMap<EpcBasebandParam, Byte>();
            // Bytes 0 to 3 hold baseband rate, Q, session and flag, in that order. A body shorter
            // than four bytes gives an empty map and bytes after index 3 are ignored, so {2,4,1,0}
            // yields BasebandRate=2, Q=4, Session=1, Flag=0.
            if (this.buff.length >= 4)
            {
                paramList.put(EpcBasebandParam.BasebandRate, this.buff[0]);
                paramList.put(EpcBasebandParam.Q, this.buff[1]);
                paramList.put(EpcBasebandParam.Session, this.buff[2]);
                paramList.put(EpcBasebandParam.Flag, this.buff[3]);
            }
            return paramList;
        }
    }
}
