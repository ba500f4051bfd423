package com.milerio.API.entityclass;

/*功能:驻波参数*/
public class SWRParameter {

    //正向驻波
    public byte Forward;
    //反向驻波
    public byte Backward;
}
