/*
 * Wiegand parameter query that maps the reply's first three bytes back to enable, format and
 * content enums through forValue.
 */
package com.milerio.API.protocol.gxp;

public class MsgWGParamQuery extends BaseMessage {
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null) {
            return null;
        }

        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /// <summary>
        ///     Get the configured Wiegand parameters.
        /// </summary>
        /// <return>
        ///     Success: Return Wiegand parameters.
        ///     Fail:    Default parameters.
        /// </return>
        public final WGParameter getwgparam() {
            // A body under 3 bytes returns this new WGParameter untouched, with whatever defaults
            // its constructor sets.
            WGParameter param = new WGParameter();
            if (buff.length >= 3) {
                param.isenable = WGParameter.WGEnable.forValue(buff[0]);
                param.format = WGParameter.WGConnFormat.forValue(buff[1]);
                param.transcontent = WGParameter.TransContent.forValue(buff[2]);
            }
            return param;
        }
    }
}
