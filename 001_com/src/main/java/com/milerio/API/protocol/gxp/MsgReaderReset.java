package com.milerio.API.protocol.gxp;

/// <summary>
///     Message: Reader reset message.
/// </summary>
public class MsgReaderReset extends BaseMessage {
    /**
     * isReturn is false, so no reply is expected.
     */
    public MsgReaderReset() {
        isReturn = false; // Reader returns nothing after reset.
    }
}
