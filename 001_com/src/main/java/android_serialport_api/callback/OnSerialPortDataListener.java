package android_serialport_api.callback;

/**
 * Callbacks for bytes received from and sent to an open serial port.
 */
public interface OnSerialPortDataListener {
    /**
     * 数据接收
     *
     * @param data   数据
     */
    void onDataReceived(final byte[] data);

    /**
     * 数据发送
     *
     * @param data 数据
     */
    void onDataSend( byte[] data);
}
