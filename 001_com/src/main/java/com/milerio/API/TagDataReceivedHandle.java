/*
 * Callback that receives a reader's name and a received tag data record.
 */
package com.milerio.API;

import com.milerio.API.entityclass.RxdTagData;

public interface TagDataReceivedHandle
{
    void tagDataReceivedHandle(String readerName, RxdTagData tagData);
}
