/*
 * Builds outgoing command frames from a command code and a list of TTLVData entries. startEncode
 * asks encodePayloadToBuffer to serialise the entries, recursing through encodeStructPayload for
 * nested structs, then wraps the bytes in a header carrying length, checksum, packet id and
 * command. garbleBuffer then escapes the finished frame. The single shared instance owns the
 * packet id counter, which each startEncode call advances once. Most private helpers only convert
 * between byte[], Byte[] and List<Byte>.
 */
package com.galrenex.app.blesdk.utils;

import com.galrenex.app.blesdk.ttlv.DoubleNeedValue;
import com.galrenex.app.blesdk.ttlv.EncodeResult;
import com.galrenex.app.blesdk.ttlv.TTLVData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EncodeTools {

    private static EncodeTools instance = null;

    /**
     * Last packet id handed out by getSerialNum; it is 0 only before the first call, because later
     * values stay in 1..0xFFFE.
     */
    private short packetID = 0;

    private EncodeTools() {

    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops a second object
     * when two threads pass the first check together.
     */
    public static EncodeTools getInstance() {
        if (instance == null) {
            synchronized (EncodeTools.class) {
                if (instance == null) {
                    instance = new EncodeTools();
                }
            }
        }
        return instance;
    }

    /**
     * Frame layout is 0xAA 0xAA, a 2-byte big-endian length, a 1-byte checksum, a 2-byte packet
     * id, a 2-byte command, then the payload. The whole frame is escaped afterwards.
     */
    public EncodeResult startEncode(short cmd,
                                    List<TTLVData> payloads) {

        EncodeResult result = new EncodeResult();

        byte[] payload = this.encodePayloadToBuffer(payloads);

        // Nine fixed bytes are 2 marker, 2 length, 1 checksum, 2 packet id and 2 command.
        int length = 9 + payload.length;

        byte[] cmdData = new byte[length];

        cmdData[0] = (byte) 0xaa;

        cmdData[1] = (byte) 0xaa;

        // Length counts from the checksum byte onward; a 3-byte payload gives 8, written as 0x00
        // 0x08.
        int length2 = 5 + payload.length;

        cmdData[2] = (byte) ((length2 >> 8) & 0xff);

        cmdData[3] = (byte) (length2 & 0xff);

        short packetId = this.getSerialNum();

        cmdData[5] = (byte) ((packetId >> 8) & 0xff);

        cmdData[6] = (byte) (packetId & 0xff);

        cmdData[7] = (byte) ((cmd >> 8) & 0xff);

        cmdData[8] = (byte) (cmd & 0xff);

        if (payload.length > 0) {
            for (int i = 0; i < payload.length; i++) {
                cmdData[9 + i] = payload[i];
            }
        }

        // Checksum covers packet id, command and payload only, so it must be taken after those
        // bytes are filled in.
        byte[] validArray = Arrays.copyOfRange(cmdData, 5, cmdData.length);

        cmdData[4] = this.sum_calculation(validArray, validArray.length);

        // Escaping runs last, so the length and checksum describe the unescaped frame.
        byte[] data = this.garbleBuffer(cmdData);

        // The & binds before |, so this is (cmd << 16) | (packetId & 0xFFFF); cmd 0x0012 with
        // packet id 5 gives 0x00120005.
        int ckey = cmd << 16 | packetId & 0xFFFF;

        result.setCmdKey(ckey);

        result.setCmdData(data);

        return result;
    }

    /**
     * Inserts 0x55 after every 0xAA that is followed by 0x55 or 0xAA, and returns a new array. AA
     * AA becomes AA 55 AA, and the second AA is then tested against its own successor.
     */
    public byte[] garbleBuffer(byte[] data) {

        byte[] bytes = Arrays.copyOfRange(data, 0, data.length);

        List arr = this.smallByteToObjectByte(bytes);

        // Starting at 2 keeps the leading 0xAA 0xAA marker unescaped. size() is read again on each
        // pass because insertions grow the list, and the final byte is never tested since it has
        // no successor.
        for (int count = 2; count < arr.size() - 1; count++) {
            if ((Byte) arr.get(count) == (byte) 170 && (Byte) arr.get(count + 1) == 85
                    || (Byte) arr.get(count) == (byte) 170 && (Byte) arr.get(count + 1) == (byte) 170) {
                arr.add(
                        count + 1,
                        new Byte((byte) 0x55)
                );
                // Steps over the inserted 0x55 so it is not examined as a data byte.
                count++;
            }
        }

        Byte[] objects = objectArrayToByteArray(arr.toArray());
        return this.objectByteToSmallByte(objects);
    }

    /**
     * Adds the first length bytes as signed values and keeps the low 8 bits, so 0x01 + 0xFF gives
     * 0x00. A length of 0 gives 0.
     */
    public byte sum_calculation(byte[] data, int length) {

        int sum = 0;

        for (int i = 0; i < length; i++) {
            if (i == 0) {
                sum = data[i];
            } else {
                sum = sum + data[i];
            }
        }

        return (byte) (sum & 0xff);
    }

    /**
     * Advances and returns the shared packet id.
     */
    public short getSerialNum() {

        this.packetID++;

        // Past 0x7FFF the short turns negative, but it masks to 0x8000 and is kept. 0xFFFF (-1)
        // restarts at 1, so ids run 1..0xFFFE and never 0.
        if (this.packetID == 0x00 || (this.packetID & 0xFFFF) >= 0xFFFF) {
            this.packetID = 0x01;
        }

        return this.packetID;
    }

    /**
     * Entries with ttlv false emit only their 2-byte id. The others emit a 2-byte header followed
     * by a body chosen by type, and type values other than 0–4 add nothing.
     */
    public byte[] encodePayloadToBuffer(List<TTLVData> payloads) {

        List buf = new ArrayList<Byte>();

        byte[] result = null;

        for (int i = 0; i < payloads.size(); i++) {

            TTLVData obj = payloads.get(i);

            if (obj.ttlv == false) {
                byte[] byteByShort = this.getByteByShort(obj.id);
                buf.addAll(this.smallByteToObjectByte(byteByShort));
            } else {
                short ttlv_id = obj.id;
                short ttlv_type = obj.type;
                // id fills the upper 13 bits and type the low 3; id 5 with type 2 gives 0x28 + 2 =
                // 0x2A, written as 0x00 0x2A.
                short ttlv_header = (short) ((ttlv_id << 3 & 0xFFF8) + (ttlv_type & 0x7));
                byte[] headerBufsec = this.getByteByShort(ttlv_header);
                List headerBuf = this.smallByteToObjectByte(headerBufsec);
                if (obj.type == 3) {
                    Byte[] bytes = this.encodeBinary(obj);
                    byte[] bytes1 = this.objectByteToSmallByte(bytes);
                    buf.addAll(headerBuf);
                    buf.addAll(this.smallByteToObjectByte(bytes1));
                } else if (obj.type == 0 || obj.type == 1) {
                    // Types 0 and 1 carry no body, only the header.
                    buf.addAll(headerBuf);
                } else if (obj.type == 2) {
                    Byte[] bytes = this.encodeEnumValue(obj);
                    byte[] bytes1 = this.objectByteToSmallByte(bytes);
                    buf.addAll(headerBuf);
                    buf.addAll(this.smallByteToObjectByte(bytes1));
                } else if (obj.type == 4) {
                    // No header is added here because encodeStructPayload writes its own.
                    buf.addAll(this.encodeStructPayload(obj));
                }
            }
        }

        Object[] objects = buf.toArray();
        Byte[] bytes = this.objectArrayToByteArray(objects);
        result = this.objectByteToSmallByte(bytes);

        return result;
    }

    /**
     * Writes the struct header, a 2-byte child count, then each child encoded as in
     * encodePayloadToBuffer, recursing for nested structs.
     */
    private List encodeStructPayload(TTLVData obj) {
        List buf = new ArrayList<Byte>();
        List<TTLVData> payloads = null;

        String type = obj.getData().getClass().getSimpleName();

        // Only data whose class simple name is ArrayList is read as children; any other data
        // yields a count of 0 and no children.
        if (type.equals("ArrayList")) {
            payloads = (List<TTLVData>) obj.getData();
        } else {
            payloads = new ArrayList<>();
        }

        short ttlv_id = obj.id;
        short ttlv_type = obj.type;
        short ttlv_header = (short) ((ttlv_id << 3 & 0xFFF8) + (ttlv_type & 0x7));
        byte[] headerBufsec = this.getByteByShort(ttlv_header);
        List headerBuf = this.smallByteToObjectByte(headerBufsec);
        buf.addAll(headerBuf);

        // The count is the list size, taken before children are filtered.
        byte[] byteByShort = this.getByteByShort(payloads.size());
        buf.addAll(this.smallByteToObjectByte(byteByShort));

        for (int i = 0; i < payloads.size(); i++) {

            TTLVData objSec = payloads.get(i);

            // Children whose ttlv flag is false add no bytes.
            if (objSec.ttlv) {
                short ttlv_id_sec = objSec.id;
                short ttlv_type_sec = objSec.type;
                short ttlv_header_sec = (short) ((ttlv_id_sec << 3 & 0xFFF8) + (ttlv_type_sec & 0x7));
                byte[] headerBufsec_sec = this.getByteByShort(ttlv_header_sec);
                List headerBufSec = this.smallByteToObjectByte(headerBufsec_sec);
                if (objSec.type == 3) {
                    Byte[] bytes = this.encodeBinary(objSec);
                    byte[] bytes1 = this.objectByteToSmallByte(bytes);
                    buf.addAll(headerBufSec);
                    buf.addAll(this.smallByteToObjectByte(bytes1));
                } else if (objSec.type == 0 || objSec.type == 1) {
                    buf.addAll(headerBufSec);
                } else if (objSec.type == 2) {
                    Byte[] bytes = this.encodeEnumValue(objSec);
                    byte[] bytes1 = this.objectByteToSmallByte(bytes);
                    buf.addAll(headerBufSec);
                    buf.addAll(this.smallByteToObjectByte(bytes1));
                } else if (objSec.type == 4) {
                    buf.addAll(this.encodeStructPayload(objSec));
                }
            }
        }

        return buf;

    }

    /**
     * DataOutputStream writes the low 16 bits big-endian: 300 gives 0x01 0x2C, and 70000 (0x11170)
     * gives 0x11 0x70.
     */
    private byte[] getByteByShort(int value) {
        byte[] result = null;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();//创建一个字节数组输出流
        DataOutputStream out = new DataOutputStream(buf);
        try {
            out.writeShort(value);// 默认使用大端模式，写入一个short,占两个字节
            result = buf.toByteArray();
            out.close();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Always returns 8 big-endian bytes.
     */
    private byte[] getByteByLong(long value) {
        byte[] result = null;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();//创建一个字节数组输出流
        DataOutputStream out = new DataOutputStream(buf);
        try {
            out.writeLong(value);// 默认使用大端模式
            result = buf.toByteArray();
            out.close();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Accepts only byte[] data and emits a 2-byte length (low 16 bits of the array length)
     * followed by the raw bytes. Anything else throws IllegalArgumentException.
     */
    private Byte[] encodeBinary(TTLVData obj) {

        Byte[] result = null;

        String type = obj.getData().getClass().getSimpleName();

        if (type.equals("byte[]")) {

            byte[] useData = (byte[]) obj.getData();

            byte[] byteByShort = this.getByteByShort(useData.length);

            List mList = new ArrayList<Byte>();

            mList.addAll(this.smallByteToObjectByte(byteByShort));
            mList.addAll(this.smallByteToObjectByte(useData));

            Object[] objects = mList.toArray();
            result = this.objectArrayToByteArray(objects);
            return result;
        } else {
            throw new IllegalArgumentException("Illegal data parameter type");
        }
    }

    /**
     * Each element must be a Byte, or the cast throws ClassCastException.
     */
    private Byte[] objectArrayToByteArray(Object[] objects) {

        Byte[] result = new Byte[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = (Byte) objects[i];
        }
        return result;
    }

    private List smallByteToObjectByte(byte[] useData) {

        int length = useData.length;

        List result = new ArrayList<Byte>();

        for (int i = 0; i < length; i++) {
            result.add(new Byte(useData[i]));
        }

        return result;
    }

    private byte[] objectByteToSmallByte(Byte[] bytes) {

        byte[] useResult = new byte[bytes.length];

        for (int x = 0; x < bytes.length; x++) {
            useResult[x] = bytes[x];
        }

        return useResult;
    }

    /**
     * First byte: bit 7 holds the sign, bits 3–6 hold the fraction digit count (Double only), and
     * the low 3 bits hold body length minus 1. Then comes the magnitude as 8 big-endian bytes. A
     * Long of -5 gives 0x87 then 00 … 05.
     */
    private Byte[] encodeEnumValue(TTLVData obj) {

        Byte[] result = null;

        String type = obj.getData().getClass().getSimpleName();

        if (type.equals("Long")) {

            Long value = (Long) obj.getData();

            byte[] oneByte = new byte[1];

            if (value < 0) {
                oneByte[0] = (byte) 128;
                value = 0 - value;
            } else {
                oneByte[0] = 0;
            }

            List parmBuf = this.u64_buffer(value);

            // u64_buffer always yields 8 bytes, so the low bits are always 7.
            oneByte[0] |= parmBuf.size() - 1;

            List mList = new ArrayList<Byte>();

            mList.add(new Byte(oneByte[0]));

            mList.addAll(parmBuf);

            Object[] objects = mList.toArray();

            result = this.objectArrayToByteArray(objects);

        } else if (type.equals("Double")) {

            double value = (double) obj.getData();

            byte[] oneByte = new byte[1];

            if (value < 0) {
                oneByte[0] = (byte) 128;
                value = 0 - value;
            } else {
                oneByte[0] = 0;
            }

            DoubleNeedValue doubleNeedValue = this.extractDouble(value);

            List parmBuf = this.u64_buffer(doubleNeedValue.getValue());

            int count = doubleNeedValue.getCount();

            // extractDouble gives at most 15 digits, and 15 << 3 = 0x78 stays clear of the sign
            // bit. For 12.25 the value is 1225 with count 2, so the first byte is 0x10 | 7 = 0x17,
            // or 0x97 if the input was negative.
            oneByte[0] |= count << 3;

            oneByte[0] |= parmBuf.size() - 1;

            List mList = new ArrayList<Byte>();

            mList.add(new Byte(oneByte[0]));

            mList.addAll(parmBuf);

            Object[] objects = mList.toArray();

            result = this.objectArrayToByteArray(objects);

        } else {
            throw new IllegalArgumentException("Illegal data parameter type");
        }

        return result;
    }

    /**
     * Boxes the 8 big-endian bytes of value.
     */
    private List u64_buffer(Long value) {

        List arr = new ArrayList<Byte>();

        byte[] byteByLong = this.getByteByLong(value);

        for (int i = 0; i < byteByLong.length; i++) {
            arr.add(new Byte(byteByLong[i]));
        }

        return arr;
    }

    /**
     * Turns a non-negative double into an integer of all its significant digits plus the count of
     * fraction digits. 12.25 formats as "12.25" and yields value 1225 with count 2; 1.05 keeps the
     * leading zero of "05" and yields 105 with count 2.
     */
    private DoubleNeedValue extractDouble(Double value) {

        DoubleNeedValue result = new DoubleNeedValue();

        NumberFormat nf = NumberFormat.getInstance(Locale.ROOT);

        nf.setMaximumFractionDigits(15);

        nf.setGroupingUsed(false);

        // Formats with up to 15 fraction digits and no grouping; Locale.ROOT gives '.' as the
        // separator whatever the device's locale.
        String str = nf.format(value);

        try {
            String[] split = str.split("\\.");
            String integerPart = split[0];
            String fractionPart = split.length > 1 ? split[1] : "0";
            long numValue = Long.parseLong(fractionPart);
            // A value with no fraction (3.0 formats as "3") is sent as its integer part with count
            // 0. Every failure here is caught and printed, and the result is returned with value
            // and count unset.
            if (numValue > 0) {

                // Trailing zeros are dropped so that count covers only significant fraction
                // digits.
                String fractionDigits = fractionPart.replaceAll("0+$", "");

                String allDigits = integerPart + fractionDigits;
                long needValue = Long.parseLong(allDigits);

                result.setValue(needValue);

                result.setCount(fractionDigits.length());

            } else {
                result.setValue(Long.parseLong(integerPart));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}
