/*
 * Builds the fast inventory request and decodes its replies. The constructor lays out a 29-byte
 * body: eight two-byte antenna slots filled from the set bits of the antenna mask in ascending
 * order, several zero bytes, and then session, target and repeat from the parameter object.
 * ReceivedInfo reads a tag reply as antenna, EPC and RSSI, with the RSSI looked up in
 * RSSIDictionary. A 7-byte data field is read instead as a total count and a read time.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.entityclass.GateInventoryModeParameter;

/**
 * @Description 快速盘点EPC
 */

public class FastInventory extends BaseMessage {

    /**
     * 构造函数
     */
    public FastInventory() {
    }

    /**
     * @param antennaConifg 天线配置，每个bit对应一个天线
     * @param param         快速盘点参数
     */
    public FastInventory(byte antennaConifg, GateInventoryModeParameter param) {
        this.msgBody = new byte[29];

        int index = 0;

        // Each slot takes the next enabled antenna after the last one used. For mask 0x05, slots 0
        // and 1 become (0,1) and (2,1), and slots 2 to 7 become (-1,0).
        for (int i = 0; i < 8; i++) {
            boolean found = false;
        	for (int j = index; j < 8; j++) {
                // The byte is sign-extended, but masking it with a single positive bit still
                // yields 0 or that bit, so bit 7 is tested correctly.
                if ((antennaConifg & (1 << j)) > 0) {
                	msgBody[i * 2] = (byte)j;
                    msgBody[i * 2 + 1] = 1;
                    index = j + 1;
                    found = true;
                    break;
                }
            }

            // no more enabled antennas: mark the slot as unused
            if (!found) {
                msgBody[i * 2] = -1;
                msgBody[i * 2 + 1] = 0;
            }
        }

        msgBody[16] = 0;
        msgBody[17] = 0;
        msgBody[18] = 0;
        msgBody[19] = 0;
        msgBody[20] = 0;
        msgBody[21] = 0;

        // param must be non-null; only its session, target and repeat fields are copied.
        msgBody[22] = param.session;
        msgBody[23] = param.target;

        msgBody[24] = 0;
        msgBody[25] = 0;
        msgBody[26] = 0;
        msgBody[27] = 0;
        msgBody[28] = param.repeat;
    }

    /**
     * @Description 获取接收到的数据
     */
    public final FastInventory.ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null)
            return null;
        return new FastInventory.ReceivedInfo(data);
    }

    /**
     * An inner class that is not static, so each instance needs an enclosing FastInventory;
     * getReceivedMessage supplies it.
     */
    public class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * 获取天线
         */
        public int getAntenna() {
            byte antenna = 0;
            
			if (this.buff.length >= 1) {
				// The antenna is the low 2 bits of byte 0 plus 4 when the high bit of the last
				// byte is set. For example, byte 0 = 0x02 and last byte 0x85 give antenna 6.
				antenna = (byte) (this.buff[0] & 0x3);
			}
			
			byte RSSI = this.buff[this.buff.length - 1];
			
			if ((RSSI & 0x80) != 0) {
				antenna += 4;
			}

            return antenna;
        }

        /**
         * 获取EPC编码
         */
        public byte[] getEPC() {
            byte[] epc = null;

            // The EPC runs from index 3 up to, but not including, the last byte, so 16 data bytes
            // give a 12-byte EPC at indexes 3 to 14. Four bytes or fewer give null.
            if (this.buff.length > 4) {
                int len = this.buff.length - 4;
                epc = new byte[len];
                System.arraycopy(this.buff, 3, epc, 0, len);
            }

            return epc;
        }

        /**
         * 获取RSSI值
         */
        public int getRSSI() {
            int rssi = 0;
            // Only the low 7 bits are used as the dictionary key because the high bit belongs to
            // the antenna number; 0x85 looks up key 5.
            byte key = (byte) (this.buff[this.buff.length - 1] & 0x7F);
            rssi = (RSSIDictionary.list.get(key));
            
            return rssi;
        }

        /**
         * 获取盘到EPC编码的时长
         */
        public int getReadTime() {
            int time = 0;

            if (this.buff.length == 7) {
                // Bytes 3 to 6 are combined big-endian as unsigned values; 00 00 01 F4 gives 500.
                // Any other length returns 0.
                time = ((this.buff[3] & 0xff) << 24) + ((this.buff[4] & 0xff) << 16) + ((this.buff[5] & 0xff) << 8) + (this.buff[6] & 0xff);
            }

            return time;
        }

        /**
         * 获取盘点EPC总数
         */
        public int getTotalRead() {
            int totalRead = 0;

            // Only a 7-byte data field (the end record) carries a total, taken from bytes 0 to 2.
            // Otherwise it is 0.
            if (this.buff.length == 7) {
                totalRead = ((this.buff[0] & 0xff) << 16) + ((this.buff[1] & 0xff) << 8) + (this.buff[2] & 0xff);
            }

            return totalRead;
        }
    }
}
