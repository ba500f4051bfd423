/*
 * Callback that receives a reader's name and its trigger-received-data state parameter.
 */
package com.milerio.API;

import com.milerio.API.entityclass.Gate_TriggerRxdDataStateParameter;

public interface TriggerRxdDataStateHandle
{
    void triggerRxdDataStateHandle(String readerName, Gate_TriggerRxdDataStateParameter triggerState);
}
