package com.milerio.API.entityclass;

import com.milerio.API.ProtocolVersion;

/*功能:触发帧参数*/
public class TriggerFrameParameter {
        //触发协议版本
        public ProtocolVersion protocol = ProtocolVersion.values()[0];

        //触发帧中数据域
        public ScanTagParameter scanParam;

        //从机地址
        public byte address;



}
