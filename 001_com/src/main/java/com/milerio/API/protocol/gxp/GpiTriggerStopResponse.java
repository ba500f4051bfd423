/*
 * Reads a GPI trigger-stop response the same way as the start response: body byte 0 gives the port
 * and byte 1 gives the level.
 */
package com.milerio.API.protocol.gxp;

import java.util.Date;

/**
 * GPI触发停止命令响应
 * 
 */
public class GpiTriggerStopResponse extends BaseMessageNotification {
    public GpiTriggerStopResponse(){}
    public GpiTriggerStopResponse(byte[] rxBuff){
        rxData=rxBuff;
    }
            
    public final GpioParameter.GpioPort getGpiPort(){
        GpioParameter.GpioPort port=GpioParameter.GpioPort.Port1;
        if (super.msgBody.length>=1){
            port= GpioParameter.GpioPort.forValue(super.msgBody[0]);
        }
        return port;
    }
    
    public final GpioParameter.GpioLevel getLevel(){
        GpioParameter.GpioLevel level=GpioParameter.GpioLevel.Low;
        // With fewer than two bytes, for example a one-byte body, the level stays Low while the
        // port is still read from byte 0.
        if (super.msgBody.length>=2){
            level=GpioParameter.GpioLevel.forValue(super.msgBody[1]);
        }
        return level;
    }
    
    public final Date getUTC(){
        return null;
    }
}
