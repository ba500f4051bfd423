/*
 * Parses an IP parameter query reply: getIpParam passes the whole body to a new IpParameter
 * through setData, so that class defines the byte layout.
 */
package com.milerio.API.protocol.gxp;

public class MsgIpParamQuery extends BaseMessage {

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final com.milerio.API.entityclass.IpParameter getIpParam() {
            com.milerio.API.entityclass.IpParameter param = new com.milerio.API.entityclass.IpParameter();
            param.setData(buff);
            return param;
        }
    }

}
