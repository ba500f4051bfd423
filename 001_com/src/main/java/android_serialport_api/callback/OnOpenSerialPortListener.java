package android_serialport_api.callback;

import java.io.File;

public interface OnOpenSerialPortListener {
    /**
     * Reason passed to onFailure: no read/write permission on the device file, or the open failed
     * otherwise.
     */
    enum Status {
        NO_READ_WRITE_PERMISSION,
        OPEN_FAIL


    }

    /**
     * 打开成功时回调
     *
     * @param device 串口设备
     */
    void onSuccess(File device);

    /**
     * 打开失败时回调
     *
     * @param device 串口设备
     * @param status 失败状态
     */
    void onFailure(File device, Status status);
}
