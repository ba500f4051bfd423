package com.milerio.API.entityclass;

/*功能:单标签盘存参数*/
public class ScanTagParameter {

    //1、2、3、4、5
    public int antenna = 1;

    //是否连续扫描
    public boolean isLoop = true;

    //0x07：单块(固定)、0x08：多块(TID长度 +  TID  + 第一个要读的块位地址 +块的数量)
    public byte[] tidParameter = null;


    //+用户数据
    public byte[] userDataParameter = null;



    //选择参数(标签元数据)
    public byte[] selectTagParameter = null;



    //预留参数
    public byte[] reserveDataParameter = null;






}
