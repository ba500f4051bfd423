/*
 * Turns a tag-read notification into an RxdTagData object. getReceivedMessage passes rxData to
 * Decode.getRxMessageData and, when that yields bytes, wraps them in ReceivedInfo. getTagData then
 * walks the payload with a single cursor: a length-prefixed EPC, two skipped bytes, then antenna,
 * RSSI and a result byte, then optional TID and user data blocks, each tagged by a marker byte and
 * a length. Each stage runs only when the buffer is long enough, and an inconsistent length
 * returns the object filled in so far.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.util.BitConverter;

public class Gate_RxdTagData extends BaseMessageNotification {

    public Gate_RxdTagData() {
    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        // A null from the decoder means nothing usable was received, and callers get null rather
        // than an empty ReceivedInfo.
        byte[] data = Decode.getRxMessageData(rxData);
        if (data == null)
            return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {
        public ReceivedInfo(byte[] buff) {
            super(buff);
        }

        /**
         * Returns null only when buff is null; any other buffer, even one shorter than two bytes,
         * yields an RxdTagData, possibly with no fields set.
         */
        public final RxdTagData getTagData() {
            RxdTagData td = null;
            if (buff != null) {
                int p = 0;
                td = new RxdTagData();
                if (buff.length >= 2) {
                    //PC + EPC
                    int epcLen = readLength(buff, 0);
                    p += 2;
                    // A declared length longer than the bytes left would overrun the copy, so
                    // decoding stops and the partly filled object is returned.
                    if (epcLen > buff.length - p)
                        return td;
                    td.setEPC(new byte[epcLen]);
                    System.arraycopy(buff, p, td.getEPC(), 0, td.getEPC().length);
                    p += td.getEPC().length;
                    //CRC
                    p += 2;
                    byte tagReadResult = 0;
                    // 2 length bytes, the EPC, 2 skipped bytes, antenna, 2 RSSI bytes and the
                    // result byte add up to epcLen + 8; for a 12-byte EPC the buffer needs at
                    // least 20 bytes.
                    if (buff.length >= td.getEPC().length + 8) {
                        //Antenna
                        td.setAntenna(buff[p]);
                        p++;
                        //RSSI
                        byte[] rssi = new byte[2];
                        // The two wire bytes are stored in reverse order before the conversion, so
                        // the first received byte ends up at index 1.
                        rssi[1] = buff[p];
                        p++;
                        rssi[0] = buff[p];
                        p++;
                        short rs = BitConverter.toShort(rssi, 0);
                        // The raw value is in tenths, so a short of -655 becomes -65.5.
                        td.setRSSI(rs / 10.0);
                        //TagReadResult
                        tagReadResult = buff[p];
                        p++;
                    }
                    //TID & User Data
                    if (tagReadResult == 0 && buff.length >= td.getEPC().length + 10) {
                        //TID
                        if (buff.length - p >= 3 && buff[p] == 0x03) {
                            int tidLen = readLength(buff, p + 1);
                            if (tidLen > buff.length - (p + 3))
                                return td;
                            td.setTID(new byte[tidLen]);
                            p += 3;
                            System.arraycopy(buff, p, td.getTID(), 0, td.getTID().length);
                            p += td.getTID().length;
                        }
                        //User Data
                        if (buff.length - p >= 3 && buff[p] == 0x04) {
                            int userLen = readLength(buff, p + 1);
                            if (userLen > buff.length - (p + 3))
                                return td;
                            td.setUserData(new byte[userLen]);
                            p += 3;
                            System.arraycopy(buff, p, td.getUserData(), 0, td.getUserData().length);
                            p += td.getUserData().length;
                        }
                    }
                }
            }
            return td;
        }

        /**
         * Reads an unsigned big-endian 16-bit value, so 0x01,0x02 gives 258 and 0xFF,0xFF gives
         * 65535, never a negative length.
         */
        private static int readLength(byte[] b, int offset) {
            return ((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF);
        }
    }
}
