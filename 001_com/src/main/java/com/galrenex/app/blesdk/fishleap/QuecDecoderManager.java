/*
 * Interprets text replies from a Wi-Fi module during network setup and reports each outcome to an
 * IParseListener as a map with one result code as its key. packetSlice appends every chunk to a
 * shared byte buffer and searches the whole decoded text for status strings, so a match depends on
 * everything received since the last clearBuffer call. When a chunk equals the scan terminator,
 * the +QWSCAN lines are parsed into ScanResultData entries stored under key 0. A WLAN_CONNECTED
 * status without GOT_IP starts an RxJava timer. The timer reports 1005 when it completes, unless a
 * later success or failure result disposes of it first.
 */
package com.galrenex.app.blesdk.fishleap;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.app.blesdk.fishleap.listener.IParseListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuecDecoderManager {

    private static QuecDecoderManager instance = null;
    private Context context = null;
    /**
     * Holds the raw bytes of every chunk since the last clearBuffer call. packetSlice only appends
     * to it, so a status text seen once keeps matching on every later call until the buffer is
     * cleared.
     */
    private ArrayList<Byte> byteBuffer = new ArrayList<>();

    public static QuecDecoderManager getInstance() {
        if (instance == null) {
            synchronized (QuecDecoderManager.class) {
                if (instance == null) {
                    instance = new QuecDecoderManager();
                }
            }
        }
        return instance;
    }

    private QuecDecoderManager() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * packetSlice never empties the buffer, so this call is what stops replies from an earlier
     * scan or configuration from matching again.
     */
    public void clearBuffer() {
        byteBuffer.clear();
    }

    /**
     * over is compared with a single chunk, not with the buffer. oversec is stripped from the
     * buffered text before any status test.
     */
    String over = "OK\r\n";
    String oversec = "\r\n";
    /**
     * configNetSuccess and ssid_password_error are two status lines joined without their CR LF,
     * which is how they appear once getBufferContent has removed the line breaks.
     */
    String configNetSuccess = "+QSTASTAT:WLAN_CONNECTED+QSTASTAT:GOT_IP";
    String ssid_error = "+QSTASTAT:SCAN_NO_AP";
    String ssid_password_error = "+QSTASTAT:WLAN_DISCONNECTED+QSTASTAT:WLAN_DISCONNECTED";
    String error = "ERROR";
    //no network
    String config_NONET1 = "+QSTASTAT:WLAN_CONNECTED";
    String config_NONET2 = "+QSTASTAT:GOT_IP";

    /**
     * Checks run on the whole buffer, so a status split across chunks is found once its last part
     * arrives. Order matters: configNetSuccess contains config_NONET1, so success must be tested
     * first, and WLAN_CONNECTED alone falls through to the no-network timer. Any exception is
     * printed and reported as 1002.
     */
    public void packetSlice(byte[] data, IParseListener iParseListener) {
        // desp decodes this chunk alone and is used only for the OK terminator test; every status
        // test reads the whole buffer.
        String desp = new String(data, StandardCharsets.UTF_8);
        try {

            byteBuffer.addAll(smallByteToObjectByte(data));
            String bufferContent = getBufferContent();
            System.out.println("result-packetSlice-----:" + bufferContent);
            if (bufferContent.contains(configNetSuccess)) {
                System.out.println("配网成功");
                closeTimer();
                HashMap resultMap = new HashMap();
                resultMap.put(1000, "配网成功");
                iParseListener.onResult(resultMap);
            } else if (bufferContent.contains(ssid_error)) {
                System.out.println("ssid错误");
                closeTimer();
                HashMap resultMap = new HashMap();
                resultMap.put(1003, "配网失败:ssid错误");
                iParseListener.onResult(resultMap);
            } else if (bufferContent.contains(ssid_password_error)) {
                System.out.println("密码错误");
                closeTimer();
                HashMap resultMap = new HashMap();
                resultMap.put(1004, "配网失败:密码错误");
                iParseListener.onResult(resultMap);
            } else if (bufferContent.contains(config_NONET1)) {
                System.out.println("目标热点无网络");
                processNoNetWork(iParseListener);
            } else if (bufferContent.contains(error)) {
                System.out.println("数据解析失败");
                closeTimer();
                HashMap resultMap = new HashMap();
                resultMap.put(1002, "数据解析失败");
                iParseListener.onResult(resultMap);
            } else if (over.equals(desp)) {


                // This branch runs only when no status string matched anywhere in the buffer and
                // this chunk is exactly the OK CR LF terminator.
                ArrayList<ScanResultData> fishScanList = new ArrayList<>();
                // The text is rebuilt from the raw buffer, so the replaceAll below has to remove
                // the CR LF again.
                Byte[] objects = objectArrayToByteArray(byteBuffer.toArray());

                byte[] dataResult = objectByteToSmallByte(objects);
                String result = new String(dataResult, StandardCharsets.UTF_8);
                System.out.println("result--:" + result);
                //+QWSCAN:"<ssid>",<psk>,<rssi>,<bssid>,<channel>
                // OK
                result = result.replaceAll(oversec, "");
                // Once the CR LF are gone, the terminator is a trailing OK. The split leaves
                // whatever came before the first +QWSCAN: at index 0, and the loop skips that
                // index.
                result = result.replaceAll("OK$", "");
                String[] split = result.split("\\+QWSCAN:");
                for (int i = 1; i < split.length; i++) {
                    String str = split[i];
                    // Fields follow the format above: ssid, psk, rssi, bssid, channel. The ssid may
                    // contain commas, so the last four fields are counted from the end.
                    // An entry with fewer than five fields is left out or throws.
                    String[] fields = str.split(",");
                    int ssidEnd = fields.length - 4;

                    // Example: "Home,Net",3,-50,aa:bb,6 splits into six fields, so ssidEnd is 2.
                    // The ssid becomes Home,Net once the quotes are removed, psk is 3, rssi is
                    // -50, bssid is aa:bb and channel is 6.
                    String ssid = TextUtils.join(",", Arrays.copyOfRange(fields, 0, ssidEnd));
                    ssid = ssid.replaceAll("\"", "");
                    if (TextUtils.isEmpty(ssid)) {
                        continue;
                    }

                    ScanResultData scanDevice = new ScanResultData();
                    scanDevice.setSsid(ssid);
                    scanDevice.setPsk(fields[ssidEnd]);
                    scanDevice.setRssi(fields[ssidEnd + 1]);
                    scanDevice.setChannel(fields[ssidEnd + 3]);
                    String mac = fields[ssidEnd + 2];
                    // Spaces are removed from the bssid only; psk, rssi and channel are stored
                    // exactly as received.
                    mac = mac.replaceAll(" ", "");
                    scanDevice.setBssid(mac);

                    fishScanList.add(scanDevice);
                }

                System.out.println("fishScanList--length:" + fishScanList.size());
                // When the scan yields no entry with a non-empty ssid, the listener gets a map
                // with no key at all.
                if (fishScanList.size() > 0) {
                    HashMap resultMap = new HashMap();
                    resultMap.put(0, fishScanList);
                    iParseListener.onResult(resultMap);
                } else {

                    HashMap resultMap = new HashMap();
                    iParseListener.onResult(resultMap);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            HashMap resultMap = new HashMap();
            resultMap.put(1002, "数据解析失败");
            iParseListener.onResult(resultMap);
        }

    }


    /**
     * Handle of the no-network timer, or null. Only closeTimer and processNoNetWork assign it.
     */
    private Disposable disposableFirst = null;

    /**
     * Disposing of the timer cancels the pending 1005 report, so a success or failure found later
     * replaces the no-network state.
     */
    private void closeTimer() {
        if (disposableFirst != null) {
            disposableFirst.dispose();
            disposableFirst = null;
        }

    }

    /**
     * Returns early while a timer is active, so repeated WLAN_CONNECTED chunks do not restart the
     * wait.
     */
    private void processNoNetWork(IParseListener iParseListener) {
        if (disposableFirst != null && !disposableFirst.isDisposed()) {
            return;
        }

        // interval emits 0, 1, 2 and so on every 2 seconds, starting at once. take(11) ends the
        // stream after the value 10, about 20 seconds in, and only then does the completion action
        // report 1005 on the Android main thread.
        disposableFirst = Observable.interval(0, 2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(10 + 1)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        System.out.println("aLong ----aLong");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        System.out.println("disposableFirst finish");
                        HashMap<Integer, Object> resultMap = new HashMap<>();
                        resultMap.put(1005, "目标热点无网络");
                        iParseListener.onResult(resultMap);
                    }
                });

    }


    /**
     * Removing the line breaks lets a status that is split over lines, or over chunks, read as one
     * string that matches the joined constants.
     */
    private String getBufferContent() {
        Byte[] objects = objectArrayToByteArray(byteBuffer.toArray());
        byte[] dataResult = objectByteToSmallByte(objects);
        String content = new String(dataResult, StandardCharsets.UTF_8);
        content = content.replaceAll(oversec, "");
        return content;
    }

    /**
     * This helper and the two below it convert between byte[] and List<Byte> one element at a
     * time; each element here comes from byteBuffer, so every cast is to a Byte.
     */
    private Byte[] objectArrayToByteArray(Object[] objects) {
        Byte[] result = new Byte[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = (Byte) objects[i];
        }
        return result;
    }

    private List<Byte> smallByteToObjectByte(byte[] useData) {
        int length = useData.length;
        List<Byte> result = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            result.add(new Byte(useData[i]));
        }
        return result;
    }

    private byte[] objectByteToSmallByte(Byte[] bytes) {
        byte[] useResult = new byte[bytes.length];
        for (int x = 0; x < bytes.length; x++) {
            useResult[x] = bytes[x].byteValue();
        }
        return useResult;
    }


}
