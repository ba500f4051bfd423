/*
 * Round-trips TTLV payloads through the EncodeTools and DecodeTools singletons. startEncode builds
 * a frame for a command from items of id, type and value, and packetSlice decodes it back into a
 * ParseResultData handed to the listener. The tests cover nested structs, escaping of 0xAA, a
 * frame split over two calls, the compact number format, serial-number wrap and a CRC failure. got
 * collects success results and onProcessing texts in arrival order, and JUnit makes a new
 * instance, so a new list, for each test.
 */
package com.galrenex.app.blesdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.galrenex.app.blesdk.bleservice.IParseDataListener;
import com.galrenex.app.blesdk.ttlv.EncodeResult;
import com.galrenex.app.blesdk.ttlv.ParseResultData;
import com.galrenex.app.blesdk.ttlv.ReceiveTTLVData;
import com.galrenex.app.blesdk.ttlv.TTLVData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class TtlvCodecTest {

    private static final byte AA = (byte) 0xAA;

    private final List<Object> got = new ArrayList<>();
    private final IParseDataListener listener = new IParseDataListener() {
        @Override
        public void onSuccess(ParseResultData data) {
            got.add(data);
        }

        @Override
        public void onProcessing(String process) {
            got.add(process);
        }
    };

    private static TTLVData item(int id, int type, Object data) {
        return new TTLVData((short) id, (short) type, data);
    }

    @Test
    public void encodedFrameDecodesBack() {
        // The inner struct carries the bytes AA 55, which themselves need escaping inside the
        // nested value.
        ArrayList<TTLVData> inner = new ArrayList<>(Arrays.asList(item(1, 3, new byte[]{AA, 0x55})));
        ArrayList<TTLVData> struct = new ArrayList<>(Arrays.asList(item(1, 2, 7L), item(2, 4, inner)));
        // Types as used here: 2 for numbers (Long or Double), 3 for bytes, 1 with no data, 4 for a
        // struct list of further items.
        List<TTLVData> payload = Arrays.asList(item(1, 2, 5L), item(2, 2, -300L), item(3, 2, 12.5),
                item(4, 3, new byte[]{1, AA, AA}), item(5, 1, null), item(6, 4, struct));
        EncodeResult frame = EncodeTools.getInstance().startEncode((short) 0x10, payload);
        byte[] bytes = frame.getCmdData();
        // AA AA in the payload goes out escaped as AA 55 AA (here from an odd offset)
        assertEquals(46, Collections.indexOfSubList(toList(bytes), Arrays.asList((byte) 1, AA, (byte) 0x55, AA)));

        DecodeTools.getInstance().packetSlice(bytes, listener);
        ParseResultData result = (ParseResultData) got.get(0);
        assertEquals(0x10, result.getCmd());
        // The packet ID is the low 16 bits of the command key, whose upper half holds the command;
        // command 0x10 with ID 0x8000 gives 0x00108000 below.
        assertEquals(frame.getCmdKey() & 0xFFFF, result.getPacketID());
        assertEquals(5L, result.getValueMap().get(1).getData());
        assertEquals(-300L, result.getValueMap().get(2).getData());
        assertEquals(12.5, result.getValueMap().get(3).getData());
        assertArrayEquals(new byte[]{1, AA, AA}, (byte[]) result.getValueMap().get(4).getData());
        // The type-1 item sent with null data comes back as true.
        assertEquals(true, result.getValueMap().get(5).getData());
        List<ReceiveTTLVData> outer = (List<ReceiveTTLVData>) result.getValueMap().get(6).getData();
        assertEquals(7L, outer.get(0).getData());
        List<ReceiveTTLVData> nested = (List<ReceiveTTLVData>) outer.get(1).getData();
        assertArrayEquals(new byte[]{AA, 0x55}, (byte[]) nested.get(0).getData());
    }

    @Test
    public void frameSplitAfterAnEscapedPairDecodes() {
        byte[] bytes = EncodeTools.getInstance().startEncode((short) 0x10,
                Arrays.asList(item(1, 3, new byte[]{AA, 0x55, 7}))).getCmdData();
        // the payload's AA 55 goes out as AA 55 55; the frame is cut right after it
        int cut = Collections.indexOfSubList(toList(bytes), Arrays.asList(AA, (byte) 0x55, (byte) 0x55)) + 3;
        // The first call ends just after the escaped pair, so the decoder must hold the partial
        // frame until the second call brings the rest.
        DecodeTools.getInstance().packetSlice(Arrays.copyOf(bytes, cut), listener);
        DecodeTools.getInstance().packetSlice(Arrays.copyOfRange(bytes, cut, bytes.length), listener);
        ParseResultData result = (ParseResultData) got.get(0);
        assertArrayEquals(new byte[]{AA, 0x55, 7}, (byte[]) result.getValueMap().get(1).getData());
    }

    @Test
    public void shortNumbersDecodeByTheirLength() {
        DecodeTools decode = DecodeTools.getInstance();
        // All three cases fit a first byte whose low three bits are the value length minus one,
        // the next bits the decimal places and the top bit the sign: 0x00 is one byte holding 5,
        // and 0x81 is two bytes 0x012C = 300 made negative.
        assertEquals(5L, decode.parseEnumValue(toList(new byte[]{0x00, 5}), 0).getData());
        assertEquals(-300L, decode.parseEnumValue(toList(new byte[]{(byte) 0x81, 0x01, 0x2C}), 0).getData());
        // one decimal place, two bytes: 1234 / 10
        assertEquals(123.4, decode.parseEnumValue(toList(new byte[]{0x09, 0x04, (byte) 0xD2}), 0).getData());
    }

    @Test
    public void doublesEncodeTheirDigitsAndDecimalPlaces() {
        // Each expected buffer starts with the item head 00 0A (id 1, type 2, laid out as 00 0C is
        // for id 1 type 4), then the format byte and eight value bytes: 0x07 for eight bytes and
        // no decimals, 0x0F for eight bytes and one decimal.
        EncodeTools encode = EncodeTools.getInstance();
        // a whole number goes out with no decimal places, as the Long 3 does
        assertArrayEquals(new byte[]{0, 0x0A, 0x07, 0, 0, 0, 0, 0, 0, 0, 3},
                encode.encodePayloadToBuffer(Arrays.asList(item(1, 2, 3.0))));
        // a comma-decimal locale: 12.5 still goes out as 125 with one decimal place
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so the finally restores it for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertArrayEquals(new byte[]{0, 0x0A, 0x0F, 0, 0, 0, 0, 0, 0, 0, 125},
                    encode.encodePayloadToBuffer(Arrays.asList(item(1, 2, 12.5))));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void packetIdsPast32767KeepTheCommandInTheKey() {
        EncodeTools encode = EncodeTools.getInstance();
        // Draws serial numbers until the last one taken is 32767, so the next encode gets 0x8000;
        // widened with its sign, that short would fill the key's upper half with ones and hide the
        // command 0x10.
        while (encode.getSerialNum() != Short.MAX_VALUE) {
        }
        assertEquals(0x00108000, encode.startEncode((short) 0x10, Collections.emptyList()).getCmdKey());
        // on past 0xFFFE the count starts again at 1, skipping 0xFFFF, which the decoder refuses
        short id;
        // Runs on through the wrap until ID 1 comes round, checking every ID on the way; -1 is
        // 0xFFFF as a short.
        do {
            id = encode.getSerialNum();
            assertNotEquals(-1, id);
        } while (id != 1);
    }

    @Test
    public void structElementOfOtherTypeIsDropped() {
        // The expected bytes show the type-5 element dropped while the count still says 1.
        ArrayList<TTLVData> struct = new ArrayList<>(Arrays.asList(item(2, 5, null)));
        // struct id 1 (head 00 0C), count 1, and no element bytes
        assertArrayEquals(new byte[]{0, 0x0C, 0, 1},
                EncodeTools.getInstance().encodePayloadToBuffer(Arrays.asList(item(1, 4, struct))));
    }

    @Test
    public void corruptFrameIsReportedNotDecoded() {
        byte[] bytes = EncodeTools.getInstance().startEncode((short) 0x10,
                Arrays.asList(item(1, 2, 5L))).getCmdData();
        // Bumping the last byte corrupts the frame; got must then hold just the "crc error" text
        // from onProcessing and no ParseResultData.
        bytes[bytes.length - 1]++;
        DecodeTools.getInstance().packetSlice(bytes, listener);
        assertEquals(Arrays.asList("crc error"), got);
    }

    /**
     * Boxes the bytes so Collections.indexOfSubList can search for byte sequences.
     */
    private static List<Byte> toList(byte[] bytes) {
        List<Byte> list = new ArrayList<>();
        for (byte b : bytes) {
            list.add(b);
        }
        return list;
    }
}
