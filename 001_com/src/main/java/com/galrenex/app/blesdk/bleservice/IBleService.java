/*
 * Declares the Bluetooth LE operations the SDK offers: scanning, connecting to one device by MAC
 * address, discovering its services, and reading, writing, notifying or indicating on
 * characteristics named by UUID string. Results arrive asynchronously through callback interfaces,
 * except for isConnected. Characteristic operations presume connectDevice has succeeded first.
 */
package com.galrenex.app.blesdk.bleservice;

import com.galrenex.app.blesdk.listener.IConnectChange;

/**
 * 若要使用SDK中的蓝牙功能，必须继承IBleService
 */
public interface IBleService {

    /**
     * 连接设备入口
     *
     * @param mac
     * @param iBleCallBack
     */
    void connectDevice(String mac, IBleCallBack iBleCallBack);

    /**
     * 断开设备
     */
    void disConnect();


    /**
     * 扫描周围设备
     * 设备的约束条件
     */
    void scan(String deviceName, String DeviceAddress, IScanCallBack iScanCallBack);

    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 释放资源
     */
    void release();

    /**
     * 查询服务
     */
    void findServiceCharacter(IFindServiceCallBack findServiceCallBack);

    /**
     * 观察服务中的字符回调,注册通知的回调接受特征值
     */
    void setNotify(String notify_UUID, IFeedbackCallBack iFeedbackCallBack);

    /**
     * Indication counterpart of setNotify: each value the device indicates on this characteristic
     * goes to the feedback callback.
     */
    void setIndicate(String indicate_UUID, IFeedbackCallBack iFeedbackCallBack);


    /**
     * 读值
     */
    void read(String read_UUID, IFeedbackCallBack iFeedbackCallBack);

    /**
     * 写值
     *
     * @param write_UUID
     * @param value
     */
    void write(String write_UUID, byte[] value, IFeedbackCallBack iFeedbackCallBack);


    /**
     * 查看设备是   否处于连接状态
     */
    boolean isConnected(String mac);

    /**
     * 设置连接变化的监听
     */
    void setiConnectChange(IConnectChange iConnectChange);


    /**
     * Reports through the callback whether the characteristic with this UUID supports
     * notifications.
     */
    void isNotifiable(String uuid, INotifyCallBack iNotifyCallBack);

    /**
     * 查找是否具有indicate属性值
     *
     * @param uuid
     * @param iIndicateCallBack
     */
    void isIndicatable(String uuid, IndicateCallBack iIndicateCallBack);

}
