/*
 * Receive-error notification; its body is wrapped in ReceivedInfo, whose getErrCode gives the
 * first two body bytes as a hex string.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.Util;

/**
 * 接收错误报告
 */
public class RXDErrMsg extends BaseMessageNotification
{
    /**
     * 获取报文数据的对象
     * @return ReceivedInfo
     */
    public final ReceivedInfo getReceivedMessage()
    {
        // A notification without a body yields null.
        if (msgBody == null) { return null; }
        return new ReceivedInfo(msgBody);
    }
   
    /**
     * 通知报文数据类
     */
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        /**
         * 初始化类型 ReceivedInfo
         * @param buff 报文去除包头包尾后的剩余byte数组
         */
        public ReceivedInfo(byte[] buff)
        {
            super(buff);
        }
 
        /**
		 * 获取错误码：双字节
		 * @return String
		 */
        public final String getErrCode()
        {
            byte [] errcode = new byte[2];
            // A body shorter than 2 bytes is converted from two zero bytes instead.
            if (buff.length >= 2) { System.arraycopy(buff, 0, errcode, 0, 2); }
            return Util.convertByteArrayToHexString(errcode);
        }
    }
}
