/*
 * Feeds AT-style reply text to the shared QuecDecoderManager in chunks and checks the maps it
 * reports: a list of ScanResultData under key 0 once OK arrives, and an error text under key 1002.
 * Each test calls clearBuffer first because the manager is a singleton whose buffer outlives a
 * single test.
 */
package com.galrenex.app.blesdk.fishleap;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class QuecDecoderManagerTest {

    private final List<Map<Integer, Object>> results = new ArrayList<>();

    private void feed(String chunk) {
        QuecDecoderManager.getInstance().packetSlice(chunk.getBytes(StandardCharsets.UTF_8), results::add);
    }

    @Test
    public void scanReplyGivesTheNamedAccessPoints() {
        QuecDecoderManager.getInstance().clearBuffer();
        // The second entry has an empty SSID and is cut mid-BSSID; only "home" is expected in the
        // list, so the entry without a name is left out.
        feed("+QWSCAN:\"home\",3,-50,AA:BB:CC:DD:EE:FF,6\r\n+QWSCAN:\"\",0,-90,11:22");
        feed(":33:44:55:66,1\r\n");
        // Complete +QWSCAN lines alone report nothing; the result appears only with the OK line.
        assertEquals(0, results.size());
        feed("OK\r\n");
        List<ScanResultData> list = (List<ScanResultData>) results.get(0).get(0);
        assertEquals(1, list.size());
        ScanResultData ap = list.get(0);
        assertEquals("home|3|-50|AA:BB:CC:DD:EE:FF|6",
                String.join("|", ap.getSsid(), ap.getPsk(), ap.getRssi(), ap.getBssid(), ap.getChannel()));
    }

    @Test
    public void errorReplyIsReported() {
        QuecDecoderManager.getInstance().clearBuffer();
        feed("ERROR\r\n");
        assertEquals("数据解析失败", results.get(0).get(1002));
    }

    @Test
    public void ssidKeepsItsOkAndCommas() {
        QuecDecoderManager.getInstance().clearBuffer();
        // The comma inside the quoted SSID must not split the fields.
        feed("+QWSCAN:\"BOOKS,2F\",3,-60,AA:BB:CC:DD:EE:01,11\r\n");
        feed("OK\r\n");
        ScanResultData ap = ((List<ScanResultData>) results.get(0).get(0)).get(0);
        assertEquals("BOOKS,2F|3|-60|AA:BB:CC:DD:EE:01|11",
                String.join("|", ap.getSsid(), ap.getPsk(), ap.getRssi(), ap.getBssid(), ap.getChannel()));
    }
}
