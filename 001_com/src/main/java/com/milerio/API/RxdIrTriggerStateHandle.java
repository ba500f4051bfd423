/*
 * Callback that receives a reader's name and a map from byte keys to IR trigger flags.
 */
package com.milerio.API;

import java.util.HashMap;

public interface RxdIrTriggerStateHandle
{
    void rxdIrTriggerStateHandle(String readerName, HashMap<Byte,Boolean> triggerStates);
}
