/*
 * Callback receiving a gate's name together with its Gate_RxdBuffData payload.
 */
package com.milerio.API;

import com.milerio.API.entityclass.Gate_RxdBuffData;

public interface GateRxdBuffDataReceivedHandle {
    void gateRxdBuffDataReceivedHandle(String GateName, Gate_RxdBuffData rxdData);
}
