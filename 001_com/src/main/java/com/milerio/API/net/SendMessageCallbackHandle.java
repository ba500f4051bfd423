/*
 * Three outcomes of a send: a returned message, plain success, or failure.
 */
package com.milerio.API.net;

import com.milerio.API.core.IMessage;

public interface SendMessageCallbackHandle
{
    void SendMessageCallback(IMessage msg);

    void SendMessageSuccess();

    void SendMessageFailed();
}
