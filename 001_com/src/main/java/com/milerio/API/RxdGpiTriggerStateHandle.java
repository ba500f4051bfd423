/*
 * Callback that receives a reader's name and its GPI trigger state parameter.
 */
package com.milerio.API;

import com.milerio.API.entityclass.Gate_GpiTriggerStateParameter;

public interface RxdGpiTriggerStateHandle
{
    void rxdGpiTriggerStateHandle(String readerName, Gate_GpiTriggerStateParameter triggerState);
}
