/*
 * Builds the one-byte body of a command that sets the reader's serial baud rate, and reads back a
 * one-byte success flag. The constructor maps the BaudRate enum to a code from 0 to 7.
 * getStatusCode reports Timeout while rxData is null; otherwise it turns getResult of
 * getReceivedMessage into Success or Failed and stores that in statusCode.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.BaudRate;
import com.milerio.API.MsgStatusCode;

/*
 0x57 设置读写器的串口波特率。
 串口波特率设置0-7，分别表示：9600bps,19200bps,38400bps,57600bps,115200bps,230400bps,460800bps,921600bps。
 * */
public class MsgComParamConfig extends BaseMessage {
    @Override
    public MsgStatusCode getStatusCode()
    {
        // Returns before statusCode is assigned, so a value set earlier through setStatusCode
        // stays in the field.
        if (rxData == null)
            return MsgStatusCode.Timeout;

        if (getReceivedMessage().getResult() != true)
            statusCode = MsgStatusCode.Failed;
        else
            statusCode = MsgStatusCode.Success;

        return statusCode;
    }
    @Override
    public void setStatusCode(MsgStatusCode value)
    {
        statusCode = value;
    }

    public MsgComParamConfig(BaudRate baudRate)
    {
        msgBody = new byte[1];
        // The code rises by one with each doubling of the rate, so R115200 becomes 0x04. An enum
        // value with no case leaves the byte at its default of 0.
        switch (baudRate)
        {
            case R9600:
                msgBody[0] = 0;
                break;
            case R19200:
                msgBody[0] = 0x01;
                break;
            case R38400:
                msgBody[0] = 0x02;
                break;
            case R57600:
                msgBody[0] = 0x03;
                break;
            case R115200:
                msgBody[0] = 0x04;
                break;
            case R230400:
                msgBody[0] = 0x05;
                break;
            case R460800:
                msgBody[0] = 0x06;
                break;
            case R921600:
                msgBody[0] = 0x07;
                break;
        }
    }

    /*
	0x57 通信口属性参数设置，命令
	应答包：='1'	设置成功
	应答包：='0'	设置失败
	* */
    @Override
    public final ReceivedInfo getReceivedMessage() {
        if (msgBody == null)
            return null;

        return new ReceivedInfo(msgBody);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo
    {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * True only when byte 0 equals 1; an empty buffer or any other value gives false.
         */
        public final boolean getResult()
        {
            boolean res = false;

            if (buff.length >= 1)
                res = (buff[0] == 1);

            return res;
        }
    }
}
