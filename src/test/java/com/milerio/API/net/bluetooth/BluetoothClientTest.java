/*
 * Runs a CommonReader over BLE under Robolectric, with a shadowed GATT acting as the reader
 * peripheral. A first connect is made to fail with a non-success status. The test then waits until
 * the BLE service has cleared its link field, connects again and drives that link to connected by
 * hand. It then queries antenna power and builds the reply from the query's own bytes. The reply
 * goes back through the characteristic-changed callback, so the map that reader_GetPowerList
 * returns comes from that frame.
 */
package com.milerio.API.net.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.galrenex.app.blesdk.bleservice.IBleService;
import com.galrenex.app.blesdk.bleservice.IBleServiceImpl;
import com.galrenex.app.blesdk.bleservice.IBleServiceImplTest;
import com.galrenex.app.blesdk.utils.BleServiceLocater;
import com.galrenex.app.blesdk.utils.QuecBleServiceManager;
import com.milerio.API.CommonReader;
import com.milerio.API.protocol.grp.CRCClass;
import com.polidea.rxandroidble2.RxBleDevice;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class BluetoothClientTest {

    /**
     * The write-and-notify characteristic; the reader's address string is the device MAC without
     * colons, then this UUID.
     */
    private static final String UUID_RW = "0000ffe1-0000-1000-8000-00805f9b34fb";

    /**
     * Polls while idling the main looper, because BLE callbacks posted there run only when it is
     * idled; without that, these waits would never end.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        while (!done.getAsBoolean()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Robolectric's GATT plays the peripheral: one characteristic that takes writes and notifies.
     * The test answers the power query that the reader writes with a GRP reply frame.
     */
    @Test(timeout = 60000)
    public void readerTalksToThePeripheralOverBle() throws Exception {
        IBleServiceImplTest.initBle();
        RxBleDevice bleDevice = QuecBleServiceManager.getInstance().getRxBleClient().getBleDevice("AA:BB:CC:DD:EE:FF");
        ShadowBluetoothDevice device = shadowOf(bleDevice.getBluetoothDevice());
        BluetoothGattCharacteristic rw = new BluetoothGattCharacteristic(UUID.fromString(UUID_RW),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The standard client characteristic configuration descriptor, which enabling
        // notifications writes to.
        rw.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(rw);
        // Runs for each GATT connection made to the device, so both attempts below find the
        // service and can enable notifications on it.
        device.setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(rw);
        });

        CommonReader reader = new CommonReader("ble", "Bluetooth", "AABBCCDDEEFF:" + UUID_RW);
        // a failed attempt ends Connect with false; the next attempt reuses the client
        FutureTask<Boolean> connect = new FutureTask<>(() -> reader.connect(false, null));
        // connect blocks, so it runs on its own thread while this thread drives the looper in
        // waitFor.
        new Thread(connect).start();
        waitFor(() -> device.getBluetoothGatts().size() == 1);
        // Reports the first link as dropped with a failure status, which makes this connect return
        // false.
        device.simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(connect.get(10, TimeUnit.SECONDS));
        // the service drops the failed link on an io thread after the state change; a connect made
        // before that would be dropped with it
        Field link = IBleServiceImpl.class.getDeclaredField("connectionObservable");
        link.setAccessible(true);
        IBleService bleService = BleServiceLocater.getService(IBleService.class);
        waitFor(() -> {
            try {
                // The field is private, so it is read by reflection; null means the failed link
                // has been dropped.
                return link.get(bleService) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        connect = new FutureTask<>(() -> reader.connect(false, null));
        new Thread(connect).start();
        // The second attempt opens a second GATT, and its callback is driven to connected with
        // success.
        waitFor(() -> device.getBluetoothGatts().size() == 2);
        BluetoothGatt gatt = device.getBluetoothGatts().get(1);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Connect returns once notifications are set up (isNotify comes on the main looper), so a
        // request sent right after it is answered
        waitFor(connect::isDone);
        assertTrue(connect.get());
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);

        // Two ports, matching the two power values the reply carries.
        reader.setPortSum(2);
        FutureTask<HashMap<Byte, Byte>> powers = new FutureTask<>(reader::reader_GetPowerList);
        new Thread(powers).start();
        // Waits for the query frame. At least 6 bytes are needed, because bytes 3 and 4 are copied
        // into the reply.
        waitFor(() -> shadowGatt.getLatestWrittenBytes() != null && shadowGatt.getLatestWrittenBytes().length >= 6);
        byte[] query = shadowGatt.getLatestWrittenBytes();
        // Bytes 1 and 2 give 6, the count of bytes after them (indices 3 to 8). The query's bytes
        // 3 and 4 are echoed, then come 0, the powers 30 and 31, and the check byte at index 8.
        byte[] reply = {(byte) 0xEA, 0, 6, query[3], query[4], 0, 30, 31, 0};
        // The check byte is computed over the first eight bytes, indices 0 to 7.
        reply[8] = CRCClass.getCRC(Arrays.copyOf(reply, 8));
        rw.setValue(reply);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, rw);
        HashMap<Byte, Byte> expected = new HashMap<>();
        expected.put((byte) 1, (byte) 30);
        expected.put((byte) 2, (byte) 31);
        // The powers 30 and 31 come back keyed by antennas 1 and 2.
        assertEquals(expected, powers.get(10, TimeUnit.SECONDS));
    }
}
