package com.milerio.API.net.usb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milerio.API.CommonReader;

import javax.usb.UsbHostManager;

import org.junit.Test;

public class UsbHidClientTest {

    /** No reader (vendor 1003, product 9249) is attached on this machine. */
    @Test(timeout = 30000)
    public void connectWithoutTheDeviceReportsFalse() throws Exception {
        // javax.usb.properties names usb4java, so the bus is searched rather than failing early
        assertTrue(UsbHostManager.getUsbServices().getRootUsbHub().isRootUsbHub());
        assertFalse(new CommonReader("usb", "USB-HID", "").connect(false, null));
    }
}
