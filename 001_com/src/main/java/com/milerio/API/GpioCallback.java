/*
 * Receives GpioAgent input readings through successfully; GpioAgent never calls fail.
 */
package com.milerio.API;

public interface GpioCallback {
    void successfully(MessageEntity msg);
    void fail(int cmd,String msg);
}
