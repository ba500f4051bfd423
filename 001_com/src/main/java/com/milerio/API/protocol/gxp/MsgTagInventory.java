/*
 * Builds the tag inventory command body: a 4-byte big-endian antenna field, a loop flag, then
 * optional tagged parameter blocks. It reads the reply's first byte as the result. Each
 * constructor sums the length first and then writes the blocks in the same order, so the sums and
 * the writes must change together. getStatusCode sets Success or Failed only when rxData is
 * present.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.entityclass.ScanTagParameter;

/// <summary>
///     Message: Tag inventory operation.
/// </summary>
public class MsgTagInventory extends BaseMessage {

    public MsgTagInventory() {
        // Fixed body with no optional blocks: antenna field value 1 and loop flag 1.
        msgBody = new byte[5];

        msgBody[0] = 0x00;
        msgBody[1] = 0x00;
        msgBody[2] = 0x00;
        msgBody[3] = 0x01;
        msgBody[4] = 0x01;
    }

    public MsgTagInventory(ScanTagParameter param) {
        // Sizes: 5 for antenna and loop; id, 2-byte length and data for select; id plus 2 bytes
        // for TID; id plus 3 bytes each for user and reserve data. Example: a 4-byte select block
        // with TID gives 5 + 7 + 3 = 15.
        int len = 5;
        if (param.selectTagParameter != null) {
            len += 3 + param.selectTagParameter.length;
        }
        if (param.tidParameter != null) {
            len += 3;
        }
        if (param.userDataParameter != null) {
            len += 4;
        }
        if (param.reserveDataParameter != null) {
            len += 4;
        }

        msgBody = new byte[len];
        // Antenna 3 is written as 00 00 00 03.
        msgBody[0] = (byte) (param.antenna >> 24);
        msgBody[1] = (byte) (param.antenna >> 16);
        msgBody[2] = (byte) (param.antenna >> 8);
        msgBody[3] = (byte) param.antenna;
        byte isLoop = (byte) (param.isLoop ? 1 : 0);
        msgBody[4] = isLoop;

        int p = 5;

        if (param.selectTagParameter != null) {
            msgBody[p++] = 0x01;
            // The select length is stored in two big-endian bytes, so only its low 16 bits are
            // sent.
            msgBody[p++] = (byte)((param.selectTagParameter.length >> 8) & 0xff);
            msgBody[p++] = (byte)(param.selectTagParameter.length & 0xff);
            System.arraycopy(param.selectTagParameter, 0, msgBody, p, param.selectTagParameter.length);
            p += param.selectTagParameter.length;
        }

        if (param.tidParameter != null) {
            msgBody[p++] = 0x02;
            // Copies exactly 2 bytes, so tidParameter must hold at least 2 or arraycopy throws.
            System.arraycopy(param.tidParameter, 0, msgBody, p, 2);
            p += 2;
        }

        if (param.userDataParameter != null) {
            msgBody[p++] = 0x03;
            // Copies exactly 3 bytes, so userDataParameter must hold at least 3.
            System.arraycopy(param.userDataParameter, 0, msgBody, p, 3);
            p += 3;
        }

        if (param.reserveDataParameter != null) {
            msgBody[p++] = 0x04;
            System.arraycopy(param.reserveDataParameter, 0, msgBody, p, 3);
            p += 3;
        }
    }

    /**
     * Same layout but with no reserve-data block and a 3-byte extended-antenna block always
     * appended last.
     */
    public MsgTagInventory(ScanTagParameter param, short exAnts) {
        int len = 5;
        if (param.selectTagParameter != null) {
            len += 3 + param.selectTagParameter.length;
        }
        if (param.tidParameter != null) {
            len += 3;
        }
        if (param.userDataParameter != null) {
            len += 4;
        }
        // extended antennas parameter
        len += 3;

        msgBody = new byte[len];

        msgBody[0] = (byte) (param.antenna >> 24);
        msgBody[1] = (byte) (param.antenna >> 16);
        msgBody[2] = (byte) (param.antenna >> 8);
        msgBody[3] = (byte) param.antenna;
        byte isLoop = (byte) (param.isLoop ? 1 : 0);
        msgBody[4] = isLoop;

        int p = 5;
        if (param.selectTagParameter != null) {
            msgBody[p++] = 0x01;
            msgBody[p++] = (byte)((param.selectTagParameter.length >> 8) & 0xff);
            msgBody[p++] = (byte)(param.selectTagParameter.length & 0xff);
            System.arraycopy(param.selectTagParameter, 0, msgBody, p, param.selectTagParameter.length);
            p += param.selectTagParameter.length;
        }
        if (param.tidParameter != null) {
            msgBody[p++] = 0x02;
            System.arraycopy(param.tidParameter, 0, msgBody, p, 2);
            p += 2;
        }
        if (param.userDataParameter != null) {
            msgBody[p++] = (byte) 0x03;
            System.arraycopy(param.userDataParameter, 0, msgBody, p, 3);
            p += 3;
        }
        // Id 10 followed by exAnts big-endian; exAnts 0x0102 is written as 0A 01 02.
        msgBody[p++] = 10;
        msgBody[p++] = (byte) ((exAnts >> 8) & 0xff);
        msgBody[p++] = (byte) (exAnts & 0xff);
    }

    @Override
    public MsgStatusCode getStatusCode() {
        // With no reply, the stored statusCode is returned unchanged rather than Timeout.
        if (rxData != null) { // Received something.
            if (getReceivedMessage().getConfigResult() == 0) { // Success.
                statusCode = MsgStatusCode.Success;
            } else { // Failed.
                statusCode = MsgStatusCode.Failed;
            }
        }
        return statusCode;
    }

    @Override
    public void setStatusCode(MsgStatusCode value) {
        statusCode = value;
    }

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
        ///     Get result of the command execution.
        /// </summary>
        /// <return>
        ///     Return command execute result.
        /// </return>
        public final byte getConfigResult() {
            // First body byte; getStatusCode treats 0 as success.
            return buff[0];
        }
    }
}
