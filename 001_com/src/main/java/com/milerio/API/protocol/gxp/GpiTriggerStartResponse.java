/*
 * Reads a GPI trigger-start response: the first body byte selects the GPI port and the second
 * selects the level change, falling back to Port1 and Low when the body is too short to hold them.
 */
package com.milerio.API.protocol.gxp;

import java.util.Date;

/**
 * GPI触发开始命令响应
 * 
 */
public class GpiTriggerStartResponse extends BaseMessageNotification {

    public GpiTriggerStartResponse(){}
    public GpiTriggerStartResponse(byte[] rxBuff){
        rxData=rxBuff;
    }
            
    /**
     * 获取GPI端口
     * @return GPI端口
     */
    public final GpioParameter.GpioPort getGpiPort(){
        GpioParameter.GpioPort port=GpioParameter.GpioPort.Port1;
        // A body of length 0 keeps the Port1 default instead of reading past the end of the array.
        if (super.msgBody.length>=1){
            port= GpioParameter.GpioPort.forValue(super.msgBody[0]);
        }
        return port;
    }
    
    /**
     * 获取GPI电平变化方式
     * @return GPI电平变化方式
     */
    public final GpioParameter.GpioLevel getLevel(){
        GpioParameter.GpioLevel level=GpioParameter.GpioLevel.Low;
        if (super.msgBody.length>=2){
            level=GpioParameter.GpioLevel.forValue(super.msgBody[1]);
        }
        return level;
    }
    
    public final Date getUTC(){
        return null;
    }
    
}
