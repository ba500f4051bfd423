/*
 * Carries out the SDK's Bluetooth LE operations on top of RxAndroidBle. connectDevice opens one
 * shared connection stream for a device, and every discovery, read, write, notify and indicate
 * call subscribes to that same stream. Those calls therefore only run while the device is
 * connected, and they are torn down together. A separate subscription to connection-state changes
 * forwards each state to the listener; on disconnect it closes the stream and drops all pending
 * operations. Scanning runs on its own scan subscription, which scan switches on and off, and
 * results reach callbacks on the main thread or an IO thread depending on the operation.
 */
package com.galrenex.app.blesdk.bleservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;
import android.widget.Toast;

import com.jakewharton.rx.ReplayingShare;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.galrenex.app.blesdk.ble.FindCharacter;
import com.galrenex.app.blesdk.ble.ScanDevice;
import com.galrenex.app.blesdk.listener.IConnectChange;
import com.galrenex.app.blesdk.utils.QuecBleServiceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class IBleServiceImpl implements IBleService {

    public static final int RQUEST_CONNECT = 1111;
    private RxBleClient rxBleClient;
    /**
     * Emitting here completes the connection stream through takeUntil. A PublishSubject does not
     * replay, so only a connection subscribed at that moment is affected, and a trigger sent with
     * no connection has no later effect.
     */
    private PublishSubject<Boolean> disconnectTriggerSubject = PublishSubject.create();
    private RxBleDevice bleDevice;
    /**
     * Holds the connection subscription and every operation started on it, so a disconnect or
     * release can dispose them all with clear, which leaves the container usable for the next
     * connection.
     */
    private final CompositeDisposable servicesDisposable = new CompositeDisposable();
    /**
     * Connection-state listener for the current device; it is replaced on each new connect.
     */
    private Disposable stateDisposable;
    /**
     * Non-null while a scan is in progress; doFinally sets it back to null when the scan ends or
     * is disposed, and isScanning reads it.
     */
    private Disposable scanDisposable;
    /**
     * Shared connection stream built by prepareConnectionObservable; it is set to null when the
     * device reports DISCONNECTED.
     */
    private Observable<RxBleConnection> connectionObservable;
    /**
     * Characteristics keyed by UUID string in the lowercase form that UUID.toString produces;
     * isNotifiable and isIndicatable rebuild it from scratch on each call.
     */
    private HashMap<String, BluetoothGattCharacteristic> bluetoothGattCharacteristicMap = new HashMap<>();
    private IConnectChange iConnectChange = null;
    private String mac;

    /**
     * 准备一个连接
     *
     * @return
     */
    private Observable<RxBleConnection> prepareConnectionObservable() {
        // establishConnection(false) requests a direct connection rather than auto-connect.
        // takeUntil ends the stream when triggerDisconnect fires. ReplayingShare lets every
        // operation subscribe to this one connection and hands late subscribers the last
        // RxBleConnection instead of opening another.
        return bleDevice
                .establishConnection(false)
                .takeUntil(disconnectTriggerSubject)
                .compose(ReplayingShare.instance());
    }

    public IBleServiceImpl() {
        System.out.println("IBleServiceImpl  construct");
        rxBleClient = QuecBleServiceManager.getInstance().getRxBleClient();
    }

    @Override
    public void setiConnectChange(IConnectChange iConnectChange) {
        this.iConnectChange = iConnectChange;
    }


    @Override
    public void isNotifiable(String uuid, INotifyCallBack iNotifyCallBack) {
        // There are three outcomes: no device chosen yet, connected, or a known device that is not
        // connected. Only the connected case reaches the callback.
        if (bleDevice == null) {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "请先连接", Toast.LENGTH_SHORT).show();
        } else if (isConnected()) {
            // Services are rediscovered on every call. take(1) ends the subscription after the
            // first discovery result, and the map is rebuilt on the main thread before the lookup.
            Disposable disposable = connectionObservable.flatMapSingle(rxBleConnection -> rxBleConnection.discoverServices())
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rxBleDeviceServices -> {
                        bluetoothGattCharacteristicMap.clear();
                        List<BluetoothGattCharacteristic> characteristics;
                        for (BluetoothGattService bluetoothGattService : rxBleDeviceServices.getBluetoothGattServices()) {
                            characteristics = bluetoothGattService.getCharacteristics();
                            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                                bluetoothGattCharacteristicMap.put(bluetoothGattCharacteristic.getUuid().toString(), bluetoothGattCharacteristic);
                            }
                        }
                        // The input is lowercased to match the map keys, so
                        // "0000ABCD-0000-1000-8000-00805F9B34FB" finds the entry stored as
                        // "0000abcd-…". An unknown UUID reports false rather than an error.
                        BluetoothGattCharacteristic character = bluetoothGattCharacteristicMap.get(uuid.toLowerCase(Locale.ROOT));
                        boolean characteristicNotifiable = character != null && isCharacteristicNotifiable(character);
                        iNotifyCallBack.isNotify(characteristicNotifiable);
                    }, Throwable::printStackTrace);
            servicesDisposable.add(disposable);
        } else {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "连接断开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void isIndicatable(String uuid, IndicateCallBack iIndicateCallBack) {
        if (bleDevice == null) {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "请先连接", Toast.LENGTH_SHORT).show();
        } else if (isConnected()) {
            Disposable disposable = connectionObservable.flatMapSingle(rxBleConnection -> rxBleConnection.discoverServices())
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rxBleDeviceServices -> {
                        bluetoothGattCharacteristicMap.clear();
                        List<BluetoothGattCharacteristic> characteristics;
                        for (BluetoothGattService bluetoothGattService : rxBleDeviceServices.getBluetoothGattServices()) {
                            characteristics = bluetoothGattService.getCharacteristics();
                            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                                bluetoothGattCharacteristicMap.put(bluetoothGattCharacteristic.getUuid().toString(), bluetoothGattCharacteristic);
                            }
                        }
                        BluetoothGattCharacteristic character = bluetoothGattCharacteristicMap.get(uuid.toLowerCase(Locale.ROOT));
                        // Same discovery and lookup as isNotifiable, but it tests the INDICATE bit
                        // (0x20); a missing characteristic also reports false.
                        boolean characteristicIndicatable = character != null && isIndicatable(character);
                        iIndicateCallBack.isIndicate(characteristicIndicatable);
                    }, Throwable::printStackTrace);
            servicesDisposable.add(disposable);
        } else {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "no_connect", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * @return 该设备是都连接
     */
    private boolean isConnected() {
        // Checks only the device chosen by the last connectDevice, and is false until
        // connectDevice has been called.
        return bleDevice != null && bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * 通过设备的连接state
     *
     * @param newState
     */
    private void onConnectionStateChange(RxBleConnection.RxBleConnectionState newState) {
        System.out.println("newState--:" + newState.toString());
        if (iConnectChange != null) {
            // Listeners receive the enum constant's name, for example "CONNECTING", "CONNECTED" or
            // "DISCONNECTED".
            iConnectChange.onChange(newState.name());
        }
        // On DISCONNECTED, the shared stream is signalled to end, every pending operation is
        // disposed and the stream reference is dropped, so operations need a new connectDevice
        // afterwards.
        if (newState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            System.out.println("连接断开");
            triggerDisconnect();
            servicesDisposable.clear();
            connectionObservable = null;
        }

    }

    @Override
    public void connectDevice(String mac, IBleCallBack iBleCallBack) {
        this.mac = mac;
        // An already connected device goes straight to onSuccess, without a new state listener or
        // connection stream.
        bleDevice = rxBleClient.getBleDevice(mac);
        if (isConnected()) {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "已经连接", Toast.LENGTH_SHORT).show();
            iBleCallBack.onSuccess();
        } else {
            // Disposing the previous listener first means only one device's state changes reach
            // onConnectionStateChange.
            if (stateDisposable != null) {
                stateDisposable.dispose();
            }
            // The state listener is attached before the connection is subscribed, so transitions
            // caused by this attempt reach it; state handling runs on an IO thread.
            stateDisposable = bleDevice.observeConnectionStateChanges()
                    .observeOn(Schedulers.io())
                    .subscribe(this::onConnectionStateChange);
            connectionObservable = prepareConnectionObservable();
            // This subscription keeps the shared connection open while other operations come and
            // go. It ends on a disconnect trigger or when servicesDisposable is cleared, and
            // connection errors go to onFail.
            Disposable disposable = connectionObservable.observeOn(Schedulers.io())
                    .subscribe(s -> {
                        iBleCallBack.onSuccess();
                    }, throwable -> {
                        iBleCallBack.onFail(throwable);
                    });
            servicesDisposable.add(disposable);
        }
    }

    @Override
    public void disConnect() {
        // Only signals the disconnect subject; the DISCONNECTED state that follows is handled in
        // onConnectionStateChange.
        triggerDisconnect();
    }


    /**
     * 扫描周围设备
     */
    @Override
    public void scan(String name, String mac, IScanCallBack iScanCallBack) {
        // The adapter's enabled state is only logged and does not stop the scan attempt.
        BluetoothAdapter bltadapter = BluetoothAdapter.getDefaultAdapter();//获取本地蓝牙适配器，即蓝牙设备
        boolean enabled = bltadapter.isEnabled();
        System.out.println("enabled-:" + enabled);
        // scan acts as a toggle: calling it during a scan stops that scan and starts nothing.
        // Without runtime scan permission, no scan starts and the callback is never called.
        if (isScanning()) {
            System.out.println("stop scan");
            scanDisposable.dispose();
        } else {
            System.out.println("start scan");
            if (rxBleClient.isScanRuntimePermissionGranted()) {
                System.out.println("scanBleDevices");
                scanBleDevices(name, mac, iScanCallBack);
            }
        }
    }

    /**
     * 手动停止扫描
     */
    @Override
    public void stopScan() {
        // Does nothing when no scan is running.
        if (isScanning()) {
            scanDisposable.dispose();
        }
    }


    private void scanBleDevices(String name, String mac, IScanCallBack iScanCallBack) {
        // An empty name or MAC leaves that field unset, so passing both empty matches every
        // advertising device.
        ScanFilter.Builder builder = new ScanFilter.Builder();
        if (!TextUtils.isEmpty(name)) {
            builder.setDeviceName(name);
        }
        if (!TextUtils.isEmpty(mac)) {
            builder.setDeviceAddress(mac);
        }
        ScanFilter build = builder.build();
        // Low-latency mode with CALLBACK_TYPE_ALL_MATCHES reports every advertisement, so the same
        // device can reach onScan many times with changing RSSI.
        scanDisposable = rxBleClient.scanBleDevices(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .build(),
                build)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dispose)
                .subscribe(scanResult -> {
                    RxBleDevice bleDevice = scanResult.getBleDevice();
                    int rssi = scanResult.getRssi();
                    // The advertise flags come from this advertisement's scan record.
                    int advertiseFlags = scanResult.getScanRecord().getAdvertiseFlags();
                    ScanDevice scan = new ScanDevice(bleDevice.getName(), bleDevice.getMacAddress(), rssi, advertiseFlags);
                    iScanCallBack.onScan(scan);
                }, throwable -> {
                    iScanCallBack.onFail(throwable);
                });
    }


    private void dispose() {
        // Only clears the field, because it runs from doFinally once the scan subscription has
        // already ended.
        scanDisposable = null;
    }

    /**
     * 获取扫描状态
     *
     * @return
     */
    private boolean isScanning() {
        return scanDisposable != null;
    }

    @Override
    public void release() {
        // Teardown order is: stop state updates, signal disconnect, dispose operations, stop
        // scanning. Because the state listener goes first, neither onConnectionStateChange nor the
        // IConnectChange listener sees the resulting disconnect.
        if (stateDisposable != null) {
            stateDisposable.dispose();
        }
        triggerDisconnect();
        servicesDisposable.clear();
        if (isScanning()) {
            scanDisposable.dispose();
        }
    }

    @Override
    public void findServiceCharacter(IFindServiceCallBack findServiceCallBack) {
        if (bleDevice == null) {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "请先连接", Toast.LENGTH_SHORT).show();
        } else if (isConnected()) {
            // Unlike the two lookups, this leaves the characteristic map untouched. It reports one
            // onScan per characteristic, paired with its service UUID, and makes no final
            // completion call.
            Disposable disposable = connectionObservable.flatMapSingle(rxBleConnection -> rxBleConnection.discoverServices())
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rxBleDeviceServices -> {
                        List<BluetoothGattCharacteristic> characteristics;
                        for (BluetoothGattService bluetoothGattService : rxBleDeviceServices.getBluetoothGattServices()) {
                            characteristics = bluetoothGattService.getCharacteristics();
                            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                                // For example, a characteristic with properties 0x12 (READ 0x02
                                // plus NOTIFY 0x10) is described as "Read Notify".
                                FindCharacter find = new FindCharacter(describeProperties(bluetoothGattCharacteristic), bluetoothGattCharacteristic.getUuid().toString());
                                findServiceCallBack.onScan(bluetoothGattService.getUuid().toString(), find);
                            }
                        }
                    }, throwable -> {
                        findServiceCallBack.onFail(throwable);
                    });
            servicesDisposable.add(disposable);
        } else {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "连接断开", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置NOTIFY
     * 注册通知的回调接受特征值
     */
    @Override
    public void setNotify(String notify_UUID, IFeedbackCallBack iFeedbackCallBack) {
        if (isConnected()) {
            // setupNotification yields an inner observable of values; the second flatMap flattens
            // it so each notification arrives as one byte array until disconnect, release or an
            // error. A malformed UUID string throws inside the mapper and reaches onFail.
            Disposable disposable = connectionObservable
                    .flatMap(rxBleConnection -> rxBleConnection.setupNotification(UUID.fromString(notify_UUID)))
                    .flatMap(notificationObservable -> notificationObservable)
                    .observeOn(Schedulers.io())
                    .subscribe(bytes -> {
                        iFeedbackCallBack.receiveData(bytes);
                    }, throwable -> {
                        iFeedbackCallBack.onFail(throwable);
                    });
            servicesDisposable.add(disposable);
        } else {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "连接断开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setIndicate(String indicate_UUID, IFeedbackCallBack iFeedbackCallBack) {
        if (isConnected()) {
            // Same shape as setNotify, but it enables indications and delivers values on the main
            // thread.
            Disposable disposable = connectionObservable
                    .flatMap(rxBleConnection -> rxBleConnection.setupIndication(UUID.fromString(indicate_UUID)))
                    .flatMap(notificationObservable -> notificationObservable)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes -> {
                        iFeedbackCallBack.receiveData(bytes);
                    }, throwable -> {
                        iFeedbackCallBack.onFail(throwable);
                    });
            servicesDisposable.add(disposable);
        } else {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "连接断开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void read(String read_UUID, IFeedbackCallBack iFeedbackCallBack) {
        if (isConnected()) {
            // take(1) performs one read and then completes; the finished subscription stays in
            // servicesDisposable until the next clear.
            Disposable disposable = connectionObservable
                    .flatMapSingle(rxBleConnection -> rxBleConnection.readCharacteristic(UUID.fromString(read_UUID)))
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes -> {
                        iFeedbackCallBack.receiveData(bytes);
                    }, throwable -> {
                        iFeedbackCallBack.onFail(throwable);
                    });
            servicesDisposable.add(disposable);
        } else {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "连接断开", Toast.LENGTH_SHORT).show();
        }
    }

    //WRITE_UUID
    @Override
    public void write(String write_UUID, byte[] value, IFeedbackCallBack iFeedbackCallBack) {
        if (isConnected()) {
            // Also completes after one result; receiveData gets the byte array the library reports
            // as written, not a reply from the device.
            Disposable disposable = connectionObservable
                    .flatMapSingle(rxBleConnection -> {
                        return rxBleConnection.writeCharacteristic(UUID.fromString(write_UUID), value);
                    })
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes -> {
                        iFeedbackCallBack.receiveData(bytes);
                    }, throwable -> {
                        iFeedbackCallBack.onFail(throwable);
                    });
            servicesDisposable.add(disposable);
        } else {
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), "连接断开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isConnected(String mac) {
        // Looks up any device by MAC through the client, independent of the device chosen by
        // connectDevice.
        RxBleDevice device = rxBleClient.getBleDevice(mac);
        return device.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * 断开连接
     */
    private void triggerDisconnect() {
        // Emits to the subject that takeUntil in prepareConnectionObservable watches.
        disconnectTriggerSubject.onNext(true);
    }


    /**
     * Lists properties in the fixed order Read, Write, Notify; indicate is left out, and a
     * characteristic with none of these bits gives an empty string.
     */
    private String describeProperties(BluetoothGattCharacteristic characteristic) {
        List<String> properties = new ArrayList<>();
        if (isCharacteristicReadable(characteristic)) {
            properties.add("Read");
        }

        if (isCharacteristicWriteable(characteristic)) {
            properties.add("Write");
        }

        if (isCharacteristicNotifiable(characteristic)) {
            properties.add("Notify");
        }

        return TextUtils.join(" ", properties);
    }

    private boolean isCharacteristicNotifiable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
    }

    private boolean isCharacteristicReadable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
    }

    /**
     * WRITE (0x08) and WRITE_NO_RESPONSE (0x04) both count as writable, so properties of 0x04
     * alone still produce "Write".
     */
    private boolean isCharacteristicWriteable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
    }

    /**
     * Public, unlike the other property checks; isIndicatable(String, IndicateCallBack) uses it to
     * test the INDICATE bit.
     */
    public boolean isIndicatable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0;
    }

}
