/*
 * Decodes a 6B tag notification. Bytes 0 to 7 are the tag UID and byte 8 is the antenna. From byte
 * 9 on comes a run of id-tagged optional fields, which the constructor parses once. Id 1 carries a
 * one-byte RSSI, id 2 a read result byte and id 3 a user data block with a one-byte length prefix.
 * The getters return what process stored, and the setters can overwrite it.
 */
package com.milerio.API.protocol.crp;

public class MsgRxd6BTagData extends BaseMessageNotification {
	public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
		public ReceivedInfo(byte[] buff) {
			super(buff);
			// Optional fields are parsed only when at least two bytes follow the antenna byte.
			if (this.buff.length >= 11){
				process(9);
			}
		}
		
		private byte[] rssi;
		private byte[] reserved;
		private byte[] user;
		private byte tagReadResult;
	    private byte[] tid;
		
	    /**
	     * 处理 6B 标签数据
	     * @param p 当前已处理数据个数
	     */
	    private void process(int p) {
	        byte pid = 0x00;
	        do {
	            pid = buff[p];
	            p++;
	            // An id that sits in the last byte ends parsing without a value.
	            if (p >= buff.length) {
	                break;
	            }
	            // An unknown id consumes no value, so the next byte is read as another id.
	            switch (pid) {
	                case 0x01:
	                    rssi = new byte[1];
	                    rssi[0] = buff[p];
	                    p++;
	                    break;
	                case 0x02:
	                    tagReadResult = buff[p];
	                    p++;
	                    break;
	                case 0x03: // User 数据
	                    int len = buff[p] & 0xFF;
	                    p++;
	                    // A user length that runs past the end of the buffer stops parsing,
	                    // leaving any later fields unset.
	                    if (len > buff.length - p) {
	                        return;
	                    }
	                    user = new byte[len];
	                    System.arraycopy(buff, p, user, 0, len);
	                    p += len;
	                    break;
	            }
	        } while (p < buff.length);
	    }
		
		public final byte[] getEPC() {
			// This always returns null; the eight UID bytes are available from getTID.
			byte[] epc = null;
			return epc;
		}

		/** 天线号*/
		public final byte getAntenna() {
			byte antenna = 0;
			if (buff.length >= 9) {
				antenna = buff[8];
			}
			return antenna;
		}

		 /**
    	 * 获取信号强度，单位dBm
            * @return 返回信号强度，单位dBm
            */
		public final double getRSSI() {
			double r = 0;
            // 0 when no RSSI field was present. The low 3 bits are the mantissa and the
            // upper bits the exponent. For example, 0x28 gives 20 * log10(32) - 110, about -79.9
            // dBm.
            if (rssi == null) return r;
            int mantissa = rssi[0] & 0x07;
            int exponent = (rssi[0] & 0xFF) >>> 3;
            r = 20 * Math.log10(Math.pow(2, exponent) * (1 + mantissa / Math.pow(2, 3))) - 110;
            return r;
		}
		
		 /**
    	 * 获取UID信息
            * @return 返回UID信息
            */
		public final byte[] getTID() {
            // Each call copies the first eight bytes into a new array, replacing any value set
            // through setTID. With fewer than eight bytes, the last stored value is returned.
            if (buff.length >= 8){
                tid = new byte[8];
                System.arraycopy(buff, 0, tid, 0, 8);
            }                
            return tid;
        }
        public final void setTID(byte[] value) {
            tid = value;
        }
		
        public final byte[] getUserData() {
            return user;
        }
        public final void setUserData(byte[] value) {
            user = value;
        }

        public final byte getTagReadResult() {
            return tagReadResult;
        }
        public final void setTagReadResult(byte value) {
            tagReadResult = value;
        }
        
        public final byte[] getReserved() {
            return reserved;
        }
        public final void setReserved(byte[] value) {
            reserved = value;
        }
       
	}

	@Override
	public final ReceivedInfo getReceivedMessage() {
		if (msgBody == null)
			return null;
		return new ReceivedInfo(msgBody);
	}
}
