/*
 * Callback that receives a reader's name and its in/out state parameter.
 */
package com.milerio.API;

import com.milerio.API.entityclass.Gate_InOutStateParameter;

public interface RxdInOutStateHandle
{
    void rxdInOutStateHandle(String readerName, Gate_InOutStateParameter triggerState);
}
