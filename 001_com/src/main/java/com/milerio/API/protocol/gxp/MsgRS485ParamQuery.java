/*
 * Decodes an RS485 query reply: byte 0 is the address and byte 1 is a baud-rate code. It uses the
 * same 0 to 4 codes that the config message writes.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.BaudRate;
import com.milerio.API.entityclass.RS485Parameter;

public class MsgRS485ParamQuery extends BaseMessage {
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) return null;
        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        public final RS485Parameter getRS485Param() {
            RS485Parameter param = null;
            // A null body or one shorter than two bytes returns null; bytes after index 1 are
            // ignored.
            if (buff != null && buff.length >= 2) {
                param = new RS485Parameter();
                param.address = buff[0];
                // For example, code 2 gives R115200. An unknown code leaves baudRate as the new
                // RS485Parameter set it.
                switch (buff[1]) {
                    case 0:
                        param.baudRate = BaudRate.R9600;
                        break;
                    case 1:
                        param.baudRate = BaudRate.R19200;
                        break;
                    case 2:
                        param.baudRate = BaudRate.R115200;
                        break;
                    case 3:
                        param.baudRate = BaudRate.R230400;
                        break;
                    case 4:
                        param.baudRate = BaudRate.R460800;
                        break;
                    default:
                        break;
                }
            }
            return param;
        }
    }
}
