/*
 * Reassembles framed packets from a byte stream that arrives in chunks, verifies them and decodes
 * their TTLV payload for an IParseDataListener. packetSlice unescapes each chunk (AA 55 back to
 * AA) and appends it to receiveData, which is kept across calls. It then cuts out frames made of
 * AA AA, a two-byte big-endian length, a checksum byte, a two-byte packet ID, a two-byte command
 * and the payload. Each complete frame goes to crcSecurity, which checks the sum and the ID fields
 * and then calls parsePayload; parsePayload walks the TTLV elements, recursing through parseStruct
 * and using parseBinary and parseEnumValue for values. A truncated element makes checkRange throw
 * IllegalArgumentException, which crcSecurity catches and reports through onProcessing, so it
 * never reaches the caller.
 */
package com.galrenex.app.blesdk.utils;

import com.galrenex.app.blesdk.bleservice.IParseDataListener;
import com.galrenex.app.blesdk.ttlv.ParseBinaryData;
import com.galrenex.app.blesdk.ttlv.ParseNumData;
import com.galrenex.app.blesdk.ttlv.ParseResultData;
import com.galrenex.app.blesdk.ttlv.ParseStructData;
import com.galrenex.app.blesdk.ttlv.ReceiveTTLVData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecodeTools {

    private static DecodeTools instance = null;
    /**
     * The two-byte header AA AA that indexOfSubList searches for; the constructor fills it once.
     */
    private List<Byte> stbuf = null;
    /**
     * Unescaped bytes that no frame has consumed yet; they are kept across calls so that one frame
     * may span several chunks.
     */
    private List<Byte> receiveData = null;
    /**
     * True when the last raw byte received was AA, so a 55 opening the next chunk completes an
     * AA 55 pair.
     */
    private boolean trailingRawAA = false;

    private DecodeTools() {
        stbuf = new ArrayList<Byte>();
        stbuf.add((byte) 0xAA);
        stbuf.add((byte) 0xAA);
        receiveData = new ArrayList<Byte>();

    }

    public static DecodeTools getInstance() {
        if (instance == null) {
            synchronized (DecodeTools.class) {
                if (instance == null) {
                    instance = new DecodeTools();
                }
            }
        }
        return instance;
    }

    /**
     * Called once per received chunk. Each pass of the loop finds a header, reads the length, and
     * then either hands a full frame of payloadLen + 4 bytes to crcSecurity or keeps the tail for
     * the next call. Example: AA AA 00 05 S 00 01 00 02 has payloadLen 5, so the frame is 9 bytes,
     * and S must be the low byte of 00+01+00+02, which is 0x03.
     */
    public void packetSlice(byte[] data, IParseDataListener iParseDataListener) {
        /**
         *  AA AA XX 0x00 0x00 AA 55
         */

        //  data -> list
        List<Byte> bytes = this.smallByteToObjectByte(data);
        // A 55 that opens this chunk right after a raw AA that ended the previous chunk is the
        // second half of an escape pair split across chunks. It is dropped here because
        // spliceBuffer only sees one chunk.
        if (trailingRawAA && bytes.size() > 0 && bytes.get(0) == (byte) 0x55) {
            bytes.remove(0);
        }
        if (data.length > 0) {
            // The flag follows the raw last byte, before unescaping; an empty chunk leaves it
            // unchanged.
            trailingRawAA = data[data.length - 1] == (byte) 0xAA;
        }
        // Only the new chunk is unescaped. Copying into a fresh ArrayList keeps subList views left
        // by the previous call from stacking up.
        List<Byte> merged = new ArrayList<Byte>(receiveData);
        merged.addAll(spliceBuffer(bytes));
        receiveData = merged;
        //返回list 索引坐标
        while (receiveData.size() > 0) {
            // The smallest frame is nine bytes (header, length, checksum, packet ID and command),
            // so a shorter buffer is kept whole for the next call, leading junk included.
            if (receiveData.size() < 9) {
                System.out.println("数据长度不够");
                return;
            }
            int startIndex = Collections.indexOfSubList(receiveData, stbuf);
            //!= -1
            if (startIndex != -1 && startIndex < receiveData.size()) {
                if (receiveData.size() < startIndex + 4) {
                    System.out.println("数据长度不够,继续接收数据");
                    receiveData = receiveData.subList(startIndex, receiveData.size());
                    return;
                }
                //XX
                byte[] usebyte = new byte[]{receiveData.get(startIndex + 2), receiveData.get(startIndex + 3)};
                // The length is read as a signed short, so a value of 0x8000 or more comes back
                // negative and fails the check below.
                int payloadLen = readByteArrayShort(usebyte);
                System.out.println("payloadLen--:" + payloadLen);
                // payloadLen counts from the checksum byte to the end, so it needs at least 5 for
                // the checksum, packet ID and command. On a bad length only the two AA bytes are
                // dropped, and the search restarts just after them.
                if (payloadLen < 5) {
                    System.out.println("payloadLen 非法");
                    receiveData = receiveData.subList(startIndex + 2, receiveData.size());
                    continue;
                }
                // The frame is incomplete, so the bytes from the header on are kept, and the next
                // chunk is appended after them.
                if (receiveData.size() < startIndex + payloadLen + 4) {
                    System.out.println("数据长度不够,继续接收数据");
                    receiveData = receiveData.subList(startIndex, receiveData.size());
                    return;
                }
                // The frame is a subList view into receiveData; crcSecurity reads it before
                // receiveData moves past it.
                List<Byte> nBufCopy = receiveData.subList(startIndex, startIndex + payloadLen + 4);
                crcSecurity(nBufCopy, iParseDataListener);

                //remove
                receiveData = receiveData.subList(startIndex + payloadLen + 4, receiveData.size());

            } else {

                // Without a header, no earlier byte can start a frame, so everything is discarded
                // except a final AA.
                if (receiveData.size() >= 1) {
                    byte s = receiveData.get(receiveData.size()-1);
                    // a trailing AA may be the start of the next header
                    if (s == (byte) 0xAA) {
                        receiveData = receiveData.subList(receiveData.size() - 1, receiveData.size());
                    } else {
                        receiveData = new ArrayList<Byte>();
                    }
                } else {
                    receiveData = new ArrayList<Byte>();
                }
                return;
            }
        }

    }

    private Byte[] objectArrayToByteArray(Object[] objects) {
        Byte[] result = new Byte[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = (Byte) objects[i];
        }
        return result;
    }

    /**
     * Frame layout by index: 0-1 header, 2-3 length, 4 checksum, 5-6 packet ID, 7-8 command, and
     * the payload from 9 on. The checksum covers bytes 5 to the end. Each failure is reported once
     * through onProcessing. onSuccess is called only when the checksum, the ID and command checks
     * and the full payload parse all pass. With a null listener the outcome is dropped.
     */
    public void crcSecurity(List<Byte> data, IParseDataListener iParseDataListener) {

        //计算CRC
        List<Byte> crcBuf = data.subList(5, data.size());
        byte[] bytes = objectByteToSmallByte(objectArrayToByteArray(crcBuf.toArray()));
        byte computedSum = sum_calculation(bytes, bytes.length);
        byte receivedSum = data.get(4).byteValue();

        if (computedSum == receivedSum) {
            //校验成功

            //校验PacketID
            byte[] usebyte = new byte[]{data.get(5), data.get(6)};
            int packetID = readByteArrayShort(usebyte);
            // readByteArrayShort returns the signed value, so 0xFFFF arrives as -1, and the mask
            // turns it back into 65535 for this test.
            if (packetID == 0 || (packetID & 0xFFFF) == 65535) {
                //异常校验失败
                if (iParseDataListener != null) {
                    iParseDataListener.onProcessing("packetID 非法");
                }
                System.out.println("=packetID 非法=");
                return;
            }

            //校验CMD
            byte[] usebyte2 = new byte[]{data.get(7), data.get(8)};
            int cmd = readByteArrayShort(usebyte2);
            System.out.println("cmd--:" + cmd);

            if (cmd == 0 || (cmd & 0xFFFF) == 65535) {
                //异常校验失败
                System.out.println("=cmd 非法=");
                if (iParseDataListener != null) {
                    iParseDataListener.onProcessing("cmd 非法");
                }
                return;
            }
            //解析payload
            ParseResultData result;
            // IllegalArgumentException comes from checkRange on a truncated element.
            // StackOverflowError can come from structs nested deeply enough to exhaust the
            // parseStruct recursion.
            try {
                result = parsePayload(data);
            } catch (IllegalArgumentException | StackOverflowError e) {
                if (iParseDataListener != null) {
                    iParseDataListener.onProcessing("payload error");
                }
                System.out.println("payload error=");
                return;
            }
            if (iParseDataListener != null) {
                iParseDataListener.onSuccess(result);
            }

        } else {
            if (iParseDataListener != null) {
                iParseDataListener.onProcessing("crc error");
            }
            System.out.println("crc error=");
        }
    }


    /**
     * Walks the elements until the payload is used up. Each element starts with a two-byte
     * big-endian head whose top 13 bits are the id and whose low 3 bits are the type. Results go
     * into a map keyed by id, so a repeated id keeps only its last element. An empty payload gives
     * an empty map.
     */
    public ParseResultData parsePayload(List<Byte> data) {

        ParseResultData obj = new ParseResultData();
        //packetID
        byte[] usebyte = new byte[]{data.get(5), data.get(6)};
        int packetID = readByteArrayShort(usebyte);

        byte[] usebyte2 = new byte[]{data.get(7), data.get(8)};
        int cmd = readByteArrayShort(usebyte2);
        obj.setPacketID(packetID);
        obj.setCmd(cmd);

        ReceiveTTLVData ttlvData = null;
        Map<Integer, ReceiveTTLVData> valueMap = new HashMap<>();
        List<Byte> payload = data.subList(9, data.size());
        //有数据...
        if (payload.size() > 0) {
            for (int i = 0; i < payload.size(); ) {
                //ttlv_id=ttlv_head>>3 (取int 数据运算)
                checkRange(payload, i, 2);
                byte[] useShort = new byte[]{payload.get(i), payload.get(i + 1)};
                int ttlv_head = readByteArrayShort(useShort);
                i += 2;
                // Example: head 0x0052 gives id 0x52 >> 3 = 10 and type 2 (a number). The mask
                // also clears the bits that sign extension adds when the head reads as negative.
                int ttlv_id = (ttlv_head >> 3) & 0x1FFF;
                //系统类型  <0-4> 枚举   <BOOL-STRU>
                int ttlv_type = ttlv_head & 7;
                // Types 5 to 7 match no branch. Only their head is consumed, so the next two bytes
                // are read as a new head.
                if (ttlv_type == 0x03) {
                    ParseBinaryData pObj = parseBinary(payload, i);
                    i = pObj.getOffset();
                    ttlvData = new ReceiveTTLVData<byte[]>(ttlv_id, ttlv_type, pObj.getData());
                    valueMap.put(ttlv_id, ttlvData);
                } else if (ttlv_type == 0x01 || ttlv_type == 0x00) {
                    // A boolean carries no value bytes: type 1 is true, type 0 is false, and i
                    // stays just after the head.
                    ttlvData = new ReceiveTTLVData<Boolean>(ttlv_id, ttlv_type, (ttlv_type == 0x01));
                    valueMap.put(ttlv_id, ttlvData);
                } else if (ttlv_type == 0x02) {
                    //offset   data
                    ParseNumData parseNumData = parseEnumValue(payload, i);
                    // A number is stored only when the simple name of getFType is Double or Long,
                    // but i moves past its bytes either way.
                    String dataName = parseNumData.getFType().getSimpleName();
                    if ("Double".equals(dataName)) {
                        ttlvData = new ReceiveTTLVData<Double>(ttlv_id, ttlv_type, (Double) parseNumData.getData());
                        valueMap.put(ttlv_id, ttlvData);
                    } else if ("Long".equals(dataName)) {
                        ttlvData = new ReceiveTTLVData<Long>(ttlv_id, ttlv_type, (Long) parseNumData.getData());
                        valueMap.put(ttlv_id, ttlvData);
                    }
                    i = parseNumData.getOffset();

                } else if (ttlv_type == 0x04) {
                    ParseStructData parseStructData = parseStruct(payload, i);
                    i = parseStructData.getOffset();
                    ttlvData = new ReceiveTTLVData<List>(ttlv_id, ttlv_type, parseStructData.getData());
                    valueMap.put(ttlv_id, ttlvData);

                }

            }

        }
        obj.setValueMap(valueMap);
        return obj;
    }


    /**
     * Reads a two-byte element count, then that many elements, each decoded as in parsePayload,
     * recursing for nested structs. The returned offset is just past the last element, so the
     * caller resumes there. A count of 0, or of 0x8000 or more (negative after the signed read),
     * gives an empty list once the two count bytes are consumed.
     */
    public ParseStructData parseStruct(List<Byte> payload, int offset) {
        //STRUCT <2> 类型值唯一例外,表示结构体元素个数 <1-8192>
        checkRange(payload, offset, 2);
        byte[] useShort = new byte[]{payload.get(offset), payload.get(offset + 1)};
        int eleNum = readByteArrayShort(useShort);
        offset += 2;
        List<ReceiveTTLVData> stcElements = new ArrayList();
        if (eleNum > 0) {
            do {
                eleNum -= 1;
                checkRange(payload, offset, 2);
                byte[] useShort2 = new byte[]{payload.get(offset), payload.get(offset + 1)};
                int ttlv_head = readByteArrayShort(useShort2);
                offset += 2;
                int ttlv_id = (ttlv_head >> 3) & 0x1FFF;
                System.out.println("ttlv_id--:" + ttlv_id);
                int ttlv_type = ttlv_head & 7;
                //3
                if (ttlv_type == 0x03) {
                    ParseBinaryData pObj = parseBinary(payload, offset);
                    offset = pObj.getOffset();
                    ReceiveTTLVData<byte[]> obj = new ReceiveTTLVData<byte[]>(ttlv_id, ttlv_type, pObj.getData());
                    stcElements.add(obj);
                } else if (ttlv_type == 0x01 || ttlv_type == 0x00) {
                    ReceiveTTLVData<Boolean> obj = new ReceiveTTLVData<Boolean>(ttlv_id, ttlv_type, (ttlv_type == 0x01));
                    stcElements.add(obj);
                } else if (ttlv_type == 0x02) {
                    ParseNumData parseNumData = parseEnumValue(payload, offset);
                    String dataName = parseNumData.getFType().getSimpleName();
                    if ("Double".equals(dataName)) {
                        ReceiveTTLVData<Double> obj = new ReceiveTTLVData<Double>(ttlv_id, ttlv_type, (Double) parseNumData.getData());
                        stcElements.add(obj);
                    } else if ("Long".equals(dataName)) {
                        ReceiveTTLVData<Long> obj = new ReceiveTTLVData<Long>(ttlv_id, ttlv_type, (Long) parseNumData.getData());
                        stcElements.add(obj);
                    }
                    offset = parseNumData.getOffset();

                } else if (ttlv_type == 0x04) {
                    ParseStructData parseStructData = parseStruct(payload, offset);
                    offset = parseStructData.getOffset();
                    ReceiveTTLVData struct = new ReceiveTTLVData<List>(ttlv_id, ttlv_type, parseStructData.getData());
                    stcElements.add(struct);
                }

            } while (eleNum > 0);

        }
        ParseStructData result = new ParseStructData();
        result.setOffset(offset);
        result.setData(stcElements);
        return result;
    }


    /**
     * Reads a two-byte length and copies that many bytes. Example: 00 03 41 42 43 at offset 10
     * gives a 3-byte array and offset 15. A length of 0x8000 or more reads as negative, and
     * checkRange rejects it.
     */
    public ParseBinaryData parseBinary(List<Byte> payload, int offset) {

        ParseBinaryData bean = null;
        checkRange(payload, offset, 2);
        byte[] useShort = new byte[]{payload.get(offset), payload.get(offset + 1)};
        int ttlv_len = readByteArrayShort(useShort);
        offset += 2;
        checkRange(payload, offset, ttlv_len);
        if (ttlv_len == 0) {
            bean = new ParseBinaryData();
            bean.setData(new byte[0]);
            bean.setOffset(offset);
        } else {
            List<Byte> bytes = payload.subList(offset, offset + ttlv_len);
            offset += ttlv_len;
            byte[] bytes1 = objectByteToSmallByte(objectArrayToByteArray(bytes.toArray()));
            bean = new ParseBinaryData();
            bean.setData(bytes1);
            bean.setOffset(offset);
        }
        return bean;
    }


    /**
     * The first byte describes the number. Bit 7 is the sign, bits 3-6 the count of decimal
     * places, and bits 0-2 the value length minus one, so 1 to 8 magnitude bytes follow,
     * big-endian. Example: 0x91 gives sign 1, 2 places and 2 bytes; 04 D2 is 1234, which is
     * negated to -1234 and divided by 100 to give -12.34 as a Double. With 0 places the value
     * stays a Long.
     */
    public ParseNumData parseEnumValue(List<Byte> payload, int offset) {


        checkRange(payload, offset, 1);
        byte lenbuf = payload.get(offset);
        offset++;

        int negative = (lenbuf & 0xff) >>> 7;

        int amp = (lenbuf >> 3) & 0xF;
        int valueLen = (lenbuf & 7) + 1;

        checkRange(payload, offset, valueLen);
        List<Byte> buf = payload.subList(offset, offset + valueLen);

        offset += valueLen;
        List<Byte> arrB = new ArrayList();
        arrB.addAll(buf);
        Object[] objects = arrB.toArray();
        byte[] bytesValue = objectByteToSmallByte(objectArrayToByteArray(objects));
        long enumValue = 0;
        enumValue = readByteArrayLong(bytesValue);

        // A magnitude of up to seven bytes is padded with leading zeros, so it is never negative
        // before this step; an eight-byte value with its top bit set already reads as negative.
        if (negative > 0) {
            enumValue = 0 - enumValue;
        }


        ParseNumData bean = null;
        if (amp > 0) {
            bean = new ParseNumData<Double>() {
            };
            bean.setOffset(offset);
            String calc1 = String.valueOf(enumValue);
            String calc2 = String.valueOf(Math.pow(10, amp));
            BigDecimal bignum1 = new BigDecimal(calc1);
            BigDecimal bignum2 = new BigDecimal(calc2);
            // Divides by 10^amp with amp digits of scale and half-up rounding, then converts to
            // double through the decimal string.
            BigDecimal divide = bignum1.divide(bignum2, amp, BigDecimal.ROUND_HALF_UP);
            bean.setData(Double.parseDouble(divide.toString()));

        } else {
            bean = new ParseNumData<Long>() {
            };
            bean.setOffset(offset);
            bean.setData(enumValue);
        }
        return bean;

    }


    /**
     * Every out-of-range read in the TTLV walk ends here. A negative count comes from a length
     * that was read as a signed short.
     */
    private void checkRange(List<Byte> payload, int offset, int count) {
        if (offset < 0 || count < 0 || offset + count > payload.size()) {
            throw new IllegalArgumentException("ttlv data out of range");
        }
    }

    /**
     * Copies the chunk and drops the 55 of each AA 55 escape pair. Example: AA 55 55 01 becomes AA
     * 55 01, and AA AA 55 becomes AA AA.
     */
    public List<Byte> spliceBuffer(List<Byte> bytes) {


        List<Byte> arr = new ArrayList();
        arr.addAll(bytes);

        // Every AA 55 pair gives back AA, wherever it starts; the byte after a removed 55 is not
        // paired with the AA again.
        for (int i = 1; i < arr.size(); i++) {
            if (arr.get(i - 1) == (byte) 170 && arr.get(i) == 85) {
                arr.remove(i);
            }
        }
        return arr;

    }

    /**
     * small byte[] to Object byte[]
     *
     * @param useData
     * @return
     */
    private List<Byte> smallByteToObjectByte(byte[] useData) {
        // Boxes each byte in order; an empty array gives an empty list.
        int length = useData.length;
        List<Byte> result = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            result.add(new Byte(useData[i]));
        }
        return result;

    }

    /**
     * Object byte[] to small byte[]
     *
     * @param bytes
     * @return
     */
    private byte[] objectByteToSmallByte(Byte[] bytes) {
        byte[] useResult = new byte[bytes.length];
        for (int x = 0; x < bytes.length; x++) {
            useResult[x] = bytes[x].byteValue();
        }
        return useResult;
    }

    /**
     * Reads two bytes big-endian as a signed short widened to int, so FF FF gives -1. A shorter
     * array would be padded with zeros after its bytes, but every caller here passes exactly two.
     */
    private int readByteArrayShort(byte[] data) {

        //补全
        byte[] temData = null;
        if (data.length < 2) {
            temData = new byte[2];
            for (int i = 0; i < data.length; i++) {
                temData[i] = data[i];
            }
        } else {
            temData = data;
        }
        int result = 0;
        ByteArrayInputStream buf = new ByteArrayInputStream(temData);
        DataInputStream input = new DataInputStream(buf);
        try {
            result = input.readShort();
            input.close();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Example: 04 D2 is padded to six zero bytes followed by 04 D2 and reads as 1234. Callers pass
     * 1 to 8 bytes.
     */
    private long readByteArrayLong(byte[] data) {
        //补全
        byte[] temData = null;
        if (data.length < 8) {
            temData = new byte[8];
            // big-endian: a short number fills the low-order (last) bytes
            for (int i = 0; i < data.length; i++) {
                temData[8 - data.length + i] = data[i];
            }
        } else {
            temData = data;
        }
        long result = 0;
        ByteArrayInputStream buf = new ByteArrayInputStream(temData);
        DataInputStream input = new DataInputStream(buf);
        try {
            result = input.readLong();
            input.close();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private int readByteArrayInt(byte[] data) {

        //补全
        byte[] temData = null;
        if (data.length < 4) {
            temData = new byte[4];
            for (int i = 0; i < data.length; i++) {
                temData[i] = data[i];
            }
        } else {
            temData = data;
        }
        int result = 0;
        ByteArrayInputStream buf = new ByteArrayInputStream(temData);
        DataInputStream input = new DataInputStream(buf);
        try {
            result = input.readInt();
            input.close();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 总和校验
     *
     * @param data
     * @param length
     * @return
     */
    public byte sum_calculation(byte[] data, int length) {
        // Adds the bytes as signed values and keeps the low 8 bits, which equals the low byte of
        // the unsigned sum. For 0x01 and 0xFF, 1 + (-1) = 0, the same as 0x100 & 0xFF. A length of
        // 0 gives 0.
        int sum = 0;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                sum = data[i];
            } else {
                sum += data[i];
            }//end else
        }//end for
        sum = sum & 0xff;
        return (byte) sum;
    }


}
