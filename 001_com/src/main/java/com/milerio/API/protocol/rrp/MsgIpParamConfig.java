package com.milerio.API.protocol.rrp;

import com.milerio.API.entityclass.IpParameter;

/**
 * IP parameter config: the body is the bytes IpParameter.getData returns (address, subnet mask,
 * gateway, 4 bytes each).
 */
public class MsgIpParamConfig extends BaseMessage {
    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final boolean getResult() {
            return buff.length >= 1 && buff[0] == 1;
        }
    }

    public MsgIpParamConfig(IpParameter ipParam) {
        msgBody = ipParam.getData();
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;
        return new ReceivedInfo(msgBody);
    }
}
