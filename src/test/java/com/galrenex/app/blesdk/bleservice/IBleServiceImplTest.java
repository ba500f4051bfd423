/*
 * Checks that a scan started through IBleServiceImpl passes an advertisement injected into
 * Robolectric's shadow scanner to the IScanCallBack, decoded into MAC, RSSI and flags. It also
 * checks that stopScan unregisters the platform scan callback. initBle must run first so the
 * permissions, an enabled adapter and QuecBleServiceManager are in place, and the test then polls
 * while idling the main looper so work posted there runs.
 */
package com.galrenex.app.blesdk.bleservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.galrenex.app.blesdk.ble.ScanDevice;
import com.galrenex.app.blesdk.utils.QuecBleServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class IBleServiceImplTest {

    /** Grants the BLE permissions, switches Robolectric's adapter on and runs the app's init. */
    public static BluetoothAdapter initBle() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // init comes after the permission grants and the enable, so it runs with both already in
        // place.
        QuecBleServiceManager.getInstance().init(app);
        return adapter;
    }

    @Test(timeout = 30000)
    public void scanReportsAnAdvertisementUntilStopped() throws Exception {
        BluetoothAdapter adapter = initBle();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Robolectric hands this advertisement to every scan that starts
        scanner.addScanResult(new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"),
                ScanRecord.parseFromBytes(new byte[]{2, 0x01, 0x06}), -40, 0));
        // Holds whatever the callback delivers, a ScanDevice or a Throwable; if onFail fires
        // first, the cast below throws ClassCastException and the test fails.
        List<Object> seen = new ArrayList<>();
        IBleServiceImpl service = new IBleServiceImpl();
        service.scan("", "", new IScanCallBack() {
            @Override
            public void onScan(ScanDevice scan) {
                seen.add(scan);
            }

            @Override
            public void onFail(Throwable throwable) {
                seen.add(throwable);
            }
        });
        // Ends only once a callback has arrived; otherwise the 30-second test timeout stops it.
        while (seen.isEmpty()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ScanDevice device = (ScanDevice) seen.get(0);
        // The record bytes 2, 0x01, 0x06 are one advertising structure of length 2 with the flags
        // type 0x01 and value 6, which is why 6 is the expected flag value.
        assertEquals("AA:BB:CC:DD:EE:FF|-40|6", device.getMac() + "|" + device.getRssi() + "|" + device.getAdvertiseFlags());
        // Exactly one scan is registered with the platform scanner while the scan runs.
        assertEquals(1, scanner.getScanCallbacks().size());

        service.stopScan();
        // Polls until the shadow scanner holds no callbacks; the test timeout fails the test if
        // stopScan never unregisters.
        while (!scanner.getScanCallbacks().isEmpty()) {
            Thread.sleep(10);
        }
    }
}
