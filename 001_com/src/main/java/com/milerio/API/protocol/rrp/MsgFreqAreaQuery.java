/*
 * Reads the working frequency region back. Byte 0 of the reply is the success flag, and byte 1 is
 * a region code that getFreqArea maps onto FrequencyArea using the same codes MsgFreqAreaConfig
 * writes.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.entityclass.FrequencyArea;

/*
	0xC4 查询工作频区
	格式：Result 0-1 0代表失败，1代表成功 频区码：FCC频区：08 ETSI频区：04，CN1:02 CN2:01 韩国：16 JP: 32
	* */
public class MsgFreqAreaQuery extends BaseMessage {
    public MsgFreqAreaQuery()
    {
    }

    /*
		0xC4 查询工作频区
		格式：Result 0-1 0代表失败，1代表成功 频区码：FCC频区：08 ETSI频区：04 CN1:02 CN2:01
		韩国：16 JP：32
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

        public final boolean getResult()
        {
            boolean res = false;
            if (buff.length >= 1)
                res = (buff[0] == 1);

            return res;
        }

        public final FrequencyArea getFreqArea()
        {
            // FCC is the fallback, returned when byte 1 is missing or holds a code with no case.
            FrequencyArea fa = FrequencyArea.FCC;
            if (buff != null && buff.length > 1)
            {
                // Cases are written in decimal; 22 and 50 equal 0x16 and 0x32, the KR and JP codes
                // the config message sends.
                switch (buff[1])
                {
                    case 1:
                        fa = FrequencyArea.CN2;
                        break;
                    case 2:
                        fa = FrequencyArea.CN1;
                        break;
                    case 4:
                        fa = FrequencyArea.ETSI;
                        break;
                    case 8:
                        fa = FrequencyArea.FCC;
                        break;
                    case 22:
                        fa = FrequencyArea.KR;
                        break;
                    case 50:
                        fa = FrequencyArea.JP;
                        break;
                    default:
                        break;
                }
            }

            return fa;
        }
    }
}
